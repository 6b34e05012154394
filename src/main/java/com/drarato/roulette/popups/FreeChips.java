/*
 * Builds a free-chips dialog: a scroll pane of six reward rows for watching a video, inviting
 * friends and installing one of four other apps. Clicking a row only sets a boolean flag. render
 * draws the backdrop and the stage, then polls those flags to start an ad, send invites, open a
 * store page or grant an install reward, clearing each flag it handles. Chips are added through
 * the screen's balance update, and install and claim state is saved in the DataStore singleton.
 * Each result popup hides the pane when created, and its close callback nulls its field and shows
 * the pane again.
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
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.interfaces.FBInviteListener;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.VideoListener;
import com.drarato.roulette.interfaces.WatchVideoListener;

import java.text.DecimalFormat;

public class FreeChips extends MyDialogBox implements WatchVideoListener, VideoListener  {
    private static final String POKER_LINK = "https://play.google.com/store/apps/details?id=com.drarato.poker";
    private static final String MATRI_LINK = "https://play.google.com/store/apps/details?id=com.ipu.management";
    private static final String SLOT_LINK ="https://play.google.com/store/apps/details?id=com.drarato.slots";
    private static final String BJ_LINK ="https://play.google.com/store/apps/details?id=com.drarato.blackjack";
    /**
     * Written by the invite listener when invitations are sent. A nonzero value makes the next
     * render grant 500 chips per invitation, and the count is then reset to 0.
     */
    private int friendsInvited;
    /**
     * Request flags polled on every render. Row 0 sets startVideo, row 1 and inviteAgain set
     * inviteFriend, and each is cleared when handled.
     */
    public boolean startVideo;
    public boolean inviteFriend;
    private Sprite bg;
    private Sprite freeChips;
    private BitmapFont titleFont;
    private BitmapFont detailFont;
    private BitmapFont chipFont;
    // images
    private Sprite alpha, block, watchVideo,inviteFriends,pokerIcon,slotsIcon,matriIcon,bjIcon,button,chip;
    /**
     * Only records how many invitations were sent. The chips and the popup come later, from
     * showInviteRewardPop.
     */
    private FBInviteListener inviteListener = new FBInviteListener() {
        @Override
        public void numOfInvitationSent(int friendsRequestSent) {
            friendsInvited = friendsRequestSent;
        }
    };
    private Roulette casino;
    /**
     * Set by onVideoCompleted and consumed on the next render by showVideoRewardPop.
     */
    private boolean showVideoRewardPop;
    private VideoRewardPop videoRewardPop;
    private InviteRewardPop inviteRewardPop;
    private CongratsReasonPop congratsPop;
    private final MultiScreen screen;
    /**
     * One-shot requests set by app-row clicks: the open flags send the user to a store page, and
     * the claim flags grant the install reward. openApp and claimApp clear them on the next
     * render.
     */
    private boolean openPoker, openBlackjack, openSlots, openMatri;
    private boolean claimPoker, claimBJ, claimSlots, claimMatri;

    /**
     * setSprite must run before setPane, because the rows take their icons and their size from
     * block, and the pane takes its bounds from alpha. The fonts are first needed when the rows
     * draw.
     */
    public FreeChips(Stage stage, Skin skin, DialogCloseInterface dci, Roulette casino, MultiScreen screen){
        super(stage,skin,dci);
        this.casino = casino;
        this.screen = screen;
        setSprite();
        setPane();
        setFonts();
    }

    private void setFonts() {
        titleFont = setFont(45, Color.GOLD);
        detailFont = setFont(28,Color.GOLDENROD);
        chipFont = setFont(30,Color.NAVY);
    }

    @Override
    public void setSprite(){
        // Coordinates assume an 800-wide layout, so the title is centred on x = 400.
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("sbg");
        freeChips = atlas.createSprite("Free Chips Text");
        freeChips.setPosition(400 - freeChips.getWidth()/2, 385 );
        // A button region tinted black at 40% opacity serves as the translucent panel behind the
        // list, and its rectangle also sets the pane bounds.
        alpha = atlas.createSprite("button");
        alpha.setSize(720,370);
        alpha.setPosition(40,20);
        alpha.setColor(0, 0, 0, 0.4f);
        // Template for every row: a 700x140 dark strip that each row copies as its own button
        // background.
        block = atlas.createSprite("button");
        block.setSize(700,140);
        block.setColor(0,0,0,0.4f);
        watchVideo = atlas.createSprite("Watch Video");
        inviteFriends = atlas.createSprite("Invite Friends");
        pokerIcon = atlas.createSprite("roulette icon");
        bjIcon = atlas.createSprite("bj icon");
        slotsIcon = atlas.createSprite("slot icon");
        matriIcon = atlas.createSprite("matri icon");
        button = atlas.createSprite("free Button");
        chip = atlas.createSprite("Chip Icon");
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);
        // Six rows match cases 0 to 5 of getSprite, getHeading, getDetails and getPrice. A seventh
        // row would get the watchVideo icon, a null heading and text, and price 0.
        final int size = 6;

        for (int x = 0; x < size; x++) {
            FreeChipsImage chipImage = new FreeChipsImage(getSprite(x),getHeading(x),getDetails(x),getPrice(x),x);
            // A single listener pattern works for any row, because getListenerActor returns the
            // row that was clicked. The click only marks that row's button; the action runs in the
            // row's draw.
            chipImage.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((FreeChipsImage) event.getListenerActor()).clicked();
                }
            });
            table.add(chipImage).size(block.getWidth(), block.getHeight()).padTop(5);
            table.row();
        }
        //set the bounds
        pane.setBounds(alpha.getX(), alpha.getY()+5, alpha.getWidth(), alpha.getHeight() - 10);
        addPane();

    }

    /**
     * Closes only the topmost layer, checking the video popup, then the invite popup, then the
     * congrats popup, and falls back to closing this dialog.
     */
    public void handleExit() {
        if(videoRewardPop != null)
            videoRewardPop.cancel();
        else if(inviteRewardPop != null)
            inviteRewardPop.cancel();
        else if(congratsPop != null)
            congratsPop.cancel();
        else
            cancel();
    }
    /**
     * Only requests the invite. casino.invite is called on the next render.
     */
    public void inviteAgain() {
        inviteFriend = true;
    }
    /**
     * One clickable row. It draws its own background, icon, title, wrapped detail text and a
     * reward button, and it handles its click while drawing. The button and chip sprites belong to
     * the dialog and are repositioned for each row as it draws.
     */
    public class FreeChipsImage extends Image{
        private MyButton bg;
        private Sprite icon;
        private String title, text;
        private int chips;
        private String price;
        private DecimalFormat format;
        private int index;

        /**
         * Abbreviates a chip count with at most one decimal, and "#.#" drops a trailing zero. For
         * example, 2500 gives "2.5K", 5000 gives "5K" and 1500000 gives "1.5M". Values under 1000
         * are printed unchanged.
         */
        public String getInKorMorB(long value) {

            if (format == null)
                format = new DecimalFormat("#.#");

            if (value >= 1000000000) {
                return format.format(value / 1000000000f) + "B";
            } else if (value >= 1000000) {
                return format.format(value / 1000000f) + "M";
            } else if (value >= 1000) {
                return format.format(value / 1000f) + "K";
            } else {
                return value + "";
            }

        }

        public FreeChipsImage(Sprite icon, String title, String text, int chips,int i){
            this.icon = icon;
            index = i;
            this.title = title;
            this.text = text;
            this.chips = chips;
            // An app row that was downloaded and claimed shows "OPEN", one that was downloaded but
            // not claimed shows "CLAIM", and otherwise the row shows the reward, e.g. "+5K". Rows
            // 0 and 1 never count as downloaded, so they show "+2.5K" and "+500".
            price = downloaded(i) ? claimed(i) ? "OPEN" : "CLAIM" : "+"+getInKorMorB(chips);
            // A new Sprite is made from block so that each row owns its background, and moving one
            // row never moves another.
            bg = new MyButton(new Sprite(block),null,"",true,false);
            bg.setAlphaFactor(0.4f);
        }
        public void clicked(){
            bg.setClicked();
        }
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Every element is placed relative to the actor's current position, which the scroll
            // pane changes when scrolling. The title sits 120 px up in the 140 px row, and the
            // details wrap at 400 px.
            bg.setPosition(getX(),getY());
            bg.getSprite().draw(batch);
            icon.setPosition(getX() + 10,getY() + getHeight()/2 - icon.getHeight()/2);
            icon.draw(batch);
            titleFont.draw(batch,title,getX() + 150,getY()+ 120);
            detailFont.draw(batch,text,getX() + 150,getY()+ 80,400,Align.left,true);
            button.setPosition(getX() + getWidth() - button.getWidth(),getY()+ getHeight()/2 - button.getHeight()/2  );
            // The shared button's alpha follows the row background's alpha divided by its alpha
            // factor, so the button fades with the row's press state. It is reset to 1 afterwards
            // because every row draws this same sprite.
            button.setAlpha(bg.getAlpha() / bg.alfaFactor);
            button.draw(batch);
            button.setAlpha(1);
            chip.setPosition(button.getX() + 25,button.getY() + button.getHeight()/2.19f - chip.getHeight()/2);
            chip.draw(batch);
            chipFont.draw(batch,price, button.getX() + 65,button.getY() + button.getHeight()*0.575f);
            // Runs on every draw, so a click is acted on only while the row is drawn. The flags it
            // sets are read later in the same render call.
            handleClicks();
        }

        /**
         * Rows 2 to 5 follow the same three-state cycle. "+N" turns into CLAIM and opens the store
         * page. CLAIM grants the reward if the app is installed, and otherwise opens the store
         * page again. OPEN launches the installed app. The label changes only here and in the
         * constructor.
         */
        private void handleClicks() {
            if(!bg.isClicked())
                return;
            switch (index){
                case 0:
                    startVideo = true;
                    return;
                case 1:
                    inviteFriend = true;
                    return;
                case 2:
                    // In state CLAIM, the reward is granted only if the app is now installed. If
                    // it is not, execution falls through to openPoker and the store page opens
                    // again.
                    if(price.equals("CLAIM")){
                        // Characters 46 onward of the link are the text after "?id=", i.e. the
                        // package id. 46 is the length of the link prefix, and 63 is 46 plus the
                        // 17-character id. Changing a link requires updating these bounds.
                        if(casino.isAppInstalled(POKER_LINK.substring(46,63))){
                            // The chips and the saved claimed state are applied on the next render
                            // by claimApp. Only the label changes here.
                            claimPoker = true;
                            price ="OPEN";
                            return;
                        }
                    }
                    else if(price.equals("OPEN")){
                        casino.openApplication(POKER_LINK.substring(46,63));
                        return;
                    }
                    else
                        price = "CLAIM";
                    openPoker = true;
                    return;
                case 3:
                    if(price.equals("CLAIM")){
                        // 67 is 46 plus the length of this link's package id.
                        if(casino.isAppInstalled(BJ_LINK.substring(46,67))){
                            claimBJ = true;
                            price ="OPEN";
                            return;
                        }
                    }
                    else if(price.equals("OPEN")){
                        casino.openApplication(BJ_LINK.substring(46,67));
                        return;
                    }
                    else
                        price = "CLAIM";
                    openBlackjack = true;
                    return;
                case 4:
                    if(price.equals("CLAIM")){
                        // Same 46..63 bounds as the first app row, because this package id is also
                        // 17 characters.
                        if(casino.isAppInstalled(SLOT_LINK.substring(46,63))){
                            claimSlots = true;
                            price ="OPEN";
                            return;
                        }
                    }
                    else if(price.equals("OPEN")){
                        casino.openApplication(SLOT_LINK.substring(46,63));
                        return;
                    }
                    else
                        price = "CLAIM";
                    openSlots = true;
                    return;
                case 5:
                    if(price.equals("CLAIM")){
                        // 64 is 46 plus the length of this link's 18-character package id.
                        if(casino.isAppInstalled(MATRI_LINK.substring(46,64))){
                            claimMatri = true;
                            price ="OPEN";
                            return;
                        }
                    }
                    else if(price.equals("OPEN")){
                        casino.openApplication(MATRI_LINK.substring(46,64));
                        return;
                    }
                    else
                        price = "CLAIM";
                    openMatri = true;
                    return;
            }
        }
    }
    /**
     * Reads the saved store-visit state for app rows 2 to 5. Rows 0 and 1 have no such state and
     * return false.
     */
    private boolean downloaded(int i){
        switch(i){
            case 2:
                return DataStore.getInstance().isPokerDownloaded();
            case 3:
                return DataStore.getInstance().isBJDownloaded();
            case 4:
                return DataStore.getInstance().isSlotsDownloaded();
            case 5:
                return DataStore.getInstance().isMatriDownloaded();
        }
        return false;
    }

    private boolean claimed(int i){
        switch(i){
            case 2:
                return DataStore.getInstance().isPokerClaimed();
            case 3:
                return DataStore.getInstance().isBJClaimed();
            case 4:
                return DataStore.getInstance().isSlotsClaimed();
            case 5:
                return DataStore.getInstance().isMatriClaimed();
        }
        return false;
    }

    /**
     * The amounts in this text must stay in step with getPrice and with the amounts actually
     * credited in claimApp, showInviteRewardPop and onVideoCompleted.
     */
    private String getDetails(int i){
        switch(i){
            case 0:
                return "Watch a video and get free chips.";
            case 1:
                return "Invite friends to the game and get 500 chips free for each invitation.";
            case 2:
                return "Download Poker and get 5000 free chips.";
            case 3:
                return "Download Blackjack 21 and get 5000 free chips.";
            case 4:
                return "Download Slot Machine and get 5000 free chips.";
            case 5:
                return "Download Free Matrimony and get 5000 free chips.";
        }
        return null;
    }

    private Sprite getSprite(int i){
        switch(i){
            case 0:
                return watchVideo;
            case 1:
                return inviteFriends;
            case 2:
                return pokerIcon;
            case 3:
                return bjIcon;
            case 4:
                return slotsIcon;
            case 5:
                return matriIcon;
        }
        return watchVideo;
    }

    private String getHeading(int i){
        switch(i){
            case 0:
                return "WATCH VIDEO";
            case 1:
                return "INVITE FRIENDS";
            case 2:
                return "POKER";
            case 3:
                return "BLACKJACK 21";
            case 4:
                return "LUCKY SLOTS";
            case 5:
                return "FIND SOULMATE";
        }
        return null;
    }
    /**
     * Reward amounts shown on the row buttons, e.g. row 0 returns 2500, which shows as "+2.5K".
     */
    private int getPrice(int i){
        switch(i){
            case 0:
                return 2500;
            case 1:
                return 500;
            case 2:
            case 3:
            case 4:
            case 5:
                return 5000;
        }
        return 0;
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        // The backdrop is drawn and the batch ended before stage.draw, so the backdrop and panel
        // end up beneath the rows.
        batch.begin();
        bg.draw(batch);
        freeChips.draw(batch);
        alpha.draw(batch);
        batch.end();
        //draws all the things added on the stage
        stage.act(delta);
        stage.draw();
        // Popups are rendered after the stage so they appear on top of the hidden or visible pane.
        if(congratsPop != null)
            congratsPop.render(delta,batch);
        if(videoRewardPop != null)
            videoRewardPop.render(delta,batch);
        if(inviteRewardPop != null)
            inviteRewardPop.render(delta,batch);
        // Handles the flags after drawing, so a click registered during stage.draw is acted on in
        // the same frame.
        startTheVideo();
        inviteFriends();
        showVideoRewardPop();
        showInviteRewardPop();
        openApp();
        claimApp();
    }

    private void claimApp() {
        // Checks the claim flags in the order poker, blackjack, slots, find-soulmate and grants
        // only the first one set. All four are then cleared.
        if(!claimBJ && !claimPoker && !claimSlots && !claimMatri)
            return;
        if(claimPoker){
            // 5000 chips are credited and the claim is saved before the popup opens. If a congrats
            // popup is already showing, no new one appears, but the chips are still added.
            screen.updateBalance(5000);
            DataStore.getInstance().setPokerClaimed();
            openCongratsPop(5000,"for downloading Poker");
        }
        else if(claimBJ){
            screen.updateBalance(5000);
            DataStore.getInstance().setBJClaimed();
            openCongratsPop(5000,"for downloading Blackjack 21");
        }
        else if(claimSlots){
            screen.updateBalance(5000);
            DataStore.getInstance().setSlotsClaimed();
            openCongratsPop(5000,"for downloading Lucky Slots");
        }
        else if(claimMatri){
            screen.updateBalance(5000);
            DataStore.getInstance().setMatriClaimed();
            openCongratsPop(5000,"for downloading Find Soulmate");
        }

        claimMatri = claimSlots = claimBJ = claimPoker = false;
    }

    private void openCongratsPop(int i, String s) {
        // Creates a popup only when none exists. The close callback restores the pane.
        if(congratsPop == null){
            congratsPop = new CongratsReasonPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    congratsPop = null;
                    pane.setVisible(true);
                }
            }, i,s);
            pane.setVisible(false);
        }
    }

    private void openApp() {
        if(!openBlackjack && !openPoker && !openSlots && !openMatri)
            return;
        if(openPoker){
            // The downloaded state is saved before the store opens, so a newly built dialog shows
            // CLAIM for this row.
            DataStore.getInstance().setPokerDownload(true);
            casino.openApp(POKER_LINK);
        }
        else if(openBlackjack){
            DataStore.getInstance().setBJDownload(true);
            casino.openApp(BJ_LINK);
        }
        else if(openSlots){
            DataStore.getInstance().setSlotsDownload(true);
            casino.openApp(SLOT_LINK);
        }
        else if(openMatri){
            DataStore.getInstance().setMatriDownload(true);
            casino.openApp(MATRI_LINK);
        }
        openMatri = openSlots = openBlackjack= openPoker = false;
    }

    private void showInviteRewardPop() {
        // Zero means no invitations are waiting.
        if(friendsInvited == 0)
            return;
        if(inviteRewardPop == null){
            // Credits 500 per invitation, e.g. 3 invitations add 1500. While an invite popup is
            // already open, the count stays pending until that popup closes.
            screen.updateBalance(500 * friendsInvited);
            inviteRewardPop = new InviteRewardPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    inviteRewardPop = null;
                    pane.setVisible(true);
                }
            }, this,friendsInvited);
            // The count is reset so that the same invitations are not credited again on the next
            // frame.
            friendsInvited = 0;
            pane.setVisible(false);
        }
    }

    private void showVideoRewardPop() {
        if(!showVideoRewardPop)
            return;
        // Cleared before the null check, so a request that arrives while a video popup is open is
        // dropped. The chips were already added in onVideoCompleted.
        showVideoRewardPop = false;
        if(videoRewardPop == null){
            videoRewardPop = new VideoRewardPop(null,null,new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    videoRewardPop = null;
                    pane.setVisible(true);
                }
            },this);
            pane.setVisible(false);
        }

    }

    /**
     * Sends the touch only to the topmost popup, in the same priority order as handleExit. Touches
     * on the pane itself go through the stage.
     */
    public void handleTouch(Vector3 v) {
        if(videoRewardPop != null)
            videoRewardPop.handleTouch(v);
        else if(inviteRewardPop != null)
            inviteRewardPop.handleTouch(v);
        else if(congratsPop != null)
            congratsPop.handleTouch(v.x,v.y);
    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String currency, boolean skip) {
        // A skipped video grants no chips. The popup is shown on the next render.
        if(!skip){
            showVideoRewardPop = true;
            screen.updateBalance(2500);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean canShowAd() {
        // Whether an ad can be shown is decided entirely by the casino object.
        return casino.canShowVideo();
    }

    /**
     * The invite result comes back through inviteListener, and showInviteRewardPop turns it into
     * chips on a later render.
     */
    private void inviteFriends() {
        if(!inviteFriend)
            return;
        inviteFriend = false;
        casino.invite(inviteListener);
    }

    @Override
    public void startVideo() {
        casino.playAd(this);
    }
    public void startTheVideo() {
        if(!startVideo)
            return;
        startVideo = false;
        // The flag is cleared before the ad starts, so one click plays one ad.
        casino.playAd(this);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void disposeFonts() {
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }
}
