/*
 * Settings popup with three toggles for sound, music and vibration, plus two buttons that hand off
 * to a confirmation popup on the owning screen. Each toggle is a pair of on and off buttons placed
 * at the same spot, and the current DataStore flag picks which one is drawn and which one can be
 * hit. handleTouch only marks a button as clicked, and the matching action runs in handleClicks at
 * the end of the next render, after drawing.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.interfaces.MultiScreen;

public class ExitPop extends MyDialogBox {
    private Sprite bg;
    private MyButton soundOff, soundOn, musicOn, musicOff, vibrationOn, vibrationOff;
    private MultiScreen screen;
    private MyButton exitLobby;
    private MyButton closeTab;

    public ExitPop(Stage stage, Skin skin, DialogCloseInterface listener, MultiScreen screen) {
        super(stage, skin, listener);
        this.screen = screen;
        setSprite();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.9f);
        // Centers the scaled panel on (400, 240). The toggles and buttons below use the same
        // absolute coordinates and are not placed relative to the panel.
        bg.setPosition(400 - (bg.getWidth() / 2), 240 - (bg.getHeight() / 2));
        soundOn = new MyButton(atlas.createSprite("Sound"), null, "", true, false);
        soundOff = new MyButton(atlas.createSprite("Sound off"), null, "", true, false);
        musicOn = new MyButton(atlas.createSprite("Music On"), null, "", true, false);
        musicOff = new MyButton(atlas.createSprite("Music Off"), null, "", true, false);
        vibrationOn = new MyButton(atlas.createSprite("vibration on"), null, "", true, false);
        vibrationOff = new MyButton(atlas.createSprite("vibration off"), null, "", true, false);
        // Each on/off pair shares one position, and the pairs sit 100 units apart across the row
        // (276, 376, 476), so only one sprite of a pair is ever drawn.
        soundOn.setPosition(276, 350);
        soundOff.setPosition(276, 350);
        musicOn.setPosition(376, 350);
        musicOff.setPosition(376, 350);
        vibrationOn.setPosition(476, 350);
        vibrationOff.setPosition(476, 350);
        exitLobby = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
        exitLobby.setColor(Color.YELLOW);
        exitLobby.setText("EXIT TO LOBBY", setFont(45, Color.WHITE));
        exitLobby.setPosition(400 - exitLobby.getWidth() / 2, 200);
        closeTab = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
        closeTab.setColor(Color.RED);
        closeTab.setText("CLOSE TAB", setFont(45, Color.WHITE));
        closeTab.setPosition(400 - closeTab.getWidth() / 2, 100);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        drawOptions(batch);
        batch.end();
        // Clicks are processed after the batch ends, so a click acts on state that was already
        // drawn this frame, and its effect shows on the next one.
        handleClicks();
    }

    private void handleClicks() {
        // The else-if chain runs at most one action per call. Either button of a pair inverts the
        // stored flag, so the pair behaves as a single toggle.
        if (soundOn.isClicked() || soundOff.isClicked())
            DataStore.getInstance().setSound(!DataStore.getInstance().isSound());
        else if (musicOn.isClicked() || musicOff.isClicked())
            DataStore.getInstance().setMusic(!DataStore.getInstance().isMusic());
        else if (vibrationOn.isClicked() || vibrationOff.isClicked())
            DataStore.getInstance().setVibration(!DataStore.getInstance().isVibration());
        else if (exitLobby.isClicked()) {
            // The two buttons pass true for exit to lobby and false for close tab. The
            // confirmation is opened before this popup cancels itself.
            screen.openConfirmationPop(true);
            cancel();
        } else if (closeTab.isClicked()) {
            screen.openConfirmationPop(false);
            cancel();
        }
    }


    private void drawOptions(SpriteBatch batch) {
        if (DataStore.getInstance().isSound())
            soundOn.getSprite().draw(batch);
        else soundOff.getSprite().draw(batch);
        if (DataStore.getInstance().isMusic())
            musicOn.getSprite().draw(batch);
        else musicOff.getSprite().draw(batch);
        if (DataStore.getInstance().isVibration())
            vibrationOn.getSprite().draw(batch);
        else vibrationOff.getSprite().draw(batch);
        exitLobby.draw(batch);
        closeTab.draw(batch);
    }

    public void handleTouch(float x, float y) {
        // A touch outside the panel closes the popup. Inside, only the button of each pair that
        // matches the current flag is tested, because both share the same rectangle and the hidden
        // one must not take the touch.
        if (!bg.getBoundingRectangle().contains(x, y))
            cancel();
        else if (DataStore.getInstance().isSound() && soundOn.getBoundingRectangle().contains(x, y))
            soundOn.setClicked();
        else if (!DataStore.getInstance().isSound() && soundOff.getBoundingRectangle().contains(x, y))
            soundOff.setClicked();
        else if (DataStore.getInstance().isMusic() && musicOn.getBoundingRectangle().contains(x, y))
            musicOn.setClicked();
        else if (!DataStore.getInstance().isMusic() && musicOff.getBoundingRectangle().contains(x, y))
            musicOff.setClicked();
        else if (DataStore.getInstance().isVibration() && vibrationOn.getBoundingRectangle().contains(x, y))
            vibrationOn.setClicked();
        else if (!DataStore.getInstance().isVibration() && vibrationOff.getBoundingRectangle().contains(x, y))
            vibrationOff.setClicked();
        else if (exitLobby.getBoundingRectangle().contains(x, y)) {
            exitLobby.setClicked();
        } else if (closeTab.getBoundingRectangle().contains(x, y)) {
            closeTab.setClicked();
        }
    }


    @Override
    public void disposeFonts() {

    }

    @Override
    public void setPane() {

    }
}
