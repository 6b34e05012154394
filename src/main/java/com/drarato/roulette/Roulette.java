/*
 * Roulette is the libGDX game entry point, and it is also the AndInterface that screens receive.
 * create() sets up back-key handling, sound, the Sprite tween accessor, the loading screen and the
 * Facebook system. Most interface methods pass straight to the platform object given to the
 * constructor. Image downloads and JSON posts run through Gdx.net callbacks, and work that needs
 * the GL context is moved to the render thread with postRunnable. Facebook sign-in, invites and
 * friend lists keep the caller's listener in a field, which their callbacks read when the reply
 * arrives.
 */
package com.drarato.roulette;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.roulette.interfaces.AndInterface;
import com.drarato.roulette.interfaces.FBInviteListener;
import com.drarato.roulette.interfaces.FbBmpData;
import com.drarato.roulette.interfaces.FriendsListener;
import com.drarato.roulette.interfaces.InappListener;
import com.drarato.roulette.interfaces.LoginListener;
import com.drarato.roulette.interfaces.OnResponseListener;
import com.drarato.roulette.interfaces.WatchVideoListener;
import com.drarato.roulette.screens.LoadingScreen;
import com.drarato.roulette.sounds.CasinoSound;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.GDXFacebookGameRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookGraphRequest;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;
import de.tomgrill.gdxfacebook.core.GameRequestResult;
import de.tomgrill.gdxfacebook.core.JsonResult;
import de.tomgrill.gdxfacebook.core.SignInMode;
import de.tomgrill.gdxfacebook.core.SignInResult;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class Roulette extends Game implements AndInterface {
	/**
	 * Platform implementation set once in the constructor; every forwarding method below calls it.
	 */
	private final AndInterface game;
	private GDXFacebook gdxFacebook;
	/**
	 * Read permissions requested at sign-in; filled in create(), so they are empty until then.
	 */
	private Array<String> permissionsRead = new Array<>();
	private Array<String> permissionsPublish = new Array<>();
	/**
	 * Each call that takes a listener overwrites its field, so a reply goes to whichever listener
	 * was stored last.
	 */
	private LoginListener loginListener;
	private FBInviteListener inviteListener;
	private FriendsListener friendsListener;
	
	public Roulette(AndInterface game) {
		this.game = game;
	}

	@Override
	public void create() {
		// Catches the back key so that Android does not close the app on it, leaving screens to
		// handle it.
		Gdx.input.setCatchBackKey(true);
		// Called only for its effect; the returned instance is discarded.
		CasinoSound.getInstance();
		// The Tween engine needs an accessor registered for a class before Sprite tweens can run,
		// so this happens before any screen is shown.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		// gdxFacebook is still null while LoadingScreen is built, because it is installed at the
		// end of this method.
		this.setScreen(new LoadingScreen(this));

		permissionsRead.add("email");
		permissionsRead.add("public_profile");
		permissionsPublish.add("publish_actions");

		// Login, invite, friend and sign-in-state calls all use this instance, so they must come
		// after create().
		gdxFacebook = GDXFacebookSystem.install(new MyFacebookConfig());
	}
	
	/**
	 * Only reorders the arguments for downloadSprite.
	 */
	public void getImage(final FbBmpData onDownloaded, final String url){
		downloadSprite(url, onDownloaded);
	}

	public void downloadSprite(String url, final FbBmpData onDownloaded){
		// A null or empty url returns without calling onDownloaded at all.
		if(url == null || url.length() == 0)
			return;
		
		// Setup a simple http get
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
		request.setUrl(url);

		System.out.println("downloading image from " + url);
		request.setContent(null);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();

				// follow a redirect manually
				if (statusCode == 301 || statusCode == 302) {
					String newUrl = httpResponse.getHeader("Location");

					// create request for new url
					Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
					request.setUrl(newUrl);
					request.setContent(null);

					Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

						@Override
						public void handleHttpResponse(Net.HttpResponse httpResponse) {
							if (httpResponse.getStatus().getStatusCode() == 200) {
								final byte[] rawImageBytes = httpResponse.getResult();
								// Decoding is queued to the render thread because Pixmap and
								// Texture need the GL context, while this callback runs on the
								// network thread.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										// The Texture keeps its own copy of the pixels, so the
										// Pixmap can be disposed after the sprite is made; the
										// texture itself is not disposed here and stays with the
										// sprite's receiver.
										Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
										Texture texture = new Texture(pixmap);
										Sprite sprite = new Sprite(texture);
										if(onDownloaded != null)
											onDownloaded.onComplete(sprite);
										pixmap.dispose();
									}
								});
							}
						}

						@Override
						public void failed(Throwable t) {
							System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
							if(onDownloaded != null)
								onDownloaded.onComplete(null);
						}

						@Override
						public void cancelled() {
							System.out.println("HTTP request cancelled");
							if(onDownloaded != null)
								onDownloaded.onComplete(null);
						}

					});
				}else if (httpResponse.getStatus().getStatusCode() == 200) {
					final byte[] rawImageBytes = httpResponse.getResult();
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
							Texture texture = new Texture(pixmap);
							Sprite sprite = new Sprite(texture);
							if(onDownloaded != null)
								onDownloaded.onComplete(sprite);
							pixmap.dispose();
						}
					});
				}else{
					System.out.println("An error ocurred since statusCode is not OK");
					if(onDownloaded != null)
						onDownloaded.onComplete(null);
				}
			}

			public void failed(Throwable t) {
				System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
				if(onDownloaded != null)
					onDownloaded.onComplete(null);
			}

			@Override
			public void cancelled() {
				System.out.println("HTTP request cancelled");
				if(onDownloaded != null)
					onDownloaded.onComplete(null);
			}
		});
	}

	/**
	 * Copies every map entry into a JSONObject as string values and posts it to page through
	 * PostJsonDesk. For example, {"id" → "7"} is sent as {"id":"7"}. The outcome is reported
	 * through respond(): the body text on any response, or null on failure or cancel.
	 */
	public void setRequest(HashMap<String, String> data, String page, final OnResponseListener responseListener){
		PostJsonDesk post = new PostJsonDesk(page);
		JSONObject sendValues = new JSONObject();
		Set<String> set = data.keySet();
		try {
			for(String key : set){
				sendValues.put(key, data.get(key));
				System.out.println("Key="+key+"     Value"+data.get(key));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		post.execute(sendValues, new Net.HttpResponseListener() {

			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.handleHttpResponse()");
				// The status code is not checked, so the body of an error response is passed on
				// like any other.
				respond(responseListener, httpResponse.getResultAsString());
			}

			public void failed(Throwable t) {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.failed()"+t.getMessage());
				respond(responseListener, null);
			}

			@Override
			public void cancelled() {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.cancelled()");
				respond(responseListener, null);
			}});
	}	

	/**
	 * Hands a response to the render thread, where a listener may build a popup, which needs the
	 * GL context.
	 */
	private void respond(final OnResponseListener responseListener, final String response) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				responseListener.onResponse(response);
			}
		});
	}
	
	@Override
	public void loginFacebook(LoginListener listener) {
		loginListener = listener;
		loginWithReadPermissions();
	}
	
	private void loginWithReadPermissions() {
		gdxFacebook.signIn(SignInMode.READ, permissionsRead, new GDXFacebookCallback<SignInResult>() {
			@Override
			public void onSuccess(SignInResult result) {
				System.out.println("SIGN IN (read permissions): User signed in successfully.");
				gainMoreUserInfo();
			}

			@Override
			public void onError(GDXFacebookError error) {
				System.out.println("SIGN IN (read permissions): Error login: " + error.getErrorMessage());
				// Error and failure sign out to clear a partial session; a cancel changes nothing,
				// and the login listener is not called in any of these cases.
				logout();
			}

			@Override
			public void onCancel() {
				System.out.println("SIGN IN (read permissions): User canceled login process");
			}

			@Override
			public void onFail(Throwable t) {
				System.out.println("SIGN IN (read permissions): Technical error occured:");
				logout();
				t.printStackTrace();

			}
		});
	}

	private void logout(){
		gdxFacebook.signOut();
	}

	private void gainMoreUserInfo() {
		// Asks the "me" node with the token from the sign-in just completed; only onSuccess
		// reaches the listener.
		GDXFacebookGraphRequest request = new GDXFacebookGraphRequest().setNode("me").useCurrentAccessToken();

		gdxFacebook.newGraphRequest(request, new GDXFacebookCallback<JsonResult>() {
			@Override
			public void onSuccess(JsonResult content) {
				JsonValue root = content.getJsonValue();
				String userName = root.getString("name");
				String id = root.getString("id");
				if(loginListener != null)
					loginListener.onLogin(id, userName);
			}

			@Override
			public void onError(GDXFacebookError error) {}

			@Override
			public void onCancel() {}

			@Override
			public void onFail(Throwable t) {}
		});
	}

	/**
	 * From here on, methods that call game pass their arguments and result straight through to the
	 * platform implementation.
	 */
	@Override
	public String getGmailIds() {
		return game.getGmailIds();
	}

	
	@Override
	public String getMachineId() {
		return game.getMachineId();
	}

	@Override
	public void setVideoCallbackListener(WatchVideoListener listener) {
		game.setVideoCallbackListener(listener);
	}

	@Override
	public void playAd(WatchVideoListener listener) {
		game.playAd(listener);
	}

	/**
	 * On success the listener gets the number of recipients, for example 3 when three friends were
	 * picked; error, cancel and failure do not call it.
	 */
	@Override
	public void invite(FBInviteListener listener) {
		inviteListener = listener;
		GDXFacebookGameRequest request = new GDXFacebookGameRequest();
		request.setMessage("come play with me");
		gdxFacebook.gameRequest(request, new GDXFacebookCallback<GameRequestResult>() {
			@Override
			public void onSuccess(GameRequestResult content) {
				if(inviteListener != null)
					inviteListener.numOfInvitationSent(content.getRecipients().size);
			}

			@Override
			public void onError(GDXFacebookError error) {
				System.out.println(error.getErrorMessage());

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFail(Throwable t) {

			}
		});
	}
	
	@Override
	public boolean canShowVideo() {
		return game.canShowVideo();
	}

	@Override
	public void buySpin(InappListener listener) {
		game.buySpin(listener);
	}

	@Override
	public void takeFeedback() {
		game.takeFeedback();		
	}
	
	@Override
	public void shareApp() {
		game.shareApp();		
	}

	@Override
	public void openApp(String packageName) {
		game.openApp(packageName);
	}

	/**
	 * Each purchase method forwards to the matching platform purchase, passing the listener
	 * through unchanged.
	 */
	@Override
	public void buy50K(InappListener listener) {
		game.buy50K(listener);
	}

	@Override
	public void buy200K(InappListener listener) {
		game.buy200K(listener);
	}

	@Override
	public void buy1M(InappListener listener) {
		game.buy1M(listener);
	}

	@Override
	public void buy2M(InappListener listener) {
		game.buy2M(listener);
	}

	@Override
	public void buy20M(InappListener listener) {
		game.buy20M(listener);
	}

	@Override
	public void buy200M(InappListener listener) {
		game.buy200M(listener);
	}

	@Override
	public void buy1B(InappListener listener) {
		game.buy1B(listener);
	}

	@Override
	public void buy5B(InappListener listener) {
		game.buy5B(listener);
	}
	
	@Override
	public void showAds() {
		game.showAds();
	}
	
	@Override
	public void hideAds() {
		game.hideAds();
	}
	
	@Override
	public long getCRCCode() {
		return game.getCRCCode();
	}
	
	@Override
	public int getVersionCode() {
		return game.getVersionCode();
	}
	
	/**
	 * Reflects the Facebook system's current session, so it needs create() to have run.
	 */
	public boolean isFacebookLogin() {
		return gdxFacebook.isSignedIn();
	}
	
	public void getGameFriends(FriendsListener listener) {
		friendsListener = listener;
		GDXFacebookGraphRequest request = new GDXFacebookGraphRequest().setNode("me/friends").useCurrentAccessToken();
		gdxFacebook.graph(request, new GDXFacebookCallback<JsonResult>() {
      			@Override
			public void onSuccess(JsonResult content) {
				JsonValue root = content.getJsonValue();
				// Walks the children of the root's first child, with each child expected to hold
				// an id and a name.
				JsonValue.JsonIterator iterator = root.child().iterator();
				Vector<OnlinePlayers> friends = new Vector<>();
				try {
				while(iterator.hasNext()){
					JsonValue value = iterator.next();
					// A missing id or name becomes an empty string, not an exception.
					String id = value.getString("id", "");
					String name = value.getString("name", "");
					System.out.println("-------------------->"+id+", "+name);
					// Every friend gets the picture URL of their own id (OnlinePlayers fills in
					// PLAYER_ID) and zero values in place of their own data.
					friends.add(new OnlinePlayers(id, name, "http://graph.facebook.com/PLAYER_ID/picture?type=normal", "0", "0", "0"));
				}
				}catch (Exception e) {
					System.out.println(e.getMessage());
				}
				System.out.println("Ends Here");
				// The listener is called on success even when the list is empty; error, failure
				// and cancel only log.
				if(friendsListener != null)
					friendsListener.setFriends(friends);
			}

			@Override
			public void onError(GDXFacebookError error) {
				System.out.println("On Error---->"+error.getErrorMessage());
			}

			@Override
			public void onFail(Throwable t) {
				System.out.println("On Fail---->");
			}

			@Override
			public void onCancel() {
				System.out.println("On Cancel---->");
			}
		});
	}

	@Override
	public boolean isAppInstalled(String packageName) {
		return game.isAppInstalled(packageName);
	}

	@Override
	public void hideRouletteAd() {
		game.hideRouletteAd();
	}

	@Override
	public void showRouletteAd() {
		game.showRouletteAd();
	}

	@Override
	public void openApplication(String applicationId) {
		game.openApplication(applicationId);
	}
}
