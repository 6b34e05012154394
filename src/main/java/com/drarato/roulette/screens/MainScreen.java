/*
 * Runs the roulette app's main menu. It draws a layered background, fades in a title, a scrolling
 * caption and the ONLINE, OFFLINE and GUEST buttons, and starts the chosen login. Network and
 * login callbacks never act directly: they set boolean flags that render checks and clears after
 * each frame's drawing. The online chain is Facebook login, then register, then the profile
 * picture download, then the top-player fetch, then openScreen. One requestCount is shared across
 * these steps; a failed step is retried until five retries have failed, and then the connection
 * error popup is shown.
 */
package com.drarato.roulette.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;
import com.drarato.roulette.games.PlayerRanking;
import com.drarato.roulette.interfaces.FbBmpData;
import com.drarato.roulette.interfaces.LoginListener;
import com.drarato.roulette.interfaces.OnResponseListener;
import com.drarato.roulette.popups.ConnectionErrorPop;

import java.util.HashMap;

/**
 * The constructor installs this screen as the input processor, so taps reach touchUp while it is
 * shown.
 */
public class MainScreen implements Screen,InputProcessor{

	private BitmapFont bigFont,smallFont;
	private Roulette casino;
	private SpriteBatch batch;
	private Sprite bg,bg1,bg2,casinoName,loadingSprite;
	private MyButton onlineButton,offlineButton,guestButton;
	/**
	 * setSprite starts this timer; setBlur runs the fade-in when it reports its time is over and
	 * then resets it.
	 */
	private Timer blurTimer=new Timer(3, true);
	/**
	 * The trailing ". " separates the copies when the text is joined to itself for the marquee in
	 * render.
	 */
	private String games="THE ROYAL CASINO WHEEL. ";
	private ConnectionErrorPop connectionPop;
	private OrthographicCamera camera;
	private boolean setTopPlayers,showConnectionError;
	protected boolean setOnlinePic;
	/**
	 * gamesCount is the marquee offset and stays in [0, games.length()). requestCount is the
	 * failure count shared by register, the picture download and the top-player fetch.
	 */
	private int gamesCount=0,requestCount;
	private Timer countTimer=new Timer(150, false);
	/**
	 * The callbacks set these flags, and render consumes them on the next frame.
	 */
	private boolean loading,registerAgain,registerFacebook;
	protected boolean openScreen,loginOnline;
	private String registerId,registerName;
	private Timer loadingTimer=new Timer(3, true);
	/**
	 * This vector is reused by touchUp so that a tap allocates nothing.
	 */
	private Vector3 in=new Vector3();
	
	/**
	 * setSprite needs the graphics that the asset manager loads first. The Sprite tween accessor
	 * must be registered before setSprite, because removeBlur starts an alpha tween on a Sprite.
	 */
	public MainScreen(Roulette casino) {
		this.casino=casino;
		MyAssetManager.getInstance().load(MyAssetManager.ALL_GRAPHICS);
		camera=CasinoStore.getInstance().getCamera();
		batch=CasinoStore.getInstance().getSpriteBatch();
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		setSprite();
		setFonts();
		Gdx.input.setInputProcessor(this);
	}
	
	
	private void setFonts() {
		
		bigFont=setFont(65, Color.MAROON);
		smallFont=setFont(18, Color.RED);
	}


	private void setSprite(){
		
		// bg1 is the blurred image from the main-screen atlas and is drawn as the bottom layer.
		bg1=MyAssetManager.getInstance().getMainScreen().createSprite("mainbgblur");
		bg1.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		TextureAtlas atlas=MyAssetManager.getInstance().getGraphics();
		
		bg=atlas.createSprite("mainbg");
		bg.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// bg2 is a second copy of the blurred image drawn above bg. removeBlur fades it to alpha
		// 0, which makes the sharp bg show through.
		bg2=new Sprite(bg1);
		bg2.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		casinoName=atlas.createSprite("casino name");
		casinoName.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		casinoName.setPosition(380,45);
		casinoName.setAlpha(0);
		
		onlineButton=new MyButton(atlas.createSprite("online"), null, "", true, false);
		offlineButton=new MyButton(atlas.createSprite("offline"), null, "", true, false);
		guestButton=new MyButton(atlas.createSprite("guest"), null, "",true, false);
		
		// All three buttons use onlineButton's height and are centred at y 360, 240 and 120, so
		// they sit 120 units apart.
		onlineButton.setPosition(75,360-onlineButton.getHeight()/2);
		offlineButton.setPosition(75,240-onlineButton.getHeight()/2);
		guestButton.setPosition(75,120-onlineButton.getHeight()/2);
		
		onlineButton.setText("ONLINE", setFont(30, Color.WHITE));
		offlineButton.setText("OFFLINE", setFont(30, Color.WHITE));
		guestButton.setText("GUEST",setFont(30, Color.WHITE));
		
		onlineButton.setCustomPosition(110, 46);
		offlineButton.setCustomPosition(110, 46);
		guestButton.setCustomPosition(110, 46);
		
		// The buttons start invisible; setBlurAnimation later tweens them to alpha 1.
		onlineButton.setAlpha(0);
		offlineButton.setAlpha(0);
		guestButton.setAlpha(0);
		
		blurTimer.start();
		
		loadingSprite=atlas.createSprite("loading");
		loadingSprite.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		removeBlur();
	}
	
	/**
	 * A single three-unit alpha tween takes bg2 to 0. The timeline runs on the shared tween
	 * manager that render updates.
	 */
	private void removeBlur(){
		Timeline.createParallel()
	    .push(Tween.to(bg2, SpriteAccessor.ALPHA, 3).target(0))
	    .start(CasinoStore.getInstance().getTweenManager());
	}

	/**
	 * Each call makes a new font, so every button label gets its own font instance.
	 */
	public BitmapFont setFont(int size, Color color){

		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(color);
		return font;
	}
	
	@Override
	public void render(float delta) {
		
		// The tweens are advanced before drawing, so this frame's sprites use the updated alpha
		// values.
		CasinoStore.getInstance().getTweenManager().update(delta);
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(1/10f, 4.5f/10f, 1/10f, 1);
		batch.begin();
		
			// The layers are drawn in this order: blurred base, sharp background, fading blurred
			// overlay, then the title.
			bg1.draw(batch);
			bg.draw(batch);
			bg2.draw(batch);
			casinoName.draw(batch);
			
			// The text is drawn only once the title's alpha is above 0.75, which is partway
			// through its fade-in.
			if(casinoName.getColor().a>0.75f)
			{	
				bigFont.draw(batch, "ROULETTE", casinoName.getX()+690/12f,casinoName.getY()+210);
				// The marquee takes a window of games.length() characters from the doubled string.
				// games is 24 characters long, so gamesCount 4 gives substring(4, 28) = "ROYAL
				// CASINO WHEEL. THE ". Because gamesCount is below 24, the window never runs past
				// the 48-character doubled string.
				String str=(games+games).substring(gamesCount,gamesCount+games.length());
				// 2340/12 is integer division, which gives 195. Each window is centred on
				// casinoName.x + 195 by subtracting half its measured width.
				smallFont.draw(batch, str, casinoName.getX()+2340/12-MFont.getWidth(smallFont, str)/2,casinoName.getY()+160);
				increaseCount();
			}
			
			onlineButton.draw(batch);
			offlineButton.draw(batch);
			guestButton.draw(batch);
			
			drawLoading();
			
		batch.end();
		
		// The popup renders after batch.end() because it is passed the batch itself.
		if (connectionPop != null)
			connectionPop.render(delta, batch);
		
		// The flag handlers run after drawing. Each one clears its own flag before acting, so it
		// does its work once per time the flag is set.
		setBlur();
		setOnlinePic();
		handleClicks();
		loginOnline();
		setTopPlayers();
		showConnectionError();
		registerAgainAndAgain();
	}
	
	private void registerAgainAndAgain() {
		if(!registerAgain)
			return;
		
		registerAgain=false;
		
		// This retries with the id, name and Facebook flag saved by registerAgain. requestCount is
		// not reset here, so the retry still counts toward the limit of 5.
		register(registerId, registerName, registerFacebook);
	}


	/**
	 * The ranking is fetched only while CasinoStore.rankingArr is null; once it is filled, later
	 * entries reuse it.
	 */
	private void setTopPlayers() {
		if(!setTopPlayers)
			return;
		
		setTopPlayers=false;
		
		if(CasinoStore.getInstance().rankingArr==null)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			casino.setRequest(map, "casinogettoprouletteplayers.php", new OnResponseListener() {
				
				@Override
				public void onResponse(String response) {
					
					System.out.println("Top Player ="+response);
					
					// An empty reply sets setTopPlayers again, so the fetch is repeated on the
					// next frame. The retry is not started from inside the callback.
					if(response==null || response.length()==0){
						
						if(requestCount==5)
						{
							loading=false;
							showConnectionError=true;
						}
						else
						{
							requestCount++;
							setTopPlayers=true;
						}
						
					}
					else{
						requestCount=0;
						
						JsonValue json=new JsonReader().parse(response);
						
						// "c" is the player count. If it is missing, the count is 0, the array is
						// empty, and openScreen is still set.
						int totalPlayer=Integer.parseInt(json.getString("c","0"));
						
						CasinoStore.getInstance().rankingArr=new PlayerRanking[totalPlayer];
						
						// The server keys are 1-based (p1name, p2name and so on), while array
						// slots are 0-based.
						for(int i=1;i<=totalPlayer;i++)
						{
							CasinoStore.getInstance().rankingArr[i-1]=
								
									new PlayerRanking(
											json.getString("p"+i+"name"),
											100*(Float.parseFloat(json.getString("p"+i+"rw","0"))/Math.max(1,Float.parseFloat(json.getString("p"+i+"rp","0"))))
											,json.getString("p"+i+"id","")
											,Double.parseDouble(json.getString("p"+i+"p","3")));
						}
						
						openScreen=true;
						System.out.println("->>>>>>>>>>>>>>>>>>>All is Well");
					}
					
				}
			});
		}
		else{
			// The ranking is already cached, so the game screen may open as soon as the loading
			// timer allows.
			openScreen=true;
		}
	}


	/**
	 * The popup is created only when none exists. makeItNull clears the field, and touchUp then
	 * goes back to routing taps to the buttons.
	 */
	private void showConnectionError() {
		if(!showConnectionError)
			return;

		showConnectionError=false;

		if(connectionPop==null)
			connectionPop=new ConnectionErrorPop(null, null,new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					connectionPop=null;					
				}
			});
	}


	//set fb profile pic
	private void setOnlinePic(){
		
		// A Facebook id of "0" means no id is stored, and then no download is made. The downloaded
		// image goes to imageListener.
		if(!setOnlinePic)
			return;
		
		setOnlinePic=false;
		
		if(!DataStore.getInstance().getFBId().equals("0"))
			casino.downloadSprite("http://graph.facebook.com/"+DataStore.getInstance().getFBId()+"/picture?type=large", imageListener);
	}


	/**
	 * While loading, the spinner sprite is drawn and ads are shown every frame. When loadingTimer
	 * is over, offline play switches to GameScreen at once, and online play waits until openScreen
	 * has been set by the top-player step.
	 */
	private void drawLoading(){
		
		if(!loading)
			return;
		
		loadingSprite.draw(batch);
		
		if(!loadingTimer.isTimerStarted())
			loadingTimer.start();
		else if(loadingTimer.isTimeOver()){
			
			if(!CasinoStore.getInstance().online)
				casino.setScreen(new GameScreen(casino));
			else if(openScreen)
				casino.setScreen(new GameScreen(casino));
			
		}
		
		casino.showAds();
	}
	
	/**
	 * loginListener sets this flag after a Facebook login succeeds. onlineLogin then runs again,
	 * now finds the stored id and goes on to register.
	 */
	private void loginOnline() {
		if(!loginOnline)
			return;

		loginOnline=false;
		onlineLogin();
	}


	//Handle main menu click
	private void handleClicks() {

		// The else-if chain acts on at most one button per frame, with online checked first.
		if(onlineButton.isClicked())
		{
			onlineLogin();
		}
		else if(offlineButton.isClicked()){
			CasinoStore.getInstance().online=false;
			
			// The assignment sits inside the condition. toShowWelcomePop becomes true only on the
			// first offline entry, and that entry is then recorded, so later entries give false.
			if(CasinoStore.getInstance().toShowWelcomePop=!DataStore.getInstance().haveEntered())
				DataStore.getInstance().setEntered();
			
			loading=true;
		}
		else if(guestButton.isClicked()){
			loginGuest();
		}
	}
	
	private void loginGuest(){//to login as guest
		// The UID is reset to "0" before register, so the request always sends uid "0".
		loading=true;
		requestCount=0;
		CasinoStore.getInstance().online=true;
		CasinoStore.getInstance().onlinePic=null;
		DataStore.getInstance().setUID("0");
		// A machine id of "0" means it was never set. The first guest login stores the platform's
		// id; the rest of both branches is the same.
		if(DataStore.getInstance().getMachineId().equals("0"))//if machine id not set
		{
			DataStore.getInstance().setMachineId(casino.getMachineId());
			register(DataStore.getInstance().getMachineId(), "Guest", false);
			DataStore.getInstance().setName(true, DataStore.getInstance().getGuestName());
		}
		else{
			register(DataStore.getInstance().getMachineId(),"Guest", false);
			DataStore.getInstance().setName(true, DataStore.getInstance().getGuestName());
		}
	}
	
	private void onlineLogin() {
		loading=true;
		requestCount=0;
		CasinoStore.getInstance().online=true;
		DataStore.getInstance().setUID("0");
		
		// With no stored Facebook id, a Facebook login is started, and its listener continues the
		// chain through the loginOnline flag.
		if(DataStore.getInstance().getFBId().equals("0"))//if facebook id not set
			casino.loginFacebook(loginListener);
		else{
			register(DataStore.getInstance().getFBId(),DataStore.getInstance().getFBName(),true);
			String name=DataStore.getInstance().getFBName();

			// A name longer than 10 characters is cut at its first space and then to 10
			// characters. For example, "ABCDEFGHIJKL MN" becomes "ABCDEFGHIJKL" and then
			// "ABCDEFGHIJ"; "AB CDEFGHIJKLM" becomes "AB".
			if(name.length()>0)
			{
				if(name.length()>10)
				{
					if(name.contains(" "))
						name=name.substring(0, name.indexOf(" "));
					if(name.length()>10)
						name=name.substring(0,10);
				}
				DataStore.getInstance().setName(CasinoStore.getInstance().online, name);
			}
		}
	}
	
	//to login user
	private void register(final String id, final String name, final boolean facebook){
		// These four fields form the registration request; gmail is always sent empty.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", DataStore.getInstance().getUID());
		map.put("id", id);
		map.put("name", name);
		map.put("gmail", "");
	
		System.out.println("MainScreen.register()");
		
		casino.setRequest(map, "casinoregister.php", new OnResponseListener() {

			@Override
			public void onResponse(String response) {
				System.out.println("MainScreen.onResponse->"+response);
				// A failure stores the arguments through registerAgain, and the retry runs on the
				// next frame. Once requestCount has reached 5, the error popup is shown and
				// loading stops, which makes the buttons tappable again.
				if(response==null || response.length()==0){//if response is null or size=0
					
					if(requestCount==5)
					{
						showConnectionError=true;
						loading=false;
					}
					else{
						requestCount++;
						registerAgain(id, name, facebook);
					}
				}else
				{
					// A successful reply copies the server's balance, points and per-game
					// statistics into DataStore. Each missing key falls back to "0".
					JsonValue json=new JsonReader().parse(response);
					
					DataStore.getInstance().setUID(json.getString("uid", "0"));
					DataStore.getInstance().setAmount(Long.parseLong(json.getString("bal","0")), true);
					DataStore.getInstance().setPoints(json.getString("points","0"), true);
					
					DataStore.getInstance().setBlackjackPlayed(Integer.parseInt(json.getString("blackjack_played","0")), true);
					DataStore.getInstance().setPokerPlayed(Integer.parseInt(json.getString("poker_played","0")), true);
					DataStore.getInstance().setRoulettePlayed(Integer.parseInt(json.getString("roulette_played","0")), true);
					DataStore.getInstance().setSlotsPlayed(Integer.parseInt(json.getString("slots_played","0")), true);
					
					DataStore.getInstance().setBlackjackWon(Integer.parseInt(json.getString("blackjack_won","0")), true);
					DataStore.getInstance().setPokerWon(Integer.parseInt(json.getString("poker_won","0")), true);
					DataStore.getInstance().setRouletteWon(Integer.parseInt(json.getString("roulette_won","0")), true);
					DataStore.getInstance().setSlotsWon(Integer.parseInt(json.getString("slots_won","0")), true);
					
					DataStore.getInstance().setBlackjackEarning(Integer.parseInt(json.getString("blackjack_total_earning","0")), true);
					DataStore.getInstance().setPokerEarning(Integer.parseInt(json.getString("poker_total_earning","0")), true);
					DataStore.getInstance().setRouletteEarning(Integer.parseInt(json.getString("roulette_total_earning","0")), true);
					DataStore.getInstance().setSlotsEarning(Integer.parseInt(json.getString("slots_total_earning","0")), true);
					
					DataStore.getInstance().setBlackjackHighestEarning(Integer.parseInt(json.getString("blackjack_highest_win","0")), true);
					DataStore.getInstance().setPokerHighestEarning(Integer.parseInt(json.getString("poker_highest_win","0")), true);
					DataStore.getInstance().setRouletteHighestEarning(Integer.parseInt(json.getString("roulette_highest_win","0")), true);
					DataStore.getInstance().setSlotsHighestEarning(Integer.parseInt(json.getString("slots_highest_win","0")), true);
					
					DataStore.getInstance().setBlackjacks(Integer.parseInt(json.getString("blackjacks","0")), true);
					DataStore.getInstance().setBlackjackBusts(Integer.parseInt(json.getString("blackjack_busts","0")), true);
					DataStore.getInstance().setBlackjackLongestStreak(Integer.parseInt(json.getString("blackjack_streak","0")), true);
					DataStore.getInstance().setPokerLongestStreak(Integer.parseInt(json.getString("poker_streak","0")), true);
					DataStore.getInstance().setSitNGoWon(Integer.parseInt(json.getString("sit_n_go_won","0")), true);
					DataStore.getInstance().setAllinWon(Integer.parseInt(json.getString("allin_won","0")), true);
					
					DataStore.getInstance().setRoyalFlush(Integer.parseInt(json.getString("royal_flush","0")), true);
					DataStore.getInstance().setStraightFlush(Integer.parseInt(json.getString("straight_flush","0")), true);
					DataStore.getInstance().setFourOfAKind(Integer.parseInt(json.getString("four_of_a_kind","0")), true);
					DataStore.getInstance().setFullHouse(Integer.parseInt(json.getString("full_house","0")), true);
					DataStore.getInstance().setFlush(Integer.parseInt(json.getString("flush","0")), true);
					DataStore.getInstance().setStraight(Integer.parseInt(json.getString("straight","0")), true);
					
					// "ftime" from the server decides whether the welcome popup is shown,
					// replacing any earlier value.
					CasinoStore.getInstance().toShowWelcomePop=Boolean.parseBoolean(json.getString("ftime","false"));
					
					// Guest registration (facebook false) goes straight to fetching top players.
					// Facebook registration first downloads the profile picture, and its listener
					// then sets setTopPlayers.
					setTopPlayers=!facebook;
					setOnlinePic=facebook;
				}
			}
		});
	}
	
	/**
	 * The arguments are kept in fields because the retry runs later, from render, through
	 * registerAgainAndAgain.
	 */
	private void registerAgain(String id,String name,boolean facebook){
		registerId=id;
		registerName=name;
		registerFacebook=facebook;
		registerAgain=true;
	}
	
	/**
	 * The marquee advances one character each time countTimer expires and wraps with the modulo.
	 * For example, at 23 the next step gives (23 + 1) % 24 = 0.
	 */
	private void increaseCount(){
		if(!countTimer.isTimerStarted())
			countTimer.start();
		if(countTimer.isTimeOver())
		{
			gamesCount=(gamesCount+1)%games.length();
			countTimer.reset();
		}
	}
	
	//set blur
	private void setBlur(){
		// After each expiry the timer is reset and the tweens restart from the sprites' current
		// alphas. Once the targets have been reached, a rerun leaves them unchanged.
		if(!blurTimer.isTimeOver())
			return;
		
		blurTimer.reset();
		setBlurAnimation();
	}
	
	private void setBlurAnimation(){

		// This fades the sharp background out while the title and buttons fade in over half the
		// time.
		Timeline.createParallel()
		.push(Tween.to(bg, SpriteAccessor.ALPHA, 3).target(0))
	    .push(Tween.to(casinoName, SpriteAccessor.ALPHA, 3/2f).target(1))
	    .push(Tween.to(onlineButton.getSprite(), SpriteAccessor.ALPHA, 3/2f).target(1))
	    .push(Tween.to(offlineButton.getSprite(), SpriteAccessor.ALPHA, 3/2f).target(1))
	    .push(Tween.to(guestButton.getSprite(), SpriteAccessor.ALPHA, 3/2f).target(1))
	    .start(CasinoStore.getInstance().getTweenManager());
		
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
		System.out.println("MainScreen.hide()");
		// Every return to the menu builds a new MainScreen, so this one is done with.
		dispose();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	/**
	 * bigFont and smallFont were made by setFont for this screen, so they are released with it.
	 */
	@Override
	public void dispose() {
		bigFont.dispose();
		smallFont.dispose();
		onlineButton.dispose();
		offlineButton.dispose();
		guestButton.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/**
	 * Taps are ignored while loading. unproject turns the screen coordinates into camera
	 * coordinates, the space the buttons are positioned in.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if(loading)
			return true;
		
		in.set(screenX, screenY, 0);
		camera.unproject(in);
		
		// While the popup exists it receives every tap, and the buttons get none.
		if(connectionPop!=null){
			connectionPop.handleTouch(in.x, in.y);
		}else {
			if(onlineButton.contains(in))
				onlineButton.setClicked();
			else if(offlineButton.contains(in))//if offline button clicked
				offlineButton.setClicked();
			else if(guestButton.contains(in))//if guest button clicked
				guestButton.setClicked();
		}
		
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	/**
	 * A null id means the Facebook login failed. Then only loading is cleared, which lets the menu
	 * take taps again.
	 */
	public LoginListener loginListener=new LoginListener() {
		
		@Override
		public void onLogin(String id, String name) {
			if(id!=null){//if id is not null then facebook logged in
				DataStore.getInstance().setFBid(id);//set facebook id
				DataStore.getInstance().setFBName(name);
				loginOnline=true;
			}
			else{
				loading=false;//facebook login failed
			}
		}
	};
	
	/**
	 * A null sprite is retried by setting setOnlinePic again, under the shared five-retry limit. A
	 * sprite that arrives is clipped and stored as the online picture, and then the top-player
	 * fetch is started.
	 */
	private FbBmpData imageListener=new FbBmpData() {
		
		@Override
		public void onComplete(Sprite sprite) { 
			if (sprite == null) 
			{
				if(requestCount==5)
				{
					showConnectionError=true;
					loading=false;
				}
				else
				{
					requestCount++;
					setOnlinePic=true;
				}
			} 
			else
			{

				// The counter is reset so that the top-player fetch gets its own five retries.
				requestCount=0;

				Sprite clipped=CasinoStore.clip(sprite, -1);
				
				CasinoStore.getInstance().onlinePic=clipped;

				CasinoStore.getInstance().onlinePic.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				
				setTopPlayers=true;
				
				System.out.println("------------------->Picture is set");
			}
		}
	}; 
}
