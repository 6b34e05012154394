/*
 * Stand-in for the phone platform (ads, billing, app store, sharing) on the desktop. Ads are always
 * available and a video plays at once to its end; billing answers unpaid: a purchase calls no
 * listener, and only a test's own call to reportPurchase makes it report one.
 */
package com.drarato.roulette.desktop;

import com.badlogic.gdx.Gdx;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.interfaces.AndInterface;
import com.drarato.roulette.interfaces.FBInviteListener;
import com.drarato.roulette.interfaces.InappListener;
import com.drarato.roulette.interfaces.LoginListener;
import com.drarato.roulette.interfaces.WatchVideoListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.UUID;
import java.util.zip.CRC32;

public class DesktopPlatform implements AndInterface {
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	private static final int VERSION_CODE = 1;

	private InappListener purchaseListener;
	private long purchaseChips;
	private WatchVideoListener videoListener;
	private String banner = "hidden";

	@Override
	public boolean isAppInstalled(String packName) {
		return false;
	}

	@Override
	public void showAds() {
		banner("shown");
	}

	@Override
	public void hideAds() {
		banner("hidden");
	}

	@Override
	public void showRouletteAd() {
		banner("shown at the table");
	}

	@Override
	public void hideRouletteAd() {
		banner("hidden at the table");
	}

	private void banner(String state) {
		if (!state.equals(banner))
			System.out.println("ad banner stand-in: " + state);
		banner = state;
	}

	@Override
	public boolean canShowVideo() {
		return true;
	}

	@Override
	public void setVideoCallbackListener(WatchVideoListener videolistener) {
		videoListener = videolistener;
	}

	/**
	 * Plays the stand-in video on the render thread: started, then watched to the end.
	 */
	@Override
	public void playAd(final WatchVideoListener listener) {
		System.out.println("video ad stand-in: playing");
		if (listener == null)
			return;
		Gdx.app.postRunnable(() -> {
			listener.onVideoStarted();
			listener.onVideoCompleted("chips", false);
		});
	}

	@Override
	public void buy50K(InappListener listener) {
		bill(listener, 50_000L);
	}

	@Override
	public void buy200K(InappListener listener) {
		bill(listener, 200_000L);
	}

	@Override
	public void buy1M(InappListener listener) {
		bill(listener, 1_000_000L);
	}

	@Override
	public void buy2M(InappListener listener) {
		bill(listener, 2_000_000L);
	}

	@Override
	public void buy20M(InappListener listener) {
		bill(listener, 20_000_000L);
	}

	@Override
	public void buy200M(InappListener listener) {
		bill(listener, 200_000_000L);
	}

	@Override
	public void buy1B(InappListener listener) {
		bill(listener, 1_000_000_000L);
	}

	@Override
	public void buy5B(InappListener listener) {
		bill(listener, 5_000_000_000L);
	}

	/** A spin is recorded as a purchase of no chips. */
	@Override
	public void buySpin(InappListener listener) {
		bill(listener, 0);
	}

	private void bill(InappListener listener, long chips) {
		System.out.println("billing stand-in: purchase left unpaid");
		purchaseListener = listener;
		purchaseChips = chips;
	}

	/**
	 * For tests only: reports the last purchase asked for as paid.
	 */
	public void reportPurchase() {
		if (purchaseListener == null)
			return;
		if (purchaseChips == 0)
			purchaseListener.onSpinPurchased();
		else
			purchaseListener.onChipsPurchased(purchaseChips);
		purchaseListener = null;
	}

	@Override
	public String getMachineId() {
		return UUID.randomUUID().toString();
	}

	@Override
	public String getGmailIds() {
		return "";
	}

	@Override
	public int getVersionCode() {
		return VERSION_CODE;
	}

	/**
	 * The CRC32 of this build's Roulette class.
	 */
	@Override
	public long getCRCCode() {
		try (InputStream code = Roulette.class.getResourceAsStream("Roulette.class")) {
			CRC32 crc = new CRC32();
			crc.update(code.readAllBytes());
			return crc.getValue();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void shareApp() {
		System.out.println("share stand-in: Come play Roulette with me! " + STORE + "com.drarato.roulette");
	}

	@Override
	public void takeFeedback() {
		System.out.println("feedback stand-in: a mail to the developers about Roulette would open here");
	}

	@Override
	public void openApplication(String link) {
		Gdx.net.openURI(STORE + link);
	}

	@Override
	public void openApp(String packName) {
		Gdx.net.openURI(packName);
	}

	/** Roulette signs in itself. */
	@Override
	public void loginFacebook(LoginListener listener) {
	}

	/** Roulette invites itself. */
	@Override
	public void invite(FBInviteListener listener) {
	}
}
