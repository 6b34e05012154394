/*
 * Collects balance changes that the server has not yet confirmed and sends them to
 * casinoregularupdate.php as one request. amount holds the pending total and amountRequest holds
 * the part already sent. awaitingResponse allows only one request in flight at a time. On success
 * only the sent part is subtracted, so anything added meanwhile stays queued for the next call.
 */
package com.drarato.roulette.screens;

import com.drarato.roulette.DataStore;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.Timer;
import com.drarato.roulette.interfaces.OnResponseListener;

import java.util.HashMap;

public class BalanceTransaction {
	private HashMap<String, String> request;
	private long amount, amountRequest;
	private boolean awaitingResponse;
	protected Timer nextRequestTimer = new Timer(5, true);// wait between
															// requests

	public BalanceTransaction(long amount) {
		this.amount = amount;
		this.request = new HashMap<>();
		nextRequestTimer.start();
	}

	void sendRequest(Roulette casino, final GameScreen screen) {
		// A zero pending amount means everything is confirmed, so any shown connection error is
		// cleared and nothing is sent.
		if (amount == 0) {
			screen.closeConnectionError();
			return;
		}

		// Calls made while a response is pending are ignored; GameScreen calls this on every
		// frame.
		if (awaitingResponse)
			return;

		awaitingResponse = true;

		amountRequest = amount;
		// add data
		request.clear();
		request.put("i", DataStore.getInstance().getUID());
		request.put("t", amountRequest + "");

		casino.setRequest(request, "casinoregularupdate.php", new OnResponseListener() {

			@Override
			public void onResponse(String data) {
				if (data != null && data.contains("updated")) {
					// For example, 300 is sent, then 200 is added while waiting, giving 500;
					// success leaves 500 - 300 = 200 still to send.
					amount -= amountRequest;
					amountRequest = 0;

					screen.closeConnectionError();

					awaitingResponse = false;
				} else {
					// On failure amount keeps its value, so the next call sends the whole total
					// again.
					screen.showConnectionError();

					awaitingResponse = false;
				}
			}
		});
	}

	void addAmount(long addValue) {
		amount += addValue;
	}

	boolean requestToSend() {
		// True only when something is pending, no response is outstanding and the timer has either
		// not started or has run out.
		return (amount != 0 && !awaitingResponse)
				&& (!nextRequestTimer.isTimerStarted() || nextRequestTimer.isTimeOver());
	}

}
