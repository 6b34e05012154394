/*
 * Stand-in for the gdx-facebook library (de.tomgrill.gdxfacebook.core), which no registry here
 * serves: only the members the game calls. It signs in the one account that the start command
 * names and answers from these Java system properties, read on each call:
 *   facebook.id, facebook.name  the account; with no id, sign-in fails
 *   facebook.friends            the account's friends, as "id:name,id:name"
 * Answers reach the callbacks on the render thread, as the library's do.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.json.JSONArray;
import org.json.JSONObject;

public class GDXFacebook {
	private final GDXFacebookConfig config;
	private boolean signedIn;

	GDXFacebook(GDXFacebookConfig config) {
		this.config = config;
	}

	public void signIn(SignInMode mode, Array<String> permissions, final GDXFacebookCallback<SignInResult> callback) {
		// Mode and permissions go unused here; the library asks the player for them.
		signedIn = System.getProperty("facebook.id") != null;
		if (signedIn)
			post(() -> callback.onSuccess(new SignInResult()));
		else
			fail(callback, "No account for app " + config.APP_ID + ": start the game with -Dfacebook.id and -Dfacebook.name");
	}

	public void signOut() {
		signedIn = false;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
		graph(request, callback);
	}

	public void graph(GDXFacebookGraphRequest request, final GDXFacebookCallback<JsonResult> callback) {
		if (!signedIn) {
			fail(callback, "Not signed in");
			return;
		}
		JSONObject answer;
		// Only these two nodes are answered here, from system properties; the library passes any
		// node to the Graph API.
		if (request.getNode().equals("me")) {
			answer = new JSONObject().put("id", System.getProperty("facebook.id"))
					.put("name", System.getProperty("facebook.name", ""));
		} else if (request.getNode().equals("me/friends")) {
			JSONArray data = new JSONArray();
			for (String[] friend : friends())
				data.put(new JSONObject().put("id", friend[0]).put("name", friend[1]));
			answer = new JSONObject().put("data", data);
		} else {
			fail(callback, "Unknown node " + request.getNode());
			return;
		}
		final JsonValue value = new JsonReader().parse(answer.toString());
		post(() -> callback.onSuccess(new JsonResult(value)));
	}

	/**
	 * The invite dialog: the player sends the request to every friend of the account.
	 */
	public void gameRequest(GDXFacebookGameRequest request, final GDXFacebookCallback<GameRequestResult> callback) {
		if (System.getProperty("facebook.id") == null) {
			fail(callback, "No account to invite from");
			return;
		}
		final Array<String> recipients = new Array<>();
		for (String[] friend : friends())
			recipients.add(friend[0]);
		post(() -> callback.onSuccess(new GameRequestResult(recipients)));
	}

	private static Array<String[]> friends() {
		Array<String[]> friends = new Array<>();
		for (String entry : System.getProperty("facebook.friends", "").split(",")) {
			int colon = entry.indexOf(':');
			if (colon > 0)
				friends.add(new String[] {entry.substring(0, colon).trim(), entry.substring(colon + 1).trim()});
		}
		return friends;
	}

	private static void post(Runnable answer) {
		Gdx.app.postRunnable(answer);
	}

	private static void fail(final GDXFacebookCallback<?> callback, final String message) {
		post(() -> callback.onError(new GDXFacebookError(message)));
	}
}
