/*
 * Opens the game in an 800x480 desktop window with an input whose text prompt is answered on
 * standard input. The prompt is printed, a background thread waits for one typed line, and the
 * line, or a cancel, is then handed to the listener on the render thread.
 */
package com.drarato.roulette.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.drarato.roulette.Roulette;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the game in an 800x480 window on the desktop platform.
 */
public class DesktopLauncher {
	/**
	 * One reader serves every prompt, so text it has buffered beyond one line is kept for the next
	 * prompt.
	 */
	private static final BufferedReader TERMINAL = new BufferedReader(new InputStreamReader(System.in));

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Roulette");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new Roulette(new DesktopPlatform()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new TerminalTextInput(window);
			}
		};
	}

	/**
	 * The window's input, whose text dialog, which the desktop backend leaves undone, is asked on
	 * the terminal the game was started from.
	 */
	private static class TerminalTextInput extends DefaultLwjgl3Input {
		TerminalTextInput(Lwjgl3Window window) {
			super(window);
		}

		@Override
		public void getTextInput(final TextInputListener listener, String title, String text, String hint,
				OnscreenKeyboardType type) {
			System.out.println(title + " (now \"" + text + "\"), type it here and press Enter:");
			// readLine blocks until Enter is pressed, so it runs on its own thread and the window
			// keeps drawing in the meantime.
			Thread reader = new Thread(() -> {
				String line;
				try {
					line = TERMINAL.readLine();
				} catch (IOException e) {
					line = null;
				}
				final String typed = line;
				// The listener is called through postRunnable so it runs on the render thread; end
				// of input or a read error arrives as null and becomes a cancel.
				Gdx.app.postRunnable(() -> {
					if (typed == null)
						listener.canceled();
					else
						listener.input(typed);
				});
			}, "text input");
			// A daemon thread, so a prompt still waiting for input does not keep the program alive
			// after the window closes.
			reader.setDaemon(true);
			reader.start();
		}
	}
}
