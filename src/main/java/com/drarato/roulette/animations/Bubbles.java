/*
 * Drives one decorative floating circle on an 800 by 480 area. The constructor picks one of two
 * sprite copies and randomizes its scale, position, drift and spin. Each draw call renders the
 * circle and advances its state by one step. The alpha rises to 0.6 and falls back to 0, then a
 * timer delay passes before the circle is re-randomized and fades in again, so draw must be called
 * every frame for the cycle to progress.
 */
package com.drarato.roulette.animations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.drarato.roulette.Timer;

public class Bubbles {
	private Sprite circle;
	
	private Rectangle rect;
	
	private Timer timer;
	
	private float alpha;
	private int alphaDirection;
	private int direction;
	private boolean moveX;
	private boolean moveY;
	
	/**
	 * Private copies, so tinting circle1 yellow or moving and scaling either one leaves the
	 * caller's sprites alone; circle always points at one of these two.
	 */
	private Sprite circle1, circle2;
	
	public Bubbles (Sprite c1, Sprite c2) {
		rect = new Rectangle(0, 0, 800, 480);
		
		alpha = 0;
		alphaDirection = 1;
		
		circle1 = new Sprite(c1);
		circle2 = new Sprite(c2);
		
		circle1.setColor(Color.YELLOW);
		
		if (MathUtils.random.nextBoolean()) {
			circle = circle1;
		}
		else {
			circle = circle2;
		}
		
		// The scale is uniform, from 0.5 up to just under 1.5.
		circle.setScale(MathUtils.random.nextFloat()+0.5f);
		
		// The corner x lies between 5 and 789 minus the width; the width also bounds y, and
		// getWidth is the unscaled size, so scale is not part of the range.
		circle.setPosition(MathUtils.random.nextInt(785-(int)circle.getWidth())+5, MathUtils.random.nextInt(465-(int)circle.getWidth())+5);
		
		timer = new Timer(MathUtils.random.nextInt(6000), false);
		
		if (MathUtils.random.nextInt(2) != 1) {
			direction = 1;
		}
		else {
			direction = -1;
		}
		
		moveX = MathUtils.random.nextBoolean();
		
		// At least one axis always moves, and with both flags true the drift is diagonal.
		if (!moveX) moveY = true;
		else {
			moveY = MathUtils.random.nextBoolean();
		}
	}
	
	public void draw(SpriteBatch batch) {
		circle.draw(batch);
		circle.rotate(direction*0.75f);
		
		if (moveX) circle.setX(circle.getX() + (direction) * 0.2f);
		if (moveY) circle.setY(circle.getY() + (direction) * 0.2f);
		
		circle.setAlpha(alpha);
		
		// At 0.01 per call, the fade from 0 to 0.6 takes about 60 draws, and the fade back down
		// takes as many.
		alpha += 0.01f*alphaDirection;
		
		if (alpha < 0) {
			alpha = 0;
			timer.start();
		}
		
		if (alpha > 0.6f) alpha = 0.6f;
		
		if (alpha <= 0) {
			if (!timer.isTimerStarted()) {
				timer.start();
			}
			else {
				if (timer.isTimeOver()) {
					timer.changeTimeLimit(MathUtils.random.nextInt(3000), false);
					timer.reset();
					
					if (MathUtils.random.nextBoolean()) circle = circle1;
					else circle = circle2;
					
					circle.setPosition(MathUtils.random.nextInt(785-(int)circle.getWidth())+5, MathUtils.random.nextInt(465-(int)circle.getWidth())+5);
					circle.setScale(MathUtils.random.nextFloat()+0.5f);
					
					alphaDirection = 1;
					
					if (MathUtils.random.nextInt(2) == 0) {
						direction = -1;
					}
					else {
						direction = 1;
					}
					
					moveX = MathUtils.random.nextBoolean();
					
					if (!moveX) moveY = true;
					else {
						moveY = MathUtils.random.nextBoolean();
					}
				}
			}
		}
		
		if (alpha >= 0.6f) alphaDirection = -1;
		
		// The centre test uses half the width for both axes, and reversing direction flips both
		// the drift and the spin.
		if (!rect.contains(circle.getX()+circle.getWidth()/2, circle.getY() + circle.getWidth()/2)) direction *= -1;
		
	}
}
