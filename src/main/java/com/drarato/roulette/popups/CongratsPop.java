/*
 * Animated notice telling the player how many chips they won; it closes itself. The background
 * grows from 0.1 to full scale and fades in over 0.75 seconds, using the shared tween manager. The
 * text is drawn only once the scale is exactly 1. A Timer built with 5 and started in the
 * constructor decides when render calls cancel.
 */
package com.drarato.roulette.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;

class CongratsPop extends MyDialogBox {
    private Sprite bg;
    private BitmapFont font, smallFont;
    private final String gain;
    private Timer timer = new Timer(5, true);

    public CongratsPop(Stage stage, Skin skin, DialogCloseInterface c, String gain) {
        super(stage, skin, c);
        this.gain  = gain;
        setSprite();
        setFonts();
        timer.start();
    }

    private void setFonts() {
        smallFont = setFont(40, Color.WHITE);
        font = setFont(55, Color.WHITE);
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
        // The position is computed with the 0.9 scale. doAnimation then resets the scale to 0.1
        // and tweens it to 1, so the panel ends at full sprite size rather than 0.9.
        bg.setPosition(400-(bg.getWidth()/2), 240-(bg.getHeight()/2));
        doAnimation();
    }

    private void doAnimation() {
        bg.setScale(0.1f);
        bg.setAlpha(0.1f);

        // Scale and alpha run in parallel, so the panel grows and fades in together. The tweens
        // advance only while the shared tween manager is being updated.
        Timeline.createParallel()
                .push(Tween.to(bg, SpriteAccessor.SCALE, 0.75f).target(1,1))
                .push(Tween.to(bg, SpriteAccessor.ALPHA, 0.75f).target(1))
                .start(CasinoStore.getInstance().getTweenManager());
    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void render(float delta, SpriteBatch sb) {
        sb.begin();
        bg.draw(sb);
        // The exact comparison works because the tween ends on its target of 1. Until then, only
        // the background is drawn.
        if(bg.getScaleX() == 1){
            font.draw(sb, "CONGRATULATIONS", (bg.getX() + bg.getWidth()*0.075f), bg.getY() + bg.getHeight()*0.8f, bg.getWidth()*0.85f, Align.center, true);
            font.draw(sb, "YOU WON \n" + gain + " CHIPS.", (bg.getX() + bg.getWidth()*0.075f), bg.getY() + bg.getHeight()*0.6f, bg.getWidth()*0.85f, Align.center, true);
        }
        sb.end();
        // The timer started in the constructor, so the popup closes on schedule without any touch
        // input.
        if(timer.isTimeOver())
            cancel();
    }
}
