/*
 * Slides a settings panel in from the right edge, lets the player toggle music, sound and
 * vibration, and offers share, feedback and logout actions. setSprite builds every button at fixed
 * heights and starts a half-second tween that moves the background from x 800 to 528. While the
 * children are out of step with the background, render places them again horizontally. Toggle
 * state lives in DataStore, and render draws the on or off sprite of each pair from it.
 * handleTouch flags the touched button, and handleClicks on the following render flips the stored
 * value or calls the screen or controller.
 */
package com.drarato.roulette.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.screens.GameChooser;
import com.drarato.roulette.screens.GameScreen;

public class Settings extends MyDialogBox {

    private Sprite bg, settingsLabel, line;
    private MyButton musicOn, musicOff, soundOn, soundOff, vibrationOn,
            vibrationOff, share, feedback, logout;
    /**
     * controller is used only for logout, and screen handles music playback, feedback and sharing.
     */
    private GameScreen controller;
    private GameChooser screen;

    public Settings(Stage stage, Skin skin, DialogCloseInterface dci, GameScreen controller, GameChooser screen) {
        super(stage, skin, dci);
        this.controller = controller;
        this.screen = screen;
        setSprite();
    }

    @Override
    public void setSprite() {
        TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
        bg = ta.createSprite("setting bg");
        // Starts at x 800, past the right edge of the 800-wide area the other popups centre on, so
        // setAnimation can slide it in.
        bg.setPosition(800, 0);
        musicOff = new MyButton(ta.createSprite("Music Off"), null, "", true, false);
        musicOn = new MyButton(ta.createSprite("Music On"), null, "", true, false);
        soundOn = new MyButton(ta.createSprite("Sound"), null, "", true, false);
        soundOff = new MyButton(ta.createSprite("Sound off"), null, "", true, false);
        vibrationOn = new MyButton(ta.createSprite("vibration on"), null, "", true, false);
        vibrationOff = new MyButton(ta.createSprite("vibration off"), null, "", true, false);
        share = new MyButton(ta.createSprite("Share Icon"), null, "", true, false);
        feedback = new MyButton(ta.createSprite("Feedback Icon"), null, "", true, false);
        logout = new MyButton(ta.createSprite("Logout Icon"), null, "", true, false);
        share.setText("Share", setFont(40, new Color(Color.GOLDENROD)));
        feedback.setText("Feedback", setFont(40, new Color(Color.GOLDENROD)));
        logout.setText("Logout", setFont(40, new Color(Color.GOLDENROD)));
        share.setCustomPosition(70, 45);
        feedback.setCustomPosition(70, 45);
        logout.setCustomPosition(70, 45);
        line = ta.createSprite("Line");
        settingsLabel = ta.createSprite("Settings Banner");
        settingsLabel.setY(335);
        // Each on/off pair shares one spot, since render draws only one of the pair at a time.
        musicOff.setY(285);
        musicOn.setY(285);
        soundOff.setY(285);
        soundOn.setY(285);
        vibrationOff.setY(285);
        vibrationOn.setY(285);
        share.setY(200);
        feedback.setY(105);
        logout.setY(10);
        setAnimation();
    }

    @Override
    public void setPane() {

    }


    private void setAnimation() {
        // The tween moves the panel to x 528, taking half a second, on CasinoStore's shared tween
        // manager.
        Timeline.createParallel()
                .push(Tween.to(bg, SpriteAccessor.POSITION,
                        0.5f).target(800 - 272, 0))
                .start(CasinoStore.getInstance().getTweenManager());
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // Children are placed again whenever they lag the background, so they follow it to 528.
        if (share.getX() != bg.getX() + 10) {
            settingsLabel.setX(bg.getX() + bg.getWidth() / 2 - settingsLabel.getWidth() / 2);
            // Music ends at the quarter mark, sound is centred on the half, and vibration starts
            // at three quarters of the panel width.
            musicOn.setX(bg.getX() + bg.getWidth() * 0.25f - musicOn.getWidth());
            musicOff.setX(bg.getX() + bg.getWidth() * 0.25f - musicOff.getWidth());
            soundOn.setX(bg.getX() + bg.getWidth() * 0.5f - soundOn.getWidth() / 2);
            soundOff.setX(bg.getX() + bg.getWidth() * 0.5f - soundOff.getWidth() / 2);
            vibrationOn.setX(bg.getX() + bg.getWidth() * 0.75f);
            vibrationOff.setX(bg.getX() + bg.getWidth() * 0.75f);
            share.setX(bg.getX() + 10);
            feedback.setX(bg.getX() + 10);
            logout.setX(bg.getX() + 10);
            line.setX(bg.getX() + bg.getWidth() / 2 - line.getWidth() / 2);
        }
        settingsLabel.draw(batch);
        if (DataStore.getInstance().isSound())
            soundOn.getSprite().draw(batch);
        else
            soundOff.getSprite().draw(batch);
        if (DataStore.getInstance().isMusic())
            musicOn.getSprite().draw(batch);
        else
            musicOff.getSprite().draw(batch);
        if (DataStore.getInstance().isVibration())
            vibrationOn.getSprite().draw(batch);
        else
            vibrationOff.getSprite().draw(batch);
        share.draw(batch);
        // Places the first divider midway between feedback's top and share's bottom. With feedback
        // at 105 and 50 high, and share at 200, a 2-high line lands at 176.5.
        line.setY(feedback.getY() + (share.getY() - feedback.getY()
                + feedback.getHeight()) / 2 - line.getHeight() / 2);
        line.draw(batch);
        feedback.draw(batch);
        // The same sprite is moved 85 down and drawn again as the divider between feedback and
        // logout.
        line.setY(line.getY() - 85);
        line.draw(batch);
        logout.draw(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // music buttons
        if (musicOn.isClicked()) {
            DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
            screen.stopMusic();
        } else if (musicOff.isClicked()) {
            DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
            screen.playMusic();
        }
        // sound clicks
        else if (soundOn.isClicked()) {
            DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
        } else if (soundOff.isClicked()) {
            DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
        }
        // vibration buttons
        else if (vibrationOn.isClicked()) {
            DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
        } else if (vibrationOff.isClicked()) {
            DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
        }
        // actions
        else if (share.isClicked()) {
            shareApp();
        } else if (feedback.isClicked()) {
            sendFeedback();
        } else if (logout.isClicked()) {
            logout();
        }
    }

    private void logout() {
        // The controller logs out before the dialog closes.
        controller.logout();
        this.cancel();
    }

    private void sendFeedback() {
        screen.takeFeedback();
    }

    private void shareApp() {
        screen.shareApp();
    }

    public void handleTouch(Vector3 v) {
        // An on button is claimed only while its setting is on. Otherwise the touch falls through
        // to the off button in the same spot. Buttons are checked before the panel bounds, so only
        // a touch that misses every button and lies outside the panel closes the dialog.
        if (DataStore.getInstance().isMusic() &&
                musicOn.contains(v)) {
            musicOn.setClicked();
        } else if (musicOff.contains(v)) {
            musicOff.setClicked();
        } else if (DataStore.getInstance().isSound() &&
                soundOn.contains(v)) {
            soundOn.setClicked();
        } else if (soundOff.contains(v)) {
            soundOff.setClicked();
        } else if (DataStore.getInstance().isVibration() &&
                vibrationOn.contains(v)) {
            vibrationOn.setClicked();
        } else if (vibrationOff.contains(v)) {
            vibrationOff.setClicked();
        } else if (share.contains(v)) {
            share.setClicked();
        } else if (feedback.contains(v)) {
            feedback.setClicked();
        } else if (logout.contains(v)) {
            logout.setClicked();
        } else if (!bg.getBoundingRectangle().contains(v.x, v.y)) {
            cancel();
        }
    }

    @Override
    public void disposeFonts() {

    }
}
