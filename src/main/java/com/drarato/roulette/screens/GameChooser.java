/*
 * Runs the casino lobby tab. It builds the lobby's sprites and buttons once in the constructor,
 * draws them every frame in render, and opens popups in response to taps. Input happens in two
 * steps: touchUp either passes a tap to the first open popup or marks the button under it, and
 * handleClicks runs that button's action at the end of a later render. Each popup lives in a field
 * that is non-null while it is open, and its DialogCloseInterface callback sets the field back to
 * null; render and touchUp both use that null check to decide what to draw and what gets input.
 * Rewards from the bonus chip and from finished videos change the stored chip amount for the
 * current online or offline mode and pass the change on to the owning GameScreen.
 */
package com.drarato.roulette.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;
import com.drarato.roulette.animations.Bubbles;
import com.drarato.roulette.games.PlayerRanking;
import com.drarato.roulette.games.RouletteGame;
import com.drarato.roulette.interfaces.FbBmpData;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.WatchVideoListener;
import com.drarato.roulette.popups.BonusOffer;
import com.drarato.roulette.popups.BuyChipsPop;
import com.drarato.roulette.popups.CloseTabPop;
import com.drarato.roulette.popups.ConnectionErrorPop;
import com.drarato.roulette.popups.FeedbackPop;
import com.drarato.roulette.popups.FreeChips;
import com.drarato.roulette.popups.FreeSpinPop;
import com.drarato.roulette.popups.FriendsPop;
import com.drarato.roulette.popups.GoodBadGamePop;
import com.drarato.roulette.popups.MultiplierTimePop;
import com.drarato.roulette.popups.NotEnoughChipsPop;
import com.drarato.roulette.popups.Profile;
import com.drarato.roulette.popups.RankingPop;
import com.drarato.roulette.popups.ReviewPop;
import com.drarato.roulette.popups.Settings;
import com.drarato.roulette.popups.VideoRewardPop;
import com.drarato.roulette.popups.WelcomePop;
import com.drarato.roulette.sounds.CasinoSound;

import java.text.DecimalFormat;

/**
 * Implements MultiScreen so the GameScreen can hold it next to the games it starts, and
 * WatchVideoListener so casino.playAd can report back through onVideoCompleted.
 */
public class GameChooser implements MultiScreen,	WatchVideoListener {
	private GameScreen screen;
	private Roulette casino;
	private SpriteBatch batch;
	/**
	 * chips holds the four sprites that giveBonus flies, and they are drawn only while
	 * bonusAnimation is true. lvlBar is the black level track and lvlFill is the gold part laid
	 * over it.
	 */
	private Sprite bg,chips[],lvlBar,lvlFill;
	private MyButton rouletteButton,buyChips,freeSpinner,watchVideo,multiplier;
	private MyButton friends;
	private MyButton settings,chipBar,profileFrame,freeChips,bonus,rankingFrame;
	public Profile profile;
	public BuyChipsPop buyChipsPop;
	public ReviewPop reviewPop;
	public FeedbackPop feedbackPop;
	public FreeChips freeChipsPop;
	public FriendsPop friendsPop;
	public RankingPop rankingPop;
	private MultiplierTimePop multiplierTimePop;
	public CloseTabPop closeTabsPop;
	public Sprite profilePic,onlinePic;
	private Sprite rankingAvatar;
	public GoodBadGamePop goodOrBadPop;
	/**
	 * Twenty-five bubble effects, all built from the same two circle sprites, are drawn last
	 * inside the batch, so they lie over the buttons.
	 */
	private Bubbles bubbles[]=new Bubbles[25];
	public ConnectionErrorPop connectionPop;
	private boolean picDownloaded;
	/**
	 * Taken from CasinoStore only when online. Offline it stays null, so no ranking frame is built
	 * and the chip bar keeps its central spot.
	 */
	private PlayerRanking[] rankingArr;
	/**
	 * Set by the +2X button before its ad starts, so onVideoCompleted extends the multiplier time
	 * instead of paying chips. Completing that ad or pressing the video button clears it.
	 */
	private boolean multiplierAd;
	
	private Sprite footer;
	private DecimalFormat format;
	private BitmapFont smallFont,tinyFont;
	/**
	 * Gates touchUp: while this is false, every tap is consumed with no effect.
	 */
	private boolean enable;
	/**
	 * Index of the last level threshold passed, written by getLvlWidth. render shows it plus one,
	 * so below 10 points the label reads Lvl 1.
	 */
	private int level;
	/**
	 * True while the bonus chips fly. It blocks a second giveBonus and makes drawBonusChips draw
	 * the chips.
	 */
	public boolean bonusAnimation;
	/**
	 * Raised by the bonus timeline's COMPLETE callback and consumed by showBonusOffer at the end
	 * of a later render.
	 */
	public boolean showBonusOffer;
	public BonusOffer bonusOffer;
	public WelcomePop welcomePop;
	/**
	 * This flag and showVideoRewardPop are raised from video callbacks and turned into popups at
	 * the end of render, so the popup is built during the following render pass.
	 */
	private boolean showMultiplierTimeExtendPop;
	private boolean showVideoRewardPop;
	public VideoRewardPop videoRewardPop;
	public FreeSpinPop freeSpinPop;
	private NotEnoughChipsPop noChipsPop;
	public Settings settingsPop;
	
	/**
	 * Receives a downloaded profile picture. The clipped sprite is kept in CasinoStore so a lobby
	 * built later while online reuses it in setSprite. A copy with profilePic's bounds is drawn
	 * over the default avatar.
	 */
	private FbBmpData imageListener=new FbBmpData() {
		
		@Override
		public void onComplete(Sprite sprite) {
			Sprite clipped=CasinoStore.clip(sprite,-1);
			onlinePic=new Sprite(clipped);
			CasinoStore.getInstance().onlinePic=clipped;
			CasinoStore.getInstance().onlinePic.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			onlinePic.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
			onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
		}
	};
	
	
	

	/**
	 * setSprite must run before the first render. It also fills rankingArr, which decides the chip
	 * bar layout and whether the ranking frame exists.
	 */
	public GameChooser(GameScreen screen,Roulette casino) {
		this.screen=screen;
		this.casino=casino;
		batch=CasinoStore.getInstance().getSpriteBatch();
				
				setSprite();
				setFonts();
	}

	/**
	 * Both fonts are gold, at sizes 25 and 20. tinyFont draws the level label and the chip balance
	 * in render.
	 */
	private void setFonts() {
		smallFont=setFont(25,Color.GOLD);
		tinyFont=setFont(20,Color.GOLD);
		
		
	}

	/**
	 * Runs at the end of each render. touchUp only marks a button with setClicked, and the
	 * matching action runs here. The else-if chain acts on at most one button per call, tested in
	 * this order. chipBar opens the same buy-chips popup as the Buy Chips button.
	 */
	private void handleClicks() {
			if(buyChips.isClicked()){
				openBuyChips();
			}else if(rouletteButton.isClicked()){
				openRouletteTable();
			} else if(freeChips.isClicked()){
				openFreeChips();
			} else if(settings.isClicked()){
				openSettings();
			}else if(freeSpinner.isClicked()){
				openFreeSpin();
			}else if(chipBar.isClicked()){
				openBuyChips();
			}else if(profileFrame.isClicked()){
				openProfile();
			}else if(friends.isClicked()){
				openFriends();
			}else if(bonus.isClicked()){
				// The bonus is granted only once more than five HALF_HOUR units have passed since
				// the stored bonus time. Earlier taps open the bonus timer popup instead.
				if(Timer.getCurrentTime()-DataStore.getInstance().getBonusTime()>Timer.HALF_HOUR*5){
					giveBonus();
				}else{
					showBonusTimer();
				}
			}else if(rankingFrame!=null && rankingFrame.isClicked()){
				showRanking();
			}else if(watchVideo.isClicked()){
				startVideo();
			}else if(multiplier.isClicked()){
				addMultiplier();
			}
	}

	/**
	 * Both video buttons call casino.playAd with this listener. Only multiplierAd tells
	 * onVideoCompleted which reward to pay.
	 */
	private void addMultiplier() {
		multiplierAd=true;
		casino.playAd(this);
	}

	/**
	 * Like every popup opener here, this builds the dialog only when its field is null, so
	 * repeated taps while it is open do nothing. makeItNull clears the field when the dialog
	 * closes. The ranking popup also receives rankingArr and the screen's input multiplexer.
	 */
	private void showRanking() {
		if(rankingPop==null){
			rankingPop=new RankingPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					rankingPop=null;
				}
			}, rankingArr, casino);
			rankingPop.setMultiplexer(screen.multiplexer);
		}
	}

	private void openFriends() {
		if(friendsPop==null){
			friendsPop=new FriendsPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					friendsPop=null;
				}
			}, casino, this);
			friendsPop.setMultiplexer(screen.multiplexer);
		}
	}

	/**
	 * Builds the same BonusOffer type as showBonusOffer, but with true as its flag. Both share the
	 * bonusOffer field, so at most one of them is open at a time.
	 */
	private void showBonusTimer() {
		if(bonusOffer==null){
			bonusOffer=new BonusOffer(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					bonusOffer=null;
				}
			},true,this,casino);
		}
	}

	/**
	 * Flies the four chips from the bonus button to the chip bar. Each chip starts 0.15 s after
	 * the one before and takes 1 s, so the whole run lasts about 1.45 s. The bonus amount and the
	 * new bonus time are written only in the COMPLETE callback, so they are set once, when every
	 * chip has landed; a tap while the chips still fly starts no second run.
	 */
	private void giveBonus() {
		if(bonusAnimation) return;
		bonusAnimation=true;
		for(Sprite chip:chips){
			// Every run restarts all four chips at the bonus button, wherever the last run left
			// them.
			chip.setPosition(bonus.getX(), bonus.getY());
		}
		Timeline timeline=Timeline.createParallel();
		for(int i=0;i<chips.length;i++){
			// Chip i waits i×0.15 s, so the fourth chip starts at 0.45 s. Each chip ends 2.5 units
			// right of and above the chip bar's x and y.
			timeline=timeline.push(Tween.to(chips[i], SpriteAccessor.POSITION, 1).delay(i*.15f).target(chipBar.getX()+2.5f, chipBar.getY()+2.5f));
		}
		timeline.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type==TweenCallback.COMPLETE){
					bonusAnimation=false;
					showBonusOffer=true;
					// Stores the 2500 chips and informs the screen. Resetting the bonus time
					// afterwards stops the button spinning until the interval has passed again.
					updateBalance(2500);
					DataStore.getInstance().setBonusTime();
				}
			}
		});
		
	}

	/**
	 * Each tap creates a new RouletteGame and hands it to the GameScreen together with this
	 * chooser.
	 */
	private void openRouletteTable() {
		screen.startGame(this, new RouletteGame(casino, screen));
	}
	public void openFreeSpin(){
		if(freeSpinPop==null){
			freeSpinPop=new FreeSpinPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					freeSpinPop=null;
				}
			},casino,this);
		}
	}

	private void openSettings() {
		if(settingsPop==null){
			settingsPop=new Settings(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					settingsPop=null;
				}
			},screen,this);
		}
		
	}

	@Override
	public void openFreeChips() {
		if(freeChipsPop==null){
			freeChipsPop=new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					freeChipsPop=null;
				}
			},casino,this);
			freeChipsPop.setMultiplexer(screen.multiplexer);
		}
		
	}

	/**
	 * Order matters here. arrangeRanking runs first because the chip bar position and the ranking
	 * frame both depend on rankingArr. profileFrame is placed before profilePic, lvlBar and
	 * friends, which are positioned from it, and settings is placed before bonus.
	 */
	private void setSprite() {
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();

		arrangeRanking(atlas);
		
		bg=atlas.createSprite("sbg");
		bg.setColor(Color.FOREST);//set background color to forest
		
		chips=new Sprite[4];
		chips[0]=atlas.createSprite("bluechip");
		chips[1]=atlas.createSprite("redchip");
		chips[2]=atlas.createSprite("greenchip");
		chips[3]=atlas.createSprite("blackchip");
		for(int i=0;i<chips.length;i++){
			chips[i].setSize(chips[i].getWidth()*.5f, chips[i].getHeight()*.5f);
		}
		
		rouletteButton=new MyButton(atlas.createSprite("roulette"),null,"", true, false);
		// Subtracting half the button's size centres it on the point (400, 240).
		rouletteButton.setPosition(400-rouletteButton.getWidth()/2, 240-rouletteButton.getHeight()/2);
		rouletteButton.setText("JOIN TABLE", setFont(40, Color.GOLDENROD));
		rouletteButton.setCustomHeight(-10);
		
		// With ranking data, the chip bar moves right to be centred on x 550 instead of 400 and
		// drops to y 375, leaving room for the ranking frame at x 200.
		if(rankingArr==null){
			chipBar=new MyButton(atlas.createSprite("chipsBar"),null,"", true, false);
			chipBar.setPosition(400-chipBar.getWidth()/2, 380);
		}else{
			chipBar=new MyButton(atlas.createSprite("chipsBar"),null,"", true, false);
			chipBar.setPosition(550-chipBar.getWidth()/2, 375);
		}
		
		profileFrame=new MyButton(atlas.createSprite("frame"),null,"", true, false);
		profileFrame.setSize(profileFrame.getWidth() * 0.5f, profileFrame.getHeight() * 0.5f);
		profileFrame.setColor(Color.GOLD);
		profileFrame.setPosition(5,364);
		
		// The stored avatar index selects the picture from CasinoStore's avatar list.
		profilePic=new Sprite(CasinoStore.getInstance().getAllAvatar(atlas).get(DataStore.getInstance().getSelectedAvatar()));
		
		// The picture is centred at 94% of the frame's size, leaving a 3% margin on each side. A
		// 100-unit frame gives a 94-unit picture that starts 3 units in.
		profilePic.setBounds(profileFrame.getX()+profileFrame.getWidth()/2-profileFrame.getWidth()*.47f, profileFrame.getY()+profileFrame.getHeight()/2-profileFrame.getHeight()*.47f, profileFrame.getWidth()*.94f, profileFrame.getHeight()*.94f);
		// When online and a downloaded picture is already cached, it is reused with the same
		// bounds, so it covers the default avatar in render.
		if(CasinoStore.getInstance().online){
			if(CasinoStore.getInstance().onlinePic!=null){
				onlinePic=new Sprite(CasinoStore.getInstance().onlinePic);
				onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
			}
		}
		if(rankingArr!=null && rankingArr.length>0){
			rankingFrame=new MyButton(atlas.createSprite("frame"),null,"", true, false);
			rankingFrame.setSize(rankingFrame.getWidth()*.325f, rankingFrame.getHeight()*.325f);
			rankingFrame.setColor(Color.GOLD);
			rankingFrame.setPosition(200,370);
			rankingFrame.setText("TOP PLAYERS", setFont(25, Color.GOLDENROD));
			rankingFrame.setCustomPosition(50,35);
			// render checks rankingArr[0].avatar every frame after this call and uses it once it
			// is set. Index 0 is valid because this block requires a non-empty array.
			rankingArr[0].setAvatar(casino);
			System.out.println("Entering");
		}
		
		settings=new MyButton(atlas.createSprite("setting"),null,"", true, false);
		settings.setSize(settings.getWidth() * 0.6f, settings.getHeight() * 0.6f);
		buyChips=new MyButton(atlas.createSprite("buyChips"),null,"", true, false);
		buyChips.setSize(buyChips.getWidth() * 0.6f, buyChips.getHeight() * 0.6f);
		
		freeChips=new MyButton(atlas.createSprite("freechips"),null,"", true, false);
		freeChips.setSize(freeChips.getWidth() * 0.6f, freeChips.getHeight() * 0.6f);
		
		freeSpinner=new MyButton(atlas.createSprite("Spin Wheel"),null,"", true, false);
		freeSpinner.setSize(freeSpinner.getWidth() * 0.15f, freeSpinner.getHeight() * 0.15f);
		settings.setPosition(740,385);
		
		bonus=new MyButton(atlas.createSprite("blackchip"),null,"",false, true);
		bonus.setSize(bonus.getWidth()*.5f, bonus.getHeight()*.5f);
		// Centres the bonus chip horizontally under the settings button, at height 340.
		bonus.setPosition(settings.getX()+settings.getWidth()/2-bonus.getWidth()/2, 340);
		buyChips.setPosition(5,0);
		freeChips.setPosition(175, 0);
		freeSpinner.setPosition(630,0);
		
		
		buyChips.setText("Buy Chips", setFont(25,new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		freeChips.setText("Free Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		freeSpinner.setText("Free Spin", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		buyChips.setCustomPosition(55, 25);
		freeChips.setCustomPosition(55, 25);
		freeSpinner.setCustomPosition(72.5f, 25);
		
		watchVideo=new MyButton(atlas.createSprite("Watch Video"),null,"", true, false,false,null,null);
		// Takes 95% of the freeChips size rather than its own sprite's size, so the bottom-row
		// buttons line up in size.
		watchVideo.setSize(freeChips.getWidth()*.95f,freeChips.getHeight()*.95f);
		watchVideo.setPosition(345, 0);
		watchVideo.setText("2.5K Chips", setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		watchVideo.setCustomPosition(55, 25);
		
		multiplier=new MyButton(atlas.createSprite("up"),null,"", true, false,false,null,null);
		multiplier.setSize(multiplier.getWidth()*.95f, multiplier.getHeight()*.95f);
		multiplier.setPosition(505,0);
		multiplier.setText("+2X",setFont(25, new Color(Color.GOLDENROD.r, Color.GOLDENROD.g, Color.GOLDENROD.b, Color.GOLDENROD.a)));
		multiplier.setCustomPosition(75, 25);
		
		footer=atlas.createSprite("header");
		
		Sprite circle1=atlas.createSprite("circle effect");
		Sprite circle2=atlas.createSprite("circle effect1");
		
		circle1.setAlpha(.1f);
		circle2.setAlpha(.1f);
		
		for(int i=0;i<bubbles.length;i++){
			bubbles[i]=new Bubbles(circle1,circle2);
		}
		lvlBar=atlas.createSprite("button");
		// The 75×5 track sits 5 units to the right of the profile frame and is centred on the
		// frame's vertical middle.
		lvlBar.setBounds(profileFrame.getX()+profileFrame.getWidth()+5, profileFrame.getY()+profileFrame.getHeight()/2-2.5f, 75, 5);
		lvlBar.setColor(Color.BLACK);
		lvlFill=atlas.createSprite("button");
		// This is the only call of getLvlWidth, so the fill width and the level label are fixed
		// when the lobby is built.
		lvlFill.setSize(getLvlWidth(lvlBar.getWidth()), lvlBar.getHeight());
		lvlFill.setPosition(lvlBar.getX(), lvlBar.getY());
		lvlFill.setColor(Color.GOLD);
		
		friends=new MyButton(atlas.createSprite("friends"),null,"", false, true);
		// Centres the friends button under the profile frame with a 10-unit gap.
		friends.setPosition(profileFrame.getX()+profileFrame.getWidth()/2-friends.getWidth()/2, profileFrame.getY()-friends.getHeight()-10);
		
		
	}

	/**
	 * When offline, rankingArr stays null, which leaves out the ranking frame and the ranking
	 * popup's data.
	 */
	private void arrangeRanking(TextureAtlas atlas) {
		if(CasinoStore.getInstance().online){
			
			rankingArr=CasinoStore.getInstance().rankingArr;
			
		}
		
	}

	/**
	 * Fill width is the bar width times the share of the current level range already earned. With
	 * 12 points: level 1, previous 10, next 15, so 75×2/5 = 30. With 16 points: level 2, previous
	 * 15, next 22.5, so 75×1/7.5 = 10. This also stores the level field that render prints.
	 */
	private float getLvlWidth(float lvlBarWidth){
		level=getLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online));
		double prevLevelPoints=getPointsForPreviousLevel(level);
		double pointsInCurrLevel=DataStore.getInstance().getPoints(CasinoStore.getInstance().online)-prevLevelPoints;
		double levelRange=getPointsForNextLevel(DataStore.getInstance().getPoints(CasinoStore.getInstance().online))-prevLevelPoints;
		float lvlBarWidthCopy=(float)(lvlBarWidth*(pointsInCurrLevel/levelRange));
		if(lvlBarWidthCopy<0){
			lvlBarWidthCopy=.05f;
		}
		return lvlBarWidthCopy;
	}
	
	public BitmapFont set3dFont(int size,Color color){
		BitmapFont font=CasinoStore.getWinFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}
	
	/**
	 * Linear filtering on the font texture smooths glyphs drawn at a scale other than their own.
	 * The colour is then set on the font that is returned.
	 */
	public BitmapFont setFont(int size,Color color){
		BitmapFont font=CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}
	
	@Override
	public void enable(){
		enable=true;
		playMusic();
	}
	
	public void playMusic() {
		CasinoSound.getInstance().playCasino();		
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public void disable() {
		stopMusic();
		enable=false;
		
	}

	public void stopMusic() {
		CasinoSound.getInstance().stopCasino();
	}

	/**
	 * The lobby reacts only through touchUp. These input hooks return false, so the event is not
	 * consumed here.
	 */
	public boolean scrolled(int amount) {
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	
	/**
	 * Draws the lobby inside one batch begin/end pair. Then it renders each open popup outside
	 * that pair, passing the batch, in the fixed order below.
	 */
	public void render(float delta) {
		batch.begin();
		bg.draw(batch);
		
		footer.draw(batch);
		
		
			
		// Spins the bonus chip once five HALF_HOUR units have passed since the last bonus.
		animateBonusButton();
		
		bonus.getSprite().draw(batch);
		
		profilePic.draw(batch);
		if(onlinePic!=null){
			onlinePic.draw(batch);
		}
		profileFrame.getSprite().draw(batch);
		lvlBar.draw(batch);
		lvlFill.draw(batch);
		friends.getSprite().draw(batch);
		tinyFont.draw(batch, "Lvl "+(level+1), lvlBar.getX()+lvlBar.getWidth()-MFont.getWidth(tinyFont, "Lvl "+(level+1)), lvlBar.getY()+25);
		if(rankingFrame!=null){
			// The top player's avatar is looked up each frame until it is available, then copied
			// at 94% of the frame's size. It is first drawn on the following frame.
			if(rankingAvatar==null){
				rankingAvatar=rankingArr[0].avatar;
				if(rankingAvatar!=null){
					rankingAvatar=new Sprite(rankingAvatar);
					rankingAvatar.setBounds(rankingFrame.getX()+rankingFrame.getWidth()/2-rankingFrame.getWidth()*.47f, rankingFrame.getY()+rankingFrame.getHeight()/2-rankingFrame.getHeight()*.47f, rankingFrame.getWidth()*.94f, rankingFrame.getHeight()*.94f);
				}
				
			}else{
				rankingAvatar.draw(batch);
			}
			rankingFrame.draw(batch);
		}
		
		drawButtons();
		
		chipBar.getSprite().draw(batch);
		
		// The balance is centred on the chip bar by subtracting half the text width from the bar's
		// middle.
		tinyFont.draw(batch,getBalance(),chipBar.getX()+chipBar.getWidth()/2-MFont.getWidth(tinyFont, getBalance())/2,chipBar.getY()+27);
		
		settings.getSprite().draw(batch);
		
		buyChips.draw(batch);
		freeChips.draw(batch);
		watchVideo.draw(batch);
		multiplier.draw(batch);
		
		freeSpinner.draw(batch);
		// Turns the spinner by a fixed step each frame, so its speed follows the frame rate.
		freeSpinner.rotate(.5f);
		
		drawBonusChips(batch);
		
		drawBubbles(batch);
		
		batch.end();
		
		if(multiplierTimePop!=null){
			multiplierTimePop.render(delta, batch);
		}
		
		if(friendsPop!=null){
			friendsPop.render(delta, batch);
		}
		
		if(bonusOffer!=null){
			bonusOffer.render(delta, batch);
		}
		
		if(welcomePop!=null){
			welcomePop.render(delta, batch);
		}
		
		if(rankingPop!=null){
			rankingPop.render(delta, batch);
		}
		
		if(reviewPop!=null){
			reviewPop.render(delta, batch);
		} 
		
		if(feedbackPop!=null){
			feedbackPop.render(delta, batch);
		}
		
		if(goodOrBadPop!=null){
			goodOrBadPop.render(delta, batch);
		}
		
		if(noChipsPop!=null){
			noChipsPop.render(delta, batch);
		}
		
		if(videoRewardPop!=null){
			videoRewardPop.render(delta, batch);
		}
		
		if(closeTabsPop!=null){
			closeTabsPop.render(delta, batch);
		}
		if(profile!=null){
			profile.render(delta, batch);
		}
		if(buyChipsPop!=null){
			buyChipsPop.render(delta, batch);
		}
		if(settingsPop!=null){
			settingsPop.render(delta,batch);
		}
		if(freeChipsPop!=null){
			freeChipsPop.render(delta, batch);
		}
		if(freeSpinPop!=null){
			freeSpinPop.render(delta, batch);
		}
		
		// Draws the background again over everything drawn so far before the connection error.
		// touchUp also ignores taps while this popup is open.
		if(connectionPop!=null){
			batch.begin();
			bg.draw(batch);
			batch.end();
			
			connectionPop.render(delta, batch);
		}
		
		// Input actions and flag-driven popups run after drawing, so anything they open is first
		// drawn on the next frame.
		handleClicks();
		showVideoRewardPop();
		showWelcomePop();
		showBonusOffer();
		showMultiplierTimeExtendPop();
		
		
		
	}
	
	private void animateBonusButton() {
		
		if(Timer.getCurrentTime()-DataStore.getInstance().getBonusTime()>=Timer.HALF_HOUR*5){
			bonus.rotate(-1);
		}
		
	}

	private void drawBonusChips(SpriteBatch batch) {
		if(bonusAnimation){
			for(Sprite chip:chips){
				chip.draw(batch);
			}
		}
	}

	/**
	 * CasinoStore's flag is cleared before the popup is built, so the welcome popup appears once
	 * each time the flag is raised.
	 */
	private void showWelcomePop() {
		if(CasinoStore.getInstance().toShowWelcomePop){
			CasinoStore.getInstance().toShowWelcomePop=false;
			if(welcomePop==null){
				welcomePop=new WelcomePop(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						welcomePop=null;
						
					}
				});
			}
		}
	}
	
	/**
	 * Runs every frame. The flag is cleared even when a BonusOffer is already open, and in that
	 * case no second one is built.
	 */
	private void showBonusOffer(){
		if(showBonusOffer){
			showBonusOffer=false;
			if(bonusOffer==null){
				bonusOffer=new BonusOffer(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						bonusOffer=null;
					}
				}, false, this, casino);
			}
		}
	}
	
	

	private void drawBubbles(SpriteBatch batch) {
		for(Bubbles bubble:bubbles){
			bubble.draw(batch);
		}
		
	}

	public void askForReview() {
		if(reviewPop==null){
			reviewPop=new ReviewPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					reviewPop=null;
				}
			}, this);
		}
		
	}

	public void askForFeedback() {
		if(feedbackPop==null){
			feedbackPop=new FeedbackPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					feedbackPop=null;
				}
			}, this);
		}
		
	}
	
	public void takeFeedback(){
		casino.takeFeedback();
	}

	public void takeReview() {
		casino.openApp("https://play.google.com/store/apps/details?id=com.drarato.poker");
	}

	public void shareApp() {
		casino.shareApp();
	}
	private void showVideoRewardPop(){
		if(showVideoRewardPop){
			showVideoRewardPop=false;
			if(videoRewardPop==null){
				videoRewardPop=new VideoRewardPop(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						videoRewardPop=null;
						
					}
				}, this);
			}
		}
	}

	private void drawButtons() {
		rouletteButton.draw(batch);
		
	}

	private void setOnlinePic() {
		if(!picDownloaded){
			picDownloaded=true;
			if(CasinoStore.getInstance().onlinePic!=null){
				onlinePic=new Sprite(CasinoStore.getInstance().onlinePic);
				onlinePic.setBounds(profilePic.getX(), profilePic.getY(), profilePic.getWidth(), profilePic.getHeight());
			}else{
				screen.casino.downloadSprite("http://graph.facebook.com/"+DataStore.getInstance().getFBId()+"/picture?type=large",imageListener);
			}
		}
	}
	
	/**
	 * Handles the back action. Each call closes at most one popup: the first open one in this
	 * order. With none of these open, it closes this tab when the GameScreen holds more than one
	 * game; otherwise it replaces the screen with a new MainScreen.
	 */
	public void openExitPop(){
		if(buyChipsPop!=null){
			buyChipsPop.cancel();
		}else 
			if(profile!=null){
				profile.onBackPress();
		}else 
			if(freeChipsPop!=null){
				freeChipsPop.handleExit();
		}else 
			if(freeSpinPop!=null){
				freeSpinPop.cancel();
		}else
			if(rankingPop!=null){
				rankingPop.cancel();
		}else
			if(welcomePop!=null){
				welcomePop.cancel();
		}else
			if(friendsPop!=null){
				friendsPop.cancel();
			}else
				if (multiplierTimePop!=null){
				multiplierTimePop.cancel();
		}else 
			if(screen.games.size()>1){
					screen.closeTab(this);
		}else{
			casino.setScreen(new MainScreen(casino));
		}
		
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	private String getBalance(){
		return getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
	}

	/**
	 * Divides by the largest matching power of a thousand and formats the result with at most one
	 * decimal, dropping a trailing zero. 2500 gives 2.5K, 1500000 gives 1.5M, 2000000000 gives 2B,
	 * and 999 stays 999. Amounts below 1000, negatives included, are printed in full. The
	 * DecimalFormat is built on first use and reused after that.
	 */
	public String getInKorMorB(long amount) {
		if(format==null){
			format=new DecimalFormat("#.#");
		}
		if(amount>=1000000000){
			return format.format(amount/1000000000f)+"B";
			
			
		}else if(amount>=1000000){
			return format.format(amount/1000000f)+"M";
			
		}else if(amount>=1000){
			return format.format(amount/1000f)+"K";
			
		}else{
			return ""+amount;
			
		}
		
	}

	public void showToCloseAllTabs() {
		if(closeTabsPop==null){
			closeTabsPop=new CloseTabPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					closeTabsPop=null;
					
				}
			}, screen);
		}
		
	}

	
	/**
	 * Always returns true, so the lobby consumes every tap. Open popups are tried in a fixed
	 * priority order, and only the first open one gets the tap, which hides the buttons behind it.
	 * With no popup open, the first button that contains the point is marked, and handleClicks
	 * acts on it during the next render.
	 */
	public boolean touchUp(Vector3 vector) {
		if(!enable){
			return true;
		}else{
			System.out.println("GameChooser.touchUp()");
			// A connection error blocks all input until it is closed.
			if(connectionPop!=null){
				return true;
			}
			if(videoRewardPop!=null){
				videoRewardPop.handleTouch(vector);
				return true;
			}
			if(noChipsPop!=null){
				noChipsPop.handleTouch(vector);
				return true;
			}
			if(freeSpinPop!=null){
				System.out.println("GameChooser.touchUp()1");
				freeSpinPop.handleTouch(vector);
				return true;
			}
			
			if(closeTabsPop!=null){
				closeTabsPop.handleTouch(vector);
				return true;
			}
			if(settingsPop!=null){
				settingsPop.handleTouch(vector);
				return true;
			}
		
			if(profile!=null){
				profile.handleTouch(vector);
				return true;
			}
			if(buyChipsPop!=null){
				buyChipsPop.handleTouch(vector);
				return true;
			}
			if(freeChipsPop!=null){
				freeChipsPop.handleTouch(vector);
				return true;
			}
		
			if(feedbackPop!=null){
				feedbackPop.handleTouch(vector);
				return true;
			}
			
			if(reviewPop!=null){
				reviewPop.handleTouch(vector);
				return true;
			}
			
			if(goodOrBadPop!=null){
				goodOrBadPop.handleTouch(vector);
				return true;
			}
		
			
			if(rankingPop!=null){
				rankingPop.handleTouch(vector.x, vector.y);
				return true;
			}
			if(welcomePop!=null){
				welcomePop.handleTouch(vector);
				return true;
			}
		
			if(bonusOffer!=null){
				bonusOffer.handleTouch(vector);
				return true;
			}
			if(friendsPop!=null){
				friendsPop.handleTouch(vector);
				return true;
			}
			
			if(multiplierTimePop!=null){
				multiplierTimePop.handleTouch(vector);
				return true;
			}
		
			if(profileFrame.contains(vector)){
				profileFrame.setClicked();
				return true;
			}
			
			if(rankingFrame!=null && rankingFrame.contains(vector)){
				rankingFrame.setClicked();
				return true;
			}
			
			if(buyChips.contains(vector)){
				buyChips.setClicked();
				return true;
			}
			
			if(freeChips.contains(vector)){
				freeChips.setClicked();
				return true;
			}
			
			if(settings.contains(vector)){
				settings.setClicked();
				return true;
			}
			
			if(freeSpinner.contains(vector)){
				freeSpinner.setClicked();
				return true;
			}
			
			if(chipBar.contains(vector)){
				chipBar.setClicked();
				return true;
			}
			if(rouletteButton.contains(vector)){
				rouletteButton.setClicked();
				return true;
			}
			
			if(bonus.contains(vector)){
				bonus.setClicked();
				return true;
			}
			
			if(friends.contains(vector)){
				friends.setClicked();
				return true;
			}
		
			if(watchVideo.contains(vector)){
				watchVideo.setClicked();
				return true;
			}
			
			if(multiplier.contains(vector)){
				multiplier.setClicked();
				return true;
			}
			
			return true;
		}
	}

	public void openBuyChips() {
		if(buyChipsPop==null){
			buyChipsPop=new BuyChipsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					buyChipsPop=null;
					
				}
			}, casino,this);
		}
		
	}
	/**
	 * When the profile closes, makeItNull rebuilds profilePic from the selected avatar with the
	 * same 94% bounds as setSprite, whenever equals does not match the stored avatar sprite. This
	 * lets an avatar change show in the lobby.
	 */
	private void openProfile() {
		if(profile==null){
			profile=new Profile(CasinoStore.getInstance().getStage(),null,new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					profile=null;
					
					if(!profilePic.equals(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()))){
						profilePic=new Sprite(CasinoStore.getInstance().getAllAvatar(null).get(DataStore.getInstance().getSelectedAvatar()));
						profilePic.setBounds(profileFrame.getX()+profileFrame.getWidth()/2-profileFrame.getWidth()*.47f, profileFrame.getY()+profileFrame.getHeight()/2-profileFrame.getHeight()*.47f, profileFrame.getWidth()*.94f, profileFrame.getHeight()*.94f);
					}
				}
			}, screen,this);
			profile.setMultiplexer(screen.multiplexer);
		}
	}

	/**
	 * Clearing multiplierAd here means a finished ad pays the 2500-chip reward, even if an earlier
	 * +2X ad was skipped and left the flag set.
	 */
	@Override
	public void startVideo() {
		multiplierAd=false;
		System.out.println("StartVideo()<<<<<<<-----------------");
		casino.playAd(this);
		
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public boolean canShowAd() {
		return casino.canShowVideo();
	}
	
	@Override
	public String getName() {
		return "LOBBY";
	}

	/**
	 * Adds walletMoney to the stored amount for the current online or offline mode, so a negative
	 * value subtracts. The same delta is then passed to the GameScreen.
	 */
	@Override
	public void updateBalance(long walletMoney) {
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+walletMoney, CasinoStore.getInstance().online);
		screen.updateBalance(walletMoney);
		
	}

	@Override
	public void showConnectionError() {
		// Only one connection popup exists at a time. closeConnectionError cancels it if it is
		// open.
		if(connectionPop==null){
			connectionPop=new ConnectionErrorPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					connectionPop=null;
				}
			});
		}
		
	}

	@Override
	public void closeConnectionError() {
		if(connectionPop!=null){
			connectionPop.cancel();
		}
	}

	@Override
	public void exitToLobby() {
		
	}

	@Override
	public boolean isGame() {
		return false;
	}

	@Override
	public void openConfirmationPop(boolean openLobby) {
		
	}

	@Override
	public void closeTab() {
		
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * multiplierAd chooses which reward a finished video pays. It is set only by addMultiplier and
	 * cleared here and by startVideo, so a plain watchVideo press pays the 2500 chips instead. A
	 * skipped video pays nothing.
	 */
	@Override
	public void onVideoCompleted(String rewardItem, boolean skip) {
		if(skip) return;
		if(multiplierAd){
			multiplierAd=false;
			extendMultiplierTime();
		}else{
			//give the video reward and update the balance
			showVideoRewardPop=true;
			// Has the same effect as updateBalance(2500): the stored amount grows by 2500 and the
			// screen is told the delta.
			DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)+2500,CasinoStore.getInstance().online);
			screen.updateBalance(2500);
		}
	}

	/**
	 * Adds two HALF_HOUR units to the stored multiplier end time. If that time has already passed,
	 * it counts from now, so expired time is not added back; otherwise the remaining time is kept.
	 * The popup flag is read at the end of the next render.
	 */
	private void extendMultiplierTime() {
		long curr=DataStore.getInstance().getMultiplierTime();
		long currTime=Timer.getCurrentTime();
		if(curr<=currTime){
			curr=currTime;
		}
		DataStore.getInstance().setMultiplierTime(curr+Timer.HALF_HOUR*2);
		showMultiplierTimeExtendPop=true;
	}

	private void showMultiplierTimeExtendPop() {
		if (!showMultiplierTimeExtendPop) {
			return;
		}else{
			showMultiplierTimeExtendPop=false;
			if(multiplierTimePop==null){
				multiplierTimePop=new MultiplierTimePop(null, null, new DialogCloseInterface() {
					
					@Override
					public void makeItNull() {
						multiplierTimePop=null;
						
					}
				});
			}
		}
		
	}

	@Override
	public void onVideoStarted() {
		
	}

	@Override
	public void onFetchCompleted() {
		
	}

	@Override
	public void onFetchFailed() {
		
	}
	
	//asks for good or bad response only when all conditions match
	public void askGoodOrBad() {
		// nextInt(5) returns 3 with a chance of 1 in 5, so even when the other conditions hold,
		// only about one call in five opens the popup.
		if(MathUtils.random.nextInt(5)==3){
			if(DataStore.getInstance().getPokerPlayed(CasinoStore.getInstance().online)!=0){
				if(!DataStore.getInstance().askedForReview()){
					if(goodOrBadPop==null){
						goodOrBadPop=new GoodBadGamePop(null, null, new DialogCloseInterface() {
							
							@Override
							public void makeItNull() {
								goodOrBadPop=null;
								
							}
						},this);
					}
				}
			}
		}
		
	}
	//level thresholds start at 10 points and grow by 1.5 times per level, up to 130 levels
	private int getLevel(double points){
		// Counts how many of the thresholds 10, 15, 22.5, 33.75 and so on the points reach. 9
		// points gives 0, 10 gives 1, and 22.5 gives 3. Once all 130 thresholds are reached, it
		// returns 130.
		int level=1;
		double temp=10;
		while(level<=130){
			if(temp>points){
				return level-1;
			}else{
				temp*=1.5;
				level++;
			}
		}
		
		return 130;
	}
	
	/**
	 * Returns the first threshold above points: 0 gives 10, 12 gives 15, and 15 gives 22.5. If all
	 * 130 tested thresholds are reached, it returns the next one, 10×1.5^130, which keeps
	 * getLvlWidth's range positive at the top level.
	 */
	private double getPointsForNextLevel(double points){
		int level=1;
		double temp=10;
		while(level<=130){
			if(temp>points){
				return temp;
			}else{
				temp*=1.5;
				level++;
			}
		}
		return temp;
	}
	/**
	 * Level 0 gives 0. For level L of 1 or more the loop breaks when i reaches L, so the
	 * result is 10×1.5^(L−1). Level 1 gives 10 and level 2 gives 15.
	 */
	private double getPointsForPreviousLevel(int level){
		if(level==0){
			return 0;
		}else{
			int i=0;
			double temp=10;
			while(i<=130){
				i++;
				if(i==level)break;
				temp*=1.5;
			}
			return temp;
		}
		
	}
}
