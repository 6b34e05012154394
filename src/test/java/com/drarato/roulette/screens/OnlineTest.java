/*
 * Covers the online paths against the backend that the harness starts: a guest's balance and
 * ranking from the server, picture downloads with and without a redirect, a signed-in account
 * being registered with a round picture, and the connection error when the server is gone.
 * register posts casinoregister.php with uid "0" and returns the server's player, so a test can
 * set players up before the game reaches them.
 */
package com.drarato.roulette.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.GameHarness;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

public class OnlineTest extends GameHarness {

	private JSONObject register(String id, String name) throws Exception {
		return post("casinoregister.php", new JSONObject().put("uid", "0").put("id", id).put("name", name).put("gmail", ""));
	}

	@Test
	public void aGuestPlaysWithTheServersBalanceAndSeesTheTopPlayers() throws Exception {
		startBackend();
		JSONObject guest = register("machine-1", "Guest");
		// casinoregularupdate.php adds t to the stored balance: 50000 - 48766 = 1234.
		post("casinoregularupdate.php", new JSONObject().put("i", guest.getString("uid")).put("t", "-48766"));
		JSONObject rival = register("rival-2", "Rival");
		// With 12 points, Rival outranks the guest's starting 3.
		post("casinoupdate.php", new JSONObject().put("uid", rival.getString("uid")).put("points", "12"));
		onApp(() -> DataStore.getInstance().setMachineId("machine-1"));

		touch(200, 120); // GUEST
		waitFor("the lobby", () -> screen() instanceof GameScreen);
		assertTrue(CasinoStore.getInstance().online);
		assertEquals(1234, balance());
		assertEquals("Rival", CasinoStore.getInstance().rankingArr[0].name);
		assertEquals(2, CasinoStore.getInstance().rankingArr.length);

		touch(224, 394); // TOP PLAYERS
		waitFor("the ranking", () -> lobby().rankingPop != null);
		// The ranking's rows are read from the topmost stage actor; its first row is Rival's, with
		// 12 points.
		Actor first = onApp(() -> ((Table) ((ScrollPane) CasinoStore.getInstance().getStage().getActors().peek()).getActor())
				.getChildren().first());
		assertEquals(100, ((Sprite) field(first, "lvlFill")).getWidth(), 0.01); // level 1, from 10 to 15 points
	}

	@Test
	public void aDownloadedPictureLeavesNoPixmapBehindDirectlyOrAfterARedirect() throws Exception {
		startBackend();
		String picture = System.getProperty("roulette.backend") + "/100001/picture";
		// A second server on a free port answers every path with a 302 to the picture address, so
		// the second download has to follow the redirect.
		HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		moved.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", picture);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		moved.start();
		try {
			for (String url : new String[] {picture, "http://127.0.0.1:" + moved.getAddress().getPort() + "/"}) {
				AtomicReference<Sprite> downloaded = new AtomicReference<>();
				onApp(() -> game.downloadSprite(url, downloaded::set));
				waitFor("the picture", () -> downloaded.get() != null);
				// consumePixmap gives back the pixmap that the texture was made from, which must
				// already be disposed after either download.
				assertTrue(((PixmapTextureData) downloaded.get().getTexture().getTextureData()).consumePixmap().isDisposed());
			}
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port open.
			moved.stop(0);
		}
	}

	@Test
	public void onlineSignsInRegistersTheAccountAndShowsItsPictureRound() throws Exception {
		startBackend();
		signInAccount("100001", "Alexandrina Smith", "");
		touch(200, 360); // ONLINE
		waitFor("the lobby", () -> screen() instanceof GameScreen);
		assertEquals("100001", DataStore.getInstance().getFBId());
		// Only "Alexandrin" of "Alexandrina Smith" is kept.
		assertEquals("Alexandrin", DataStore.getInstance().getName(true));
		// Registering the id again answers ftime "false", which shows that the sign-in registered
		// the account.
		assertEquals("false", register("100001", "Alexandrina Smith").getString("ftime"));

		Pixmap picture = onApp(() -> CasinoStore.getInstance().onlinePic.getTexture().getTextureData().consumePixmap());
		// getPixel gives RGBA8888, so the low byte is alpha: clear in the corner and opaque at the
		// centre makes the picture round.
		assertEquals(0, picture.getPixel(0, 0) & 0xff);
		assertEquals(0xff, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) & 0xff);
		assertTrue(onApp(() -> lobby().onlinePic != null));
	}

	@Test
	public void theMenuAndTheLobbyShowTheConnectionErrorWhenTheServerIsGone() throws Exception {
		stopBackend();
		touch(200, 120); // GUEST
		waitFor("the connection error", () -> field(screen(), "connectionPop") != null);
		assertTrue(screen() instanceof MainScreen);

		touch(20, 240);
		startBackend();
		touch(200, 120);
		waitFor("the welcome", () -> screen() instanceof GameScreen && lobby().welcomePop != null);
		touch(20, 240);
		String backend = System.getProperty("roulette.backend");
		stopBackend();
		touch(420, 25); // a video's chips cannot reach the server
		waitFor("the connection error", () -> lobby().connectionPop != null);
		// Setting the saved backend address back lets the game reach the server again, and the
		// error popup then clears.
		System.setProperty("roulette.backend", backend);
		waitFor("the error to clear", () -> lobby().connectionPop == null);
	}
}
