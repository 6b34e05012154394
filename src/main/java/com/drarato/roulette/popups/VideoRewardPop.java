/*
 * Shows the popup that follows a watched reward video. It tells the player about the chip reward
 * and, while the VideoListener reports that another ad can be shown, offers YES and NO buttons.
 * handleTouch only marks a button as clicked or closes the popup, and the next render call acts on
 * that mark through handleClicks. The constructor builds sprites and buttons in setSprite and then
 * the body font in setFonts, and render needs both.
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
import com.drarato.roulette.interfaces.VideoListener;

public class VideoRewardPop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font;

	private MyButton yesButton, noButton;
	/**
	 * Asked every frame whether another ad is available, and told to start the next video when YES
	 * is pressed.
	 */
	private final VideoListener screen;

	public VideoRewardPop(Stage stage, Skin skin, DialogCloseInterface dcc, VideoListener videoListener) {
		super(stage, skin, dcc);
		this.screen = videoListener;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(30, Color.WHITE);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

		bg = atlas.createSprite("pop");
		bg.setColor(Color.ROYAL);
		bg.setScale(0.9f);
		// getWidth and getHeight return the unscaled size, so the sprite is centred in the 800 by
		// 480 layout before the 0.9 scale is taken into account; getBoundingRectangle in
		// handleTouch does include the scale.
		bg.setPosition((800 - bg.getWidth()) / 2, (480 - bg.getHeight()) / 2);

		yesButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
		yesButton.setSize(yesButton.getWidth() * 0.5f, yesButton.getHeight() * 0.5f);
		yesButton.setColor(Color.YELLOW);
		yesButton.setText("YES", setFont(45, Color.WHITE));
		// The two buttons are centred on x 275 and x 525, 125 either side of the layout centre at
		// 400; a button 120 wide, for example, starts at 215.
		yesButton.setPosition(275 - (yesButton.getWidth() / 2), 100);

		noButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
		noButton.setSize(noButton.getWidth() * 0.5f, noButton.getHeight() * 0.5f);
		noButton.setColor(Color.YELLOW);
		noButton.setText("NO", setFont(45, Color.WHITE));
		noButton.setPosition(525 - (noButton.getWidth() / 2), 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();

		bg.draw(batch);

		// Checked on every frame, so the text and buttons switch as soon as ad availability
		// changes.
		if (screen.canShowAd()) {
			// The text wraps within 85% of the background width and starts 7.5% in, which leaves
			// equal margins on both sides; the first line sits at 82.5% of the height.
			font.draw(batch,
					"CONGRATULATIONS! YOU GET 2500 CHIPS FOR WATCHING THIS VIDEO. WOULD YOU LIKE TO EARN ANOTHER 2500 CHIPS?",
					bg.getX() + (bg.getWidth() * 0.075f), bg.getY() + (bg.getHeight() * 0.825f), bg.getWidth() * 0.85f,
					Align.center, true);

			yesButton.draw(batch);

			noButton.draw(batch);
		} else {
			font.draw(batch,
					"CONGRATULATIONS! YOU GET 2500 CHIPS FOR WATCHING THIS VIDEO. MORE VIDEO ARE NOT AVAILABLE RIGHT NOW, COME BACK LATER TO EARN MORE CHIPS.",
					bg.getX() + (bg.getWidth() * 0.075f), bg.getY() + (bg.getHeight() * 0.825f), bg.getWidth() * 0.85f,
					Align.center, true);
		}
		batch.end();

		// Runs after batch.end, so a click marked in handleTouch takes effect on the frame after
		// the touch.
		handleClicks();
	}

	private void handleClicks() {
		if (yesButton.isClicked()) {
			// Asks for the next video through the listener before the popup closes.
			screen.startVideo();
			cancel();
		} else if (noButton.isClicked()) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {

	}

	public void handleTouch(Vector3 vector) {
		// Any touch outside the scaled background closes the popup, whether or not an ad is
		// available.
		if (!bg.getBoundingRectangle().contains(vector.x, vector.y)) {
			cancel();
		} else {
			// Buttons react only while they are drawn, so with no ad available the only way out is
			// a touch outside the background.
			if (screen.canShowAd()) {
				if (yesButton.contains(vector)) {
					yesButton.setClicked();
				} else if (noButton.contains(vector)) {
					noButton.setClicked();
				}
			}
		}
	}

}
