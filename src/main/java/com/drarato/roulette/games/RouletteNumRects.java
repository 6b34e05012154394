/*
 * Describes a betting zone: a rectangle, the values it covers and a payout multiplier. The copy
 * constructor creates a placed bet on an existing zone, records the chip value and centres the
 * chip sprite in the rectangle. containsNumber sets win when any value matches, and it never
 * clears win.
 */
package com.drarato.roulette.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class RouletteNumRects{
	
	Rectangle rect;
	ArrayList<Object> values = new ArrayList<Object>();
	int selectedChip;
	Sprite chip;
	int winMultiplier = 1;
	boolean win;
	final public int RED_CHIP = 1;
	final public int GREEN_CHIP = 2;
	final public int BLUE_CHIP = 3;
	final public int VOILET_CHIP = 4;
	final public int BLACK_CHIP = 5;
	
	public RouletteNumRects(RouletteNumRects numRect, int chipValue, Sprite chip){
		rect = numRect.rect;
		// The values list is shared with the source zone, not copied.
		values = numRect.values;
		winMultiplier = numRect.winMultiplier;
		this.selectedChip = chipValue;
		this.chip = chip;
		// Centres the chip: x = rect.x + rect.width/2 − chipWidth/2, and the same for y.
		this.chip.setPosition(rect.x+rect.width/2-this.chip.getWidth()/2, rect.y+rect.height/2-this.chip.getHeight()/2);
	}
	
	public RouletteNumRects(Rectangle rect, Object[] values, int multiplier){
		this.rect = rect;
		this.winMultiplier = multiplier;
		for(int i = 0 ; i < values.length ; i++){
			this.values.add(values[i]);
		}
	}
	
	public boolean contains(float x, float y){
		return (rect.contains(x, y));
	}
	
	public void containsNumber(Object num){
		for(int i = 0 ; i < values.size() ; i++){
			// Uses equals, so a boxed Integer 5 does not match a Long 5.
			if(values.get(i).equals(num)){
				win = true;
				break;
			}
		}
	}
	
}
