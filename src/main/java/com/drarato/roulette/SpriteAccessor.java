/*
 * Connects the tween engine to Sprite. For a tween type, getValues copies the sprite's current
 * values into the engine's array and returns how many it wrote, and setValues writes the
 * interpolated values back, so the two methods must agree on each type and on how many values it
 * uses.
 */
package com.drarato.roulette;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Lets tweens move, scale, turn and fade sprites.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
	public static final int POSITION = 1;
	public static final int SCALE = 3;
	public static final int ROTATION = 4;
	public static final int ALPHA = 5;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		// POSITION and SCALE use two values, x then y, and ROTATION and ALPHA use one; any other
		// type id throws, so a tween must use one of these four constants.
		switch (tweenType) {
			case POSITION:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case SCALE:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				return 2;
			case ROTATION:
				returnValues[0] = target.getRotation();
				return 1;
			case ALPHA:
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				throw new IllegalArgumentException("Unknown tween type " + tweenType);
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION:
				target.setPosition(newValues[0], newValues[1]);
				break;
			case SCALE:
				target.setScale(newValues[0], newValues[1]);
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
			case ALPHA:
				target.setAlpha(newValues[0]);
				break;
			default:
				throw new IllegalArgumentException("Unknown tween type " + tweenType);
		}
	}
}
