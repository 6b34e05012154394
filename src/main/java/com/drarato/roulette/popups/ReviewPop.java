/*
 * Shows a centred prompt that asks the player to rate the game, with YES and LATER buttons.
 * handleTouch only flags a button, or closes the dialog when the touch lands outside the
 * background. The next render draws the prompt and then lets handleClicks act on the flag. YES
 * asks the GameChooser to take a review, records in DataStore that the review was asked, and
 * closes. LATER only closes.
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
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.screens.GameChooser;

public class ReviewPop extends MyDialogBox {

    private Sprite bg;
    private MyButton yesButton, noButton;
    private final GameChooser screen;
    private BitmapFont font;

    public ReviewPop(Stage stage, Skin skin, DialogCloseInterface dci, GameChooser screen) {
        super(stage, skin, dci);
        this.screen = screen;
        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(50, Color.WHITE);
    }

    @Override
    public void disposeFonts() {
        font.dispose();
        yesButton.dispose();
        noButton.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
        bg = ta.createSprite("pop");
        bg.setScale(0.9f);
        // Centres the sprite on point (400, 240). The 0.9 scale keeps that centre because a new
        // Sprite's origin is its middle.
        bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
        noButton = new MyButton(ta.createSprite("bigbutton"), null, "", true, false);
        noButton.setText("LATER", setFont(30, Color.GOLD));
        // LATER is sized from its text first, so YES can copy its size and both buttons match. The
        // pair sits 125 units either side of x 400.
        noButton.setSizeAccToText();
        noButton.setPosition(525 - noButton.getWidth() / 2, 100);
        yesButton = new MyButton(ta.createSprite("bigbutton"), null, "", true, false);
        yesButton.setText("YES", setFont(30, Color.GOLD));
        yesButton.setSize(noButton.getWidth(), noButton.getHeight());
        yesButton.setPosition(275 - yesButton.getWidth() / 2, 100);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        font.draw(batch, "WOULD YOU LIKE TO RATE THIS GAME WITH 5 STAR?", 150,
                350, 500, Align.center, true);
        yesButton.draw(batch);
        noButton.draw(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // takeReview runs before the DataStore flag is set. LATER leaves that flag unset.
        if (yesButton.isClicked()) {
            screen.takeReview();
            DataStore.getInstance().setReviewAsked();
            cancel();
        } else if (noButton.isClicked()) {
            cancel();
        }
    }

    public void handleTouch(Vector3 v) {
        // A touch outside the background closes at once. A touch inside only flags a button, and
        // render carries out its action.
        if (!bg.getBoundingRectangle().contains(v.x, v.y)) {
            cancel();
        } else if (yesButton.contains(v)) {
            yesButton.setClicked();
        } else if (noButton.contains(v)) {
            noButton.setClicked();
        }
    }

    @Override
    public void setPane() {

    }
}
