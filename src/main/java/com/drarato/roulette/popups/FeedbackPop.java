/*
 * Asks the player whether they want to give feedback, with a YES and a LATER button on a tinted
 * panel tied to the game chooser screen. handleTouch only flags the touched button, and render
 * applies the flagged action after drawing. A touch outside the panel closes the popup with no
 * action.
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

public class FeedbackPop extends MyDialogBox {
    private Sprite bg;
    private BitmapFont font;
    private final GameChooser screen;
    private MyButton noButton,yesButton;
    public FeedbackPop(Stage stage,Skin skin,DialogCloseInterface listener,GameChooser screen)
    {
        super(stage,skin,listener);
        this.screen=screen;
        setSprite();
        setFonts();
    }
    private void setFonts() {
        font=setFont(45,Color.WHITE);
    }
    @Override
    public void setPane() {

    }

    @Override
    public void setSprite() {
        TextureAtlas atlas= MyAssetManager.getInstance().getGraphics();
        bg=atlas.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.925f);
        bg.setPosition(400-(bg.getWidth()/2),240-(bg.getHeight()/2));
        yesButton=new MyButton(atlas.createSprite("pop button"),null,"",true,false);
        // Both buttons are halved from their atlas size. Their centers at x 275 and x 525 sit 125
        // either side of the screen center at 400.
        yesButton.setSize(yesButton.getWidth()*0.5f,yesButton.getHeight()*0.5f);
        yesButton.setColor(Color.YELLOW);
        yesButton.setText("YES",setFont(45,Color.WHITE));
        yesButton.setPosition(275-yesButton.getWidth()/2,100);

        noButton=new MyButton(atlas.createSprite("pop button"),null,"",true,false);
        noButton.setSize(noButton.getWidth()*0.5f,noButton.getHeight()*0.5f);
        noButton.setColor(Color.YELLOW);
        noButton.setText("LATER",setFont(45,Color.WHITE));
        noButton.setPosition(525-noButton.getWidth()/2,100);

    }
    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // Uses the same 500-wide column centered on x 400 as the other popup text, wrapped
        // downward from y 365.
        font.draw(batch,"WOULD YOU LIKE TO GIVE FEEDBACK ABOUT YOUR PROBLEMS IN THIS GAME?",150,365,500,Align.center,true);
        yesButton.draw(batch);
        noButton.draw(batch);
        batch.end();
        handleClicks();
    }

    private void handleClicks() {
        // Only YES records that the review was asked, after starting the feedback flow. LATER just
        // closes, so nothing is stored for it.
        if(yesButton.isClicked()){
            screen.takeFeedback();
            DataStore.getInstance().setReviewAsked();
            cancel();
        }else if(noButton.isClicked())
            cancel();
    }

    /**
     * Takes a Vector3 and uses only its x and y for the panel check. Button hits go through
     * MyButton.contains with the whole vector.
     */
    public void handleTouch(Vector3 vector3) {
        if(!bg.getBoundingRectangle().contains(vector3.x,vector3.y))
            cancel();
        else {
            if(yesButton.contains(vector3))
                yesButton.setClicked();
            else if(noButton.contains(vector3))
                noButton.setClicked();
        }

    }

    @Override
    public void disposeFonts() {

    }
}
