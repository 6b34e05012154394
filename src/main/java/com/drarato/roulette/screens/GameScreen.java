/*
 * Main in-game screen that holds a list of MultiScreen tabs, starting with a single GameChooser.
 * On each frame it renders every tab, drawing the enabled one last, then the header and back
 * button, and then gives any pending balance transaction a chance to send. Input passes through a
 * multiplexer: the gesture detector turns flings into swipes for the enabled tab, and this class
 * turns touches into camera coordinates for the back button and the tabs. When online, balance
 * changes are merged into one BalanceTransaction, and updateData sends a full snapshot of
 * statistics when a game tab is left or the screen is hidden.
 */
package com.drarato.roulette.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.OnResponseListener;
import com.drarato.roulette.sounds.CasinoSound;

import java.util.HashMap;
import java.util.Vector;

public class GameScreen implements Screen, InputProcessor, GestureDetector.GestureListener {

	Roulette casino;
	private OrthographicCamera camera;

	/**
	 * Must not be empty while render runs, because render always reads the element at enableGame.
	 */
	public Vector<MultiScreen> games = new Vector<>();

	private SpriteBatch batch;

	public InputMultiplexer multiplexer;

	private MyButton backButton;
	private Sprite header;

	/**
	 * Reused by touchUp and touchDragged, and overwritten on each event.
	 */
	private Vector3 in = new Vector3();

	/**
	 * Null until the first online updateBalance; nothing here sets it back to null, so from then
	 * on render calls sendRequest on it every frame.
	 */
	private BalanceTransaction moneyToBeUpdated;

	public GameScreen(Roulette casino) {
		// All graphics are loaded first, because setSprite below reads the atlas.
		MyAssetManager.getInstance().load(MyAssetManager.ALL_GRAPHICS);

		this.casino = casino;

		camera = CasinoStore.getInstance().getCamera();
		batch = CasinoStore.getInstance().getSpriteBatch();

		games.add(new GameChooser(this, casino));
		games.lastElement().enable();

		// Added to the multiplexer ahead of this class, so gestures are detected before touchUp is
		// handled here.
		GestureDetector singleFling = new GestureDetector(this);

		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(singleFling);
		multiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(multiplexer);

		setSprite();
	}

	private void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

		header = atlas.createSprite("header");
		// Placed at y 440, near the top of the 480 high layout.
		header.setPosition(0, 440);

		backButton = new MyButton(atlas.createSprite("Back button"), null, "", true, false);
		// Sits 2 pixels in from the right edge and 2 pixels below the top.
		backButton.setPosition(798 - backButton.getWidth(), 480 - backButton.getHeight() - 2);
	}

	public void showConnectionError() {
		for (int i = 0; i < games.size(); i++) {
			games.get(i).showConnectionError();
		}
	}

	public void closeConnectionError() {
		for (int i = 0; i < games.size(); i++) {
			games.get(i).closeConnectionError();
		}
	}

	public void updateData() {// send all balances, stats and achievements
								// to the server
		if (!CasinoStore.getInstance().online)
			return;
		// ------------------------------balances
		HashMap<String, String> newData = new HashMap<>();
		newData.put("uid", DataStore.getInstance().getUID());
		newData.put("bal", DataStore.getInstance().getAmount(true) + "");
		newData.put("points", DataStore.getInstance().getPoints(true) + "");
		// ------------------------------played
		newData.put("blackjack_played", DataStore.getInstance().getBlackjackPlayed(true) + "");
		newData.put("poker_played", DataStore.getInstance().getPokerPlayed(true) + "");
		newData.put("roulette_played", DataStore.getInstance().getRoulettePlayed(true) + "");
		newData.put("slots_played", DataStore.getInstance().getSlotMachinePlayed(true) + "");
		// ------------------------------won
		newData.put("blackjack_won", DataStore.getInstance().getBlackjackWon(true) + "");
		newData.put("poker_won", DataStore.getInstance().getPokerWon(true) + "");
		newData.put("roulette_won", DataStore.getInstance().getRouletteWon(true) + "");
		newData.put("slots_won", DataStore.getInstance().getSlotMachineWon(true) + "");
		// ------------------------------total earning
		newData.put("blackjack_total_earning", DataStore.getInstance().getBlackjackEarning(true) + "");
		newData.put("poker_total_earning", DataStore.getInstance().getPokerEarning(true) + "");
		newData.put("roulette_total_earning", DataStore.getInstance().getRouletteEarning(true) + "");
		newData.put("slots_total_earning", DataStore.getInstance().getSlotMachineEarning(true) + "");
		// ------------------------------highest earning
		newData.put("blackjack_highest_win", DataStore.getInstance().getBlackjackHighestEarning(true) + "");
		newData.put("poker_highest_win", DataStore.getInstance().getPokerHighestEarning(true) + "");
		newData.put("roulette_highest_win", DataStore.getInstance().getRouletteHighestEarning(true) + "");
		newData.put("slots_highest_win", DataStore.getInstance().getSlotMachineHighestEarning(true) + "");
		// -------------------------------achievements
		newData.put("blackjacks", DataStore.getInstance().getBlackjacks(true) + "");
		newData.put("blackjack_busts", DataStore.getInstance().getBlackjackBusts(true) + "");
		newData.put("blackjack_streak", DataStore.getInstance().getBlackjackLongestStreak(true) + "");
		newData.put("poker_streak", DataStore.getInstance().getPokerLongestStreak(true) + "");
		newData.put("sit_n_go_won", DataStore.getInstance().getSitNGoWon(true) + "");
		newData.put("allin_won", DataStore.getInstance().getAllinWon(true) + "");
		newData.put("royal_flush", DataStore.getInstance().getRoyalFlush(true) + "");
		newData.put("straight_flush", DataStore.getInstance().getStraightFlush(true) + "");
		newData.put("four_of_a_kind", DataStore.getInstance().getFourOfAKind(true) + "");
		newData.put("full_house", DataStore.getInstance().getFullHouse(true) + "");
		newData.put("flush", DataStore.getInstance().getFlush(true) + "");
		newData.put("straight", DataStore.getInstance().getStraight(true) + "");
		casino.setRequest(newData, "casinoupdate.php", new OnResponseListener() {

			@Override
			public void onResponse(String data) {
				// The server reply is only printed; a failure here is not retried.
				System.out.println(data);
			}
		});
	}

	public void startGame(final MultiScreen currentGame, MultiScreen startNewGame) {
		// The new tab is enabled before the current one is disabled. Statistics are sent only when
		// the tab being left is a game.
		startNewGame.enable();
		currentGame.disable();
		if (currentGame.isGame()) {
			updateData();
		}

		// Replaces the old tab in place, so currentGame must be in the list; otherwise indexOf
		// gives -1 and set throws.
		games.set(games.indexOf(currentGame), startNewGame);
	}

	@Override
	public void render(float delta) {
		// Tweens advance before any tab renders, so tabs draw the updated values.
		CasinoStore.getInstance().getTweenManager().update(delta);

		// Enabled tabs are skipped in the loop, and the last enabled index is rendered afterwards
		// so it draws on top. When no tab is enabled, index 0 is used.
		int enableGame = 0;
		for (int i = 0; i < games.size(); i++) {
			if (!games.get(i).isEnable())
				games.get(i).render(delta);
			else
				enableGame = i;
		}
		games.get(enableGame).render(delta);

		batch.begin();

		header.draw(batch);
		backButton.getSprite().draw(batch);

		batch.end();

		handleClicks();

		// Gives the pending transaction a chance every frame; sendRequest itself ignores calls
		// while a reply is outstanding.
		if (moneyToBeUpdated != null) {
			moneyToBeUpdated.sendRequest(casino, this);
		}
	}

	private void handleClicks() {
		// The flag is set in touchUp, so the back action runs on the next rendered frame.
		if (backButton.isClicked()) {
			onBackpress();
		}
	}

	private void onBackpress() {
		for (int i = 0; i < games.size(); i++) {
			// Only enabled tabs get the exit popup.
			if (games.get(i).isEnable()) {
				games.get(i).openExitPop();
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Pushes the statistics to the server whenever the screen is hidden while online.
		if (CasinoStore.getInstance().online) {
			updateData();
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		in.set(screenX, screenY, 0);
		// Converts screen pixels into the camera's coordinate space, where the layout positions
		// above are given.
		camera.unproject(in);

		// A touch on the back button is consumed and never reaches the tabs.
		if (backButton.contains(in)) {
			backButton.setClicked();
			return true;
		} else {
			// Every tab in the list receives the touch, not only the enabled one.
			for (int i = 0; i < games.size(); i++) {
				games.get(i).touchUp(in);
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		in.set(screenX, screenY, 0);
		camera.unproject(in);

		for (int i = 0; i < games.size(); i++) {
			// Coordinates are truncated to whole units before being passed on.
			games.get(i).touchDragged((int) in.x, (int) in.y, pointer);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {

		// A positive horizontal velocity calls swipeLeft and any other value calls swipeRight, in
		// both cases only on enabled tabs; the fling is always reported as handled.
		if (velocityX > 0) {
			for (int i = 0; i < games.size(); i++) {
				if (games.get(i).isEnable())
					games.get(i).swipeLeft();
			}
		} else {
			for (int i = 0; i < games.size(); i++) {
				if (games.get(i).isEnable())
					games.get(i).swipeRight();
			}
		}
		return true;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {

	}

	public void closeTab(MultiScreen game) {
		// Replaces the given tab with a fresh game chooser, sending statistics first if that tab
		// was a game.
		startGame(game, new GameChooser(this, casino));
	}

	public void logout() {
		casino.setScreen(new MainScreen(casino));
	}

	public void stopMusic() {
		CasinoSound.getInstance().stopCasino();
	}

	public void playMusic() {
		CasinoSound.getInstance().playCasino();
	}

	public void takeFeedback() {
		casino.takeFeedback();
	}

	public void shareApp() {
		casino.shareApp();
	}

	public void closeAllTabs() {
		// the last remaining game gets enabled, the others disabled
		boolean enabledOne = false;
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited; the game with the highest index is the one that ends up enabled.
		for (int i = games.size() - 1; i >= 0; i--) {
			if (!games.get(i).isGame()) {
				games.remove(i);
			} else {
				games.get(i).openExitPop();
				if (!enabledOne) {
					games.get(i).enable();
					enabledOne = true;
				} else
					games.get(i).disable();
			}
		}

		// With no game tabs left the player returns to the main screen, and when online the stored
		// Facebook id and UID are reset to "0".
		if (games.size() == 0) {
			casino.setScreen(new MainScreen(casino));

			if (CasinoStore.getInstance().online) {
				if (!DataStore.getInstance().getFBId().equals("0")) {
					DataStore.getInstance().setFBid("0");
				}

				DataStore.getInstance().setUID("0");
			}
		}
	}

	public void updateBalance(long addValue) {
		if (!CasinoStore.getInstance().online) {
			// offline, the caller has stored the new amount already
			return;
		}

		if (moneyToBeUpdated == null) {// if data not sent, create new
			moneyToBeUpdated = new BalanceTransaction(addValue);
		} else {
			// Changes made while a request is in flight are added to the same transaction, and its
			// subtraction of the sent part keeps them pending.
			moneyToBeUpdated.addAmount(addValue);
		}
	}

}
