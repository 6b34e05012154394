/*
 * Shows every avatar in a scrolling dialog. The player can select a free or owned avatar, or start
 * buying a priced one. Each AvatarImage reads the selected and bought avatars from DataStore on
 * every draw, so the cards restyle themselves as soon as the selection changes. A click never
 * opens a popup directly: it only sets the askBeforeBuy or showNoChipsPop flag and avatarIndex,
 * and render turns those flags into an AskBeforeBuyPop or NotEnoughChipsForItemsPop after the
 * stage has drawn. While either popup exists the scroll pane is hidden and handleTouch feeds
 * touches to that popup, whose close callback clears the field and shows the pane again.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.screens.GameChooser;
import com.drarato.roulette.screens.GameScreen;

import java.util.Vector;

public class AllAvatars extends MyDialogBox {

    private final GameScreen  screen;

    private   Sprite   alpha;

    private   AskBeforeBuyPop  askPop;
    /**
     * Set by AvatarImage.clicked, then read and reset by the method of the same name called at the
     * end of render.
     */
    private   boolean  askBeforeBuy, showNoChipsPop;
    private   NotEnoughChipsForItemsPop  noChipsPop;

    private   BitmapFont   priceFont, nameFont;
    private   Sprite       bg, frame, avatarBg, greenChip;

    private   Vector<Sprite>  allAvatar;

    /**
     * Index of the avatar waiting for purchase confirmation; written together with askBeforeBuy
     * and read when the AskBeforeBuyPop is built.
     */
    private   int          avatarIndex;

    /**
     * Prices by avatar index, filled once by setPrices and covering indices 0 to 51.
     */
    private   int[]   price = new int[52];

    private final GameChooser  mainPop;

    public AllAvatars(Stage  stage, Skin  skin, DialogCloseInterface  dci, GameScreen  screen,
                      GameChooser mainPop){

        super(stage, skin, dci);

        this.screen = screen;
        this.mainPop = mainPop;

        setPrices();

        setSprite();

        setFonts();

        setPane();

    }

    /**
     * Indices below 20 cost nothing. From index 20 on, each price adds a step to the previous one,
     * and the step grows by 5000 every ten indices. For example, index 20 costs 5000, index 29
     * costs 50000, index 30 adds 2 times 5000 for 60000, index 40 reaches 165000 and index 51 ends
     * at 340000.
     */
    private void setPrices() {

        for(int i = 0; i < price.length; i++){

            if(i <  20){
                price[i] = 0;
            }else{
                price[i] = price[i-1] + (((i-20)/10) + 1)*5000;
            }

        }

    }

    private void setFonts() {

        nameFont = setFont(35, Color.GOLD);
        priceFont = setFont(25, Color.CHARTREUSE);

    }

    @Override
    public void disposeFonts() {

        nameFont.dispose();
        priceFont.dispose();

    }

    @Override
    public void setSprite() {

        TextureAtlas  textureAtlas = MyAssetManager.getInstance().getGraphics();

        bg = textureAtlas.createSprite("pop");
        // Only the width is widened by a quarter; the popup is then centred on x 400 and y 220 of
        // the 800 by 480 area that the dim overlay covers.
        bg.setSize(bg.getWidth()*(1.25f), bg.getHeight());
        bg.setPosition(400 - bg.getWidth()/2, 220-bg.getHeight()/2);

        alpha = textureAtlas.createSprite("button");
        // Stretched over the whole 800 by 480 area and tinted black at quarter opacity, so it dims
        // whatever lies behind the dialog.
        alpha.setBounds(0, 0, 800, 480);
        alpha.setColor(0, 0, 0, 0.25f);

        allAvatar = CasinoStore.getInstance().getAllAvatar(textureAtlas);

        frame = textureAtlas.createSprite("frame");
        // The frame takes its width from the first avatar and its height from the second, so the
        // list must hold at least two avatars; the centre origin makes the later setScale calls
        // grow it evenly around its middle.
        frame.setSize(allAvatar.get(0).getWidth(), allAvatar.get(1).getHeight());
        frame.setOrigin(frame.getWidth()/2, frame.getHeight()/2);

        // This card background, the frame and the chip icon are single sprites shared by every
        // AvatarImage, which is why each card repositions them before drawing.
        avatarBg = textureAtlas.createSprite("setting bg");
        avatarBg.setSize(240, 290);

        greenChip = textureAtlas.createSprite("greenchip");
        greenChip.setSize(25, 25);

    }

    @Override
    public void setPane() {

        final Table  table = new Table();

        pane = new ScrollPane(table);

        for(int i = 0; i < allAvatar.size(); i++){

            final AvatarImage  avatarImage = new AvatarImage(i);
            avatarImage.addListener(new ClickListener(){

                // The card is looked up from the event rather than captured, and the decision is
                // left to AvatarImage.clicked.
                @Override
                public void clicked(InputEvent event, float x, float y){

                    ((AvatarImage)event.getListenerActor()).clicked();

                }

            });

            // No row break is ever added, so all cards sit in one row; each cell is fixed at 240
            // by 290 to match avatarBg.
            table.add(avatarImage).size(240, 290).padLeft(5);

        }

        // The pane sits 25 units inside every edge of the popup background.
        pane.setBounds(bg.getX()+25, bg.getY() + 25, bg.getWidth()-50, bg.getHeight()-50);

        addPane();

    }

    private int  getPrice(int  index){

        return price[index];

    }

    @Override
    public void render(float  delta, SpriteBatch  batch){

        // The batch is ended before stage.draw, which begins its own batch; drawing the overlay
        // and background first keeps them beneath the cards.
        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);
        batch.end();

        stage.act(delta);
        stage.draw();

        // Child popups draw after the stage so they cover the cards.
        if(askPop != null){
            askPop.render(delta, batch);
        }

        if(noChipsPop != null ){
            noChipsPop.render(delta, batch);
        }

        // Flags set by a card click become popups here, so a new popup first draws on the next
        // render.
        askBeforeBuy();
        showNoChipsPop();

    }

    private void showNoChipsPop() {

        if(!showNoChipsPop)
            return;

        // Clearing the flag first means a request made while a popup already exists is dropped
        // rather than repeated.
        showNoChipsPop = false;

        if(noChipsPop == null){

            noChipsPop = new NotEnoughChipsForItemsPop(null, null, new DialogCloseInterface(){

                @Override
                public void makeItNull() {
                    noChipsPop = null;
                    pane.setVisible(true);
                }

            }, this, "BUY THIS AVATAR.");

            // Hiding the pane stops its cards from drawing or taking clicks until the close
            // callback above shows it again.
            pane.setVisible(false);
        }

    }

    private void askBeforeBuy() {

        if(!askBeforeBuy)
            return;

        // Same pattern as showNoChipsPop: consume the flag, then create the prompt only if none is
        // open.
        askBeforeBuy = false;

        if(askPop == null){

            // The prompt receives the sprite, name and price for avatarIndex, plus screen so that
            // a confirmed purchase can report the balance change.
            askPop = new AskBeforeBuyPop(null, null, new DialogCloseInterface(){

                @Override
                public void makeItNull() {
                    askPop = null;
                    pane.setVisible(true);
                }

            }, allAvatar.get(avatarIndex), CasinoStore.avatarNames[avatarIndex], getPrice(avatarIndex),
                    avatarIndex, screen);

            pane.setVisible(false);

        }

    }

    /**
     * An open purchase prompt takes the touch exclusively; otherwise the touch goes to the
     * not-enough-chips popup if one exists, and with neither open it is ignored here.
     */
    public void handleTouch(Vector3 vector) {

        if(askPop !=  null){
            askPop.handleTouch(vector);
            return;
        }

        if(noChipsPop != null){
            noChipsPop.handleTouch(vector);
        }

    }

    /**
     * An Image built with no drawable, used for its layout bounds and click events; the card
     * itself is painted by draw.
     */
    public class AvatarImage extends Image{

        private   int     index;
        private   Sprite  avatar;

        public AvatarImage(int  index) {

            super();

            this.index = index;
            // A copy, so scaling and positioning this card's avatar leave the sprite in allAvatar
            // untouched.
            avatar = new Sprite(allAvatar.get(index));

        }

        /**
         * Free and owned avatars are selected at once. Ownership is found by searching the bought
         * string for the index wrapped in commas, so a search for ,1, does not match ,12,. An
         * unowned priced avatar opens the purchase prompt only if the balance for the current
         * online mode covers its price; otherwise it requests the not-enough-chips popup.
         */
        public void clicked() {

            if(getPrice(index) != 0){

                if(DataStore.getInstance().getBoughtAvatars().contains("," + index + ",")){

                    DataStore.getInstance().setSelectedAvatar(index);

                }else{

                    if(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)
                            >= getPrice(index)){
                        askBeforeBuy = true;
                        avatarIndex = index;
                    }else{

                        showNoChipsPop = true;

                    }

                }

            }else{

                DataStore.getInstance().setSelectedAvatar(index);

            }

        }

        @Override
        public void draw(Batch batch, float  delta){

            avatarBg.setAlpha(index == DataStore.getInstance().getSelectedAvatar() ? 1 : 0.6f);

            avatarBg.setPosition(getX(), getY());
            avatar.setScale(index == DataStore.getInstance().getSelectedAvatar() ? 1.75f : 1.5f);
            // Avatar and frame are centred horizontally with their tops 60 units below the card's
            // top edge; the selected card is drawn larger and fully opaque.
            avatar.setPosition(getX()+getWidth()/2-avatar.getWidth()/2,
                    getY()+getHeight()-60-avatar.getHeight());

            frame.setScale(index == DataStore.getInstance().getSelectedAvatar() ?
                    1.9f : 1.65f);
            frame.setPosition(getX()+getWidth()/2-frame.getWidth()/2,
                    getY()+getHeight()-60-frame.getHeight());

            avatarBg.draw(batch);
            avatar.draw(batch);

            if(index == DataStore.getInstance().getSelectedAvatar()){

                nameFont.draw(batch, CasinoStore.avatarNames[index],
                        getX()+getWidth()/2-MFont.getWidth(nameFont, CasinoStore.avatarNames[index])/2,
                        getY()+45);

                // The frame sprite is shared, so its colour is saved, set to gold for the selected
                // card only, and restored before any other card draws.
                Color color = new Color(frame.getColor());
                frame.setColor(Color.GOLD);
                frame.draw(batch);
                frame.setColor(color);

            }else{

                // Unselected cards draw the name 15 units higher than the selected one, leaving
                // room for the price line beneath it.
                nameFont.draw(batch, CasinoStore.avatarNames[index],
                        getX()+getWidth()/2-MFont.getWidth(nameFont, CasinoStore.avatarNames[index])/2,
                        getY()+60);

                if(getPrice(index) == 0){

                    priceFont.draw(batch, "FREE",
                            getX()+getWidth()/2-MFont.getWidth(priceFont, "FREE")/2,
                            getY()+25);

                }else if(DataStore.getInstance().getBoughtAvatars().contains("," + index + ",")){

                    priceFont.draw(batch, "USE",
                            getX()+getWidth()/2-MFont.getWidth(priceFont, "USE")/2,
                            getY()+25);

                }else{

                    // The chip icon sits to the left of the centred price text, with a gap of one
                    // tenth of its own width.
                    greenChip.setPosition(getX()+getWidth()/2-
                            MFont.getWidth(priceFont, "" + getPrice(index))/2 - greenChip.getWidth()*1.1f,
                            getY() + 5);

                    greenChip.draw(batch);

                    priceFont.draw(batch, "" + getPrice(index),
                            getX()+getWidth()/2-MFont.getWidth(priceFont, "" + getPrice(index))/2,
                            getY()+25);

                }

                frame.draw(batch);

            }

        }

    }

    public boolean canShowAd() {
        return mainPop.canShowAd();
    }

    /**
     * Each hand-off below first closes this dialog and the profile popup held by mainPop, then
     * lets mainPop open the next view.
     */
    public void startVideo() {
        cancel();
        mainPop.profile.cancel();
        mainPop.startVideo();
    }

    public void openBuyChips() {
        cancel();
        mainPop.profile.cancel();
        mainPop.openBuyChips();
    }

    public void openFreeChips() {
        cancel();
        mainPop.profile.cancel();
        mainPop.openFreeChips();
    }

}
