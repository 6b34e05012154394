/*
 * Lifecycle callbacks for a rewarded video: fetch, show, start, completion with currency and skip
 * flag, and hide.
 */
package com.drarato.roulette.interfaces;

public interface WatchVideoListener {
	
	public void onVideoCompleted(String currency, boolean skip);
    public void onVideoStarted();
    public void onHide();

    public void onFetchFailed();
    public void onFetchCompleted();
    public void onShow();
	
}
