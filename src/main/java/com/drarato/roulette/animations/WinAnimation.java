/*
 * Runs the win celebration as a lazily created singleton: a cluster of 100 stars drawn around a
 * point the caller gives, plus two star-circle sprites that each flash at random spots. Each
 * circle alternates between waiting on its own timer and playing a grow-and-fade tween. Its
 * animating flag, set in draw and cleared by the tween callback, decides which phase it is in.
 */
package com.drarato.roulette.animations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;

import java.util.Vector;

public class WinAnimation {
	
	private Sprite starCircle1, starCircle2;
	
	private Timer timer1, timer2;
	
	private static WinAnimation instance;
	
	private Vector<Star> stars; 
	
	private boolean animating1, animating2;
	
	private WinAnimation(Sprite spr, Sprite starCircle) {
		// The different first delays stagger the two circles; later delays are random limits below
		// 2000.
		timer1 = new Timer(250, false);
		timer2 = new Timer(750, false);
		
		stars = new Vector<Star>();
		
		starCircle1 = new Sprite(starCircle);
		starCircle1.setOrigin(starCircle.getWidth()/2, starCircle.getHeight()/2);
		
		starCircle2 = new Sprite(starCircle);
		starCircle2.setOrigin(starCircle.getWidth()/2, starCircle.getHeight()/2);
		
		for (int i = 0 ; i < 100; i++) stars.add(new Star(spr, 90));
	}
	
	/**
	 * The arguments are used only on the first call; later calls return the existing instance and
	 * ignore them.
	 */
	public static WinAnimation getInstance(Sprite spr, Sprite starCircle) {
		if (instance == null) instance = new WinAnimation(spr, starCircle);
		
		return instance;
	}
	
	public void draw(SpriteBatch batch) {
		// A circle is drawn only while its tween runs; otherwise draw just advances its timer.
		if (animating1) starCircle1.draw(batch);
		else {
			if (!timer1.isTimerStarted()) timer1.start();
			else {
				if (timer1.isTimeOver()) {
					animating1 = true;
					makeAnimation(starCircle1, 1);
					timer1.reset();
					timer1.changeTimeLimit(MathUtils.random.nextInt(2000), false);
				}
			}
		}
		if (animating2) starCircle2.draw(batch);
		else {
			if (!timer2.isTimerStarted()) timer2.start();
			else {
				if (timer2.isTimeOver()) {
					animating2 = true;
					makeAnimation(starCircle2, 2);
					timer2.reset();
					timer2.changeTimeLimit(MathUtils.random.nextInt(2000), false);
				}
			}
		}
		
	}
	
	public void drawStar(SpriteBatch batch, float x, float y, float scale) {
		for (int i = 0; i < stars.size(); i++) stars.get(i).draw(batch, x, y, scale);
	}
	
	private void makeAnimation(final Sprite spr, final int which) {
		// x lands from -174 to 499 and y from -174 to 299, since each is one random value minus
		// another of up to 174.
		spr.setPosition(MathUtils.random.nextInt(500)-MathUtils.random.nextInt(175), MathUtils.random.nextInt(300)-MathUtils.random.nextInt(175));
		spr.setScale(0.1f);
		spr.setAlpha(1.0f);
		// The duration is one of 0.25, 0.35 and so on up to 0.95.
		float dur = MathUtils.random.nextInt(8)/10f+0.25f;
		
		Timeline.createParallel()
		.push(Tween.to(spr, SpriteAccessor.SCALE, dur).target(0.35f, 0.35f))
		.push(Tween.to(spr, SpriteAccessor.ALPHA, dur).target(0.10f))
		.start(CasinoStore.getInstance().getTweenManager())
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// which selects the flag to clear, so one callback class serves both circles.
				switch (which) {
					case 1: {
						animating1 = false;
						break;
					}
					case 2: {
						animating2 = false;
					}
					break;
				}
			}
		});
	}
}
