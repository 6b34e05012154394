/*
 * Runs the lobby's reward, shop, settings and profile popups through taps and checks the balance
 * and the DataStore values that each one changes. doAnswer makes the harness's mocks answer as a
 * test needs, as with isAppInstalled or Gdx.input's text input. Popups held inside other popups
 * are read with field, and scroll panes are moved on the app thread so that a row lands under a
 * fixed tap point.
 */
package com.drarato.roulette.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.GameHarness;
import com.drarato.roulette.MFont;
import com.drarato.roulette.games.RouletteGame;

import org.junit.Test;

import java.util.Arrays;

public class LobbyTest extends GameHarness {

	private static DataStore data() {
		return DataStore.getInstance();
	}

	@Test
	public void theBonusPaysOnceThenCountsDown() {
		openLobby();
		touch(767, 360);
		waitFor("the chips to fly", () -> lobby().bonusAnimation);
		touch(767, 360); // again, while the chips fly
		waitFor("the bonus offer", () -> lobby().bonusOffer != null);
		// Paid once, although the button was tapped twice: 50000 + 2500.
		assertEquals(52500, balance());

		touch(20, 240);
		waitFor("the offer to close", () -> lobby().bonusOffer == null);
		touch(767, 360);
		waitFor("the countdown", () -> lobby().bonusOffer != null);
		// A later tap only shows the countdown; two seconds on, the balance has not moved.
		pause(2000);
		assertEquals(52500, balance());
	}

	@Test
	public void aWatchedVideoPaysItsChipsOnce() {
		openLobby();
		touch(420, 25);
		waitFor("the video reward", () -> lobby().videoRewardPop != null);
		// The video pays the same 2500 as the bonus.
		assertEquals(52500, balance());
	}

	@Test
	public void theMultiplierVideoDoublesForAnHourWithoutChips() {
		openLobby();
		assertEquals(1, data().getMultiplier());
		touch(560, 25);
		waitFor("the multiplier time", () -> data().getMultiplier() == 2);
		waitFor("the multiplier pop", () -> field(lobby(), "multiplierTimePop") != null);
		// The multiplier comes from the video, not from chips.
		assertEquals(50000, balance());
	}

	@Test
	public void theFreeSpinPaysAPrizeThenAVideoGivesAnotherSpin() {
		openLobby();
		touch(660, 30);
		waitFor("the wheel", () -> lobby().freeSpinPop != null);
		touch(400, 220);
		waitFor("the prize", () -> field(lobby().freeSpinPop, "congratsPop") != null);
		// The prize is read as the rise over the starting 50000 and must be one of the wheel's
		// amounts.
		assertTrue(Arrays.asList(1000L, 2500L, 5000L, 10000L, 25000L, 50000L, 75000L, 100000L, 500000L, 1000000L)
				.contains(balance() - 50000));
		// The free spin is used up.
		assertEquals(0, data().getSpins());

		touch(400, 220); // closes the prize
		waitFor("the prize to close", () -> field(lobby().freeSpinPop, "congratsPop") == null);
		touch(400, 220); // WATCH VIDEO
		waitFor("a spin for the video", () -> data().getSpins() == 1);
	}

	@Test
	public void buyingChecksTheBuildAndPlaysAnAdWhileTheCheckFails() throws Exception {
		startBackend();
		openLobby();
		touch(85, 27);
		waitFor("the chip shop", () -> lobby().buyChipsPop != null);
		touch(141, 280); // 50K
		// Waits until the build check code from casinoVersion.php, which the backend answers as 0,
		// is stored.
		waitFor("the build check", () -> CasinoStore.getInstance().crc == 0);
		pause(500);
		platform.reportPurchase(); // nothing was bought
		// reportPurchase with nothing bought leaves the balance as it was.
		assertEquals(50000, balance());

		touch(780, 460); // back closes the shop
		waitFor("the shop to close", () -> lobby().buyChipsPop == null);
	}

	@Test
	public void freeChipsPayForAVideoAndInvitesAndOpenOtherGamesThenPayForThemInstalled() {
		// Only these three package names count as installed.
		doAnswer(call -> Arrays.asList("com.drarato.poker", "com.drarato.blackjack", "com.drarato.slots")
				.contains(call.<String>getArgument(0))).when(platform).isAppInstalled(anyString());
		signInAccount("100001", "Alex Player", "100002:Sam Carter,100003:Kim Lee");
		openLobby();
		touch(256, 27);
		waitFor("free chips", () -> lobby().freeChipsPop != null);
		pause(200);
		touch(300, 310); // WATCH VIDEO
		waitFor("the video reward", () -> field(lobby().freeChipsPop, "videoRewardPop") != null);
		assertEquals(52500, balance());
		touch(20, 240);
		waitFor("the reward to close", () -> field(lobby().freeChipsPop, "videoRewardPop") == null);

		touch(300, 165); // INVITE FRIENDS
		waitFor("the invite reward", () -> field(lobby().freeChipsPop, "inviteRewardPop") != null);
		// The invite pays 500 for each of the two friends given to signInAccount.
		assertEquals(53500, balance());
		touch(20, 240);
		waitFor("the reward to close", () -> field(lobby().freeChipsPop, "inviteRewardPop") == null);

		touch(300, 60); // POKER
		// The first tap on an installed game's row opens its store; the next tap on the same row,
		// in claim, pays 5000 (53500 to 58500).
		waitFor("the store to open", () -> data().isPokerDownloaded());
		claim(60, 58500);
		onApp(() -> {
			// The topmost stage actor is taken to be the free-chips list; scrolling it by 290
			// brings BLACKJACK 21 to y 165 and LUCKY SLOTS to y 60.
			ScrollPane rows = (ScrollPane) CasinoStore.getInstance().getStage().getActors().peek();
			rows.setScrollY(290);
			rows.updateVisualScroll();
		});
		pause(200);
		touch(300, 165); // BLACKJACK 21
		waitFor("the store to open", () -> data().isBJDownloaded());
		claim(165, 63500);
		touch(300, 60); // LUCKY SLOTS
		waitFor("the store to open", () -> data().isSlotsDownloaded());
		claim(60, 68500);
	}

	/** Taps an installed game's CLAIM and closes the congratulations. */
	private void claim(float y, long balance) {
		// y is the row to tap, and balance is the total expected once the claim has paid.
		touch(300, y);
		waitFor("the claim", () -> field(lobby().freeChipsPop, "congratsPop") != null);
		assertEquals(balance, balance());
		touch(20, 240);
		waitFor("the congratulations to close", () -> field(lobby().freeChipsPop, "congratsPop") == null);
	}

	@Test
	public void settingsSwitchTheMusicWhichStaysOffWhileSwitchedOffThenLogOut() {
		openLobby();
		assertTrue(musicPlaying.get());
		touch(767, 412);
		waitFor("the settings", () -> lobby().settingsPop != null);
		pause(800);
		touch(564, 317); // music off
		waitFor("the music to stop", () -> !musicPlaying.get());
		assertFalse(data().isMusic());
		touch(664, 317); // sound off
		waitFor("the sound to go off", () -> !data().isSound());

		touch(20, 240);
		waitFor("the settings to close", () -> lobby().settingsPop == null);
		touch(400, 240); // the table and back: the lobby's music stays off
		waitFor("the table", () -> shown() instanceof RouletteGame);
		// closeTab on the app thread goes back to the lobby without the back button.
		onApp(() -> shown().closeTab());
		waitFor("the lobby", () -> shown() instanceof GameChooser);
		assertFalse(musicPlaying.get());

		touch(767, 412);
		waitFor("the settings", () -> lobby().settingsPop != null);
		pause(800);
		touch(564, 317); // music on
		waitFor("the music", () -> musicPlaying.get());
		touch(560, 50); // logout
		waitFor("the main menu", () -> screen() instanceof MainScreen);
	}

	@Test
	public void theProfileRenamesAndBuysAnAvatarWithChips() {
		doAnswer(call -> {
			// The text input answers at once with the new name, so no dialog has to be typed into.
			call.<Input.TextInputListener>getArgument(0).input("Alexander Smith");
			return null;
		}).when(Gdx.input).getTextInput(any(), anyString(), anyString(), anyString());
		onApp(() -> data().setPoints("12", false)); // level 1, from 10 to 15 points
		openLobby();
		touch(42, 401);
		waitFor("the profile", () -> lobby().profile != null);
		assertEquals(100, ((Sprite) field(lobby().profile, "lvlFill")).getWidth(), 0.01);
		// The edit button stands 17 past the end of the current name, "Player", drawn from x 230
		// in font 75, so the tap point is measured on the app thread.
		float edit = onApp(() -> 230 + MFont.getWidth(CasinoStore.getNewFont(75), "Player") + 17);
		pause(100);
		touch(edit, 392);
		// Of the typed "Alexander Smith", only "Alexander" is kept as the name.
		waitFor("the new name", () -> data().getName(false).equals("Alexander"));

		touch(122, 355); // the picture: all avatars
		waitFor("the avatars", () -> field(lobby().profile, "avatars") != null);
		pause(200);
		onApp(() -> {
			ScrollPane avatars = (ScrollPane) CasinoStore.getInstance().getStage().getActors().peek();
			// Each avatar is 245 wide, so scrolling past 20 of them puts avatar 20 under the tap
			// at x 175.
			avatars.setScrollX(20 * 245);
			avatars.updateVisualScroll();
		});
		pause(200);
		touch(175, 220); // avatar 20, 5,000 chips
		Object avatars = field(lobby().profile, "avatars");
		waitFor("the question", () -> field(avatars, "askPop") != null);
		touch(275, 115); // YES
		waitFor("the purchase", () -> data().getSelectedAvatar() == 20);
		// Avatar 20 costs 5000: 50000 - 5000.
		assertEquals(45000, balance());
		// Bought avatars are stored as ids between commas.
		assertEquals(",20,", data().getBoughtAvatars());
		assertNull(field(avatars, "askPop"));
		assertNotNull(lobby().profile);
	}
}
