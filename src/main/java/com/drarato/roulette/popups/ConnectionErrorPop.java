/*
 * Shows a modal message that the internet connection is failing, drawn over a tinted background
 * panel. It has no buttons, so a touch outside the panel is the only way it closes itself, through
 * cancel.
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

public class ConnectionErrorPop extends MyDialogBox {
    private Sprite bg;
    private BitmapFont font;
    public ConnectionErrorPop(final Stage stage,final Skin skin,DialogCloseInterface listener)
    {
        super(stage,skin,listener);
        setSprite();
        setFonts();
    }
    @Override
    public void setPane() {

    }

    private void setFonts() {
        font=setFont(45,Color.WHITE);
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas= MyAssetManager.getInstance().getGraphics();
        bg=atlas.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.925f);
        // Offsets by half the sprite's own size so that the center of the panel lands at (400,
        // 240).
        bg.setPosition(400-(bg.getWidth()/2),240-(bg.getHeight()/2));

    }
    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // The text wraps inside a 500-wide column from x 150 to x 650, which is centered on x 400,
        // starting from y 365.
        font.draw(batch,"INTERNET CONNECTION IS NOT WORKING PROPERLY PLEASE CHECK YOUR CONNECTION SETTINGS.",150,365,500, Align.center,true);
        batch.end();
    }
    public void handleTouch(float x, float y) {
        // Touches inside the panel are ignored.
        if(!bg.getBoundingRectangle().contains(x,y))
            cancel();
    }

    @Override
    public void disposeFonts() {

    }
}
