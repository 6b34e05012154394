/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGameRequest {
	/** The stand-in's invite dialog shows no text, so the message is not kept. */
	public GDXFacebookGameRequest setMessage(String message) {
		return this;
	}
}
