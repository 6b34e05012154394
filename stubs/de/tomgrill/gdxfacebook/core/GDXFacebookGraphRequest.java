/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookGraphRequest {
	private String node = "";

	public GDXFacebookGraphRequest setNode(String node) {
		this.node = node;
		return this;
	}

	public String getNode() {
		return node;
	}

	/** The stand-in has one signed-in account, whose token every request uses. */
	public GDXFacebookGraphRequest useCurrentAccessToken() {
		return this;
	}
}
