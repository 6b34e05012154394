/*
 * Draws casino table overlays onto the sprite batch taken from CasinoStore in the constructor: the
 * total bet beside a chip, red-numbered chips down both screen edges, the win banner with its
 * profit text, and the star animation. Two fonts are built in the constructor and released only by
 * dispose. setWinAnimation must run before drawStars, because winAnimation is assigned nowhere
 * else. getInKorMorB turns chip counts into short K/M/B text by reusing a single builder, and
 * drawTotalBetOnTable uses it. The Vector2 tables are fixed screen coordinates.
 */
package com.drarato.roulette.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.animations.WinAnimation;

import java.text.DecimalFormat;

public class GameView{
	
	private BitmapFont smallFont;
	private BitmapFont winFont;
	private SpriteBatch batch;
	private WinAnimation winAnimation;
	/**
	 * Seven fixed points; pCardPos also has seven and cardPos has five.
	 */
	Vector2[] avaPos = {
			new Vector2(585,395),
			new Vector2(715,250),
			new Vector2(625,120),
			new Vector2(380,75),
			new Vector2(175,120),
			new Vector2(85, 250),
			new Vector2(215, 395)
	};
	
	Vector2[] cardPos = {
			new Vector2(275,225),
			new Vector2(335,225),
			new Vector2(395,225),
			new Vector2(455,225),
			new Vector2(515,225)
	};
	
	Vector2[] pCardPos = {
			new Vector2(470,290),
			new Vector2(560,230),
			new Vector2(505,110),
			new Vector2(425,60),
			new Vector2(209,110),
			new Vector2(155, 230),
			new Vector2(250, 290)
	};
	
	public Vector2 bjPlayerCardPos = new Vector2(400,120);
	public Vector2 bjDealerCardPos = new Vector2(400,260);
	Vector2 bjSplit1PlayerCardPos = new Vector2(475,130);
	Vector2 bjSplit2PlayerCardPos = new Vector2(325,130);
	
	/**
	 * The batch is shared and not owned here, so dispose leaves it alone.
	 */
	public GameView(){
		batch = CasinoStore.getInstance().getSpriteBatch();
		setFonts();
	}
	
	/**
	 * Frees only the two fonts this class created.
	 */
	public void dispose(){
		smallFont.dispose();
		winFont.dispose();
	}
	
	private void setFonts(){
		smallFont = setFont(23,Color.GOLD);
		winFont = set3dFont(85, Color.GOLDENROD);
	}
	
	/**
	 * Differs from set3dFont only in which CasinoStore factory supplies the font.
	 */
	public BitmapFont setFont(int size, Color color){
		BitmapFont font = CasinoStore.getNewFont(size);
        // Linear filtering on both min and mag keeps the glyphs smooth when the font texture is
        // scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(color);
        return font;
	}
	
	public BitmapFont set3dFont(int size, Color color){
		BitmapFont font = CasinoStore.getWinFont(size);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        font.setColor(color);
        return font;
	}
	
	private com.badlogic.gdx.utils.StringBuilder tempStr = new com.badlogic.gdx.utils.StringBuilder();
	private DecimalFormat format;
	/**
	 * Divides by the largest matching power of 1000 and formats with "#.#". For example, 1,500,000
	 * gives "1.5M", 2000 gives "2K" because the pattern drops a trailing zero, and 999 stays
	 * "999". The same builder comes back on every call, so each call overwrites the text from the
	 * previous one.
	 */
	public com.badlogic.gdx.utils.StringBuilder getInKorMorB(long num){
		// Clears the shared builder so that earlier text does not carry over.
		tempStr.delete(0, tempStr.length());
		// The formatter is created the first time and then reused.
		if(format == null) 
			format = new DecimalFormat("#.#");
		if(num >= 1000000000){
			tempStr.append(format.format(num / 1000000000.0f)+"B");
		}
		else if(num >= 1000000){
			tempStr.append(format.format(num / 1000000.0f)+"M");
		}
		else if(num >= 1000){
			tempStr.append(format.format(num / 1000.0f)+"K");
		}
		else{
			tempStr.append(num);
		}
		return tempStr;
	}
	
	public void drawTotalBetOnTable(long totalBet,Sprite chip){
		chip.setPosition(375,290);
		chip.draw(batch);
		// The amount is drawn just to the right of the chip placed at 375,290.
		smallFont.draw(batch, getInKorMorB(totalBet), 410, 312.5f);
	}
	
	/**
	 * The left and right lists differ only at indexes 2 and 6, where 7 and 6 are swapped.
	 */
	private int[] leftSlotNumber = {9,3,7,4,1,5,6,2,8};
	private int[] rightSlotNumber = {9,3,6,4,1,5,7,2,8};
	
	public void drawLeftNumbers(Sprite leftChip){
		// Red is applied only for these labels and reset to gold afterwards, since other draws
		// expect smallFont's gold from setFonts.
		smallFont.setColor(Color.RED);
		for(int i = 0 ; i < leftSlotNumber.length ; i++){
			// Rows step down by 30 from y 367.5, and the chip is lowered by 0.75 of its height so
			// the label baseline falls on it. For example, row 1 puts its label at 338.5.
			leftChip.setPosition(0, 367.5f-(i*30)-leftChip.getHeight()*0.75f);
			leftChip.draw(batch);
			smallFont.draw(batch, ""+leftSlotNumber[i], 6.0f, 368.5f-(i*30));
		}
		smallFont.setColor(Color.GOLD);
	}
	
	public void drawRightNumbers(Sprite rightChip){
		smallFont.setColor(Color.RED);
		for(int i = 0 ; i < rightSlotNumber.length ; i++){
			// Pinned against x = 800, so the chip's right edge meets that screen edge.
			rightChip.setPosition(800-rightChip.getWidth(), 367.5f-(i*30)-rightChip.getHeight()*0.75f);
			rightChip.draw(batch);
			smallFont.draw(batch, ""+rightSlotNumber[i], 782.0f, 368.5f-(i*30));
		}
		smallFont.setColor(Color.GOLD);
	}
	
	public void setWinAnimation(Sprite star, Sprite star2){
		winAnimation = WinAnimation.getInstance(star, star2);
	}
	
	/**
	 * Draws with the batch passed in, not the shared field.
	 */
	public void drawStars(SpriteBatch batch){
		winAnimation.draw(batch);
	}
	
	public void drawProfit(Sprite you_win, long profit){
		you_win.draw(batch);
		// Text wraps within a 500-wide box starting at x 150, centred.
		winFont.draw(batch, "YOU WIN "+profit+" CHIPS", 150, 335, 500, Align.center, true);
	}
	
	/**
	 * Same banner as the other overload, but it takes prebuilt profit text and a caller-supplied
	 * batch.
	 */
	public void drawProfit(Sprite you_win, com.badlogic.gdx.utils.StringBuilder profit, SpriteBatch mBatch){
		you_win.draw(mBatch);
		winFont.draw(mBatch, "YOU WIN "+profit+" CHIPS", 150, 335, 500, Align.center, true);
	}

}
