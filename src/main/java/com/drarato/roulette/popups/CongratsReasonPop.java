/*
 * Gold-text notice that a number of chips was awarded for a given reason. It closes after its
 * timer runs out or when the player touches outside its panel. Unlike CongratsPop, the Timer is
 * started on the first render, so the countdown begins when the dialog is first drawn.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.Timer;

class CongratsReasonPop extends MyDialogBox {
    private Sprite bg;
    private BitmapFont font, bigFont;
    private final int chips;
    private final String reason;
    private Timer timer = new Timer(5, true);

    public CongratsReasonPop(Stage stage, Skin skin, DialogCloseInterface c, int chips, String reason) {
        super(stage, skin, c);
        this.chips = chips;
        this.reason = reason;

        setSprite();
        setFonts();
    }

    private void setFonts() {
        font = setFont(40, Color.GOLD);
        bigFont = setFont(55, Color.GOLD);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.95f);
        bg.setPosition(400-(bg.getWidth()/2), 240-(bg.getHeight()/2));
    }

    @Override
    public void disposeFonts() {
    }

    @Override
    public void render(float delta, SpriteBatch sb) {
        sb.begin();
        bg.draw(sb);
        bigFont.draw(sb, "CONGRATULATIONS", bg.getX() + bg.getWidth()/2 - bg.getWidth()*0.475f, bg.getY()+bg.getHeight()*0.915f, bg.getWidth()*0.95f, Align.center, true);
        font.setColor(Color.GOLD);
        // chips and reason are joined into one line: with 500 and a reason of "today" it reads
        // "You get 500 Chips today". The text wraps in a box 70 percent of the panel's width,
        // centred on the panel.
        font.draw(sb, "You get " + chips + " Chips " + reason, bg.getX() + bg.getWidth()/2 - bg.getWidth()*0.35f, bg.getY()+(bg.getHeight()*0.6f), bg.getWidth()*0.7f, Align.center, true);
        sb.end();
        // The first frame starts the timer, so the time-over check can only pass on a later frame.
        if(!timer.isTimerStarted())
            timer.start();
        else if(timer.isTimeOver())
            cancel();
    }

    public void handleTouch(float x, float y) {
        // Touches inside the panel are ignored; only a touch outside it dismisses the dialog.
        if(!bg.getBoundingRectangle().contains(x,y))
            cancel();
    }
}
