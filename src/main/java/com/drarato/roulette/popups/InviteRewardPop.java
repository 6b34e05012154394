/*
 * Shows a reward message for invited friends on a royal-blue background with YES and NO buttons.
 * handleTouch only marks a button as clicked, or closes the dialog when the touch lands outside
 * the background. The next render call acts on that mark through handleClicks. YES asks the
 * FreeChips screen to invite again and closes the dialog; NO only closes it.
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

class InviteRewardPop extends MyDialogBox {

	private Sprite bg;
	private MyButton yesButton, noButton;
	private BitmapFont font;
	private final FreeChips screen;
	private final int friendsInvited;

	public InviteRewardPop(Stage stage, Skin skin, DialogCloseInterface dci,
			FreeChips screen, int friendsInvited) {
		super(stage, skin, dci);
		this.screen = screen;
		this.friendsInvited = friendsInvited;
		setSprite();
		setFonts();
	}
	
	private void setFonts() {
		font = setFont(30, Color.WHITE);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setColor(Color.ROYAL);
		bg.setScale(0.9f);
		// 400 and 240 are half of an 800 by 480 layout, so this centres the background on screen.
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		
		yesButton = new MyButton(atlas.createSprite("pop button"), null, "", 
				true, false);
		yesButton.setSize(yesButton.getWidth() * 0.5f, yesButton.getHeight() *
				0.5f);
		yesButton.setColor(Color.YELLOW);
		yesButton.setText("YES", setFont(45, Color.WHITE));
		// YES at x 275 and NO at x 525 sit the same distance either side of the centre line at
		// 400, on one row at y 100.
		yesButton.setPosition(275 - yesButton.getWidth() / 2, 100);
		
		noButton = new MyButton(atlas.createSprite("pop button"), null, "", 
				true, false);
		noButton.setSize(noButton.getWidth() * 0.5f, noButton.getHeight() * 
				0.5f);
		noButton.setColor(Color.YELLOW);
		noButton.setText("NO", setFont(45, Color.WHITE));
		noButton.setPosition(525 - noButton.getWidth() / 2, 100);
	}

	@Override
	public void render(float delta, SpriteBatch spriteBatch) {
		spriteBatch.begin();
		bg.draw(spriteBatch);
		// The reward is 500 chips per invited friend, so 3 friends read as 1500 chips. The text
		// box starts 7.5% in and spans 85% of the width, leaving equal margins (0.075 + 0.85 +
		// 0.075 = 1), wraps, and is centred.
		font.draw(spriteBatch, "CONGRATULATIONS! YOU GET " + friendsInvited *
				500 + " CHIPS FOR INVITING " + friendsInvited + 
				" FRIENDS. WOULD YOU LIKE TO EARN MORE BY INVITING MORE " +
				"FRIENDS?",
				bg.getX() + bg.getWidth() * 0.075f, bg.getY() + bg.getHeight() *
				0.825f, bg.getWidth() * 0.85f, Align.center, true);
		yesButton.draw(spriteBatch);
		noButton.draw(spriteBatch);
		spriteBatch.end();
		// Clicks are handled after drawing, so a press marked by handleTouch takes effect on the
		// following frame.
		handleClicks();
	}

	private void handleClicks() {
		if (yesButton.isClicked()) {
			screen.inviteAgain();
			cancel();
		} else if (noButton.isClicked()) {
			cancel();
		}
	}

	/**
	 * The point is tested against sprite bounds, so it must already be in the same 800 by 480
	 * layout coordinates. getBoundingRectangle includes the 0.9 scale, so a touch in the
	 * scaled-away margin of the background closes the dialog.
	 */
	public void handleTouch(Vector3 tmp) {
		if (!bg.getBoundingRectangle().contains(tmp.x, tmp.y))
			cancel();
		else if (yesButton.contains(tmp))
			yesButton.setClicked();
		else if (noButton.contains(tmp))
			noButton.setClicked();
	}

	@Override
	public void disposeFonts() {}

	@Override
	public void setPane() {}

}
