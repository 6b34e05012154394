package com.drarato.roulette;

/**
 * The outcome of an in-app billing call: its response code and message.
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public String getMessage() {
		// Reads as the message then the code, e.g. "message (response: 7)".
		return message + " (response: " + response + ")";
	}
}
