/*
 * Lets a screen start a video and report whether an ad can be shown.
 */
package com.drarato.roulette.interfaces;

public interface VideoListener {

	public void startVideo();
    public boolean canShowAd();

}
