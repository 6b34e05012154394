/*
 * Shows a ranking popup over a dimmed screen: a red-tinted panel with a title, and a scrolling
 * list with one row per PlayerRanking, in array order. The constructor builds sprites before the
 * pane because each row's constructor reads the atlas, the frame and the row size. Fonts come last
 * and are only needed once the rows draw. Rows share the line1 and frame sprites, repositioning
 * them on every draw, while each row keeps its own level bar, avatar and level. A touch outside
 * the panel closes the popup.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.games.PlayerRanking;

public class RankingPop extends MyDialogBox{
    private Sprite bg;
    private BitmapFont numFont,nameFont,perFont,smallFont;
    private TextureAtlas atlas;
    /**
     * Row data: row i shows arr[i] with rank i+1.
     */
    private final PlayerRanking[] arr;
    private Sprite line1,frame,alpha;
    private final Roulette game;

    public RankingPop(final Stage stage, final Skin skin, DialogCloseInterface dci,
                      PlayerRanking[] arr,Roulette game) {
        super(stage, skin, dci);
        this.game = game;
        this.arr = arr;
        setSprite();
        setPane();
        setFonts();
    }

    private void setFonts() {
        numFont = setFont(22,Color.WHITE);
        nameFont =setFont(35,Color.GOLDENROD);
        perFont = setFont(30,Color.WHITE);
        smallFont = setFont(18,Color.WHITE);
    }

    @Override
    public void disposeFonts() {}

    @Override
    public void setSprite() {
        atlas = MyAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setColor(Color.RED);
        // The panel is centered on (400,220).
        bg.setPosition(400-bg.getWidth()/2,220-bg.getHeight()/2);

        line1 = atlas.createSprite("button");
        // Row width is 89.5% of the panel, just under the pane's 90%.
        line1.setSize(bg.getWidth()*0.895f,100);
        line1.setColor(new Color(0,0,0,0.25f));

        frame = atlas.createSprite("frame");
        frame.setSize(line1.getHeight()*0.9f,line1.getHeight()*0.9f);

        alpha = atlas.createSprite("button");
        // A full-screen 800x480 shade at 35% black, drawn first to dim whatever lies behind the
        // popup.
        alpha.setBounds(0,0,800,480);
        alpha.setColor(0,0,0,0.35f);
    }

    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);

        for (int i = 0; i < arr.length; i++) {
            table.add(new RankingImage(i)).padTop(2.5f).padBottom(2.5f).
                    size(line1.getWidth(),line1.getHeight());
            table.row();
        }

        // The pane spans 90% of the panel width from a 5% margin, and 75% of its height from 7.5%
        // above the bottom, leaving the top for the title.
        pane.setBounds(bg.getX()+bg.getWidth()*0.05f,bg.getY()+bg.getHeight()*0.075f,
                bg.getWidth()*0.9f,bg.getHeight()*0.75f);
        addPane();
    }

    public void handleTouch(float x,float y){
        // x and y must be in the same coordinates as bg.
        if(!bg.getBoundingRectangle().contains(x,y)) cancel();
    }

    /**
     * Progress within the player's current level, scaled to 250 px: 12 points gives
     * (12-10)/(15-10)*250 = 100.
     */
    private float getLvlWidth(double amount){
        double lower = getPointsForPreviousLevel(getLevel(amount));
        double higher = getPointsForNextLevel(amount);

        double per = (amount - lower)/(higher-lower);
        per *= 250;
        return (float) per;
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);
        // The title wraps within the panel width less 20 px, centered, 35 px below the panel top.
        nameFont.draw(batch,"THE TOP PLAYERS OF THE WEAK",bg.getX()+10,bg.getY()+bg.getHeight()-35,
                bg.getWidth()-20,Align.center,true);
        batch.end();
        stage.act();
        stage.draw();
    }

    class RankingImage extends Image{

        private final int index;
        private final Sprite lvlBar,lvlFill;
        private Sprite avatar;
        private final int level;

        public RankingImage(int index) {
            this.index = index;
            // Offline players get the "Untitled" sprite at once. Online players request their
            // avatar, and avatar stays null until draw picks it up.
            if(!arr[index].online) {
                avatar = atlas.createSprite("Untitled");
                avatar.setSize(frame.getWidth() * 0.94f, frame.getHeight() * 0.94f);
            }else{
                arr[index].setAvatar(game);
            }
            lvlBar = atlas.createSprite("button");
            lvlBar.setSize(250,20);
            lvlFill = atlas.createSprite("button");
            lvlFill.setSize(getLvlWidth(arr[this.index].points), 14);
            lvlFill.setColor(Color.RED);
            // The level is computed once here and shown one higher than getLevel.
            level = getLevel(arr[this.index].points)+1;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            // The rank number is drawn before the row shade, which lies over it.
            numFont.draw(batch,(index+1)+".",getX()+10,getY()+getHeight()/2+15);
            line1.setPosition(getX(),getY());
            line1.draw(batch);

            frame.setPosition(getX()+40,getY()+getHeight()/2-frame.getHeight()/2);
            if(avatar != null) {
                avatar.setPosition(frame.getX() + frame.getWidth() / 2.0f -
                                frame.getWidth() * 0.47f,
                        frame.getY() + frame.getHeight() / 2.0f -
                                frame.getHeight() * 0.47f);
                avatar.draw(batch);
            }else{
                // Online avatars may arrive later; copy one once it is available.
                avatar = arr[index].avatar;
                if(avatar != null) {
                    // A copy is sized so the PlayerRanking's own sprite keeps its size. The copy
                    // is first drawn on the next frame.
                    avatar = new Sprite(avatar);
                    avatar.setSize(frame.getWidth() * 0.94f, frame.getHeight() * 0.94f);
                }
            }
            nameFont.draw(batch,arr[index].name,
                    frame.getX()+frame.getWidth()+25,frame.getY()+frame.getHeight()*0.9f);
            // The frame is drawn after the avatar and the name so its border overlays the picture.
            frame.draw(batch);

            lvlBar.setPosition(frame.getX()+frame.getWidth()+25,frame.getY()+10);
            lvlBar.draw(batch);

            lvlFill.setPosition(lvlBar.getX(),lvlBar.getY()+3);
            lvlFill.draw(batch);

            // The level text is right-aligned to the bar's end, 20 px above the bar's top.
            numFont.draw(batch,"Level "+level,
                    lvlBar.getX() + lvlBar.getWidth() - MFont.getWidth(numFont, "Level " + level),
                    lvlBar.getY() + lvlBar.getHeight() + 20
            );

            // The win percentage label and value share a centered column from 5 px past the bar's
            // end to 5 px before the row's right edge.
            smallFont.draw(batch,"Win Percentage",lvlBar.getX() + lvlBar.getWidth()+5,
                    getY()+getHeight()-10,getX()+getWidth()-(lvlBar.getX()+lvlBar.getWidth()+10),Align.center,true);
            perFont.draw(batch,arr[index].winPer+"%",lvlBar.getX()+lvlBar.getWidth()+5,
                    getY()+getHeight()/2.5f,getX()+getWidth()-(lvlBar.getX() + lvlBar.getWidth()+10),Align.center,true);


        }

    }

    // Level thresholds start at 10 points and grow by a factor of 1.5 per level.
    private int getLevel(double amount){
        // Counts thresholds at or below amount, up to 130: 15 points gives 2, and 9 gives 0.
        double at = 10;
        for(int i=1;i<=130;i++){
            if(at > amount) return i-1;
            at*=1.5;
        }
        return 130;
    }

    private double getPointsForNextLevel(double amount){
        // Returns the first threshold strictly above amount: 12 gives 15.
        double at = 10;
        for(int i=1;i<=130;i++){
            if(at > amount) return at;
            at*=1.5;
        }
        return at;
    }

    private double getPointsForPreviousLevel(int lvl){
        // Level 0 uses 0 as its lower end. Any other level returns 10*1.5^(lvl-1).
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
