/*
 * Yes/no dialog asking the player to confirm leaving. YES calls screen.closeTab, while NO or a
 * touch outside the panel dismisses the dialog. handleTouch records which button was hit, and
 * render acts on it after drawing. The openLobby constructor argument is kept in a field.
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
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.interfaces.MultiScreen;

public class ConfirmExitPop extends MyDialogBox {
    private Sprite bg;
    private MultiScreen screen;
    private MyButton yesButton, noButton;
    private BitmapFont font;
    private boolean openLobby;

    public ConfirmExitPop(Stage stage, Skin skin, DialogCloseInterface c, MultiScreen screen, boolean openLobby){
        super(stage, skin, c);
        this.openLobby = openLobby;
        this.screen = screen;
        setSprite();
        setFonts();
    }

    @Override
    public void setPane() {

    }

    private void setFonts() {
        font = setFont(50, Color.WHITE);
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.9f);
        bg.setPosition(400-(bg.getWidth()/2), 240-(bg.getHeight()/2));

        yesButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);
        noButton = new MyButton(atlas.createSprite("pop button"), null, "", true, false);

        // Both buttons are halved before they are positioned, so the centring below uses the
        // halved widths.
        yesButton.setSize(yesButton.getWidth()*0.5f, yesButton.getHeight()*0.5f);
        noButton.setSize(noButton.getWidth()*0.5f, noButton.getHeight()*0.5f);

        yesButton.setColor(Color.YELLOW);
        noButton.setColor(Color.YELLOW);

        yesButton.setText("YES", setFont(45, Color.WHITE));
        noButton.setText("NO", setFont(45, Color.WHITE));

        // YES is centred on x 275 and NO on x 525, each 125 units from the middle at 400.
        yesButton.setPosition(275-(yesButton.getWidth()/2), 100);
        noButton.setPosition(525-(noButton.getWidth()/2), 100);

    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void render(float delta, SpriteBatch sb) {
        sb.begin();
        bg.draw(sb);
        // The message wraps inside a 500-wide box from x 150 to 650, centred on x 400 with its top
        // near y 350.
        font.draw(sb, "ARE YOU SURE WANT TO EXIT?", 400-(250), 350, 500, Align.center, true);
        drawOptions(sb);
        sb.end();

        handleClicks();
    }

    private void handleClicks() {
        if(yesButton.isClicked()){
            // YES passes control to the screen's closeTab without calling cancel itself, unlike
            // the NO branch.
            screen.closeTab();
        } else if(noButton.isClicked()){
            cancel();
        }
    }

    private void drawOptions(SpriteBatch sb) {
        yesButton.draw(sb);
        noButton.draw(sb);
    }

    public void handleTouch(float x, float y) {
        // Takes raw coordinates rather than a Vector3. A touch outside the panel dismisses the
        // dialog; inside it, only a hit on a button is recorded.
        if(!bg.getBoundingRectangle().contains(x,y))
            cancel();
        else if(yesButton.getBoundingRectangle().contains(x,y))
            yesButton.setClicked();
        else if(noButton.getBoundingRectangle().contains(x,y))
            noButton.setClicked();
    }
}
