/*
 * Checks the friends popup against the backend: friends are handed to signInAccount as id:name
 * pairs, and the lobby's friends button fills CasinoStore.friends with what the server holds for
 * each of them, or invites them when none are playing.
 */
package com.drarato.roulette.screens;

import static org.junit.Assert.assertEquals;

import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.GameHarness;
import com.drarato.roulette.OnlinePlayers;

import org.json.JSONObject;
import org.junit.Test;

public class FriendsTest extends GameHarness {

	@Test
	public void friendsShowTheDetailsTheBackendHolds() throws Exception {
		startBackend();
		JSONObject sam = post("casinoregister.php", new JSONObject().put("id", "100002").put("name", "Sam Carter"));
		post("casinoupdate.php", new JSONObject().put("uid", sam.getString("uid")).put("bal", "77777")
				.put("roulette_played", "4").put("roulette_won", "2").put("points", "40"));
		signInAccount("100001", "Alex Player", "100002:Sam Carter,100003:Kim Lee");
		openLobby();
		touch(42, 334);
		waitFor("the friends", () -> CasinoStore.getInstance().friends != null);

		OnlinePlayers friend = CasinoStore.getInstance().friends.get(0);
		assertEquals("Sam Carter", friend.name);
		assertEquals(77777, friend.balance);
		// Sam's 2 wins in 4 played spins give 50.0%.
		assertEquals("50.0%", friend.winPercentage);
		assertEquals(40, friend.points, 0);
		assertEquals("http://graph.facebook.com/100002/picture?type=normal", field(friend, "link"));
		assertEquals("Kim Lee", CasinoStore.getInstance().friends.get(1).name);
		// Kim Lee never registered, so the entry keeps the name but has a balance of 0.
		assertEquals(0, CasinoStore.getInstance().friends.get(1).balance);
	}

	@Test
	public void withNoFriendsInTheGameInvitesPay500Each() throws Exception {
		startBackend();
		signInAccount("100001", "Alex Player", "");
		openLobby();
		touch(42, 334);
		waitFor("no friends", () -> lobby().friendsPop != null && (Boolean) field(lobby().friendsPop, "noFriends"));
		// The friends are set only after the popup has shown noFriends, so the invite then finds
		// two friends to invite.
		System.setProperty("facebook.friends", "100002:Sam Carter,100003:Kim Lee"); // friends not playing yet
		pause(600);
		touch(136, 30); // Invite Friends
		waitFor("the invites", () -> lobby().friendsPop == null);
		// Two invites at 500 each: 50000 + 1000.
		assertEquals(51000, balance());
	}
}
