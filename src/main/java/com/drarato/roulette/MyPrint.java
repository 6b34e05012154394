/*
 * Prints the message's string form as one line on standard output.
 */
package com.drarato.roulette;

/**
 * Debug output.
 */
public class MyPrint {
	public static void print(Object message) {
		System.out.println(message);
	}
}
