/*
 * Shows a tinted message that explains how to earn a reward from a video ad, with a single START
 * VIDEO button. render draws the panel, button and wrapped message, then checks handleClicks.
 * handleTouch closes the dialog on a touch outside the panel, or flags the button. When a flagged
 * button is seen, the dialog closes first and then asks the VideoInfoInterface to start the video.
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

/**
 * Package-private, so only classes in this package can create it.
 */
class VideoInfoPop extends MyDialogBox {

    private Sprite bg;
    private MyButton watchVideo;
    private BitmapFont font;
    private final VideoInfoInterface screen;

    public VideoInfoPop(Stage stage, Skin skin, DialogCloseInterface dci, VideoInfoInterface screen) {
        super(stage, skin, dci);
        this.screen = screen;
        setSprite();
        setFonts();
    }

    @Override
    public void setPane() {

    }

    private void setFonts() {
        font = setFont(40, Color.WHITE);
    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void setSprite() {
        TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
        bg = ta.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.9f);
        bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
        watchVideo = new MyButton(ta.createSprite("pop button"), null, "", true, false);
        // Shrinks the button to 60% of its sprite size before centring it on x 400 at height 80.
        // The centring uses the new width.
        watchVideo.setSize(watchVideo.getWidth() * 0.6f, watchVideo.getHeight() * 0.6f);
        watchVideo.setColor(Color.GOLD);
        watchVideo.setText("START VIDEO", setFont(25, Color.WHITE));
        watchVideo.setPosition(400 - watchVideo.getWidth() / 2, 80);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        watchVideo.draw(batch);
        font.draw(batch, "Watch Video Ad and Click on Install or Download to open that Ad and get the Reward",
        bg.getX() + 40, bg.getY() + bg.getHeight() * 0.85f, bg.getWidth() - 70, Align.center, true);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        if (watchVideo.isClicked()) {
            // The dialog is closed before the video is started.
            cancel();
            screen.startVideo();
        }
    }

    public void handleTouch(Vector3 v) {
        if (!bg.getBoundingRectangle().contains(v.x, v.y)) {
            cancel();
        } else if (watchVideo.contains(v)) {
            watchVideo.setClicked();
        }
    }
}
