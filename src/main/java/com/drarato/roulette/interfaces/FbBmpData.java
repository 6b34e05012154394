/*
 * Image callback; PlayerRanking treats a null sprite as no image.
 */
package com.drarato.roulette.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface FbBmpData {
	
	public void onComplete(Sprite sprite);

}
