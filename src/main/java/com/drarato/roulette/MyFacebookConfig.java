/*
 * Sets the Facebook application id carried by the gdx-facebook configuration.
 */
package com.drarato.roulette;

import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;

public class MyFacebookConfig extends GDXFacebookConfig {

	public MyFacebookConfig() {
		APP_ID = "YOUR_FACEBOOK_APP_ID";
	}

}
