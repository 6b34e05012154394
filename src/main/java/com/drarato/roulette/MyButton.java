/*
 * Draws a sprite button with a text label and turns a press into a delayed action that is reported
 * once. setClicked starts a press. Each draw calls getSprite, which shows the pressed look
 * (smaller, fainter or recoloured, and the focus sprite if there is one) until the click timer
 * runs out. It then restores the default look and starts the action timer. getAction, also reached
 * through isClicked, returns true once after that timer ends, and setClicked is ignored until that
 * result has been taken. Position, size and scale setters act on the non-focus sprite and copy the
 * change to the focus sprite where one exists.
 */
package com.drarato.roulette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.roulette.sounds.CasinoSound;

import java.util.Vector;

public class MyButton {
	
	private Sprite nonFocusSprite;
	private Sprite focusSprite;
	/**
	 * When scale is false and this is true, a press multiplies the sprite's alpha by 0.5 (times
	 * alfaFactor) and sets the font's alpha to 0.5.
	 */
	boolean alpha;
	private boolean customPosition;
	/**
	 * Set by setCustomHeight: the label stays centred horizontally and only its height comes from
	 * customHeight.
	 */
	private boolean cHeight;
	/**
	 * Offsets of the label from the sprite's bottom-left corner, used while customPosition is
	 * true.
	 */
	private float customWidth,customHeight;
	/**
	 * When true, the font shows focusColor while pressed and fontColor otherwise.
	 */
	private boolean colorChange;
	private Color fontColor, focusColor;
	/**
	 * When true, a press shrinks the sprite and font to 0.9 of scaleFactor. This takes precedence
	 * over alpha, so with both set only the shrink happens.
	 */
	boolean scale;
	private boolean clicked;
	/**
	 * True from the end of the pressed look until getAction reports it; while true, setClicked
	 * does nothing.
	 */
	private boolean makeAction;
	private Rectangle rect;
	
	private BitmapFont font;
	private StringBuilder text;
	
	private Timer clickTimer;
	/**
	 * Delay between the end of the pressed look and the moment getAction can return true.
	 */
	private Timer actionTimer = new Timer(100, false);
	/**
	 * Base scale restored after a press; only setScaleFactor changes it.
	 */
	private float scaleFactor = 1.0f;
	/**
	 * Base alpha restored after a press and multiplied into the pressed alpha.
	 */
	public float alfaFactor = 1.0f;
	
	/**
	 * Both sprites are copied and get linear filtering and an origin at their centre, so scaling
	 * and rotation pivot on the middle; either sprite may be null.
	 */
	public MyButton(Sprite nonFocusSprite, Sprite focusSprite, String text, boolean alpha, boolean scale) {
		this.text = new StringBuilder(text);
		rect = new Rectangle();
		if(nonFocusSprite != null)
		{
			this.nonFocusSprite = new Sprite(nonFocusSprite);
			this.nonFocusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth()/2, this.nonFocusSprite.getHeight()/2);
		}
		if(focusSprite != null)
		{
			this.focusSprite = new Sprite(focusSprite);
			this.focusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			this.focusSprite.setOrigin(this.focusSprite.getWidth()/2, this.focusSprite.getHeight()/2);
		}
		
		this.alpha = alpha;
		this.scale = scale;
		
		// The pressed look lasts for this limit, given in the unit that setClickTime passes as
		// milliseconds.
		clickTimer = new Timer(250, false);
	}
	
	/**
	 * Same as the first constructor, plus the label colours used when colorChange is true;
	 * setDefaultSprite restores fontColor.
	 */
	public MyButton(Sprite nonFocusSprite, Sprite focusSprite, String text, boolean alpha, boolean scale, boolean colorChange, Color fontColor, Color focusColor) 
	{
		this.text = new StringBuilder(text);
		rect = new Rectangle();
		if(nonFocusSprite != null)
		{
			this.nonFocusSprite = new Sprite(nonFocusSprite);
			this.nonFocusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth()/2, this.nonFocusSprite.getHeight()/2);
		}
		if(focusSprite != null)
		{
			this.focusSprite = new Sprite(focusSprite);
			this.focusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			this.focusSprite.setOrigin(this.focusSprite.getWidth()/2, this.focusSprite.getHeight()/2);
		}
		
		this.alpha = alpha;
		this.scale = scale;
		this.colorChange=colorChange;
		this.fontColor=fontColor;
		this.focusColor=focusColor;
		
		clickTimer = new Timer(250, false);
	}
	
	/**
	 * Copies the sprites and the alpha and scale choices of another button, starting with empty
	 * text, no font and fresh timers.
	 */
	public MyButton(MyButton btn) 
	{
		text = new StringBuilder();
		rect = new Rectangle();
		if(btn.nonFocusSprite != null)
		{
			nonFocusSprite = new Sprite(btn.nonFocusSprite);
			nonFocusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		if(btn.focusSprite != null)
		{
			focusSprite = new Sprite(btn.focusSprite);
			focusSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		this.alpha = btn.alpha;
		this.scale = btn.scale;
		
		clickTimer = new Timer(250, false);
	}
	
	public void setClickTime(int miliseconds)
	{
		clickTimer.changeTimeLimit(miliseconds, false);
	}
	
	public void setActionTime(int miliseconds)
	{
		actionTimer.changeTimeLimit(miliseconds, false);
	}
	
	public void setPosition(float X,float Y){
		if(nonFocusSprite != null) nonFocusSprite.setPosition(X, Y);
		if(focusSprite != null) focusSprite.setPosition(X, Y);
	}
	
	public void setBounds(float x, float y, float width, float height){
		nonFocusSprite.setBounds(x, y, width, height);
		if(focusSprite != null) focusSprite.setBounds(x, y, width, height);
	}
	
	public void setX(float x){
		nonFocusSprite.setX(x);
		if(focusSprite != null) focusSprite.setX(x);
		
	}
	
	public void setY(float y){
		nonFocusSprite.setY(y);
		if(focusSprite != null) focusSprite.setY(y);
	}
	
	public float getX()
	{
		return nonFocusSprite.getX();
	}
	
	public float getY()
	{
		return nonFocusSprite.getY();
	}
	
	public float getWidth()
	{
		return nonFocusSprite.getWidth();
	}
	
	/**
	 * Falls back to the focus sprite, then to 0 when neither sprite exists.
	 */
	public float getHeight()
	{
		if(nonFocusSprite != null) return nonFocusSprite.getHeight();
		if(focusSprite != null) return focusSprite.getHeight();
		return 0;
	}
	
	/**
	 * Must run every frame while a press is active (draw calls it), because the press ends and the
	 * action timer starts only here.
	 */
	public Sprite getSprite(){
		if(clicked)
		{
			// With scaleFactor 1.2 the pressed scale is 0.9 × 1.2 = 1.08.
			if(scale)
			{
				nonFocusSprite.setScale(0.9f * scaleFactor);
				if(font != null) font.getData().setScale(0.9f * scaleFactor);
			}
			else
			{
				if(alpha)
				{
					nonFocusSprite.setAlpha(0.5f * alfaFactor);
					if(font != null) font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0.5f);
				}
			}
			
			// Runs after the alpha step, so focusColor, with its own alpha, replaces the 0.5 font
			// alpha.
			if(colorChange)
			{
				if(font != null) font.setColor(focusColor);
			}
			
			// The last pressed frame still returns the focus sprite; the next call returns the
			// non-focus sprite at its default look.
			if(clickTimer.isTimeOver()){
				clickTimer.reset();
				clicked = false;
				makeAction = true;
				actionTimer.start();
				setDefaultSprite();
			}
			if(focusSprite != null)
				return focusSprite;
			else
				return nonFocusSprite;			
		}
		return nonFocusSprite;
	}
	
	/**
	 * Restores scale and alpha from scaleFactor and alfaFactor; the font is reset only when a
	 * non-focus sprite exists.
	 */
	private void setDefaultSprite() 
	{		
		if(nonFocusSprite != null){
			nonFocusSprite.setScale(scaleFactor);
			nonFocusSprite.setAlpha(alfaFactor);
			if(font != null)
			{
				if(colorChange)
					font.setColor(fontColor);
				else
					font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1.0f);
				font.getData().setScale(scaleFactor);
			}
		}
	}
	
	/**
	 * Needs a font from setText(String, BitmapFont). The font first takes the sprite's current
	 * scale and alpha, so the label shrinks and fades with the button.
	 */
	public void draw(SpriteBatch batch)
	{
		font.getData().setScale(nonFocusSprite.getScaleX());
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, nonFocusSprite.getColor().a);
		getSprite().draw(batch);
		if(customPosition) 
		{
			// cHeight keeps the text centred horizontally; otherwise customWidth offsets it from
			// the left edge.
			if(cHeight)
				font.draw(batch, text, getX() + getWidth()/2 - MFont.getWidth(font, text)/2, getY() + customHeight);
			else
				font.draw(batch, text, getX() + customWidth, getY() + customHeight);
		}
		else
		{
			// Centred case: a sprite at x 100 and width 200 with text 80 wide gives text x = 100 +
			// 100 - 40 = 160. The y is the middle plus half the text height, because BitmapFont
			// draws down from y.
			if(text.indexOf("\n") == -1)
				font.draw(batch, text, getX()+ getWidth()/2 - MFont.getWidth(font, text)/2, getY() + getHeight()/2 + MFont.getHeight(font, text)/2);
			else
			{
				// Only the first newline splits the text. The first line sits half the full text
				// height above the middle, the rest sits at the middle, and both are 3 units
				// lower.
				font.draw(batch, text.subSequence(0, text.indexOf("\n")), getX()+ getWidth()/2 - MFont.getWidth(font, text.subSequence(0, text.indexOf("\n")))/2, getY() + getHeight()/2 + MFont.getHeight(font, text)/2 - 3);
				font.draw(batch, text.subSequence(text.indexOf("\n") + 1, text.length()), getX()+ getWidth()/2 - MFont.getWidth(font, text.subSequence(text.indexOf("\n") + 1, text.length()))/2, getY() + getHeight()/2 - 3);				
			}
		}
	}
	
	/**
	 * The three lists are read in parallel by index, so fonts and heights need at least as many
	 * entries as leftList.
	 */
	public void drawCustomText(Batch batch,Vector<String> leftList,Vector<BitmapFont> fonts,Vector<Float> heights)
	{
		for(int i = 0;i < leftList.size(); i++)
		{
			fonts.get(i).getData().setScale(nonFocusSprite.getScaleX());
			fonts.get(i).setColor(fonts.get(i).getColor().r, fonts.get(i).getColor().g, fonts.get(i).getColor().b, nonFocusSprite.getColor().a);
				// Index 4 wraps within the middle 80% of the width, centred, with heights.get(4)
				// used directly as y. The other entries are centred on one line at getY() plus
				// their height.
				if(i==4)
					fonts.get(i).draw(batch, leftList.get(i), getX()+ getWidth()*0.1f, heights.get(i), getWidth()*0.8f, Align.center, true);
				else
				fonts.get(i).draw(batch, leftList.get(i), getX()+ getWidth()/2 - MFont.getWidth(fonts.get(i), leftList.get(i))/2, getY() + heights.get(i));
				
		}
		
	}
		
	/**
	 * Returns true at most once per press. The first call after the action timer ends clears
	 * makeAction and returns true; a later call with nothing pending resets the timer.
	 */
	public boolean getAction()
	{
		if(actionTimer.isTimeOver())
		{
			if(makeAction)
			{
				makeAction = false;
				return true;
			}
			else
				actionTimer.reset();
		}
		return false;
	}
	
	public Rectangle getBoundingRectangle() {
		if(nonFocusSprite != null) return nonFocusSprite.getBoundingRectangle();
		if(focusSprite != null) return focusSprite.getBoundingRectangle();
		return null;
	}
	
	/**
	 * Tests only x and y against the non-focus sprite's bounds; z is ignored.
	 */
	public boolean contains(Vector3 point) {
		if (nonFocusSprite.getBoundingRectangle().contains(point.x, point.y)) return true;
		return false;
	}
	
	/**
	 * Ignored while a press or an unreported action is pending, so quick repeated taps give one
	 * sound and one action.
	 */
	public void setClicked()
	{
		if(!makeAction && !clicked)
		{
			clicked = true;
			clickTimer.start();
			CasinoSound.getInstance().playButtonSound();
		}
	}
	
	public void setColor(Color c)
	{
		nonFocusSprite.setColor(c);
	}
	
	/**
	 * Unlike setScaleFactor, this scale is lost when a press ends, because setDefaultSprite
	 * restores scaleFactor.
	 */
	public void setScale(float f) {
		nonFocusSprite.setScale(f);
	}
	
	public void setScaleFactor(float scaleFactor)
	{
		nonFocusSprite.setScale(scaleFactor);
		this.scaleFactor = scaleFactor;
	}
	
	public float getScale() {
		return nonFocusSprite.getScaleX();
	}
	
	public float getAlpha() {
		return nonFocusSprite.getColor().a;
	}
	
	public void setAlpha(float alpha) {
		nonFocusSprite.setAlpha(alpha);
	}
	
	public void setText(String text, BitmapFont font)
	{
		this.font = font;
		setText(text);
	}
	
	/**
	 * Sizes the sprites to 1.5 times the text width and 2.5 times its height, so a 60 by 20 label
	 * gives 90 by 50; a font must be set first.
	 */
	public void setSizeAccToText()
	{
		setSize(MFont.getWidth(font, text) * 1.5f, MFont.getHeight(font, text) * 2.5f);
	}
	
	/**
	 * Origins are re-centred after resizing so scaling and rotation still pivot on the middle.
	 */
	public void setSize(float width, float height)
	{
		nonFocusSprite.setSize(width, height);
		nonFocusSprite.setOrigin(nonFocusSprite.getWidth()/2, nonFocusSprite.getHeight()/2);
		if(focusSprite != null)
		{
			focusSprite.setSize(width, height);
			focusSprite.setOrigin(focusSprite.getWidth()/2, focusSprite.getHeight()/2);
		}
	}
	/**
	 * Edits the builder in place, so a reference taken from getText sees the new text.
	 */
	public void setText(String str)
	{
		text.delete(0, text.length());
		text.append(str);
	}
	
	public boolean isClicked()
	{
		return getAction();
	}
	
	public void setCustomPosition(float x,float y){
		customPosition=true;
		customWidth=x;
		customHeight=y;
	}
	
	public void setCustomOff()
	{
		customPosition=false;
	}
	
	public BitmapFont getFont() {
		return font;
	}
	
	public StringBuilder getText() {
		return text;
	}
	
	/**
	 * Only stored; it takes effect at the next pressed or restored look.
	 */
	public void setAlphaFactor(float alphaFactor) {
		this.alfaFactor = alphaFactor;
	}
	public void rotate(float angle) {
		nonFocusSprite.rotate(angle);
	}
	
	public void setCustomHeight(int height) {
		customPosition=true;
		this.cHeight=true;
		customHeight=height;
	}
	
	/**
	 * Ends a running press early: resets both timers, clears clicked and restores the default
	 * look.
	 */
	public void setUnclicked()
	{
		actionTimer.reset();
		clickTimer.reset();
		clicked = false;
		setDefaultSprite();
	}
	
	/**
	 * Disposes the font given to setText and drops the reference, so a second call does nothing.
	 */
	public void dispose()
	{
		if(font != null)
		{
			font.dispose();
			font = null;
		}
	}
	
}
