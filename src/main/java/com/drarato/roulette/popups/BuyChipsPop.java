/*
 * Shows a shop dialog of eight chip-pack purchase buttons, laid out in two rows of four, and turns
 * a tap into a purchase request on the Roulette object. handleTouch marks one button as clicked.
 * The next render draws everything, and then handleClicks reads that click, records the chosen
 * pack in one of eight boolean flags and calls checkCRC. checkCRC compares a cached or freshly
 * fetched value in CasinoStore with casino.getCRCCode() and sets either buy or showVideo, and a
 * later render acts on that flag. When a purchase completes, onChipsPurchased passes the amount on
 * to the screen.
 */
package com.drarato.roulette.popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.InappButton;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.interfaces.InappListener;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.OnResponseListener;

import java.util.HashMap;

public class BuyChipsPop extends MyDialogBox implements InappListener{
    private Sprite bg, alpha;
    private InappButton buy50K, buy200K, buy1M, buy2M, buy20M, buy200M, buy1B, buy5B;
    private final MultiScreen screen;
    private Roulette casino;
    /**
     * These flags are set by handleClicks and checkCRC and consumed by render. buy can also be set
     * later from the response callback in checkCRC, so it may take effect on a later frame than
     * the click.
     */
    private boolean buyChips50K,buyChips200K, buyChips1M, buyChips2M, buy;
    private boolean showVideo;

    private boolean buyChips20M, buyChips200M, buyChips1B, buyChips5B;
    /**
     * setSprite runs right after super, so every button exists before the first render or
     * handleTouch call.
     */
    public BuyChipsPop(Stage stage, Skin skin, DialogCloseInterface c, Roulette casino, MultiScreen s){
        super(stage, skin, c);
        this.casino = casino;
        this.screen = s;
        setSprite();
    }

    @Override
    public void setPane() {

    }

    @Override
    public void setSprite() {
        TextureAtlas at = MyAssetManager.getInstance().getGraphics();
        bg = at.createSprite("sbg");
        alpha = at.createSprite("button");
        // A 720x400 black panel at 40 percent opacity, placed at (40,20), darkens the area behind
        // both button rows.
        alpha.setSize(720, 400);
        alpha.setColor(0f, 0f, 0f, 0.4f);
        alpha.setPosition(40,20);

        buy50K = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("50K"), "", true, false);
        buy200K = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("200K"), "", true, false);
        buy1M = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("1M"), "", true, false);
        buy2M = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("2M"), "", true, false);

        buy20M = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("20M"), "", true, false);
        buy200M = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("200M"), "", true, false);
        buy1B = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("1B"), "", true, false);
        buy5B = new InappButton(at.createSprite("inapp BG"), at.createSprite("inapp Button"), at.createSprite("inapp Strip"), at.createSprite("inapp Shadow"), at.createSprite("5B"), "", true, false);

        buy50K.setPercentageSize(0.90f, 0.9f);
        buy200K.setPercentageSize(0.9f, 0.9f);
        buy1M.setPercentageSize(0.9f, 0.9f);
        buy2M.setPercentageSize(0.9f, 0.9f);

        buy20M.setPercentageSize(0.9f, 0.9f);
        buy200M.setPercentageSize(0.9f, 0.9f);
        buy1B.setPercentageSize(0.9f, 0.9f);
        buy5B.setPercentageSize(0.9f, 0.9f);

        buy50K.setPosition(60, 190);
        // The columns are 16 units apart and all use buy50K's width w, giving x = 60, 60+w+16,
        // 60+2w+32 and 60+3w+48. The layout therefore relies on all buttons having the same width
        // after setPercentageSize.
        buy200K.setPosition(buy50K.getWidth()+60+16, 190);
        buy1M.setPosition(buy50K.getWidth()*2+60+32, 190);
        buy2M.setPosition(buy50K.getWidth()*3+60+48, 190);

        // The second row reuses the first row's x positions at y 0, so each column lines up
        // vertically.
        buy20M.setPosition(buy50K.getX(), 0);
        buy200M.setPosition(buy200K.getX(), 0);
        buy1B.setPosition(buy1M.getX(), 0);
        buy5B.setPosition(buy2M.getX(), 0);

        buy50K.setText("50K", "$2", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy200K.setText("200K", "$4", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy1M.setText("1 Million", "$6", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy2M.setText("2 Million", "$8", setFont(25, Color.WHITE), setFont(30, Color.RED));

        buy20M.setText("20 Million", "$10", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy200M.setText("200 Million", "$25", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy1B.setText("1 Billion", "$50", setFont(25, Color.WHITE), setFont(30, Color.RED));
        buy5B.setText("5 Billion", "$100", setFont(25, Color.WHITE), setFont(30, Color.RED));

    }

    @Override
    public void disposeFonts() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();


        // Draw order sets layering: background first, then the dark panel, then the buttons on
        // top.
        bg.draw(batch);
        alpha.draw(batch);

        buy50K.draw(batch);
        buy200K.draw(batch);
        buy1M.draw(batch);
        buy2M.draw(batch);

        buy20M.draw(batch);
        buy200M.draw(batch);
        buy1B.draw(batch);
        buy5B.draw(batch);

        batch.end();

        // Clicks are checked after drawing. When the value is already cached, checkCRC sets buy or
        // showVideo at once and they are acted on in this same frame. On the first click the flags
        // are set only when the response arrives, so the action happens on a later frame.
        handleClicks();
        if(buy)
            buy();
        if(showVideo)
            showVideo();
    }

    private void showVideo() {
        // The flag is cleared before playAd so one trigger requests the ad once, not on every
        // frame.
        showVideo = false;
        casino.playAd(null);
    }

    private void buy() {
        // The chain acts on the first flag that is set. handleClicks clears all flags before
        // setting one, so at most one is true. The flags are not cleared here, so the last choice
        // stays recorded until the next click.
        buy = false;
        if(buyChips50K)
            casino.buy50K(this);
        else if(buyChips200K)
            casino.buy200K(this);
        else if(buyChips1M)
            casino.buy1M(this);
        else if(buyChips2M)
            casino.buy2M(this);
        else if(buyChips20M)
            casino.buy20M(this);
        else if(buyChips200M)
            casino.buy200M(this);
        else if(buyChips1B)
            casino.buy1B(this);
        else if(buyChips5B)
            casino.buy5B(this);
    }

    private void handleClicks() {
        // At most one button is handled per frame, taken in this order.
        if(buy50K.isClicked()){
            disableEveryThing();
            buyChips50K = true;
            checkCRC();
        } else if(buy200K.isClicked()){
            disableEveryThing();
            buyChips200K = true;
            checkCRC();
        } else if(buy1M.isClicked()){
            disableEveryThing();
            buyChips1M = true;
            checkCRC();
        } else if(buy2M.isClicked()){
            disableEveryThing();
            buyChips2M = true;
            checkCRC();
        } else if(buy20M.isClicked()){
            disableEveryThing();
            buyChips20M = true;
            checkCRC();
        } else if(buy200M.isClicked()){
            disableEveryThing();
            buyChips200M = true;
            checkCRC();
        } else if(buy1B.isClicked()){
            disableEveryThing();
            buyChips1B = true;
            checkCRC();
        } else if(buy5B.isClicked()){
            disableEveryThing();
            buyChips5B = true;
            checkCRC();
        }
    }

    /**
     * Clears all eight pack flags so a new choice never combines with an earlier one.
     */
    private void disableEveryThing() {
        buyChips5B = false;
        buyChips1B = false;
        buyChips200M = false;
        buyChips20M = false;
        buyChips2M = false;
        buyChips1M = false;
        buyChips200K = false;
        buyChips50K = false;
    }

    // Fetches the expected CRC once; a matching build may buy, otherwise an ad is shown.
    private void checkCRC() {
        // -1 means the value has not been fetched yet. The request sends "ver" as "roul" plus the
        // version code; for example, version code 12 sends "roul12".
        if(CasinoStore.getInstance().crc == -1){
            HashMap<String, String> map = new HashMap<>();
            map.put("ver", "roul"+casino.getVersionCode());
            casino.setRequest(map, "casinoVersion.php", new OnResponseListener() {
                @Override
                public void onResponse(String result) {
                    // On an empty or null response crc stays -1 and neither flag is set, so the
                    // next click sends the request again.
                    if(result == null || result.length() == 0)
                        return;
                    JsonValue root = new JsonReader().parse(result);
                    // If the crc key is missing, the default "0" is parsed and stored. Later
                    // clicks then skip the request and compare 0 with getCRCCode().
                    CasinoStore.getInstance().crc = Long.parseLong(root.getString("crc", "0"));
                    if(CasinoStore.getInstance().crc == casino.getCRCCode())
                        buy = true;
                    else
                        showVideo = true;
                }
            });
        } else if(CasinoStore.getInstance().crc == casino.getCRCCode()){
            buy = true;
        } else {
            showVideo = true;
        }
    }

    public void handleTouch(Vector3 v){
            // Second-row buttons are tested first, and only the first match is marked clicked.
            if(buy20M.contains(v))
                buy20M.setClicked();
            else if(buy200M.contains(v))
                buy200M.setClicked();
            else if(buy1B.contains(v))
                buy1B.setClicked();
            else if(buy5B.contains(v))
                buy5B.setClicked();
            else if(buy50K.contains(v))
                buy50K.setClicked();
            else if(buy200K.contains(v))
                buy200K.setClicked();
            else if(buy1M.contains(v))
                buy1M.setClicked();
            else if(buy2M.contains(v))
                buy2M.setClicked();

    }

    @Override
    public void onSpinPurchased() {

    }

    @Override
    public void onChipsPurchased(long chipAmount) {
        // Passes the purchased chip amount from the purchase callback on to the screen's
        // updateBalance.
        screen.updateBalance(chipAmount);
    }
}
