/*
 * Shows the free-chip bonus dialog in one of two modes, chosen by showTime. In offer mode the
 * button plays a rewarded video through game; a completed, unskipped video credits chips and a
 * spin, switches to wait mode and starts closeTimer. In wait mode the dialog shows how long
 * remains until the next bonus, and either the button or the expiry of a started closeTimer closes
 * the dialog and opens the free spin on the chooser screen. As in the other popups, handleTouch
 * only flags the button and render acts on the flag.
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
import com.drarato.roulette.Roulette;
import com.drarato.roulette.Timer;
import com.drarato.roulette.interfaces.WatchVideoListener;
import com.drarato.roulette.screens.GameChooser;

public class BonusOffer extends MyDialogBox implements WatchVideoListener {

    private       Sprite      bg;
    private       MyButton    watchVideo;
    private       BitmapFont  font;
    /**
     * Started only by a completed video, so in a dialog opened in wait mode it never runs.
     */
    private       Timer       closeTimer = new Timer(1, true);
    private       String      time = "";
    private       boolean     showTime;
    private final GameChooser screen;
    private final Roulette    game;

    public BonusOffer(Stage stage, Skin skin, DialogCloseInterface  dci, boolean  showTime,
                      GameChooser screen, Roulette game) {

        super(stage, skin, dci);

        // Must be set before setSprite, which reads it to choose the button label.
        this.showTime = showTime;
        this.screen = screen;
        this.game = game;

        setSprite();

        setFonts();

    }

    private void setFonts() {

        font = setFont(40, Color.WHITE);

    }

    @Override
    public void disposeFonts() {
        //dont do anything
    }

    @Override
    public void setSprite() {

        TextureAtlas textureAtlas = MyAssetManager.getInstance().getGraphics();

        bg = textureAtlas.createSprite("pop");
        bg.setColor(Color.GOLD);
        bg.setSize(bg.getWidth()*0.9f, bg.getHeight()*0.9f);
        bg.setPosition(400 - bg.getWidth()/2, 240 - bg.getHeight()/2);

        // The label is fixed here. After a video switches showTime the label still reads WATCH
        // VIDEO, but render no longer draws the button once closeTimer has started.
        if(showTime){

            watchVideo = new MyButton(textureAtlas.createSprite("pop button"),
                    null, "", true, false);
            watchVideo.setColor(Color.RED);
            watchVideo.setText("SPIN NOW", setFont(30, Color.WHITE));
            watchVideo.setSizeAccToText();
            watchVideo.setPosition(400 - watchVideo.getWidth()/2, 85);

        }else{

            watchVideo = new MyButton(textureAtlas.createSprite("pop button"),
                    null, "", true, false);
            watchVideo.setColor(Color.RED);
            watchVideo.setText("WATCH VIDEO", setFont(30, Color.WHITE));
            watchVideo.setSizeAccToText();
            watchVideo.setPosition(400 - watchVideo.getWidth()/2, 85);

        }

    }

    @Override
    public void render(float delta, SpriteBatch batch){

        batch.begin();
        bg.draw(batch);

        if(showTime){

            // Recomputed every frame so the remaining time stays current.
            setTime();
            font.draw(batch, "Your next bonus and spin will be available in" +
                "\n" + time + "\n Can't wait?", bg.getX() + 20,
                    bg.getY() + bg.getHeight()*(0.8f), bg.getWidth()-40, Align.center, true);

        }else{

            font.draw(batch, "Congratulations! You got 2,500 Chips free. " +
                            "Watch a video to Double your Chips and also get a Free Spin to "
                            + "Win upto 1 Million Chips!",
                    bg.getX() + 20,
                    bg.getY() + bg.getHeight()*(0.875f),
                    bg.getWidth()-40, Align.center, true);

        }

        // The button shows only until closeTimer starts; after that the dialog waits for the timer
        // and then closes itself and opens the free spin without a tap.
        if(!closeTimer.isTimerStarted()){

            watchVideo.draw(batch);

        }else if(closeTimer.isTimeOver()){

            cancel();
            screen.openFreeSpin();

        }

        batch.end();

        handleClicks();

    }

    private void setTime(){

        // The remaining time is the stored bonus time plus five HALF_HOUR periods minus the
        // current time, kept in Timer's units and shown as a bare number.
        time = "" + (DataStore.getInstance().getBonusTime() + Timer.HALF_HOUR*5L -
                Timer.getCurrentTime());

    }

    /**
     * In wait mode the button goes straight to the free spin. In offer mode it passes this dialog
     * to game.playAd as the listener, so the result of the video comes back through
     * onVideoCompleted.
     */
    private void handleClicks() {

        if(!watchVideo.isClicked())
            return;

        if(showTime){

            cancel();
            screen.openFreeSpin();

        }else{

            game.playAd(this);

        }

    }

    public void handleTouch(Vector3 vector) {

        // A touch outside the background closes the dialog in either mode, even while closeTimer
        // runs; a touch inside flags the button only before the timer starts.
        if(!bg.getBoundingRectangle().contains(vector.x, vector.y)){

            cancel();

        }else if(!closeTimer.isTimerStarted()){

            if(watchVideo.contains(vector)){
                watchVideo.setClicked();
            }

        }

    }

    @Override
    public void onVideoCompleted(String adNetwork, boolean skip) {

        // The video credits a further 2500 chips and one spin, then switches the text to the wait
        // message; a skipped video credits nothing.
        if(skip) return;
        screen.updateBalance(2500L);
        DataStore.getInstance().increaseSpins();

        showTime = true;

        // Starting the timer hides the button from the next frame on.
        closeTimer.start();

    }

    @Override
    public void setPane() {

        //do nothing

    }

    @Override
    public void onFetchCompleted() {
        //do nothing
    }

    @Override
    public void onFetchFailed() {
        //do nothing
    }

    @Override
    public void onShow() {
        //do nothing
    }

    @Override
    public void onHide() {
        //do nothing
    }

    @Override
    public void onVideoStarted() {
        //do nothing
    }

}
