/*
 * Asks the player whether the game was good or bad and routes the answer to the screen: GOOD calls
 * askForReview, BAD calls askForFeedback, and either choice closes the dialog. Touches only mark a
 * button as clicked; the next render acts on it.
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
import com.drarato.roulette.screens.GameChooser;

public class GoodBadGamePop extends MyDialogBox {
	private Sprite bg;
	private MyButton goodButton, badButton;
	private BitmapFont font;
	private final GameChooser screen;

	public GoodBadGamePop(Stage stage, Skin skin, DialogCloseInterface dI, GameChooser screen) {
		super(stage, skin, dI);
		this.screen = screen;

		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(50, Color.WHITE);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setColor(Color.ROYAL);
		bg.setScale(0.9f);
		// Centered on the point 400, 240 using the sprite's unscaled size.
		bg.setPosition(400 - bg.getWidth() / 2f, 240 - bg.getHeight() / 2f);

		goodButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
		// Half-size buttons centered on x 275 and x 525, both at y 100, side by side inside the
		// background.
		goodButton.setSize(goodButton.getWidth() * 0.5f, goodButton.getHeight() * 0.5f);
		goodButton.setColor(Color.YELLOW);
		goodButton.setText("GOOD", setFont(45, Color.WHITE));
		goodButton.setPosition(275 - goodButton.getWidth() / 2f, 100);

		badButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
		badButton.setSize(badButton.getWidth() * 0.5f, badButton.getHeight() * 0.5f);
		badButton.setColor(Color.YELLOW);
		badButton.setText("BAD", setFont(45, Color.WHITE));
		badButton.setPosition(525 - badButton.getWidth() / 2f, 100);
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);

		font.draw(batch, "HOW WAS YOUR EXPERIENCE WITH THE GAME?", 150, 350, 500, Align.center, true);
		goodButton.draw(batch);
		badButton.draw(batch);
		batch.end();

		handleClicks();
	}

	private void handleClicks() {
		// Clicks come from handleTouch; the else keeps a single render from acting on both
		// buttons.
		if (goodButton.isClicked()) {
			screen.askForReview();
			cancel();
		} else if (badButton.isClicked()) {
			screen.askForFeedback();
			cancel();
		}
	}

	@Override
	public void setPane() {
	}

	@Override
	public void disposeFonts() {
	}

	public void handleTouch(Vector3 tp) {
		// A touch outside the background dismisses the dialog without recording an answer.
		if (!bg.getBoundingRectangle().contains(tp.x, tp.y))
			cancel();
		else {
			if (goodButton.contains(tp))
				goodButton.setClicked();
			else if (badButton.contains(tp))
				badButton.setClicked();
		}
	}
}
