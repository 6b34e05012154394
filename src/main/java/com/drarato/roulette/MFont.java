/*
 * Measures text for a BitmapFont by building a fresh GlyphLayout on each call and reading its
 * width or height; nothing is cached. The plain versions lay the text out without wrapping, while
 * the wrapped versions wrap it to a given width.
 */
package com.drarato.roulette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public class MFont {
	public static float getWidth(BitmapFont font,String text){
		return new GlyphLayout(font, text).width;
	}
	public static float getWidth(BitmapFont font,StringBuilder s){
		return new GlyphLayout(font, s).width;
	}
	public static float getWidth(BitmapFont font, CharSequence s){
		return new GlyphLayout(font, s).width;
	}
	public static float getHeight(BitmapFont font, String text){
		return new GlyphLayout(font, text).height;
	}
	public static float getHeight(BitmapFont font, StringBuilder s){
		return new GlyphLayout(font, s).height;
	}
	public static float getWrappedHeight(BitmapFont font,String text,float width){
		GlyphLayout layout = new GlyphLayout();
		// Colour and left alignment do not change the height; only the width and wrap set to true
		// do.
		layout.setText(font, text,Color.BLACK,width,Align.left,true);
		return layout.height;
	}
	public static float getMyWrappedHeight(BitmapFont font,String text,float width){
		GlyphLayout layout = new GlyphLayout(font, text);
		// Estimates the line count from the unwrapped width: a layout width of 250 against a width
		// of 100 gives ceil(2.5) = 3, so the result is three times the one-pass height.
		return layout.height*MathUtils.ceil(layout.width/width);
	}
	public static float getWrappedWithGapHeight(BitmapFont font, String text,float width){
		GlyphLayout layout = new GlyphLayout();
		// Same layout call as getWrappedHeight, so both return the same value.
		layout.setText(font, text,Color.BLACK,width,Align.left,true);
		return layout.height;
	}
}
