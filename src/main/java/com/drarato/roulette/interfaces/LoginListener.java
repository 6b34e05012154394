package com.drarato.roulette.interfaces;

/**
 * Called after login with the account id and name.
 */
public interface LoginListener {

	public void onLogin(String id, String name);

}
