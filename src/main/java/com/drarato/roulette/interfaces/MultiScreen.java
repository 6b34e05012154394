/*
 * Contract for a screen. It covers per-frame render, touch, mouse, scroll, key and swipe input,
 * balance updates, free and paid chip panels, confirmation, exit and connection-error popups,
 * returning to the lobby, and the enabled state. startVideo and canShowAd come from VideoListener.
 * Its name and isGame let a caller tell screens apart.
 */
package com.drarato.roulette.interfaces;

import com.badlogic.gdx.math.Vector3;

public interface MultiScreen extends VideoListener{

	public void render(float delta);

	public boolean touchDragged(int x, int y, int pointer);

	public boolean touchDown(int x, int y, int pointer, int button);

	public boolean touchUp(Vector3 touch);

	public boolean mouseMoved(int x, int y);

	public boolean scrolled(int amount);
	
	public void openFreeChips();
	
	public void openBuyChips();
	
	public void updateBalance(long balance);

	public void enable();

	public void disable();

	public void swipeLeft();

	public void swipeRight();

	public boolean keyTyped(char character);

	public boolean keyDown(int keycode);

	public boolean keyUp(int keycode);

	public void openConfirmationPop(boolean openLobby);

	public void showConnectionError();
	
	public void closeConnectionError();

	public void openExitPop();

	public void exitToLobby();

	public boolean isEnable();

	public void closeTab();

	public String getName();
	
	public boolean isGame();
	
}
