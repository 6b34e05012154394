/*
 * Asks the player to confirm buying one avatar and carries out the purchase when they agree. The
 * owner passes touches to handleTouch, which only marks a button as clicked or closes the prompt
 * on a touch outside the background; render draws the prompt and then polls the buttons. YES
 * deducts the price from the balance for the current online mode, passes the negative price to the
 * game screen, records the avatar as bought and selects it, all before cancel. The balance is not
 * checked here; AllAvatars opens the prompt only when it covers the price.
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
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.screens.GameScreen;

class AskBeforeBuyPop extends MyDialogBox {

    private final Sprite      avatar;

    private final long        price;
    private final String      name;

    private       Sprite      bg, alpha, greenChip;
    private       BitmapFont  font;

    private       MyButton    yesButton, noButton;

    private final int         avatarIndex;

    private final GameScreen  screen;

    public AskBeforeBuyPop(Stage stage, Skin skin, DialogCloseInterface   dci, Sprite  sprite,
                           String  name, long price, int  avatarIndex, GameScreen   screen) {

        super(stage, skin, dci);

        this.screen = screen;
        this.avatarIndex = avatarIndex;

        // Copied so that positioning it here does not move the caller's sprite.
        avatar = new Sprite(sprite);
        this.name = name;

        this.price = price;

        setFonts();

        setSprite();

    }

    private void setFonts() {

        font = setFont(40, Color.WHITE);

    }

    @Override
    public void disposeFonts() {

        font.dispose();

    }

    @Override
    public void setSprite() {

        TextureAtlas  textureAtlas = MyAssetManager.getInstance().getGraphics();

        bg = textureAtlas.createSprite("pop");
        bg.setScale(0.9f);
        bg.setPosition(400 - bg.getWidth()/2, 240-bg.getHeight()/2);

        alpha = textureAtlas.createSprite("button");
        alpha.setBounds(0, 0, 800, 480);
        alpha.setColor(0, 0, 0, 0.35f);

        yesButton = new MyButton(textureAtlas.createSprite("bigbutton"), null, "", true,
                false);
        yesButton.setText("  YES  ", setFont(30, Color.WHITE));
        yesButton.setSizeAccToText();
        yesButton.setPosition(275-yesButton.getWidth()/2, 100);

        noButton = new MyButton(textureAtlas.createSprite("bigbutton"), null, "", true,
                false);
        // NO takes the size of the YES button, whose label is padded with spaces, so both buttons
        // match.
        noButton.setSize(yesButton.getWidth(), yesButton.getHeight());
        noButton.setText("NO", setFont(30, Color.WHITE));
        noButton.setPosition(525-noButton.getWidth()/2, 100);

        greenChip = textureAtlas.createSprite("greenchip");
        greenChip.setSize(35, 35);
        greenChip.setPosition(355, 207.5f);

        // The title leaves a run of spaces after Buy. The avatar is placed at the title's centred
        // left edge plus the width of Buy and one space, so it appears inside that gap in the
        // sentence.
        avatar.setPosition(400 + MFont.getWidth(font, "Buy ") -
                MFont.getWidth(font, "Buy                " + name + " Avatar")/2, 250);

    }

    @Override
    public void render(float  delta, SpriteBatch  batch){

        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);

        avatar.draw(batch);
        greenChip.draw(batch);

        font.draw(batch, "Buy                " + name + " Avatar",
                400-MFont.getWidth(font, "Buy                " + name + " Avatar")/2, 300);
        // The word for, the chip icon at x 355 and the price form the line under the title at
        // fixed positions.
        font.draw(batch, "for", 290, 235);
        font.draw(batch, price + "?", 395, 235);

        drawOptions(batch);
        batch.end();

        handleClicks();

    }

    private  void handleClicks(){

        if(yesButton.isClicked()){

            // The balance is read and written for the same online mode, and updateBalance receives
            // the negative price so the shown total drops by the same amount.
            DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance()
                    .online)-price, CasinoStore.getInstance().online);

            screen.updateBalance(-price);

            // The avatar is recorded as owned before it is selected, so AllAvatars later shows it
            // as owned rather than as priced.
            DataStore.getInstance().addAvatars(avatarIndex);
            DataStore.getInstance().setSelectedAvatar(avatarIndex);

            cancel();

        }else if(noButton.isClicked()){

            cancel();

        }

    }

    private void drawOptions(SpriteBatch batch) {

        yesButton.draw(batch);
        noButton.draw(batch);

    }

    /**
     * Touches only set clicked flags; the purchase itself happens in handleClicks on the next
     * render.
     */
    public void handleTouch(Vector3   vector) {

        if(yesButton.contains(vector)){

            yesButton.setClicked();

        }else if(noButton.contains(vector)){

            noButton.setClicked();

        }else if(!bg.getBoundingRectangle().contains(vector.x, vector.y)){

            // A touch outside the background dismisses the prompt just as NO does.
            cancel();

        }

    }

    @Override
    public void setPane() {

        //do nothing

    }

}
