/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. See GDXFacebook for what it does.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.JsonValue;

public class JsonResult {
	private final JsonValue value;

	public JsonResult(JsonValue value) {
		this.value = value;
	}

	public JsonValue getJsonValue() {
		return value;
	}
}
