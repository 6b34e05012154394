/*
 * Displays eleven saved roulette outcome counts as rows of a scrollable list over a dimmed screen.
 * setSprite must run before setPane, because the row size and the pane bounds come from line1 and
 * bg. Each row is a StatsImage that draws itself with the shared line1 sprite and midFont. It
 * pairs a label from getQuestion with a count from getAnswer for the same index. render draws the
 * dim layer, background and title with the batch, then lets the stage draw the pane above them,
 * and a touch outside the background closes the dialog.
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
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;

public class RouletteStatsPop extends MyDialogBox {

    /**
     * alpha is a full 800x480 black layer at 35% opacity that dims whatever lies behind the
     * dialog. line1 is a single row background that every row reuses.
     */
    private Sprite bg, alpha, line1;
    private BitmapFont midFont, nameFont;

    public RouletteStatsPop(Stage stage, Skin skin, DialogCloseInterface dci) {
        super(stage, skin, dci);
        setSprite();
        setFonts();
        setPane();
    }

    @Override
    public void setSprite() {
        TextureAtlas ta = MyAssetManager.getInstance().getGraphics();
        bg = ta.createSprite("pop");
        bg.setPosition(400 - bg.getWidth() / 2, 220 - bg.getHeight() / 2);
        line1 = ta.createSprite("button");
        // Rows are 89.5% of the background width so they fit inside the pane, which is 90% wide.
        // For a 600-wide background that gives 537 inside 540.
        line1.setSize(bg.getWidth() * 0.895f, 50);
        line1.setColor(new Color(0, 0, 0, .25f));
        alpha = ta.createSprite("button");
        alpha.setBounds(0, 0, 800, 480);
        alpha.setColor(0, 0, 0, 0.35f);
    }

    private void setFonts() {
        midFont = setFont(22, Color.WHITE);
        nameFont = setFont(35, Color.GOLDENROD);
    }

    @Override
    public void disposeFonts() {
        midFont.dispose();
        nameFont.dispose();
    }


    @Override
    public void setPane() {
        Table table = new Table();
        pane = new ScrollPane(table);
        // There is one row for each index 0 to 10 that getQuestion and getAnswer handle. Any other
        // index would show an empty label and "0".
        for (int i = 0; i < 11; i++) {
            table.add(new StatsImage(i)).size(line1.getWidth(), line1.getHeight()).padTop(5);
            table.row();
        }
        // The pane is inset 5% from the left and 7.5% from the bottom of bg and takes 75% of its
        // height, leaving the top for the title drawn in render.
        pane.setBounds(bg.getX() + bg.getWidth() * 0.05f, bg.getY() + bg.getHeight() * 0.075f,
                bg.getWidth() * 0.9f, bg.getHeight() * 0.75f);
        addPane();
    }

    /**
     * Reads the count for a row index from DataStore and turns it into text by string
     * concatenation. The case order must match getQuestion, or labels and counts would pair
     * wrongly.
     */
    private String getAnswer(int i) {
        switch (i) {
            case 0:
                return DataStore.getInstance().getRouletteOdds() + "";
            case 1:
                return DataStore.getInstance().getRouletteEvens() + "";
            case 2:
                return DataStore.getInstance().getRouletteReds() + "";
            case 3:
                return DataStore.getInstance().getRouletteBlacks() + "";
            case 4:
                return DataStore.getInstance().getRouletteFirstHalfs() + "";
            case 5:
                return DataStore.getInstance().getRouletteSecondHalfs() + "";
            case 6:
                return DataStore.getInstance().getRouletteFirstTwelves() + "";
            case 7:
                return DataStore.getInstance().getRouletteSecondTwelves() + "";
            case 8:
                return DataStore.getInstance().getRouletteThirdTwelves() + "";
            case 9:
                return DataStore.getInstance().getRouletteZeros() + "";
            case 10:
                return DataStore.getInstance().getRouletteDoubleZeros() + "";
            default:
                return "0";
        }
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        // The dim layer is drawn first so the background and title sit on top of it.
        alpha.draw(batch);
        bg.draw(batch);
        nameFont.draw(batch, "PREVIOUS STATISTICS",
                bg.getX() + 10,
                bg.getY() + bg.getHeight() - 35,
                bg.getWidth() - 20, Align.center, true);
        // The batch is ended before the stage draws, so the pane rows appear above the background
        // and title.
        batch.end();
        stage.act();
        stage.draw();
    }

    public void handleTouch(float touchX, float touchY) {
        if (!bg.getBoundingRectangle().contains(touchX, touchY)) {
            cancel();
        }
    }

    private String getQuestion(int i) {
        switch (i) {
            case 0:
                return "Odd Numbers : ";
            case 1:
                return "Even Numbers : ";
            case 2:
                return "Red Numbers : ";
            case 3:
                return "Black Numbers : ";
            case 4:
                return "1st Half(1-18) : ";
            case 5:
                return "2nd Half(19-36) : ";
            case 6:
                return "1st 12(1-12) : ";
            case 7:
                return "2nd 12(13-24) : ";
            case 8:
                return "3rd 12(25-36) : ";
            case 9:
                return "Single Zero(0) : ";
            case 10:
                return "Double Zero(00) : ";
            default:
                return "";
        }
    }

    /**
     * An Image without a drawable. Each row paints its own background and text at the position and
     * size the table gives it.
     */
    public class StatsImage extends Image {
        private int index;
        private String answer;

        public StatsImage(int index) {
            this.index = index;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // line1 is shared, so it is moved to this row before each draw.
            line1.setPosition(getX(), getY());
            line1.draw(batch);
            midFont.draw(batch, getQuestion(index),
                    getX() + 10,
                    getY() + 36);
            midFont.setColor(Color.GOLD);
            // The answer is read from DataStore on the first draw and then kept, so the counts
            // stay fixed while this popup instance exists.
            if (answer == null) {
                answer = getAnswer(index);
            }
            // Right-aligns the count 10 units from the row's right edge. A row at x 0 and 537 wide
            // with a 24-wide answer draws it at x 503.
            midFont.draw(batch, answer,
                    getX() + getWidth() - MFont.getWidth(midFont, answer) - 10,
                    getY() + 36);
            // Restores white because midFont is shared. Without this, the next row's label would
            // be drawn gold.
            midFont.setColor(Color.WHITE);
        }
    }
}
