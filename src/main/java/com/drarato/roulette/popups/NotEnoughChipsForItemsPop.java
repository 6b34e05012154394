/*
 * Tells the player their account lacks chips, appending the caller's msg to the sentence, drawn
 * over a translucent black layer. It offers BUY CHIPS and GET FREE CHIPS buttons, plus WATCH VIDEO
 * only while AllAvatars.canShowAd returns true, and that same check gates both the drawing and the
 * hit test. handleTouch marks a button or closes the dialog on an outside touch, and render then
 * acts on the mark through handleClicks. Buy and free chips call into the AllAvatars screen and
 * close the dialog, while watch video asks the screen to start a video and leaves the dialog open.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.interfaces.VideoInfoInterface;

public class NotEnoughChipsForItemsPop extends MyDialogBox implements
															VideoInfoInterface {

	private Sprite bg, alpha;
	private MyButton watchVideo, buyChips, freeChips;
	private BitmapFont font;
	private final AllAvatars screen;
	private String msg;
	/**
	 * While this is non-null, it is drawn on top of this dialog and takes every touch.
	 */
	private VideoInfoPop videoInfo;
	
	public NotEnoughChipsForItemsPop(Stage stage, Skin skin, 
			DialogCloseInterface dci, AllAvatars screen, String msg) {
		super(stage, skin, dci);
		this.screen = screen;
		this.msg = msg;
		setSprite();
		setFonts();
	}
	
	private void setFonts() {
		font = setFont(40, Color.GOLDENROD);
	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setScale(0.9f);
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		alpha = atlas.createSprite("button");
		// The sprite is stretched over the whole 800 by 480 layout at 40% black, dimming
		// everything behind the dialog.
		alpha.setSize(800, 480);
		alpha.setColor(0, 0, 0, 0.4f);
		
		freeChips = new MyButton(atlas.createSprite("bigbutton"), null, "", 
									true, false);
		freeChips.setText("GET FREE CHIPS", setFont(25, Color.GOLD));
		// freeChips is sized to fit its own label first; buyChips and watchVideo then copy that
		// size, so all three buttons match.
		freeChips.setSizeAccToText();
		freeChips.setPosition(525 - freeChips.getWidth() / 2, 80);
		
		buyChips = new MyButton(atlas.createSprite("bigbutton"), null, "", 
									true, false);
		buyChips.setSize(freeChips.getWidth(), freeChips.getHeight());
		buyChips.setText("BUY CHIPS", setFont(25, Color.GOLD));
		buyChips.setPosition(275 - buyChips.getWidth() / 2, 80);
		
		watchVideo = new MyButton(atlas.createSprite("bigbutton"), null, "",
									true, false);
		watchVideo.setText("WATCH VIDEO", setFont(25, Color.GOLD));
		watchVideo.setSize(freeChips.getWidth(), freeChips.getHeight());
		// Watch video is centred above the other two buttons, at y 150 against their row at y 80.
		watchVideo.setPosition(400 - watchVideo.getWidth() / 2, 150);
	}
	
	@Override
	public void render(float delta, SpriteBatch spriteBatch) {
		spriteBatch.begin();
		alpha.draw(spriteBatch);
		bg.draw(spriteBatch);
		// The text box starts 10% in from the left of the background and spans 80% of its width,
		// so the margins are equal, and the text wraps.
		font.draw(spriteBatch, "YOUR ACCOUNT NEEDS MORE CHIPS TO " + msg,
				bg.getX() + bg.getWidth() * 0.1f, 380, 
				bg.getWidth() * 0.8f, Align.center, true);
		// The button is hidden when no ad can be shown, and handleTouch skips it under the same
		// condition, so it cannot be clicked unseen.
		if (screen.canShowAd())
			watchVideo.draw(spriteBatch);
		buyChips.draw(spriteBatch);
		freeChips.draw(spriteBatch);
		spriteBatch.end();
		if (videoInfo != null)
			videoInfo.render(delta, spriteBatch);
		handleClicks();
	}
	
	private void handleClicks() {
		// Only this branch keeps the dialog open, because the video is started from here.
		if (watchVideo.isClicked())
			openVideoInfo();
		else if (buyChips.isClicked()) {
			screen.openBuyChips();
			cancel();
		} else if (freeChips.isClicked()) {
			screen.openFreeChips();
			cancel();
		}
	}

	private void openVideoInfo() {
		startVideo();
	}
	
	public void handleTouch(Vector3 tmp) {
		// An open video info dialog takes the touch before the outside-closes check, so no touch
		// reaches this dialog's buttons.
		if (videoInfo != null) {
			videoInfo.handleTouch(tmp);
			return;
		}
		if (!bg.getBoundingRectangle().contains(tmp.x, tmp.y))
			cancel();
		else if (screen.canShowAd() && watchVideo.contains(tmp))
			watchVideo.setClicked();
		else if (buyChips.contains(tmp))
			buyChips.setClicked();
		else if (freeChips.contains(tmp))
			freeChips.setClicked();
	}

	@Override
	public void startVideo() {
		screen.startVideo();
	}

	@Override
	public void setPane() {}
	
}
