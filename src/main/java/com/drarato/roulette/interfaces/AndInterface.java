/*
 * Platform bridge that the game calls for ads, in-app chip and spin purchases, rewarded video, app
 * sharing, links and launching, device and account details, and social login and invites.
 * Purchase, video, login and invite results come back through the listener passed to each call.
 */
package com.drarato.roulette.interfaces;

public interface AndInterface {
	
	boolean isAppInstalled(String packName);
	
	void showAds();
	
	void hideAds();
	
	void playAd(WatchVideoListener listener);
	
	void buy200K(InappListener listener);
	
	void buy1M(InappListener listener);
	
	void buy5B(InappListener listener);
	
	void buy2M(InappListener listener);
	
	void buy20M(InappListener listener);
	
	void buy200M(InappListener listener);
	
	void buy50K(InappListener listener);
	
	void buy1B(InappListener listener);
	
	void buySpin(InappListener listener);
	
	boolean canShowVideo();
	
	void setVideoCallbackListener(WatchVideoListener videolistener);

	String getMachineId();

	void shareApp();

	void takeFeedback();
	
	void openApplication(String link);
	
	void openApp(String packName);
	
	int getVersionCode();
	
	String getGmailIds();
	
	long getCRCCode();
	
	void loginFacebook(LoginListener listener);
	
	void invite(FBInviteListener listener);
	
	void showRouletteAd();
	
	void hideRouletteAd();
	
}
