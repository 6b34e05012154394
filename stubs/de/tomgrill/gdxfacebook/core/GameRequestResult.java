/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

public class GameRequestResult {
	private final Array<String> recipients;

	public GameRequestResult(Array<String> recipients) {
		this.recipients = recipients;
	}

	public Array<String> getRecipients() {
		return recipients;
	}
}
