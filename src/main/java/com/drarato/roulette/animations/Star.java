/*
 * Plays a single twinkling star placed at a random offset around a point the caller supplies. The
 * offset is chosen in one of four sign quadrants around that point. The star first slides once
 * toward its offset, and after that a timer-gated loop keeps replaying a flash tween that takes it
 * from scale 0.1 and full alpha to scale 0.4 and alpha 0.45. When each flash completes, its
 * callback picks a new delay, quadrant and colour, so the star reappears elsewhere. The tweens run
 * on the shared tween manager from CasinoStore.
 */
package com.drarato.roulette.animations;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;

public class Star {
	
	private Sprite sprite;
	private Timer timer;
	private int spread; //distance from the origin
	private int gapx, gapy; //offset from the origin
	private boolean animating;
	private boolean animated;
	
	public Star(Sprite spr, int spread) {
		timer = new Timer(MathUtils.random.nextInt(2000), false);
		sprite = new Sprite(spr); 
		sprite.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		sprite.setScale(0.4f);
		
		this.spread = spread;
		
		// Each case fixes the signs of the offset, and its magnitude is at least 10. With spread
		// 90, case 0 gives gapx from -10 to -121 and gapy from -10 to -99, because the negative-x
		// cases reach 1.25 times as far. spread must be positive, since a zero bound makes the
		// random draw throw.
		int pos = MathUtils.random.nextInt(4);
		
		switch (pos) {
			case 0: {
				gapx = -10- MathUtils.random.nextInt((int)(spread*1.25f));
				gapy = -10-MathUtils.random.nextInt(spread);
				break;
			}
			case 1: {
				gapx = -10- MathUtils.random.nextInt((int)(spread*1.25f));
				gapy = MathUtils.random.nextInt(spread) + 10;
				break;
			}
			case 2: {
				gapx = MathUtils.random.nextInt(spread) + 10;
				gapy = MathUtils.random.nextInt(spread) + 10;
				break;
			}
			case 3: {
				gapx = MathUtils.random.nextInt(spread) + 10;
				gapy = -10-MathUtils.random.nextInt(spread);
				break;
			}
		}
	}
	
	public void draw(SpriteBatch batch, float x, float y, float scale) {
		// Offsets are multiplied by scale, so the caller can shrink or grow the whole cluster
		// around (x, y).
		sprite.setPosition(x + gapx*scale, y + gapy*scale);
		sprite.draw(batch);
		
		// animated is never cleared, so the slide tween is started only on the first draw.
		if (!animated) translateStars();
		
		animateAgain();
	}
	
	private void animateAgain() {
		// While a flash runs, no new one may start; only the tween's completion callback clears
		// animating.
		if (animating) return;
		
		if (!timer.isTimerStarted()) {
			timer.start();
		}
		
		if (!timer.isTimeOver()) return;
		
		timer.reset();
		
		animating = true;
		
		// These are the start values for the flash; the tweens below take the sprite from here to
		// scale 0.4 and alpha 0.45 over a duration of 2.
		sprite.setScale(0.1f);
		sprite.setAlpha(1.0f);
		
		Timeline.createParallel()
		.push(Tween.to(sprite, SpriteAccessor.ALPHA, 2).target(0.45f))
		.push(Tween.to(sprite, SpriteAccessor.SCALE, 2).target(0.40f, 0.40f))
		.start(CasinoStore.getInstance().getTweenManager())
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					animating = false;
					// The next pause is a fresh random limit from 0 to 1999.
					timer.changeTimeLimit(MathUtils.random.nextInt(2000), false);
					
					int pos = MathUtils.random.nextInt(4);
					
					switch (pos) {
						case 0: {
							gapx = -10- MathUtils.random.nextInt((int)(spread*1.25f));
							gapy = -10-MathUtils.random.nextInt(spread);
							break;
						}
						case 1: {
							gapx = -10- MathUtils.random.nextInt((int)(spread*1.25f));
							gapy = MathUtils.random.nextInt(spread) + 10;
							break;
						}
						case 2: {
							gapx = MathUtils.random.nextInt(spread) + 10;
							gapy = MathUtils.random.nextInt(spread) + 10;
							break;
						}
						case 3: {
							gapx = MathUtils.random.nextInt(spread) + 10;
							gapy = -10-MathUtils.random.nextInt(spread);
							break;
						}
					}
					
					sprite.setPosition(gapx-sprite.getWidth()/2, gapy-sprite.getHeight()/2);
					
					// The colour is one of five, chosen with equal chance, and the sprite keeps it
					// through the next flash.
					int col = MathUtils.random.nextInt(5);
					
					switch (col) {
						case 0: {
							sprite.setColor(Color.RED);
							break;
						}
						case 1: {
							sprite.setColor(Color.GOLDENROD);
							break;
						}
						case 2: {
							sprite.setColor(Color.BLUE);
							break;
						}
						case 3: {
							sprite.setColor(Color.GREEN);
							break;
						}
						case 4: {
							sprite.setColor(Color.WHITE);
							break;
						}
					}
				}
			}
		});
	}
	
	private void translateStars() {
		animated = true;
		Timeline.createParallel()
		.push(Tween.to(sprite, SpriteAccessor.POSITION, 0.25f).target(gapx-sprite.getWidth()/2, gapy-sprite.getHeight()/2))
		.start(CasinoStore.getInstance().getTweenManager());
	}

}
