/*
 * Shows the player's profile popup: an avatar in a gold frame, an editable name, the chip balance,
 * the level with a progress bar, and a scrolling list of four roulette statistics. The constructor
 * builds sprites first, then fonts, then the scroll pane, whose rows take their size from the row
 * sprite and use the fonts only when drawn. Each render draws the sprites with the batch, then the
 * stage holding the pane, then the avatar picker if it is open. Last, it acts on clicks that
 * handleTouch flagged. While the picker is open it receives touches and back presses, and the pane
 * is hidden.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.screens.GameChooser;
import com.drarato.roulette.screens.GameScreen;

import java.text.DecimalFormat;

public class Profile extends MyDialogBox{
    private GameChooser mainPop;
    private BitmapFont bigFont,midFont,smallFont,tinyFont;
    private Sprite bg,lvlBar,lvlFill,onlinePic,line,line1,balance;
    private MyButton picFrame,editButton;
    private Sprite profilePic;
    /**
     * Text for the level label and the balance. Each is built on first use and then reused, so it
     * keeps the values read at that moment for as long as this popup lives.
     */
    private String level,balanceString;
    /**
     * Avatar picker. It is non-null only while open and is set back to null by its close callback.
     */
    private AllAvatars avatars;
    private DecimalFormat format;
    /**
     * Row labels in the order getAnswer uses: index 0 to 3 give played, won, total earning and
     * highest earning.
     */
    private String[] achivements = {"GAMES PLAYED","GAMES WON","TOTAL EARNING","HIGHEST EARNING"};
    private GameScreen screen;

    public Profile(final Stage stage, final Skin skin, DialogCloseInterface dci, GameScreen screen, GameChooser pop) {
        super(stage, skin, dci);
        mainPop = pop;
        this.screen = screen;
        // setSprite must run before setPane, which sizes its rows from line1.
        setSprite();
        setFonts();
        setPane();
    }

    private void setFonts() {
        bigFont = setFont(75,Color.WHITE);
        midFont = setFont(35,Color.BLACK);
        smallFont = setFont(25,Color.GOLD);
        tinyFont= setFont(20,Color.GOLD);
    }

    public void disposeFonts(){
        bigFont.dispose();
        midFont.dispose();
        smallFont.dispose();
        tinyFont.dispose();
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("sbg");
        picFrame = new MyButton(atlas.createSprite("frame"),null,"",true,false);
        picFrame.setSize(picFrame.getWidth()*0.9f,picFrame.getHeight()*0.9f);
        picFrame.setPosition(55,455-picFrame.getHeight()*1.24f);
        picFrame.setColor(Color.GOLD);

        // The avatar is copied from the stored list and centered in the frame at 94% of its size:
        // an offset of width/2 - 0.47*width leaves a 3% margin on each side.
        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(atlas).
                get(DataStore.getInstance().getSelectedAvatar()));
        profilePic.setBounds(picFrame.getX() + picFrame.getWidth() / 2.0f - picFrame.getWidth()*0.47f,
                picFrame.getY()+picFrame.getHeight()/2.0f-picFrame.getHeight()*0.47f,
                picFrame.getWidth()*0.94f,picFrame.getHeight()*0.94f);
        line = atlas.createSprite("button");
        line.setBounds(50,275,700,5);
        line.setColor(Color.BLACK);
        line1 = atlas.createSprite("button");
        line1.setBounds(50,220,700,50);
        line1.setColor(new Color(0,0,0,0.25f));

        lvlBar = atlas.createSprite("button");
        lvlBar.setBounds(217,290,250,20);

        // The fill width comes from the points at construction and is not recomputed while the
        // popup is open.
        float length = getLvlWidth();

        lvlFill = atlas.createSprite("button");
        lvlFill.setSize(length, 14);
        lvlFill.setPosition(lvlBar.getX(), lvlBar.getY() + 3);
        lvlFill.setColor(Color.RED);

        balance=atlas.createSprite("chipsBar");
        balance.setPosition(625,325);

        editButton = new MyButton(atlas.createSprite("edit"),null,"",false,true);
        editButton.setSize(editButton.getWidth()*0.85f,editButton.getHeight()*0.85f);
    }

    private float getLvlWidth() {
        // Progress within the current level, scaled to the bar's 250 px. With 12 points, level 1
        // starts at 10 and the next threshold is 15, so (12-10)/(15-10)*250 = 100 px. With 0
        // points the range is 0..10, giving 0.
        double lower = getPointsForPreviousLevel(
                getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online)));
        double higher = getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
        double percent = (DataStore.getInstance().getPoints(CasinoStore.getInstance().online) - lower)
                / (higher - lower);
        percent *= 250;
        return (float) percent;
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);

        for (int i = 0; i < achivements.length; i++) {
            // Each row is sized to line1, which AchivementImage repositions and draws as its
            // background.
            table.add(new AchivementImage(i)).size(line1.getWidth(),line1.getHeight()).
                    padTop(5);
            table.row();
        }
        pane.setBounds(25,0,750,275);
        addPane();
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        profilePic.draw(batch);
        // The online picture is made once, when online and a picture is available, and then covers
        // profilePic at the same bounds.
        if(onlinePic == null && CasinoStore.getInstance().online &&
                CasinoStore.getInstance().onlinePic != null) {
            onlinePic = new Sprite(CasinoStore.getInstance().onlinePic);
            onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth()
                    , profilePic.getHeight());
        }
        if(onlinePic != null) onlinePic.draw(batch);
        // The frame is drawn after both pictures so its border overlaps them.
        picFrame.getSprite().draw(batch);
        bigFont.draw(batch,DataStore.getInstance().
                getName(CasinoStore.getInstance().online),
                picFrame.getX()+picFrame.getWidth()+20,picFrame.getY()+picFrame.getHeight()*0.9f);
        // The edit button is placed each frame at 40 px right of the frame plus the name width,
        // which is 20 px past the name's end, so it follows name changes.
        editButton.setPosition(picFrame.getX()+picFrame.getWidth()+40+
                MFont.getWidth(bigFont,DataStore.getInstance().getName(CasinoStore.getInstance().online)),
                picFrame.getY()+picFrame.getHeight()*0.9f-editButton.getHeight());
        editButton.getSprite().draw(batch);

        balance.draw(batch);

        // The balance text is centered horizontally on the chip bar.
        tinyFont.draw(batch,getBalance(),
                balance.getX()+balance.getWidth()/2.0f-MFont.getWidth(tinyFont,getBalance())/2.0f,
                balance.getY()+27);

        // The level text is right-aligned at x=470, just past the bar's right end at 217+250=467.
        smallFont.draw(batch,getLevel(),470-MFont.getWidth(smallFont,getLevel()),335);

        line.draw(batch);



        lvlBar.draw(batch);
        lvlFill.draw(batch);
        // The batch is ended before the stage draws, so the pane rows appear above these sprites
        // and the picker above the pane.
        batch.end();

        stage.act(delta);
        stage.draw();

        if(avatars != null) avatars.render(delta,batch);

        // Clicks flagged by handleTouch are acted on only here, after drawing.
        handleClicks();

    }

    private void handleClicks(){
        // If both are flagged, the frame wins.
        if(picFrame.isClicked()) openAvatars();
        else if(editButton.isClicked()) getName();
    }

    private void getName(){
        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(String s) {
                // Empty input leaves the name unchanged.
                if (s.length() > 0) {

                    // Text over 10 characters is cut at its first space and then to 10 characters:
                    // "Lucky Player One" becomes "Lucky", and "HighRollerPlayer" becomes
                    // "HighRoller". Names of 10 or fewer characters are kept whole, spaces
                    // included.
                    if (s.length() > 10) {
                        if (s.contains(" ")) s = s.substring(0, s.indexOf(" "));
                        if (s.length() > 10) s = s.substring(0, 10);
                    }

                    // When the current name is the guest name, the guest name is changed too, so
                    // the two stay matched.
                    if(DataStore.getInstance().getName(CasinoStore.getInstance().online).
                            equals(DataStore.getInstance().getGuestName())) {
                        DataStore.getInstance().setGuestName(s);
                    }
                    DataStore.getInstance().setName(CasinoStore.getInstance().online, s);
                }
            }

            @Override
            public void canceled() {

            }
        };
        // The input dialog is prefilled with the current name. Canceling changes nothing.
        Gdx.input.getTextInput(listener,"Enter Name",DataStore.getInstance().
                getName(CasinoStore.getInstance().online),"");
    }

    private void openAvatars(){
        // Only one picker can be open at a time.
        if(avatars == null){
            avatars = new AllAvatars(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    avatars = null;
                    pane.setVisible(true);
                    // On close, the picture is rebuilt from the selected avatar when the
                    // comparison finds a different sprite, using the same bounds as setSprite.
                    if(!profilePic.equals(CasinoStore.getInstance().
                            getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))) {
                        profilePic = new Sprite(CasinoStore.getInstance().getAllAvatar(null).
                                get(DataStore.getInstance().getSelectedAvatar()));
                        profilePic.setBounds(picFrame.getX() + picFrame.getWidth() / 2.0f -
                                        picFrame.getWidth() * 0.47f,
                                picFrame.getY() + picFrame.getHeight() / 2.0f -
                                        picFrame.getHeight() * 0.47f,
                                picFrame.getWidth() * 0.94f, picFrame.getHeight() * 0.94f);
                    }
                }
            },screen,mainPop);
            // The pane stays hidden until the picker's close callback shows it again.
            pane.setVisible(false);
        }
    }

    private String getLevel(){
        if(level == null)
        level = "Lvl "+(getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online))+1);
        return level;
    }

    private String getBalance(){
        if(balanceString == null)
        balanceString = getInKorMorB(DataStore.getInstance().
                getAmount(CasinoStore.getInstance().online));
        return balanceString;
    }

    public String getInKorMorB(long amount){
        // "#.#" prints at most one decimal and drops a trailing zero: 1,500,000 gives "1.5M",
        // 2,000 gives "2K", and 999 is printed as is. The division is done in float.
        if(format == null) format = new DecimalFormat("#.#");
        if (amount >= 1000000000L) {
            return format.format(amount/1000000000.0f)+"B";
        } else {
            if (amount >= 1000000) {
                return format.format(amount / 1000000.0f)+"M";
            } else {
                if (amount >= 1000) {
                    return format.format(amount / 1000.0f)+"K";
                } else {
                    return amount+"";
                }
            }
        }

    }

    public String getAnswer(int i){
        switch (i){
            case 0:
                return DataStore.getInstance().getRoulettePlayed(CasinoStore.getInstance().online)+"";
            case 1:
                return DataStore.getInstance().getRouletteWon(CasinoStore.getInstance().online)+"";
            case 2:
                return DataStore.getInstance().getRouletteEarning(CasinoStore.getInstance().online)+"";
            case 3:
                return DataStore.getInstance().getRouletteHighestEarning(CasinoStore.getInstance().online)+"";
            default:
                // Indexes outside 0..3 return null.
                return null;
        }
    }



    /**
     * One statistics row: a shaded background, the label on the left and the value right-aligned.
     */
    public class AchivementImage extends Image{

        private int num;
        private String answer;

        public AchivementImage(int num){
            this.num = num;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            line1.setPosition(getX(),getY());
            line1.draw(batch);

            midFont.draw(batch,achivements[num],getX()+10,getY()+36);

            // midFont is shared by every row, so the colors set here, gold and then white, carry
            // into the next label drawn.
            midFont.setColor(Color.GOLD);

            // The value is read once, on the first draw.
            if(answer == null) answer = getAnswer(num);

            // The value is right-aligned 10 px from the row's right edge.
            midFont.draw(batch,answer,getX()+getWidth()-MFont.getWidth(midFont,answer)-10,
                    getY()+36);
            midFont.setColor(Color.WHITE);
        }


    }


    /**
     * While the picker is open, touches go only to it. Otherwise they just flag a button for the
     * next render.
     */
    public void handleTouch(Vector3 pos) {
        if(avatars != null) avatars.handleTouch(pos);
        else{
            if(picFrame.contains(pos)) picFrame.setClicked();
            else if(editButton.contains(pos)) editButton.setClicked();
        }
    }

    public void onBackPress() {
        // Back closes the picker first, and closes the profile only when no picker is open.
        if(avatars != null) avatars.cancel();
        else cancel();
    }


    // Level thresholds start at 10 points and grow by a factor of 1.5 per level.
    private int getLevel(double amount){
        // Returns how many thresholds (10, 15, 22.5, ...) are at or below amount, up to 130. With
        // 20 points, 10 and 15 are passed and 22.5 is not, giving 2.
        double at = 10;
        for(int i=1;i<=130;i++){
            if(at > amount) return i-1;
            at*=1.5;
        }
        return 130;
    }

    private double getPointsForNextLevel(double amount){
        // Returns the first threshold strictly above amount: 15 points gives 22.5, and 0 gives 10.
        double at = 10;
        for(int i=1;i<=130;i++){
            if(at > amount) return at;
            at*=1.5;
        }
        return at;
    }

    /**
     * Level 0 returns 0. Level 1 returns 10 and level 2 returns 15.
     */
    private double getPointsForPreviousLevel(int lvl){
        // Otherwise returns 10*1.5^(lvl-1), the last threshold getLevel counted, which getLvlWidth
        // uses as the bar's lower end.
        if(lvl==0) return 0;
        double at = 10;
        for(int i = 0;i<=130;){
            i++;
            if(i==lvl) return at;
            at *= 1.5;
        }
        return at;
    }

}
