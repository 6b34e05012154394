package com.drarato.roulette.interfaces;

/**
 * Called after login with the account id and email.
 */
public interface LoginListener {

	public void onLogin(String gId, String gEmail);

}
