/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGameRequest {
	private String message;

	public GDXFacebookGameRequest setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getMessage() {
		return message;
	}
}
