/*
 * Shows a welcome popup with a heading, a chip message and a single "Lets Play" button. Touches
 * arrive through handleTouch, which either marks the button as clicked or closes the popup when
 * the touch falls outside the background. The following render call reads the mark in handleClicks
 * and closes the popup. The constructor builds sprites before fonts, and render relies on both.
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

public class WelcomePop extends MyDialogBox {
	private Sprite bg;
	private BitmapFont font, bigFont;
	private MyButton letsPlay;

	public WelcomePop(Stage stage, Skin skin, DialogCloseInterface dcc) {
		super(stage, skin, dcc);
		setSprite();
		setFonts();
	}

	private void setFonts() {
		bigFont = setFont(55, Color.ORANGE);
		font = setFont(35, Color.GOLD);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

		bg = atlas.createSprite("welcomepop");
		bg.setColor(Color.GOLD);
		// No scale is applied here, so the drawn area and the bounding rectangle that handleTouch
		// tests are the same.
		bg.setPosition((800 - bg.getWidth()) / 2, (480 - bg.getHeight()) / 2);

		letsPlay = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
		letsPlay.setColor(Color.GREEN);
		letsPlay.setText("Lets Play", setFont(35, Color.WHITE));
		// The size is fitted to the label before positioning, because the centring on x 400 below
		// reads the resulting width.
		letsPlay.setSizeAccToText();
		letsPlay.setPosition(400 - (letsPlay.getWidth() / 2), 50);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();

		bg.draw(batch);

		// The heading is drawn at 94% of the background height and the message below it at 22.5%;
		// both are centred over the full background width.
		bigFont.draw(batch, "WELCOME", bg.getX(), bg.getY() + (bg.getHeight() * 0.94f), bg.getWidth(), Align.center, true);

		font.draw(batch, "HERE, 50,000 WELCOME CHIPS", bg.getX(), bg.getY() + (bg.getHeight() * 0.225f), bg.getWidth(),
				Align.center, true);

		letsPlay.draw(batch);

		batch.end();

		// A click marked by handleTouch closes the popup here, after the frame has been drawn.
		handleClicks();
	}

	private void handleClicks() {
		if (letsPlay.isClicked()) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
	}

	public void handleTouch(Vector3 vector) {
		// The button is tested before the background bounds, so a touch on it counts as a click
		// even where the button lies outside the background.
		if (letsPlay.contains(vector)) {
			letsPlay.setClicked();
		} else if (!bg.getBoundingRectangle().contains(vector.x, vector.y)) {
			cancel();
		}
	}

}
