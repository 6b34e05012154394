/*
 * Runs one roulette table inside the game screen. A touch picks a chip and stakes it on a betting
 * area, and the stake leaves the stored balance at once. The SPIN button starts a wheel tween
 * whose completion settles every bet against a randomly drawn pocket. render draws the table,
 * bets, last result and open popups, then acts on button clicks flagged by touchUp. Popups live in
 * fields that their close callbacks set back to null, and one fixed order decides which popup is
 * on top, takes touches and is closed by Back.
 */
package com.drarato.roulette.games;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DataStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.Timer;
import com.drarato.roulette.interfaces.MultiScreen;
import com.drarato.roulette.interfaces.WatchVideoListener;
import com.drarato.roulette.popups.BuyChipsPop;
import com.drarato.roulette.popups.ConfirmExitPop;
import com.drarato.roulette.popups.ConnectionErrorPop;
import com.drarato.roulette.popups.ExitPop;
import com.drarato.roulette.popups.FreeChips;
import com.drarato.roulette.popups.NotEnoughChipsPop;
import com.drarato.roulette.popups.RouletteStatsPop;
import com.drarato.roulette.screens.GameScreen;

import java.util.Arrays;
import java.util.Vector;

/**
 * The roulette table, an American wheel: the player picks a chip, places it on the table's areas,
 * spins, and each area that holds the pocket pays its bet times its multiplier.
 */
public class RouletteGame implements MultiScreen, WatchVideoListener {
	/**
	 * The 38 pockets in their order round the wheel. 00 is the string "00", so it never equals 0.
	 */
	static final Object[] WHEEL = {0, 28, 9, 26, 30, 11, 7, 20, 32, 17, 5, 22, 34, 15, 3, 24, 36, 13, 1, "00", 27,
			10, 25, 29, 12, 8, 19, 31, 18, 6, 21, 33, 16, 4, 23, 35, 14, 2};
	/**
	 * Red numbers in ascending order, which the Arrays.binarySearch in isRed needs; any number
	 * from 1 to 36 that is not listed counts as black.
	 */
	private static final int[] REDS = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
	/**
	 * Chip graphics and worth, indexed by RouletteNumRects' RED_CHIP (1) to BLACK_CHIP (5).
	 */
	private static final String[] CHIP_NAMES = {null, "redchip", "greenchip", "bluechip", "violetchip", "blackchip"};
	private static final Color[] CHIP_COLOURS = {null, Color.RED, Color.GREEN, Color.BLUE, Color.VIOLET, Color.DARK_GRAY};
	/**
	 * Index 0 is an empty slot, so a chip index from 1 to 5 reads its worth directly; bets store
	 * that index, and getTotalBet and settle look the worth up here.
	 */
	static final long[] CHIP_VALUES = {0, 100, 500, 1000, 5000, 10000};
	private static final String[] DOZENS = {"1st 12", "2nd 12", "3rd 12"};
	private static final String[] EVEN_MONEY = {"1-18", "EVEN", "RED", "BLACK", "ODD", "19-36"};
	/**
	 * Length of the wheel tween in seconds, within which the wheel makes all of its turns.
	 */
	private static final float SPIN_SECONDS = 3;

	private final Roulette casino;
	private final GameScreen screen;
	private final SpriteBatch batch;
	private final GameView view = new GameView();
	private BitmapFont font, smallFont;
	private Sprite table, wheel, ball, cell, totalChip, youWin;
	/**
	 * Slot 0 stays null, as in the chip tables, so every loop over the chips starts at 1.
	 */
	private final Sprite[] chips = new Sprite[CHIP_NAMES.length];
	private MyButton spinButton, clearButton, statsButton;
	/**
	 * The betting areas: 0, 00, 1 to 36, the three columns, the three dozens, then the even-money
	 * bets; labels holds what each shows.
	 */
	final Vector<RouletteNumRects> areas = new Vector<>();
	/**
	 * Parallel to areas: labels.get(i) is written inside areas.get(i), and drawAreas also chooses
	 * the even-money cell colours from it.
	 */
	private final Vector<String> labels = new Vector<>();
	/**
	 * The bets placed for the next spin.
	 */
	final Vector<RouletteNumRects> bets = new Vector<>();
	/**
	 * Index into the chip tables, from 1 to 5; it starts on the 100 chip.
	 */
	private int selectedChip = 1;
	/**
	 * enable gates all touch handling. spinning is true from spin until settle or closeTab, and it
	 * blocks new bets, clearing and a second spin.
	 */
	private boolean enable, spinning;
	/**
	 * The pocket of the last spin, shown until the next one; null before the first.
	 */
	Object result;
	/**
	 * Total paid by the last winning spin, stakes included, shown while winTimer runs.
	 */
	private long lastWin;
	private final Timer winTimer = new Timer(3, true);

	NotEnoughChipsPop noChipsPop;
	BuyChipsPop buyChipsPop;
	FreeChips freeChipsPop;
	RouletteStatsPop statsPop;
	ExitPop exitPop;
	ConfirmExitPop confirmPop;
	ConnectionErrorPop connectionPop;

	public RouletteGame(Roulette casino, GameScreen screen) {
		this.casino = casino;
		this.screen = screen;
		// The shared batch carries the camera's 800x480 projection, so every coordinate in this
		// class is on that virtual screen.
		batch = CasinoStore.getInstance().getSpriteBatch();
		setSprite();
		setAreas();
	}

	private void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();
		font = CasinoStore.getNewFont(28);
		font.setColor(Color.GOLD);
		smallFont = CasinoStore.getNewFont(18);

		table = atlas.createSprite("roulette table");
		table.setColor(Color.FOREST);
		wheel = atlas.createSprite("roulette wheel");
		// The wheel is drawn 150 pixels square near the top left and is turned about its centre,
		// the origin (75, 75), by the spin tween.
		wheel.setBounds(35, 288, 150, 150);
		wheel.setOrigin(75, 75);
		wheel.setColor(Color.BROWN);
		ball = atlas.createSprite("roulette ball");
		ball.setColor(Color.WHITE);
		cell = atlas.createSprite("button");
		youWin = atlas.createSprite("you win");
		youWin.setPosition(400 - youWin.getWidth() / 2, 170);
		youWin.setColor(Color.NAVY);
		view.setWinAnimation(atlas.createSprite("star"), atlas.createSprite("star circle"));

		for (int chip = 1; chip < chips.length; chip++) {
			chips[chip] = atlas.createSprite(CHIP_NAMES[chip]);
			// The chips sit in a row along the bottom, 66 pixels apart: chip 1 at x 20 and chip 5
			// at x 284.
			chips[chip].setBounds(20 + (chip - 1) * 66, 20, 56, 56);
			chips[chip].setColor(CHIP_COLOURS[chip]);
		}
		// A copy of the green chip, shrunk to 30 pixels, drawn next to the total stake.
		totalChip = new Sprite(chips[2]);
		totalChip.setSize(30, 30);

		spinButton = button(atlas, "SPIN", 570);
		clearButton = button(atlas, "CLEAR", 450);
		statsButton = button(atlas, "STATS", 690);
	}

	private MyButton button(TextureAtlas atlas, String text, float x) {
		MyButton button = new MyButton(atlas.createSprite("roulette button"), null, "", true, false);
		button.setColor(Color.FIREBRICK);
		button.setText(text, CasinoStore.getNewFont(28));
		button.setPosition(x, 25);
		return button;
	}

	/**
	 * Lays the table out: 0 and 00 on the left of three rows of numbers, the columns on their
	 * right, the dozens and the even-money bets below.
	 */
	private void setAreas() {
		// Index 0 holds 0 and index 1 holds 00; each is 57 pixels tall, one and a half number
		// rows, and pays 36 times the chip.
		addArea(new Rectangle(225, 171, 40, 57), new Object[] {0}, 36, "0");
		addArea(new Rectangle(225, 228, 40, 57), new Object[] {"00"}, 36, "00");
		// Number n goes to index n + 1, in column (n - 1) / 3 and row (n - 1) % 3 counted from the
		// bottom: 1 at (265, 171), 2 at (265, 209), 4 at (305, 171), and 36 ending at x 745.
		for (int n = 1; n <= 36; n++)
			addArea(new Rectangle(265 + (n - 1) / 3 * 40, 171 + (n - 1) % 3 * 38, 40, 38), new Object[] {n}, 36, "" + n);
		// Column bets start at x 745. Row 0 holds 1, 4, up to 34, the same numbers as the bottom
		// row of cells, and each column pays 3 times the chip.
		for (int row = 0; row < 3; row++) {
			Vector<Object> column = new Vector<>();
			for (int n = row + 1; n <= 36; n += 3)
				column.add(n);
			addArea(new Rectangle(745, 171 + row * 38, 40, 38), column.toArray(), 3, "2:1");
		}
		// The three dozens, each 160 pixels wide, cover the same 480 pixels as the twelve number
		// columns and pay 3 times the chip.
		for (int dozen = 0; dozen < 3; dozen++) {
			Vector<Object> numbers = new Vector<>();
			for (int n = dozen * 12 + 1; n <= dozen * 12 + 12; n++)
				numbers.add(n);
			addArea(new Rectangle(265 + dozen * 160, 133, 160, 38), numbers.toArray(), 3, DOZENS[dozen]);
		}
		// The six even-money cells, each 80 pixels wide, pay twice the chip. Their numbers come
		// from isEvenMoneyWin, where kind is the cell's position in EVEN_MONEY, and 0 and 00 are
		// never among them.
		for (int kind = 0; kind < EVEN_MONEY.length; kind++) {
			Vector<Object> numbers = new Vector<>();
			for (int n = 1; n <= 36; n++)
				if (isEvenMoneyWin(kind, n))
					numbers.add(n);
			addArea(new Rectangle(265 + kind * 80, 95, 80, 38), numbers.toArray(), 2, EVEN_MONEY[kind]);
		}
	}

	private void addArea(Rectangle rect, Object[] values, int winMultiplier, String label) {
		areas.add(new RouletteNumRects(rect, values, winMultiplier));
		labels.add(label);
	}

	/**
	 * kind indexes EVEN_MONEY: 0 is low, 1 even, 2 red, 3 black, 4 odd, and any other value the
	 * 19-36 half. n is only ever 1 to 36 here, so a number that is not red is black.
	 */
	private static boolean isEvenMoneyWin(int kind, int n) {
		switch (kind) {
			case 0:
				return n <= 18;
			case 1:
				return n % 2 == 0;
			case 2:
				return isRed(n);
			case 3:
				return !isRed(n);
			case 4:
				return n % 2 == 1;
			default:
				return n > 18;
		}
	}

	private static boolean isRed(int n) {
		return Arrays.binarySearch(REDS, n) >= 0;
	}

	@Override
	public void render(float delta) {
		// The table, bets, texts and win effect are drawn in one batch; the popups render after it
		// ends and are each handed the batch.
		batch.begin();
		table.draw(batch);
		wheel.draw(batch);
		drawAreas();
		for (RouletteNumRects bet : bets)
			bet.chip.draw(batch);
		// The balance of the current mode, online or offline, read again on every render.
		font.draw(batch, "CHIPS " + view.getInKorMorB(DataStore.getInstance().getAmount(CasinoStore.getInstance().online)), 200, 380);
		if (result != null) {
			// Finds the pocket's area by the order setAreas built: 0 is index 0, 00 is index 1,
			// and number n is index n + 1, so pocket 17 puts the ball in area 18.
			Rectangle pocket = areas.get(result.equals(0) ? 0 : result.equals("00") ? 1 : (Integer) result + 1).rect;
			ball.setPosition(pocket.x + pocket.width / 2 - ball.getWidth() / 2, pocket.y + pocket.height / 2 - ball.getHeight() / 2);
			ball.draw(batch);
			font.draw(batch, "LAST " + result + " " + colourOf(result), 200, 420);
		}
		// The total is what is at stake; placeBet has already taken it from the balance.
		long total = getTotalBet();
		if (total > 0)
			view.drawTotalBetOnTable(total, totalChip);
		drawChips();
		spinButton.draw(batch);
		clearButton.draw(batch);
		statsButton.draw(batch);
		// winTimer, started by settle after a winning spin, decides how long the stars and the
		// amount are shown; it is reset once its time is over.
		if (winTimer.isTimerStarted()) {
			view.drawStars(batch);
			view.drawProfit(youWin, lastWin);
			if (winTimer.isTimeOver())
				winTimer.reset();
		}
		batch.end();

		// Popups are drawn in the reverse of the order touchUp and openExitPop try them, so the
		// popup drawn last, on top, is the one that takes touches and Back. The connection error
		// is drawn over all of them.
		if (statsPop != null)
			statsPop.render(delta, batch);
		if (freeChipsPop != null)
			freeChipsPop.render(delta, batch);
		if (buyChipsPop != null)
			buyChipsPop.render(delta, batch);
		if (noChipsPop != null)
			noChipsPop.render(delta, batch);
		if (exitPop != null)
			exitPop.render(delta, batch);
		if (confirmPop != null)
			confirmPop.render(delta, batch);
		if (connectionPop != null)
			connectionPop.render(delta, batch);

		// Clicks flagged by touchUp are acted on here, after drawing. The else-if chain handles at
		// most one of the three buttons per render.
		handleClicks();
	}

	private void drawAreas() {
		for (int i = 0; i < areas.size(); i++) {
			Rectangle rect = areas.get(i).rect;
			String label = labels.get(i);
			// 0 and 00 are teal. A number cell at index i shows the number i - 1 and is red or
			// black by REDS. The other bets are dark grey, except the RED and BLACK cells.
			if (i < 2)
				cell.setColor(Color.TEAL);
			else if (i < 38)
				cell.setColor(isRed(i - 1) ? Color.FIREBRICK : Color.BLACK);
			else
				cell.setColor(label.equals("RED") ? Color.FIREBRICK : label.equals("BLACK") ? Color.BLACK : Color.DARK_GRAY);
			// Each cell is shrunk by one pixel on every side, so neighbouring cells show a gap
			// between them.
			cell.setBounds(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
			cell.draw(batch);
			smallFont.draw(batch, label, rect.x + rect.width / 2 - MFont.getWidth(smallFont, label) / 2,
					rect.y + rect.height / 2 + MFont.getHeight(smallFont, label) / 2);
		}
	}

	/**
	 * The five chips to choose from, each with its worth; the chosen one is marked in gold.
	 */
	private void drawChips() {
		for (int chip = 1; chip < chips.length; chip++) {
			if (chip == selectedChip) {
				cell.setColor(Color.GOLD);
				cell.setBounds(chips[chip].getX() - 4, chips[chip].getY() - 4, chips[chip].getWidth() + 8, chips[chip].getHeight() + 8);
				cell.draw(batch);
			}
			chips[chip].draw(batch);
			String worth = view.getInKorMorB(CHIP_VALUES[chip]).toString();
			// The worth is centred under the chip, 28 pixels in from its left edge, which is half
			// of the 56-pixel chip width.
			smallFont.draw(batch, worth, chips[chip].getX() + 28 - MFont.getWidth(smallFont, worth) / 2, 55);
		}
	}

	/**
	 * pocket is a WHEEL entry; any entry other than 0 and 00 is an Integer, which the cast relies
	 * on.
	 */
	private static String colourOf(Object pocket) {
		if (pocket.equals(0) || pocket.equals("00"))
			return "GREEN";
		return isRed((Integer) pocket) ? "RED" : "BLACK";
	}

	/**
	 * Sum of the worths of all placed chips. placeBet has already taken each one from the balance,
	 * so this is what clearBets gives back and what settle sets against the payout.
	 */
	long getTotalBet() {
		long total = 0;
		for (RouletteNumRects bet : bets)
			total += CHIP_VALUES[bet.selectedChip];
		return total;
	}

	private void handleClicks() {
		if (spinButton.isClicked())
			spin();
		else if (clearButton.isClicked())
			clearBets();
		else if (statsButton.isClicked())
			openStats();
	}

	/**
	 * Places the chosen chip on the area, paid from the balance, or asks for more chips.
	 */
	private void placeBet(RouletteNumRects area) {
		// The balance must cover the chip's whole worth: with 400 chips left, a 500 chip opens the
		// not-enough-chips popup and nothing is placed.
		long amount = CHIP_VALUES[selectedChip];
		if (DataStore.getInstance().getAmount(CasinoStore.getInstance().online) < amount) {
			openNoChipsPop();
			return;
		}
		// Each bet gets its own half-size copy of the chosen chip's sprite, so resizing it leaves
		// the chip in the tray unchanged.
		Sprite chip = new Sprite(chips[selectedChip]);
		chip.setSize(28, 28);
		bets.add(new RouletteNumRects(area, selectedChip, chip));
		// The stake leaves the balance as soon as it is placed, not when the wheel spins.
		updateBalance(-amount);
	}

	/**
	 * Takes every bet back to the balance; not while the wheel turns.
	 */
	private void clearBets() {
		// Bets must stay on the table during a spin, because settle reads them when the wheel
		// stops.
		if (spinning)
			return;
		long total = getTotalBet();
		bets.clear();
		if (total > 0)
			updateBalance(total);
	}

	/**
	 * Draws the pocket and turns the wheel to it; the bets are settled when it stops.
	 */
	private void spin() {
		// Nothing happens while a spin runs or while the table holds no bet.
		if (spinning || bets.isEmpty())
			return;
		spinning = true;
		// Clearing the result hides the ball and the LAST line until settle sets the new pocket.
		result = null;
		// MathUtils.random(int) includes its bound, so this draws an index from 0 to 37, one for
		// each WHEEL entry.
		final int pocket = MathUtils.random(WHEEL.length - 1);
		// Wraps the angle left by earlier spins into a single turn, for example -1980 becomes
		// -180, so each spin turns between four and six times. Without this, a later target could
		// lie close to the current angle and the wheel would barely move.
		wheel.setRotation(wheel.getRotation() % 360);
		// The target is five full turns plus the pocket's share of the wheel, about 9.47 degrees
		// per pocket. Index 19, the 00, ends at -1980 degrees, and negative angles turn clockwise.
		Tween.to(wheel, SpriteAccessor.ROTATION, SPIN_SECONDS).target(-(360 * 5 + pocket * 360f / WHEEL.length))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The bets are settled only when the tween completes; closeTab kills this
						// tween and refunds the bets itself.
						if (type == TweenCallback.COMPLETE)
							settle(WHEEL[pocket]);
					}
				}).start(CasinoStore.getInstance().getTweenManager());
	}

	/**
	 * Pays every bet that holds the pocket its amount times its multiplier, doubled while the +2X
	 * time runs, then clears the table and counts the spin in the current mode's statistics.
	 */
	void settle(Object pocket) {
		// spinning is released first, so the table takes bets again as soon as the result shows.
		spinning = false;
		result = pocket;
		boolean online = CasinoStore.getInstance().online;
		DataStore data = DataStore.getInstance();
		long bet = getTotalBet(), paid = 0;
		for (RouletteNumRects placed : bets) {
			// The call's return value is ignored; the win flag it leaves on the bet is read on the
			// next line.
			placed.containsNumber(pocket);
			// The payout includes the stake that was taken at placement: 100 on 17, with 17 drawn
			// and data.getMultiplier() at 1, pays 3600, a net gain of 3500.
			if (placed.win)
				paid += CHIP_VALUES[placed.selectedChip] * placed.winMultiplier * data.getMultiplier();
		}
		// Bets last for one spin, so the next round starts on an empty table.
		bets.clear();

		data.setRoulettePlayed(data.getRoulettePlayed(online) + 1, online);
		// Points grow by 2 for a spin that paid anything and by 1 otherwise, and are stored as the
		// text of a double.
		data.setPoints(Double.toString(data.getPoints(online) + (paid > 0 ? 2 : 1)), online);
		if (paid > 0) {
			updateBalance(paid);
			data.setRouletteWon(data.getRouletteWon(online) + 1, online);
			lastWin = paid;
			winTimer.reset();
			winTimer.start();
			if (data.isVibration())
				Gdx.input.vibrate(500);
		}
		// Earnings count only a net gain over the whole stake. 100 on RED and 100 on 17 with 1
		// drawn pays 200 against 200 staked, so the spin counts as won and shows 200 but adds no
		// earning.
		if (paid - bet > 0) {
			data.setRouletteEarning(data.getRouletteEarning(online) + paid - bet, online);
			if (paid - bet > data.getRouletteHighestEarning(online))
				data.setRouletteHighestEarning(paid - bet, online);
		}
		countOutcome(pocket);
	}

	/**
	 * 0 and 00 are counted only as themselves and return early, so they add to none of the odd,
	 * even, colour, dozen or half counts.
	 */
	private static void countOutcome(Object pocket) {
		DataStore data = DataStore.getInstance();
		if (pocket.equals(0)) {
			data.addRouletteZeros();
			return;
		}
		if (pocket.equals("00")) {
			data.addRouletteDoubleZeros();
			return;
		}
		int n = (Integer) pocket;
		if (n % 2 == 1)
			data.addRouletteOdds();
		else
			data.addRouletteEvens();
		if (isRed(n))
			data.addRouletteReds();
		else
			data.addRouletteBlacks();
		if (n <= 12)
			data.addRouletteFirstTwelves();
		else if (n <= 24)
			data.addRouletteSecondTwelves();
		else
			data.addRouletteThirdTwelves();
		if (n <= 18)
			data.addRouletteFirstHalf();
		else
			data.addRouletteSecondHalf();
	}

	/**
	 * Touches go to the topmost open popup; else to the buttons, the chips, and, while the wheel
	 * stands, the table.
	 */
	@Override
	public boolean touchUp(Vector3 touch) {
		// Touches are swallowed while the table is disabled or a connection error shows; returning
		// true marks every touch as handled.
		if (!enable || connectionPop != null)
			return true;
		// Popups take touches in the order confirm, exit, not enough chips, buy chips, free chips,
		// stats, the same order in which Back closes them. Only with none open do the buttons
		// respond, and a button hit only flags it for handleClicks.
		if (confirmPop != null)
			confirmPop.handleTouch(touch.x, touch.y);
		else if (exitPop != null)
			exitPop.handleTouch(touch.x, touch.y);
		else if (noChipsPop != null)
			noChipsPop.handleTouch(touch);
		else if (buyChipsPop != null)
			buyChipsPop.handleTouch(touch);
		else if (freeChipsPop != null)
			freeChipsPop.handleTouch(touch);
		else if (statsPop != null)
			statsPop.handleTouch(touch.x, touch.y);
		else if (spinButton.contains(touch))
			spinButton.setClicked();
		else if (clearButton.contains(touch))
			clearButton.setClicked();
		else if (statsButton.contains(touch))
			statsButton.setClicked();
		else {
			// A chip hit changes the selection. The same touch is still checked against the table,
			// but every area lies above the chip row, so it matches none.
			for (int chip = 1; chip < chips.length; chip++)
				if (chips[chip].getBoundingRectangle().contains(touch.x, touch.y))
					selectedChip = chip;
			for (RouletteNumRects area : areas)
				if (!spinning && area.contains(touch.x, touch.y)) {
					placeBet(area);
					break;
				}
		}
		return true;
	}

	private void openNoChipsPop() {
		// Created only if none is open. The close callback sets the field back to null, which
		// drops the popup from render and touchUp and lets it open again; the other popups follow
		// the same pattern.
		if (noChipsPop == null)
			noChipsPop = new NotEnoughChipsPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					noChipsPop = null;
				}
			}, this, "PLACE THIS BET");
	}

	@Override
	public void openBuyChips() {
		if (buyChipsPop == null)
			buyChipsPop = new BuyChipsPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					buyChipsPop = null;
				}
			}, casino, this);
	}

	@Override
	public void openFreeChips() {
		// Unlike the plain popups, this one gets the shared stage and the screen's input
		// multiplexer.
		if (freeChipsPop == null) {
			freeChipsPop = new FreeChips(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					freeChipsPop = null;
				}
			}, casino, this);
			freeChipsPop.setMultiplexer(screen.multiplexer);
		}
	}

	private void openStats() {
		if (statsPop == null) {
			statsPop = new RouletteStatsPop(CasinoStore.getInstance().getStage(), null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					statsPop = null;
				}
			});
			statsPop.setMultiplexer(screen.multiplexer);
		}
	}

	/**
	 * Back closes the topmost open popup, else asks whether to leave the table.
	 */
	@Override
	public void openExitPop() {
		if (confirmPop != null)
			confirmPop.cancel();
		else if (exitPop != null)
			exitPop.cancel();
		else if (noChipsPop != null)
			noChipsPop.cancel();
		else if (buyChipsPop != null)
			buyChipsPop.cancel();
		else if (freeChipsPop != null)
			freeChipsPop.handleExit();
		else if (statsPop != null)
			statsPop.cancel();
		else
			exitPop = new ExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					exitPop = null;
				}
			}, this);
	}

	@Override
	public void openConfirmationPop(boolean openLobby) {
		if (confirmPop == null)
			confirmPop = new ConfirmExitPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					confirmPop = null;
				}
			}, this, openLobby);
	}

	/**
	 * Leaves the table for the lobby, giving back the bets still on it.
	 */
	@Override
	public void closeTab() {
		if (confirmPop != null)
			confirmPop.cancel();
		// Kills the wheel tween so it cannot settle after the table has closed. spinning must be
		// false before clearBets runs, or clearBets returns without refunding the stakes already
		// taken from the balance.
		CasinoStore.getInstance().getTweenManager().killTarget(wheel);
		spinning = false;
		clearBets();
		screen.closeTab(this);
	}

	@Override
	public void exitToLobby() {
		closeTab();
	}

	/**
	 * Stores the new amount for the current mode and passes the change on to the screen.
	 */
	@Override
	public void updateBalance(long balance) {
		// balance is a change, not a total: placeBet passes -100 for a red chip, settle passes the
		// payout, and clearBets passes the stakes back; the same change is passed on to the
		// screen.
		DataStore.getInstance().setAmount(DataStore.getInstance().getAmount(CasinoStore.getInstance().online) + balance,
				CasinoStore.getInstance().online);
		screen.updateBalance(balance);
	}

	@Override
	public void showConnectionError() {
		if (connectionPop == null)
			connectionPop = new ConnectionErrorPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					connectionPop = null;
				}
			});
	}

	@Override
	public void closeConnectionError() {
		if (connectionPop != null)
			connectionPop.cancel();
	}

	@Override
	public void startVideo() {
		casino.playAd(this);
	}

	@Override
	public boolean canShowAd() {
		return casino.canShowVideo();
	}

	@Override
	public void onVideoCompleted(String currency, boolean skip) {
		// A video watched to the end adds 2500 chips; a skipped one adds nothing.
		if (!skip)
			updateBalance(2500);
	}

	@Override
	public void enable() {
		// enable lets touchUp act and shows the roulette ad; disable turns both off.
		enable = true;
		casino.showRouletteAd();
	}

	@Override
	public void disable() {
		enable = false;
		casino.hideRouletteAd();
	}

	@Override
	public boolean isEnable() {
		return enable;
	}

	@Override
	public String getName() {
		return "ROULETTE";
	}

	@Override
	public boolean isGame() {
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// This and the input callbacks after it return false, so the table handles none of these
		// events; only touchUp acts.
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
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
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void onVideoStarted() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onFetchFailed() {
	}

	@Override
	public void onFetchCompleted() {
	}

	@Override
	public void onShow() {
	}
}
