/*
 * Checks the offline start: the lobby opens offline with 50000 chips and the welcome popup, and
 * after going back to the main menu and playing offline again, no welcome appears.
 */
package com.drarato.roulette.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.GameHarness;

import org.junit.Test;

public class StartTest extends GameHarness {

	@Test
	public void offlineEntersTheLobbyWithTheOfflineBalanceAndWelcomesOnlyTheFirstTime() {
		playOffline();
		assertFalse(CasinoStore.getInstance().online);
		assertEquals(50000, balance());
		waitFor("the welcome", () -> lobby().welcomePop != null);

		touch(780, 460); // back to the main menu, closing the welcome first
		waitFor("the welcome to close", () -> lobby().welcomePop == null);
		touch(780, 460);
		waitFor("the main menu", () -> screen() instanceof MainScreen);
		playOffline();
		assertNull(lobby().welcomePop);
		assertTrue(onApp(() -> shown() instanceof GameChooser));
	}
}
