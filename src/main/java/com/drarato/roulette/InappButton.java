/*
 * Draws a purchase button built from five stacked sprites (background, shadow, button, strip,
 * chips), with one label over the strip and a second label over the button, and turns a press into
 * a delayed, one-shot action string. setClicked marks the press and starts clickTimer. While the
 * button is pressed, each drawSprites or getSprite call either shrinks everything to 0.9 of
 * scaleFactor or halves its alpha. When clickTimer runs out, the normal look is restored,
 * makeAction is set and actionTimer starts; getAction or isClicked then hands out the action once,
 * after actionTimer runs out. setText must supply the fonts and text before draw is called.
 */
package com.drarato.roulette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class InappButton {
	private String text ,text1;
	private BitmapFont font,font1;
	boolean alpha,scale;
	/**
	 * Delay between the end of the press animation and the moment getAction releases the action;
	 * setActionTime changes it.
	 */
	private Timer actionTimer = new Timer(100,false);
	/**
	 * Resting scale that is restored after a press; the pressed scale is 0.9 times this, so 2
	 * gives 1.8.
	 */
	private float scaleFactor = 1f;
	private boolean clicked;
	private Timer clickTimer;
	/**
	 * Set when the press animation ends and cleared when getAction returns the action; while it is
	 * set, setClicked ignores new presses.
	 */
	private boolean makeAction;
	private String action;
	private Sprite button,nonFocusSprite,focusSprite,shadow,strip,chips;
	private float customWidth,customHeight;
	private boolean customPosition;
	/**
	 * Each sprite gets linear texture filtering and a centred origin, so the press shrink scales
	 * around its middle; clickTimer starts with a limit of 250.
	 */
	public InappButton(Sprite nonFocusSprite,Sprite button,Sprite strip,Sprite shadow,Sprite chips,String action,boolean alpha,boolean scale){
		this.nonFocusSprite = nonFocusSprite;
		System.out.println("Check 1");
		setSprite(this.nonFocusSprite);
		this.button = button;
		System.out.println("Check 2");
		setSprite(this.button);
		this.shadow = shadow;
		System.out.println("Check 3");
		setSprite(this.shadow);
		this.strip = strip;
		System.out.println("Check 4");
		setSprite(this.strip);
		this.chips = chips;
		System.out.println("Check 5");
		setSprite(this.chips);
		this.alpha = alpha;
		this.scale = scale;
		clickTimer = new Timer(250,false);
		this.action = action;
	}
	private void setSprite(Sprite sprite){
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
	}
	public void setClickTime(int time){
		clickTimer.changeTimeLimit(time, false);
	}
	public void setActionTime(int time){
		actionTimer.changeTimeLimit(time, false);
	}
	public void setPosition(float x,float y){
		nonFocusSprite.setPosition(x,y);
		// Strip, button, shadow and chips are centred on x + width/2.125, a little left of the
		// background's middle: for width 340 that is x + 160 rather than x + 170. Shadow and chips
		// are placed from the strip's new Y (shadow at 80% of its height, chips on its top edge),
		// so the strip must be positioned first.
		this.strip.setPosition(x+nonFocusSprite.getWidth()/2.125f-strip.getWidth()/2,y+nonFocusSprite.getHeight()/1.9f-strip.getHeight()/2);
		this.button.setPosition(x+nonFocusSprite.getWidth()/2.125f-button.getWidth()/2,y+40);
		this.shadow.setPosition(x+nonFocusSprite.getWidth()/2.125f-shadow.getWidth()/2,strip.getY()+strip.getHeight()*.8f);
		this.chips.setPosition(x+nonFocusSprite.getWidth()/2.125f-chips.getWidth()/2,strip.getY()+strip.getHeight());
	}
	/**
	 * Only the background sprite is resized; the other four keep their size and position.
	 */
	public void setBounds(float x,float y,float width,float height){
		nonFocusSprite.setBounds(x,y, width, height);
	}
	public void setX(float x){
		nonFocusSprite.setX(x);
		if(focusSprite != null)
			focusSprite.setX(x);
	}
	public void setY(float y){
		nonFocusSprite.setY(y);
		if(focusSprite != null)
			focusSprite.setY(y);
	}
	public float getX(){
		return nonFocusSprite.getX();
	}
	public float getY(){
		return nonFocusSprite.getY();
	}
	public float getWidth(){
		return nonFocusSprite.getWidth();
	}
	public float getHeight(){
		if(nonFocusSprite != null)
		return nonFocusSprite.getHeight();
		else if(focusSprite != null)
			return focusSprite.getHeight();
		else
			return 0;
	}
	/**
	 * Runs the same press animation and timeout check as drawSprites, so either call advances the
	 * press. While pressed it returns focusSprite if one is set; otherwise it returns the
	 * background.
	 */
	public Sprite getSprite(){
		if(clicked){
			if(scale){
				nonFocusSprite.setScale(scaleFactor*.9f);
				shadow.setScale(scaleFactor*.9f);
				button.setScale(scaleFactor*.9f);
				strip.setScale(scaleFactor*.9f);
				chips.setScale(scaleFactor*.9f);
				if(font != null)
				font.getData().setScale(scaleFactor*.9f);
			}
			else if(alpha){
				nonFocusSprite.setAlpha(.5f);
				shadow.setAlpha(.5f);
				button.setAlpha(.5f);
				strip.setAlpha(.5f);
				chips.setAlpha(.5f);
				if(font != null)
					font.setColor(font.getColor().r, font.getColor().g, font.getColor().b,.5f);
			}
			// Once the press time is over, the press ends: scales return to scaleFactor, alphas
			// return to 1, and the action is queued behind actionTimer.
			if(clickTimer.isTimeOver()){
				clickTimer.reset();	
				clicked =false;
				makeAction = true;
				actionTimer.start();
				if(nonFocusSprite != null){
					nonFocusSprite.setScale(scaleFactor);
					shadow.setScale(scaleFactor);
					button.setScale(scaleFactor);
					strip.setScale(scaleFactor);
					chips.setScale(scaleFactor);
					nonFocusSprite.setAlpha(1);
					shadow.setAlpha(1);
					button.setAlpha(1);
					strip.setAlpha(1);
					chips.setAlpha(1);
					if(font != null){
						font.setColor(font.getColor().r, font.getColor().g, font.getColor().b,1);
					font.getData().setScale(scaleFactor);
					}
				}
			}
			if(focusSprite != null)
				return focusSprite;
			else
				return nonFocusSprite;
		}
		else
			return nonFocusSprite;
	}
	public void draw(SpriteBatch batch){
		// Font alpha follows the background's alpha, so the labels fade along with the press.
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b,nonFocusSprite.getColor().a);
		drawSprites(batch);
		// With a custom position, only text is drawn, offset from the background's corner by
		// customWidth and customHeight; text1 is skipped.
		if(customPosition){
			font.draw(batch, text, getX()+customWidth, getY()+customHeight);
			return;
		}
		if(!text.contains("\n")){
		// Centres the label on the strip: a strip at x 100 with width 200 and a text width of 60
		// gives x = 100 + 100 - 30 = 170. Y adds half the text height because BitmapFont draws
		// from the top of the text.
		font.draw(batch, text, strip.getX()+strip.getWidth()/2-MFont.getWidth(font, text)/2, strip.getY()+strip.getHeight()/2+MFont.getHeight(font,text)/2);
		font1.draw(batch, text1, button.getX()+button.getWidth()/2-MFont.getWidth(font1, text1)/2, button.getY()+button.getHeight()/2+MFont.getHeight(font1, text1)/2);
		}else{
			// Multi-line text: only the first two lines are drawn, both with font and centred on
			// the background. The first line is raised by the full text's height plus one, and
			// text1 is not drawn.
			String[] s = text.split("\n");
			font.draw(batch, s[0], getX()+getWidth()/2-MFont.getWidth(font, s[0])/2, getY()+getHeight()/2+MFont.getHeight(font, text)+1);
			font.draw(batch, s[1], getX()+getWidth()/2-MFont.getWidth(font, s[1])/2, getY()+getHeight()/2);
		}
	}
	/**
	 * Draw order fixes the stacking: background, shadow, button, strip, chips, with each later
	 * sprite drawn over the earlier ones.
	 */
	private void drawSprites(Batch batch){
		if(clicked){
			if(scale){
				nonFocusSprite.setScale(scaleFactor*.9f);
				shadow.setScale(scaleFactor*.9f);
				button.setScale(scaleFactor*.9f);
				strip.setScale(scaleFactor*.9f);
				chips.setScale(scaleFactor*.9f);
				if(font != null)
				font.getData().setScale(scaleFactor*.9f);
			}
			else if(alpha){
				nonFocusSprite.setAlpha(.5f);
				shadow.setAlpha(.5f);
				button.setAlpha(.5f);
				strip.setAlpha(.5f);
				chips.setAlpha(.5f);
				if(font != null)
					font.setColor(font.getColor().r, font.getColor().g, font.getColor().b,.5f);
			}
			if(clickTimer.isTimeOver()){
				clickTimer.reset();	
				clicked =false;
				makeAction = true;
				actionTimer.start();
				if(nonFocusSprite != null){
					nonFocusSprite.setScale(scaleFactor);
					shadow.setScale(scaleFactor);
					button.setScale(scaleFactor);
					strip.setScale(scaleFactor);
					chips.setScale(scaleFactor);
					nonFocusSprite.setAlpha(1);
					shadow.setAlpha(1);
					button.setAlpha(1);
					strip.setAlpha(1);
					chips.setAlpha(1);
					if(font != null){
						font.setColor(font.getColor().r, font.getColor().g, font.getColor().b,1);
						font.getData().setScale(scaleFactor);
					}
				}
			}
		}
		nonFocusSprite.draw(batch);
		shadow.draw(batch);
		button.draw(batch);
		strip.draw(batch);
		chips.draw(batch);
		
	}
	/**
	 * Returns the action once per press, after actionTimer runs out while makeAction is set; later
	 * calls return null. If the timer is over with nothing pending, the timer is reset instead.
	 */
	public String getAction(){
		if(actionTimer.isTimeOver()){
			if(makeAction){
				makeAction = false;
				return action;
			}else
			actionTimer.reset();
		}
		return null;
	}
	public Rectangle getBoundingRectangle(){
		if(nonFocusSprite != null)
			return nonFocusSprite.getBoundingRectangle();
		else if(focusSprite != null)
			return focusSprite.getBoundingRectangle();
		else
			return null;
	}
	public boolean contains(Vector3 position) {
		if(nonFocusSprite.getBoundingRectangle().contains(position.x, position.y)){
			return true;
		}
		return false;
	}
	public void setClicked(){
		// Ignores presses while the animation runs or an action is still waiting, so one press
		// yields at most one action.
		if(!makeAction &&  !clicked){
			clicked = true;
			clickTimer.start();
		}
	}
	public void setColor(Color color) {
		nonFocusSprite.setColor(color);
	}
	/**
	 * Scales only the background and leaves scaleFactor unchanged, so the end of the next press
	 * resets it to scaleFactor.
	 */
	public void setScale(float scale){
		nonFocusSprite.setScale(scale);
	}
	/**
	 * This value also becomes the scale restored to all five sprites after each press.
	 */
	public void setScaleFactor(float scaleFactor){
		nonFocusSprite.setScale(scaleFactor);
		this.scaleFactor = scaleFactor;
	}
	public float getScale() {
		return nonFocusSprite.getScaleX();
	}
	public float getAlpha() {
		return nonFocusSprite.getColor().a;
	}
	public String getActionName() {
		return action;
	}
	public void setAlpha(float alpha){
		nonFocusSprite.setAlpha(alpha);
	}
	public void setText(String text,String text1,BitmapFont font,BitmapFont font1){
		this.font = font;
		this.font1 = font1;
		this.text = text;
		this.text1 = text1;
		
	}
	/**
	 * Sizes the background to 1.5 times the text width and 2.5 times its height: text of 100 by 20
	 * gives 150 by 50.
	 */
	public void setSizeAccToText(){
		setSize(MFont.getWidth(font,text)*1.5f, MFont.getHeight(font,text)*2.5f);
	}
	public void setSize(float width,float height){
		nonFocusSprite.setSize(width, height);
		nonFocusSprite.setOrigin(nonFocusSprite.getWidth()/2, nonFocusSprite.getHeight()/2);
		if(focusSprite != null){
			focusSprite.setSize(width, height);
			focusSprite.setOrigin(focusSprite.getWidth()/2, focusSprite.getHeight()/2);
		}
		
	}
	/**
	 * Multiplies the current sizes, so calls compound: 0.5 applied twice leaves a quarter. Origins
	 * are not recentred.
	 */
	public void setPercentageSize(float fx,float fy){
		setPercentageSize(nonFocusSprite,fx,fy);
		setPercentageSize(shadow,fx, fy);
		setPercentageSize(button, fx, fy);
		setPercentageSize(strip, fx, fy);
		setPercentageSize(chips, fx, fy);
	}
	private void setPercentageSize(Sprite sprite,float fx,float fy){
		sprite.setSize(sprite.getWidth()*fx,sprite.getHeight()*fy);
	}
	/**
	 * Replaces both labels but keeps the fonts set by the four-argument setText.
	 */
	public void setText(String text,String val){
		this.text = text;
		text1 = val;
	}
	/**
	 * Consumes the action through getAction, so a later getAction for the same press returns null.
	 */
	public boolean isClicked() {
		return getAction() != null;
	}
	/**
	 * Stays in effect for every draw until setCustomOff is called.
	 */
	public void setCustomPosition(float width,float height){
		customPosition = true;
		customWidth = width;
		customHeight = height;
	}
	public void setCustomOff() {
		customPosition = false;
	}
	public BitmapFont getFont(){
		return font;
	}
	public String getText(){
		return text;
	}
}
