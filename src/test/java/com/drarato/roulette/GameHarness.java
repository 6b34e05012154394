/*
 * Boots the real game on a headless libGDX loop, with GL, audio, input and screen size mocked once
 * in the static block. Before each test it starts a new Roulette, and after each test it reports
 * any recorded failure. A test drives the game from its own thread: onApp runs work on the render
 * thread and waits for it, touch feeds a tap to the game's input processor, and waitFor polls a
 * condition. Any throwable from rendering, and any GL call made off the render thread, is kept in
 * failure.
 */
package com.drarato.roulette;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Screen;
import com.drarato.roulette.backend.BackendServer;
import com.drarato.roulette.desktop.DesktopPlatform;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.screens.GameChooser;
import com.drarato.roulette.screens.GameScreen;
import com.drarato.roulette.screens.MainScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.mockito.AdditionalAnswers;
import org.mockito.Mockito;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the real Roulette with the desktop platform on a headless libGDX application (GL mocked,
 * an 800x480 screen), a fresh one for each test, and lets a test touch it as a player would.
 */
public abstract class GameHarness {
	/**
	 * Set by the mocked music's play and stop, and returned by its isPlaying, so tests can tell
	 * whether the music is running.
	 */
	protected static final AtomicBoolean musicPlaying = new AtomicBoolean();
	/**
	 * The processor the game last installed; touch sends events to it.
	 */
	private static InputProcessor input;
	/**
	 * Rendered on every frame while not null; volatile because the test thread writes it and the
	 * render thread reads it.
	 */
	protected static volatile Roulette game;
	private static volatile Throwable failure;

	protected DesktopPlatform platform;
	protected HttpServer backend;

	static {
		// Every GL call returns the Mockito default, but a call from any thread not named
		// HeadlessApplication is stored as a failure.
		GL20 gl = mock(GL20.class, call -> {
			if (!Thread.currentThread().getName().equals("HeadlessApplication"))
				failure = new IllegalStateException("GL called off the render thread: " + call.getMethod().getName());
			return Mockito.RETURNS_DEFAULTS.answer(call);
		});
		// Nonzero shader and program handles, together with succeeded, make shader compiling and
		// linking report success, so a SpriteBatch can be built.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> succeeded(call.getArgument(1), call.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(call -> succeeded(call.getArgument(1), call.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void render() {
				// Read once, because the test thread may set game to null between the check and
				// the call.
				Roulette current = game;
				try {
					if (current != null)
						current.render();
				} catch (Throwable t) {
					// A throw during rendering is kept and game is set to null, so rendering stops
					// and the next waitFor or stopGame reports it.
					failure = t;
					game = null;
				}
			}
		});
		Gdx.gl = Gdx.gl20 = gl;
		// Everything except the size goes to the backend's graphics; the size is fixed at the
		// game's 800x480 virtual screen.
		Graphics graphics = mock(Graphics.class, AdditionalAnswers.delegatesTo(Gdx.graphics));
		doReturn(800).when(graphics).getWidth();
		doReturn(480).when(graphics).getHeight();
		Gdx.graphics = graphics;
		Input in = mock(Input.class);
		// Keeps the processor the game installs, instead of passing on events from a device.
		doAnswer(call -> input = call.getArgument(0)).when(in).setInputProcessor(any());
		Gdx.input = in;
		Music music = mock(Music.class);
		doAnswer(call -> {
			musicPlaying.set(true);
			return null;
		}).when(music).play();
		doAnswer(call -> {
			musicPlaying.set(false);
			return null;
		}).when(music).stop();
		when(music.isPlaying()).thenAnswer(call -> musicPlaying.get());
		Audio audio = mock(Audio.class);
		when(audio.newMusic(any())).thenReturn(music);
		when(audio.newSound(any())).thenReturn(mock(Sound.class));
		Gdx.audio = audio;
	}

	private static Object succeeded(int query, IntBuffer result) {
		result.put(0, query == GL20.GL_COMPILE_STATUS || query == GL20.GL_LINK_STATUS ? 1 : 0);
		return null;
	}

	/**
	 * A new player on this machine: no preferences, no session, the game started afresh.
	 */
	@Before
	public void startGame() throws Exception {
		// Clears the properties the game or earlier tests may have set, so each test starts with
		// no backend address, no proxy and no signed-in account.
		for (String setting : new String[] {"roulette.backend", "http.proxyHost", "http.proxyPort", "facebook.id",
				"facebook.name", "facebook.friends"})
			System.clearProperty(setting);
		// A spy, so tests can check what the game asked of the platform.
		platform = Mockito.spy(new DesktopPlatform());
		failure = null;
		// Preferences and the CasinoStore singleton outlive a test, so they are reset on the
		// render thread before a new Roulette is created. game is set only after create returns,
		// so no frame renders a half-built game.
		onApp(() -> {
			Gdx.app.getPreferences("pf").clear();
			Gdx.app.getPreferences("pf").flush();
			CasinoStore store = CasinoStore.getInstance();
			store.online = store.toShowWelcomePop = false;
			store.onlinePic = null;
			store.rankingArr = null;
			store.friends = null;
			store.crc = -1;
			store.getTweenManager().killAll();
			store.getStage().clear();
			musicPlaying.set(false);
			Roulette roulette = new Roulette(platform);
			roulette.create();
			game = roulette;
		});
		waitFor("the main menu", () -> screen() instanceof MainScreen);
	}

	@After
	public void stopGame() {
		// Stops rendering first; a failure recorded during the test is raised only after the
		// backend has been stopped.
		game = null;
		if (backend != null)
			backend.stop(0);
		if (failure != null)
			throw new AssertionError("the game failed", failure);
	}

	/**
	 * Starts the backend stand-in and points the game at it, as the start command does.
	 */
	protected void startBackend() throws IOException {
		backend = BackendServer.start(0);
		String port = Integer.toString(backend.getAddress().getPort());
		System.setProperty("roulette.backend", "http://127.0.0.1:" + port);
		// Also set as the JVM's HTTP proxy, so plain HTTP requests to other hosts reach the same
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	/**
	 * Points the game at a port where nothing answers.
	 */
	protected static void stopBackend() throws IOException {
		// Takes a free port and releases it when the block ends, so the game is pointed at a port
		// that has just been closed.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("roulette.backend", "http://127.0.0.1:" + free.getLocalPort());
		}
	}

	/**
	 * Another player's request to the backend stand-in.
	 */
	protected JSONObject post(String page, JSONObject body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("roulette.backend") + "/" + page).openConnection();
		// Writing a body makes HttpURLConnection send a POST; the whole reply is parsed as one
		// JSON object.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	protected static void signInAccount(String id, String name, String friends) {
		System.setProperty("facebook.id", id);
		System.setProperty("facebook.name", name);
		System.setProperty("facebook.friends", friends);
	}

	protected static Screen screen() {
		return game.getScreen();
	}

	protected static GameScreen gameScreen() {
		return (GameScreen) screen();
	}

	protected static MultiScreen shown() {
		return gameScreen().games.get(0);
	}

	protected static GameChooser lobby() {
		return (GameChooser) shown();
	}

	protected static long balance() {
		return onApp(() -> DataStore.getInstance().getAmount(CasinoStore.getInstance().online));
	}

	/**
	 * Touches and lets go at a point of the 800x480 virtual screen (y up), through whatever input
	 * the game has set, as a finger would.
	 */
	protected static void touch(float x, float y) {
		onApp(() -> {
			// y is flipped from the virtual screen's y-up to the input's y-down, so touch(50, 100)
			// sends (50, 380). Down and up run in one task, so no frame passes between them.
			input.touchDown((int) x, (int) (480 - y), 0, 0);
			input.touchUp((int) x, (int) (480 - y), 0, 0);
		});
	}

	/**
	 * From the main menu to the lobby, offline.
	 */
	protected static void playOffline() {
		touch(200, 240);
		waitFor("the lobby", () -> screen() instanceof GameScreen);
	}

	/**
	 * Straight to the lobby of the current mode, as the main menu opens it.
	 */
	protected static void openLobby() {
		onApp(() -> game.setScreen(new GameScreen(game)));
	}

	protected static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * What a screen holds but does not show to other classes.
	 */
	protected static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field inherited from a
			// superclass is not found and becomes an IllegalStateException.
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void onApp(Runnable work) {
		onApp(() -> {
			work.run();
			return null;
		});
	}

	protected static <T> T onApp(Callable<T> work) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// The work runs on the render thread, where GL calls pass the thread check and game state
		// changes only between frames.
		Gdx.app.postRunnable(() -> {
			try {
				result.set(work.call());
			} catch (Throwable t) {
				thrown.set(t);
			}
			done.countDown();
		});
		try {
			// Fails after 10 seconds if the render loop has not run the task; anything the work
			// threw is rethrown here as an AssertionError.
			assertTrue("the game stopped", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (thrown.get() != null)
			throw new AssertionError(thrown.get());
		return result.get();
	}

	protected static void waitFor(String what, Callable<Boolean> condition) {
		// Checks the condition on the render thread every 20 ms for up to 15 seconds, and fails at
		// once if the game has recorded a failure.
		long end = System.currentTimeMillis() + 15000;
		while (!onApp(condition)) {
			if (failure != null)
				throw new AssertionError("the game failed", failure);
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}
}
