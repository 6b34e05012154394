/*
 * Reports a completed purchase: either a chip amount or a spin.
 */
package com.drarato.roulette.interfaces;

public interface InappListener {
	
	void onChipsPurchased(long chips);
	
	void onSpinPurchased();
	
}
