/*
 * Shows how long the 2X multiplier stays active, counting down to the expiry time kept in
 * DataStore. The remaining time is recomputed every frame, spliced into the message for the draw,
 * and then taken out again, so the stored message always keeps its marker word. A touch outside
 * the background closes the dialog.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.Timer;

public class MultiplierTimePop extends MyDialogBox {

	private Sprite bg;
	private BitmapFont font;
	private StringBuilder msg;

	public MultiplierTimePop(Stage stage, Skin skin, DialogCloseInterface dci) {
		super(stage, skin, dci);
		setSprite();
		setFonts();
		msg = new StringBuilder(
				"CONGRATULATIONS!!\n 2X Multiplier is active, and will " 
				+ "remain active till\nchips");
	}
	
	@Override
	public void setSprite() {
		bg = MyAssetManager.getInstance().getGraphics().createSprite("pop");
		bg.setSize(bg.getWidth() * 0.75f, bg.getHeight() * 0.75f);
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
	}
	
	private void setFonts() {
		font = setFont(35, Color.WHITE);
	}
	
	@Override
	public void render(float delta, SpriteBatch spriteBatch) {
		spriteBatch.begin();
		bg.draw(spriteBatch);
		// "chips" in msg is a placeholder, swapped for the remaining time
		// only while drawing
		StringBuilder time = getTime();
		msg.replace("chips", time.toString());
		font.draw(spriteBatch, msg, bg.getX() + 20, 350, bg.getWidth() - 
				40, Align.center, true);
		// Putting the marker back is needed: without it, the next frame would find no "chips" to
		// replace and would keep showing the first time it drew.
		msg.replace(time.toString(), "chips");
		spriteBatch.end();
	}
	
	private StringBuilder getTime() {
		// The expiry and Timer.getCurrentTime are subtracted directly, so both must use the same
		// time unit as the Timer constants.
		long etaTime = DataStore.getInstance().getMultiplierTime();
		// Once the expiry has passed, the time stays at 0:00:00:00.
		long diff = Math.max(0, etaTime - Timer.getCurrentTime());
		int days = (int) (diff / Timer.ONE_DAY);
		diff -= days * Timer.ONE_DAY;
		int hours = (int) (diff / Timer.HOUR);
		diff -= hours * Timer.HOUR;
		int minutes = (int) (diff / Timer.MINUTE);
		diff -= minutes * Timer.MINUTE;
		int seconds = (int) (diff / Timer.SECOND);
		// Hours, minutes and seconds below 10 get a leading zero, but days do not. For example, 2
		// days, 5 hours, 30 minutes and 7 seconds give 2:05:30:07.
		return new StringBuilder((days) + (hours > 9 ? ":" : ":0") + 
				(hours) +  (minutes > 9 ? ":" : ":0") + 
				(minutes) + (seconds > 9 ? ":" : ":0") + 
				(seconds));
	}

	@Override
	public void disposeFonts() {
		font.dispose();
	}

	/**
	 * Only touches outside the background close this dialog; touches inside it are ignored.
	 */
	public void handleTouch(Vector3 tmp) {
		if (!bg.getBoundingRectangle().contains(tmp.x, tmp.y))
			cancel();
	}

	@Override
	public void setPane() {}
	
}
