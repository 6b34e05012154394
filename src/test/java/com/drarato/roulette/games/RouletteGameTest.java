/*
 * Drives the roulette table through taps in GameHarness and checks the balance, the table's bets
 * and the DataStore statistics after each spin. The helpers turn a chip, number, even-money kind,
 * dozen or column into the screen point to tap, so each test reads as a row of bets. Before a SPIN
 * tap, nextPocket fixes which pocket the draw gives; settle skips the wheel and settles a given
 * pocket on the app thread. Each test first reaches the lobby and then calls joinTable, which sets
 * table.
 */
package com.drarato.roulette.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.GameHarness;
import com.drarato.roulette.Timer;
import com.drarato.roulette.screens.GameScreen;
import com.drarato.roulette.screens.GameChooser;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

public class RouletteGameTest extends GameHarness {
	/**
	 * Even-money kinds in left-to-right board order, as betOnEvenMoney reads them: kind 0 (LOW) is
	 * tapped at x 305 and each next kind 80 further on, so RED is at 465 and HIGH at 705.
	 */
	private static final int RED = 2, BLACK = 3, ODD = 4, EVEN = 1, LOW = 0, HIGH = 5;
	private RouletteGame table;

	private void joinTable() {
		touch(400, 240);
		waitFor("the table", () -> shown() instanceof RouletteGame);
		table = (RouletteGame) shown();
	}

	private static void chip(int chip) {
		// Chips sit 66 apart from x 48, chip 3 at x 180; the tests use chip 1 as 100, 2 as 500, 3
		// as 1K and 5 as 10K.
		touch(48 + (chip - 1) * 66, 48);
	}

	private static void betOn(int number) {
		// Numbers run in columns of three: (number - 1) / 3 picks the column, 40 apart from x 285,
		// and (number - 1) % 3 picks the row, 38 apart from y 190, so 17 is tapped at (485, 228).
		touch(285 + (number - 1) / 3 * 40, 190 + (number - 1) % 3 * 38);
	}

	private static void betOnEvenMoney(int kind) {
		touch(305 + kind * 80, 114);
	}

	private static void betOnDozen(int dozen) {
		touch(345 + dozen * 160, 152);
	}

	private static void betOnColumn(int row) {
		// row is the same index as betOn's (number - 1) % 3, so row 1 is the column bet that holds
		// 17.
		touch(765, 190 + row * 38);
	}

	/** The next spin draws this pocket. */
	private static void nextPocket(Object pocket) {
		// pocket must equal an element of WHEEL, an Integer for a number and the String "00" for
		// double zero; otherwise indexOf gives -1, which no draw matches, and the loop below does
		// not end.
		int index = Arrays.asList(RouletteGame.WHEEL).indexOf(pocket);
		onApp(() -> {
			long seed = 0;
			// Tries seeds 1, 2, 3 and so on until the first draw after seeding gives the pocket's
			// index; this relies on the spin drawing with MathUtils.random(WHEEL.length - 1).
			do
				MathUtils.random.setSeed(++seed);
			while (MathUtils.random(RouletteGame.WHEEL.length - 1) != index);
			// The loop's check used up that draw, so reseeding makes the spin's own draw repeat
			// it.
			MathUtils.random.setSeed(seed);
		});
	}

	private void settle(Object pocket) {
		onApp(() -> table.settle(pocket));
	}

	private static DataStore data() {
		return DataStore.getInstance();
	}

	@Test
	public void betsSpinSettleAndTheStatisticsFollowTheTableBackToTheLobby() {
		playOffline();
		waitFor("the welcome", () -> lobby().welcomePop != null);
		touch(20, 240);
		joinTable();

		chip(3); // 1K
		betOn(17);
		betOnEvenMoney(RED);
		betOnDozen(1);
		chip(1); // 100
		touch(245, 199); // 0
		// Three 1K bets and one 100 bet: 50000 - 3100 = 46900.
		assertEquals(50000 - 3100, balance());

		nextPocket(17);
		touch(625, 50); // SPIN
		// Integer.valueOf(17).equals stays false, rather than throwing, while result is still
		// null.
		waitFor("the spin to settle", () -> Integer.valueOf(17).equals(table.result));
		// 17 pays 36 times, the second dozen 3 times; red and 0 lose
		assertEquals(50000 - 3100 + 36000 + 3000, balance());
		assertTrue(onApp(() -> table.bets.isEmpty()));
		assertEquals(1, data().getRoulettePlayed(false));
		assertEquals(1, data().getRouletteWon(false));
		// The net of the spin: 39000 paid back less the 3100 staked.
		assertEquals(35900, data().getRouletteEarning(false));
		assertEquals(35900, data().getRouletteHighestEarning(false));
		assertEquals(5, data().getPoints(false), 0);
		// The drawn pocket's counters: 17 is odd, black, in the second dozen and in the first
		// half.
		assertEquals(1, data().getRouletteOdds());
		assertEquals(1, data().getRouletteBlacks());
		assertEquals(1, data().getRouletteSecondTwelves());
		assertEquals(1, data().getRouletteFirstHalfs());

		touch(745, 50); // STATS
		waitFor("the statistics", () -> table.statsPop != null);
		touch(780, 300);
		waitFor("the statistics to close", () -> table.statsPop == null);

		touch(780, 460); // back
		waitFor("the exit choice", () -> table.exitPop != null);
		touch(400, 240); // EXIT TO LOBBY
		waitFor("the confirmation", () -> table.confirmPop != null);
		touch(275, 120); // YES
		waitFor("the lobby", () -> shown() instanceof GameChooser);
		assertEquals(85900, balance());
	}

	@Test
	public void eachKindOfBetPaysItsMultiple() {
		openLobby();
		joinTable();
		betOn(17);
		betOnColumn(1);
		betOnDozen(1);
		betOnEvenMoney(BLACK);
		betOnEvenMoney(ODD);
		betOnEvenMoney(LOW);
		betOn(18);
		betOnColumn(0);
		betOnDozen(0);
		betOnEvenMoney(RED);
		betOnEvenMoney(EVEN);
		betOnEvenMoney(HIGH);
		// No chip was chosen, so each of the twelve bets is 100; six cover 17 (its number, column,
		// dozen, black, odd, low) and six miss it (18, column 0, dozen 0, red, even, high).
		assertEquals(50000 - 1200, balance());

		settle(17);
		// 17 pays 36 times, its column and dozen 3 times each and each even-money bet twice.
		assertEquals(50000 - 1200 + 3600 + 300 + 300 + 200 + 200 + 200, balance());
	}

	@Test
	public void doubleZeroIsNotZeroAndLosesEveryEvenMoneyBet() {
		openLobby();
		joinTable();
		for (int kind = 0; kind < 6; kind++)
			betOnEvenMoney(kind);
		touch(245, 199); // 0
		touch(245, 256); // 00

		settle("00");
		// Eight bets of 100, and only 00 wins, at 36 times; the 0 bet loses, so 00 is a pocket of
		// its own.
		assertEquals(50000 - 800 + 3600, balance());
		assertEquals(1, data().getRouletteDoubleZeros());
		assertEquals(0, data().getRouletteZeros() + data().getRouletteOdds() + data().getRouletteEvens()
				+ data().getRouletteReds() + data().getRouletteBlacks() + data().getRouletteFirstHalfs()
				+ data().getRouletteSecondHalfs());
	}

	@Test
	public void theMultiplierTimeDoublesWins() {
		onApp(() -> data().setMultiplierTime(Timer.getCurrentTime() + Timer.HOUR));
		openLobby();
		joinTable();
		betOnEvenMoney(RED);
		settle(1);
		// Red on 1 pays 200, doubled to 400.
		assertEquals(50000 - 100 + 400, balance());
	}

	@Test
	public void aLosingSpinCountsAsPlayedOnly() {
		openLobby();
		joinTable();
		betOnEvenMoney(RED);
		settle(2);
		assertEquals(50000 - 100, balance());
		assertEquals(1, data().getRoulettePlayed(false));
		assertEquals(0, data().getRouletteWon(false));
		assertEquals(0, data().getRouletteEarning(false));
		// One point less than the 5 that the winning spin in the first test leaves.
		assertEquals(4, data().getPoints(false), 0);
	}

	@Test
	public void aBetTheBalanceCannotCoverIsRefused() {
		onApp(() -> data().setAmount(400, false));
		openLobby();
		joinTable();
		chip(2); // 500
		betOn(17);
		waitFor("the not-enough-chips popup", () -> table.noChipsPop != null);
		assertEquals(400, balance());
		assertTrue(onApp(() -> table.bets.isEmpty()));

		touch(275, 110); // BUY CHIPS
		waitFor("the chip shop", () -> table.buyChipsPop != null && table.noChipsPop == null);
	}

	@Test
	public void clearGivesEveryBetBack() {
		openLobby();
		joinTable();
		chip(5); // 10K
		betOn(7);
		betOnEvenMoney(ODD);
		assertEquals(30000, balance());
		touch(505, 50); // CLEAR
		waitFor("the bets to come back", () -> table.bets.isEmpty());
		assertEquals(50000, balance());
	}

	@Test
	public void onlineTheChipsAndTheStatisticsReachTheServer() throws Exception {
		startBackend();
		onApp(() -> data().setMachineId("machine-1"));
		touch(200, 120); // GUEST
		waitFor("the welcome", () -> screen() instanceof GameScreen && lobby().welcomePop != null);
		touch(20, 240);
		joinTable();
		betOnEvenMoney(RED);
		settle(2);
		JSONObject player = new JSONObject().put("id", "machine-1");
		// Red on 2 loses 100, so the server's balance becomes 49900.
		waitFor("the chips on the server", () -> post("casinoregister.php", player).getString("bal").equals("49900"));

		onApp(() -> table.closeTab());
		waitFor("the statistics on the server", () -> post("casinoregister.php", player).getString("roulette_played").equals("1"));
		assertEquals("4.0", post("casinoregister.php", player).getString("points"));
	}
}
