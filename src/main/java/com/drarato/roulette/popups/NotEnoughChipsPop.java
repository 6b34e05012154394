/*
 * Tells the player their account lacks chips, appending the caller's msg to the sentence, drawn
 * over a translucent black layer. It offers three tinted buttons that all act through the
 * MultiScreen passed in, and the watch-video button is always shown. handleTouch marks a button as
 * clicked or closes the dialog on an outside touch, and the next render acts on the mark in
 * handleClicks. Buying or getting free chips closes the dialog, while starting a video leaves it
 * open.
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
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.interfaces.MultiScreen;

public class NotEnoughChipsPop extends MyDialogBox {

	private Sprite bg, alpha;
	private MyButton watchVideo, buyChips, freeChips;
	private BitmapFont font;
	private String msg;
	private MultiScreen screen;
	
	public NotEnoughChipsPop(Stage stage, Skin skin, DialogCloseInterface dci,
			MultiScreen screen, String msg) {
		super(stage, skin, dci);
		this.msg = msg;
		this.screen = screen;
		setSprite();
		setFonts();
	}
	
	private void setFonts() {
		font = setFont(40, Color.GOLDENROD);
	}
	
	
	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("pop");
		bg.setColor(Color.ROYAL);
		bg.setScale(0.9f);
		// The background is centred on the 800 by 480 layout, and its scale of 0.9 also shrinks
		// the bounds used for the outside-touch test.
		bg.setPosition(400 - bg.getWidth() / 2, 240 - bg.getHeight() / 2);
		alpha = atlas.createSprite("button");
		// The sprite is stretched over the whole layout at 40% black, dimming everything behind
		// the dialog.
		alpha.setSize(800, 480);
		alpha.setColor(0, 0, 0, 0.4f);
		
		watchVideo = new MyButton(atlas.createSprite("pop button"), null, "",
									true, false);
		// Each button is shrunk to 60% of its atlas sprite size before being positioned, so the
		// centring below uses the shrunk width.
		watchVideo.setSize(watchVideo.getWidth() * 0.6f, 
									watchVideo.getHeight() * 0.6f);
		watchVideo.setColor(Color.BLUE);
		watchVideo.setText("WATCH VIDEO", setFont(25, Color.WHITE));
		watchVideo.setPosition(400 - watchVideo.getWidth() / 2, 150);
		
		buyChips = new MyButton(atlas.createSprite("pop button"), null, "", 
									true, false);
		buyChips.setSize(buyChips.getWidth() * 0.6f, 
									buyChips.getHeight() * 0.6f);
		buyChips.setColor(Color.YELLOW);
		buyChips.setText("BUY CHIPS", setFont(25, Color.WHITE));
		// Buy chips at x 275 and free chips at x 525 share the row at y 80, either side of watch
		// video, which is centred at 400 on y 150.
		buyChips.setPosition(275 - buyChips.getWidth() / 2, 80);
		
		freeChips = new MyButton(atlas.createSprite("pop button"), null, "", 
									true, false);
		freeChips.setSize(freeChips.getWidth() * 0.6f, 
									freeChips.getHeight() * 0.6f);
		freeChips.setColor(Color.RED);
		freeChips.setText("GET FREE CHIPS", setFont(25, Color.WHITE));
		freeChips.setPosition(525 - freeChips.getWidth() / 2, 80);
	}
	

	@Override
	public void render(float delta, SpriteBatch spriteBatch) {
		spriteBatch.begin();
		alpha.draw(spriteBatch);
		bg.draw(spriteBatch);
		// The text box starts 10% in from the left of the background and spans 80% of its width,
		// so the margins are equal. The text wraps and is centred, with its top at y 380.
		font.draw(spriteBatch, 
				"YOUR ACCOUNT NEEDS MORE CHIPS TO " + msg, 
				bg.getX() + bg.getWidth() * 0.1f, 380, bg.getWidth() * 0.8f, 
				Align.center, true);
		watchVideo.draw(spriteBatch);
		buyChips.draw(spriteBatch);
		freeChips.draw(spriteBatch);
		spriteBatch.end();
		handleClicks();
	}

	private void handleClicks() {
		// Watch video does not cancel, so the dialog stays up while the screen starts the video.
		if (watchVideo.isClicked()) {
			screen.startVideo();
		} else if (buyChips.isClicked()) {
			screen.openBuyChips();
			cancel();
		} else if (freeChips.isClicked()) {
			screen.openFreeChips();
			cancel();
		}
	}

	public void handleTouch(Vector3 tmp) {
		// The bounding rectangle reflects the 0.9 scale, so touches in the scaled-away margin
		// close the dialog.
		if (!bg.getBoundingRectangle().contains(tmp.x, tmp.y))
			cancel();
		else if (watchVideo.contains(tmp))
			watchVideo.setClicked();
		else if (buyChips.contains(tmp))
			buyChips.setClicked();
		else if (freeChips.contains(tmp))
			freeChips.setClicked();
	}

	@Override
	public void disposeFonts() {
		font.dispose();
		// The three buttons are disposed here along with the message font.
		watchVideo.dispose();
		buyChips.dispose();
		freeChips.dispose();
	}

	@Override
	public void setPane() {}
	
}
