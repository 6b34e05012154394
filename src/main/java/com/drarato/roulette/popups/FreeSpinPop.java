/*
 * Runs a modal prize-wheel dialog: a dimmed backdrop, a wheel that zooms in, then a pointer and a
 * central button whose label follows the stored spin count and whether a video can be shown. Each
 * render call draws, then polls the button click and any pending prize. A click starts a
 * five-second rotation tween, a rewarded video or a spin purchase; a finished video or a purchase
 * adds a spin. When the tween completes it uses a spin, credits the prize to the screen balance
 * and stores it in gain, so the next render opens a congratulations popup.
 */
package com.drarato.roulette.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.MyPrint;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.interfaces.InappListener;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.VideoInfoInterface;
import com.drarato.roulette.interfaces.WatchVideoListener;

import java.text.DecimalFormat;

public class FreeSpinPop extends MyDialogBox implements WatchVideoListener,InappListener,VideoInfoInterface{

	/**
	 * Maps a drawn index to a wheel slot of 36 degrees; the same index also picks the prize from
	 * moneyArr, so both arrays must keep ten entries in matching order.
	 */
	private int[] priorityArray={5,7,9,1,3,6,8,0,2,4};
	
	/**
	 * Prizes rise with the index, and getRandomNumber favours low indices, so small prizes come up
	 * most often.
	 */
	private long[] moneyArr={1*1000,2500,5*1000,10*1000,25*1000,50*1000,75*1000,100*1000
			,500*1000,1*1000*1000};
	
	private Sprite wheel,pointer,alpha;
	private MyButton spinButton;
	private BitmapFont smallFont,bigFont;
	/**
	 * True from the start of a spin until its tween completes; while set, the button ignores
	 * touches and shows the good-luck label.
	 */
	private boolean spinning;
	private int indexCame;
	/**
	 * A nonzero value marks a prize still waiting for its popup.
	 */
	private long gain;
	private CongratsPop congratsPop;
	private DecimalFormat format;
	private final MultiScreen screen;
	protected Roulette casino;
	private VideoInfoPop videoInfo;
	public FreeSpinPop(Stage stage, Skin skin,DialogCloseInterface d,Roulette casino,MultiScreen screen) {
		super(stage, skin,d);	
		this.screen=screen;
		this.casino=casino;
		setFonts();
		setSprite();		
	}

	private void setFonts() {
		smallFont=setFont(25,Color.GOLD);
		bigFont=setFont(35,Color.GOLD);
	}
	
	@Override
	public void disposeFonts(){
		smallFont.dispose();bigFont.dispose();
	}
	
	@Override
	public void setSprite() {
			
		TextureAtlas graphics=MyAssetManager.getInstance().getGraphics();
		
		alpha=graphics.createSprite("button");
		alpha.setSize(800, 480);
		alpha.setColor(0,0,0,0.4f);
		wheel=graphics.createSprite("Spin Wheel");
		wheel.setPosition(400-wheel.getWidth()/2,220-wheel.getHeight()/2);
		spinButton=new MyButton(graphics.createSprite("Spin Button"),null,"",true,true);
		spinButton.setPosition(400-spinButton.getWidth()/2,220-spinButton.getHeight()/2);
		pointer=graphics.createSprite("Pointer");
		pointer.setSize(pointer.getWidth(), pointer.getHeight()*0.75f);
		pointer.setPosition(wheel.getX()-10+wheel.getWidth()-pointer.getWidth()/2,wheel.getY()+wheel.getHeight()/2-pointer.getHeight()/2);
		
		// Sets the first label; render keeps it in step with the spin count afterwards.
		if(DataStore.getInstance().getSpins()<1){
			if(casino.canShowVideo()){
			spinButton.setText("WATCH\nVIDEO",smallFont);
			}else{
				spinButton.setText("BUY\nSPIN", smallFont);
			}
		}else{
			spinButton.setText("SPIN",bigFont);
		}
		doAnimation();
	}
	
	private void doAnimation() {
		// Render hides the pointer and button until the wheel scale is exactly 1, so this tween
		// must end at exactly 1f.
		wheel.setScale(3f);wheel.setAlpha(0.1f);
		Timeline.createParallel()
		.push(Tween.to(wheel, SpriteAccessor.SCALE, 0.75f).target(1f,1f))
		.push(Tween.to(wheel, SpriteAccessor.ALPHA, 0.75f).target(1f))
		.start(CasinoStore.getInstance().getTweenManager());
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		wheel.draw(batch);
		if(wheel.getScaleX()==1f){
		pointer.draw(batch);
		spinButton.draw(batch);
		if(spinning){
			// Each label is compared before it is set, so the text is not rebuilt every frame.
			if(!spinButton.getText().equals("GOOD\nLUCK")){
				spinButton.setText("GOOD\nLUCK", smallFont);
			}
		}else{	
		if(DataStore.getInstance().getSpins()>0){
			if(!spinButton.getText().equals("SPIN")){
			spinButton.setText("SPIN",bigFont);
			}
		}else{
			if(casino.canShowVideo()){
				if(!spinButton.getText().equals("WATCH\nVIDEO")){
					spinButton.setText("WATCH\nVIDEO",smallFont);
				}
			}else if(!spinButton.getText().equals("BUY\nSPIN")){
				spinButton.setText("BUY\nSPIN", smallFont);
			}
			}
		}
		}		
		batch.end();
		if(videoInfo!=null){
			videoInfo.render(delta, batch);
		}
		if(congratsPop!=null){
			congratsPop.render(delta, batch);
		}
		handleClicks();
		openGainPop();
	}
	private void openGainPop() {
		// Zero means no pending prize.
		if(gain==0){
			return;
		}
		MyPrint.print("openGainPop");
		if(congratsPop==null){
			congratsPop=new CongratsPop(null, null,new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					congratsPop=null;
				}
			},getInKorMorB(gain));			
			// Cleared once the popup exists, so each spin opens at most one popup.
			gain=0;			
		}
	}
		/**
		 * Keeps at most one decimal: 2500 gives 2.5K, 1000000 gives 1M, and values under 1000 come
		 * back unchanged.
		 */
		public String getInKorMorB(long coins){
			if(format==null){
			format=new DecimalFormat("#.#");
			}
			if(coins>=1000*1000*1000){
			    return format.format(coins/(float)(1000*1000*1000))+"B";
			}else if(coins>=1000*1000){				
				return format.format(coins/(float)(1000*1000))+"M";
			}else if(coins>=1000){			
			    return format.format(coins/(float)(1000))+"K";
			}else{
			return ""+coins;
			}
		}
	private void handleClicks() {
		// Spins are used first; only with none left does the button start a video, or a purchase
		// when no video is available.
		if(spinButton.isClicked()){
			if(DataStore.getInstance().getSpins()>0){
				spin();
			}else if(casino.canShowVideo()){
				openVideoInfo();
			}else{
				casino.buySpin(this);
			}
		}
	}
	private void openVideoInfo() {
		startVideo();
	}

	/**
	 * Example from rotation -4140 toward slot 7: 4140 % 360 is 180, so the turn is -(180+3600+252)
	 * = -4032, ending at -8172, which is 22 full turns plus 252 degrees. Any start angle ends on
	 * the chosen slot.
	 */
	private void spin() {		
		indexCame=getRandomNumber();
		MyPrint.print("Index Came->"+indexCame+" Index-->"+priorityArray[indexCame]);
		MyPrint.print(Math.abs((int)wheel.getRotation()));
		MyPrint.print(-(360-(Math.abs((int)wheel.getRotation()))%360+3600+priorityArray[indexCame]*36));
		// ten full turns plus the offset that lands the pointer on the chosen 36 degree slot
		spinWheel(-(360-(Math.abs((int)wheel.getRotation()))%360+3600+priorityArray[indexCame]*36));
	}

	/**
	 * Of 100 draws, four values (4%) pick among the first eight indices and one (1%) among all
	 * ten. The other 95% pick among the first six a third of the time and otherwise among the
	 * first four, so indices 8 and 9 each come up 0.1% of the time.
	 */
	private int getRandomNumber() {
		int randomNo=MathUtils.random.nextInt(100);
		if(randomNo==9||randomNo==14||randomNo==20||randomNo==23){
			MyPrint.print("Priority 2");
			return MathUtils.random.nextInt(priorityArray.length-2);
		}else if(randomNo==29){
			MyPrint.print("Priority 1");
			return MathUtils.random.nextInt(priorityArray.length);			
		}
		MyPrint.print("Priority 3");
		return MathUtils.random.nextInt(3)==1?MathUtils.random.nextInt(priorityArray.length-4):MathUtils.random.nextInt(priorityArray.length-6);		
	}

	/**
	 * The completion callback reads indexCame, so the index set in spin must not change before the
	 * tween ends.
	 */
	private void spinWheel(float deg) {
		spinning=true;
		Timeline.createParallel()
		.push(Tween.to(wheel, SpriteAccessor.ROTATION, 5f).target(wheel.getRotation()+deg))		
		.start(CasinoStore.getInstance().getTweenManager()).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type==TweenCallback.COMPLETE){
					spinning=false;
					DataStore.getInstance().decreaseSpins();
					// The balance is credited here; the popup only shows the amount.
					screen.updateBalance(moneyArr[indexCame]);
					gain=moneyArr[indexCame];
				}
			}					
		});	
	}
	@Override
	public void onChipsPurchased(long chips) {}
	@Override
	public void onFetchCompleted() {}
	
	@Override
	public void onFetchFailed() {}
	@Override
	public void setPane() {}

	/**
	 * An open video info panel takes the touch first, and an open congrats popup is dismissed with
	 * the touch swallowed. Otherwise a touch on the button counts only when no spin is running,
	 * and a touch outside the wheel's bounds closes the dialog.
	 */
	public void handleTouch(Vector3 touchPoint) {
		MyPrint.print("FreeSpinPop.handleTouch()");
		if(videoInfo!=null){
			videoInfo.handleTouch(touchPoint);
			return;
		}
		if(congratsPop!=null){
			congratsPop.cancel();
			return;
		}
		if(!spinning&&spinButton.contains(touchPoint)){
			spinButton.setClicked();
		}else if(!wheel.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)){
			cancel();
		}
	}

	@Override
	public void onHide() {}
	
	@Override
	public void onShow() {}

	@Override
	public void onVideoCompleted(String currency, boolean skip) {
		// A skipped video adds no spin.
		if(!skip){
			increaseSpins();
		}
	}

	private void increaseSpins() {
		DataStore.getInstance().increaseSpins();
	}

	@Override
	public void onVideoStarted() {		
	}

	@Override
	public void onSpinPurchased() {
		increaseSpins();		
	}
	public void handleExit() {
		// Back closes the congrats popup first, so a second press is needed to close the wheel.
		if(congratsPop!=null){
			congratsPop.cancel();
			return;
		}
		cancel();
	}
	@Override
	public void startVideo() {
		casino.playAd(this);
	}

	
}
