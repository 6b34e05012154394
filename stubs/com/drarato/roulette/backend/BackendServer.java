/*
 * Stand-in for the game's backend (the casino*.php pages) and for the Facebook picture address:
 * a small HTTP server on 127.0.0.1 that keeps its players in memory. The game reaches the pages
 * through the roulette.backend setting and the pictures through the JVM's HTTP proxy setting.
 * Run: java -cp <classpath> com.drarato.roulette.backend.BackendServer <port>
 */
package com.drarato.roulette.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {
	/** The statistics a player has, as MainScreen reads them and GameScreen sends them. */
	static final String[] STATISTICS = {"blackjack_played", "poker_played", "roulette_played", "slots_played",
			"blackjack_won", "poker_won", "roulette_won", "slots_won", "blackjack_total_earning",
			"poker_total_earning", "roulette_total_earning", "slots_total_earning", "blackjack_highest_win",
			"poker_highest_win", "roulette_highest_win", "slots_highest_win", "blackjacks", "blackjack_busts",
			"blackjack_streak", "poker_streak", "sit_n_go_won", "allin_won", "royal_flush", "straight_flush",
			"four_of_a_kind", "full_house", "flush", "straight"};

	/** Players by uid, in the order they registered. */
	private final Map<String, JSONObject> players = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		final BackendServer backend = new BackendServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", backend::handle);
		server.start();
		System.out.println("backend stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith("/picture")) {
				// Any path ending in /picture gets a plain 100 by 100 PNG in one colour taken from
				// the id's hash, whereas Facebook's picture address gives the account's own
				// profile photo.
				reply(exchange, "image/png", picture(path.split("/")[1]));
				return;
			}
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), request);
			if (answer == null)
				exchange.sendResponseHeaders(404, -1);
			else
				reply(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	JSONObject answer(String page, JSONObject request) {
		switch (page) {
			case "casinoregister.php":
				return register(request.optString("id"), request.optString("name"));
			case "casinoupdate.php":
				JSONObject player = players.get(request.optString("uid"));
				if (player == null)
					return new JSONObject().put("status", "unknown player");
				for (String key : request.keySet())
					if (!key.equals("uid"))
						player.put(key, request.getString(key));
				return new JSONObject().put("status", "saved");
			case "casinoregularupdate.php":
				player = players.get(request.optString("i"));
				if (player == null)
					return new JSONObject().put("status", "unknown player");
				player.put("bal", Long.toString(Long.parseLong(player.getString("bal")) + Long.parseLong(request.getString("t"))));
				return new JSONObject().put("status", "updated");
			case "casinogettoprouletteplayers.php":
				return topPlayers();
			case "casinofriendsdetails.php":
				return friendsDetails(request.optString("ids"));
			case "casinoVersion.php":
				// The build check stays in force: no build's check code is ever answered.
				return new JSONObject().put("crc", "0");
			default:
				return null;
		}
	}

	private JSONObject register(String id, String name) {
		for (JSONObject player : players.values())
			if (player.getString("id").equals(id))
				return new JSONObject(player.toMap()).put("ftime", "false");
		JSONObject player = new JSONObject().put("uid", Integer.toString(players.size() + 1)).put("id", id)
				.put("name", name).put("bal", "50000").put("points", "3");
		for (String statistic : STATISTICS)
			player.put(statistic, "0");
		players.put(player.getString("uid"), player);
		return new JSONObject(player.toMap()).put("ftime", "true");
	}

	private JSONObject topPlayers() {
		List<JSONObject> ranked = new ArrayList<>(players.values());
		ranked.sort((a, b) -> Double.compare(points(b), points(a)));
		ranked = ranked.subList(0, Math.min(10, ranked.size()));
		JSONObject answer = new JSONObject().put("c", Integer.toString(ranked.size()));
		for (int i = 1; i <= ranked.size(); i++) {
			JSONObject player = ranked.get(i - 1);
			answer.put("p" + i + "name", player.getString("name")).put("p" + i + "id", player.getString("id"))
					.put("p" + i + "rw", player.getString("roulette_won"))
					.put("p" + i + "rp", player.getString("roulette_played"))
					.put("p" + i + "p", player.getString("points"));
		}
		return answer;
	}

	private JSONObject friendsDetails(String ids) {
		int count = 0;
		JSONObject answer = new JSONObject();
		for (String quoted : ids.split(",")) {
			String id = quoted.trim().replace("'", "");
			for (JSONObject player : players.values()) {
				if (!player.getString("id").equals(id))
					continue;
				count++;
				answer.put("p" + count + "id", id).put("p" + count + "p", player.getString("points"))
						.put("p" + count + "pp", player.getString("roulette_played"))
						.put("p" + count + "pw", player.getString("roulette_won"))
						.put("p" + count + "b", player.getString("bal"));
			}
		}
		return answer.put("c", Integer.toString(count));
	}

	private static double points(JSONObject player) {
		return Double.parseDouble(player.getString("points"));
	}

	/** A small picture in a colour of the id's own. */
	private static byte[] picture(String id) throws IOException {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(id.hashCode() & 0xffffff));
		graphics.fillRect(0, 0, 100, 100);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
