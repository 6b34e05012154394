/*
 * Confirmation dialog asking whether to close every open game tab on a GameScreen. The heading
 * shows the live size of screen.games each frame. handleTouch marks a button as clicked, and the
 * next render either calls screen.closeAllTabs and then dismisses, or just dismisses.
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
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.screens.GameScreen;

public class CloseTabPop extends MyDialogBox{
    private Sprite bg;
    private MyButton cancel, closeTab;
    private GameScreen screen;
    private BitmapFont font;

    public CloseTabPop(Stage stage, Skin skin, DialogCloseInterface c, GameScreen screen){
        super(stage, skin, c);
        this.screen = screen;
        setSprite();
        setFonts();
    }

    @Override
    public void setPane() {

    }

    private void setFonts() {
        // Passes a new Color built from GOLDENROD's components rather than the shared constant
        // itself.
        font = setFont(55, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a));
    }

    @Override
    public void setSprite() {
        TextureAtlas at = MyAssetManager.getInstance().getGraphics();
        bg = at.createSprite("pop");
        bg.setColor(Color.ROYAL);
        bg.setScale(0.9f);
        // Centres the sprite on the point (400, 240). The same centring is applied to both buttons
        // on x 400.
        bg.setPosition(400-(bg.getWidth()/2), 240-(bg.getHeight()/2));

        cancel = new MyButton(at.createSprite("pop button"), null, "", true, false);
        cancel.setColor(Color.YELLOW);
        cancel.setText("CANCEL", setFont(45, Color.WHITE));
        cancel.setPosition(400-(cancel.getWidth()/2), 100);

        closeTab = new MyButton(at.createSprite("pop button"), null, "", true, false);
        closeTab.setColor(Color.RED);
        closeTab.setText("CLOSE ALL TABS", setFont(45, Color.WHITE));
        // CLOSE ALL TABS sits at y 200, above CANCEL at y 100.
        closeTab.setPosition(400-(closeTab.getWidth()/2), 200);
    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void render(float delta, SpriteBatch sb) {
        sb.begin();
        bg.draw(sb);
        // The count is read every frame, so the text follows the games list. With 3 games it reads
        // "3 TABS ARE OPEN!", centred on x 400 using the measured string width, at 85 percent of
        // the background's height.
        font.draw(sb, screen.games.size() + " TABS ARE OPEN!", 400-(MFont.getWidth(font, screen.games.size() + " TABS ARE OPEN!")/2), bg.getY()+(bg.getHeight()*0.85f));
        closeTab.draw(sb);
        cancel.draw(sb);
        sb.end();

        handleClicks();
    }

    private void handleClicks() {
        if(closeTab.isClicked()){
            screen.closeAllTabs();
            // The dialog is dismissed right after the tabs are closed.
            cancel();
        } else if(cancel.isClicked()){
            cancel();
        }
    }

    public void handleTouch(Vector3 t) {
        // A touch outside the background dismisses the dialog at once. Inside it, only a button
        // hit is recorded, and the next render acts on it.
        if(!bg.getBoundingRectangle().contains(t.x, t.y))
            cancel();
        else if(cancel.contains(t))
            cancel.setClicked();
        else if(closeTab.contains(t))
            closeTab.setClicked();
    }
}
