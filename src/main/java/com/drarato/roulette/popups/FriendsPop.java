/*
 * Shows a dialog that slides in from the left and lists the player's game friends, each with
 * avatar, level bar, chip balance and win rate; when there are none, it shows an invite prompt
 * instead. The constructor either reuses the list cached in CasinoStore or asks the game for
 * friends, logging in to Facebook first if needed. Listener callbacks only raise boolean flags.
 * Each frame, render draws the dialog and then runs setPane, fetchFriends, setFriendsImage and
 * getFriendsDetails, which act on those flags. The detail request fills the shared friends entries
 * in place, and the FriendsImage rows read them by index as they draw.
 */
package com.drarato.roulette.popups;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.DialogCloseInterface;
import com.drarato.roulette.MFont;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.MyButton;
import com.drarato.roulette.MyDialogBox;
import com.drarato.roulette.MyPrint;
import com.drarato.roulette.OnlinePlayers;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.SpriteAccessor;
import com.drarato.roulette.interfaces.FBInviteListener;
import com.drarato.roulette.interfaces.FriendsListener;
import com.drarato.roulette.interfaces.LoginListener;
import com.drarato.roulette.interfaces.OnResponseListener;
import com.drarato.roulette.screens.GameChooser;

import java.util.HashMap;
import java.util.Vector;

public class FriendsPop extends MyDialogBox {
	private BitmapFont headingFont, smallFont, bigFont, chipsFont, winFont;
	private Sprite bg, lvlBar, lvlFill, chip, picFrame, boxes, loadingIcon;
	private MyButton inviteButton;

	private final GameChooser screen;
	private final Roulette game;
	/**
	 * Flags are raised by the listeners and the constructor and consumed in render; loading starts
	 * true, so the spinner shows until the pane is built or no friends are found.
	 */
	private boolean fetchFriends, setPane, noFriends, getFriendsDetails, loading = true, setFriendsImage;
	private int friendsInvited;
	/**
	 * Static, so every FriendsPop instance shares it; FriendsImage rows index into it, and the
	 * detail response updates its entries in place.
	 */
	private static Vector<OnlinePlayers> friends;
	private final LoginListener loginListener = new LoginListener() {
		@Override
		public void onLogin(String id, String name) {
			// Only raises a flag; fetchFriends then makes the friends request on the next render
			// after login completes.
			fetchFriends = true;
		}
	};
	private final FriendsListener friendsListener = new FriendsListener() {
		@Override
		public void setFriends(Vector<OnlinePlayers> friendsIn) {
			// A null list raises fetchFriends, so the request is repeated on the next render.
			if (friendsIn == null) {
				fetchFriends = true;
				return;
			}
			MyPrint.print("Friends in Game --------------->" + friendsIn.size());
			// An empty list ends loading and switches render to the invite message and button; no
			// pane or detail flags are raised, so getFriendsDetails never runs with an empty id
			// list.
			if (friendsIn.size() == 0) {
				loading = false;
				noFriends = true;
				return;
			}
			// launch another api to get details
			friends = friendsIn;
			setPane = true;
			setFriendsImage = true;
			getFriendsDetails = true;
		}
	};
	private FBInviteListener invite = new FBInviteListener() {

		@Override
		public void numOfInvitationSent(int i) {
			// Each sent invitation pays 500 chips (3 invitations add 1500), then the dialog
			// closes.
			screen.updateBalance(i * 500);
			cancel();
		}
	};

	public FriendsPop(Stage stage, Skin skin, DialogCloseInterface dI, Roulette game, GameChooser screen) {
		super(stage, skin, dI);
		this.screen = screen;
		this.game = game;

		setSprite();
		setFonts();
		// A list cached by an earlier detail response skips the network: only the pane is built,
		// and neither images nor details are requested again.
		if (CasinoStore.getInstance().friends == null) {
			if (game.isFacebookLogin())
				game.getGameFriends(friendsListener);
			else
				game.loginFacebook(loginListener);
		} else {
			friends = CasinoStore.getInstance().friends;
			setPane = true;
		}
	}

	private void setFonts() {
		headingFont = setFont(40, Color.GOLDENROD);
		smallFont = setFont(20, Color.GOLD);
		bigFont = setFont(30, Color.GOLD);
		chipsFont = setFont(30, Color.WHITE);
		winFont = setFont(20, Color.GOLD);
	}

	@Override
	public void disposeFonts() {
		headingFont.dispose();
		smallFont.dispose();
		bigFont.dispose();
		chipsFont.dispose();
		winFont.dispose();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = MyAssetManager.getInstance().getGraphics();

		bg = atlas.createSprite("setting bg");
		// Starts one full width left of its resting place so startAnimation can slide it in to x
		// 0.
		bg.setX(-bg.getWidth());
		picFrame = atlas.createSprite("frame");
		picFrame.setSize(60, 60);
		boxes = atlas.createSprite("button");
		boxes.setColor(0, 0, 0, 0.4f);
		boxes.setSize(bg.getWidth() * 0.95f, 125);
		loadingIcon = atlas.createSprite("loading icon");
		// Centered within the background's final area; the origin set next makes the per-frame
		// rotation spin it in place.
		loadingIcon.setPosition(bg.getWidth() / 2f - loadingIcon.getWidth() / 2f, bg.getY() + bg.getHeight() / 2f - loadingIcon.getHeight() / 2f);
		loadingIcon.setOrigin(loadingIcon.getWidth() / 2f, loadingIcon.getHeight() / 2f);

		lvlBar = atlas.createSprite("button");
		lvlBar.setSize(150, 5);
		lvlBar.setColor(Color.BLACK);

		lvlFill = atlas.createSprite("button");
		lvlFill.setSize(0, lvlBar.getHeight());
		lvlFill.setColor(Color.GOLD);

		chip = atlas.createSprite("redchip");
		chip.setSize(30f, 30f);
		chip.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		inviteButton = new MyButton(atlas.createSprite("bigbutton"), null, "", true, false);
		inviteButton.setText("Invite Friends", setFont(30, Color.GOLD));
		inviteButton.setSizeAccToText();
		inviteButton.setPosition(bg.getWidth() / 2f - inviteButton.getWidth() / 2, bg.getY() + 10);

		startAnimation();
	}

	private void startAnimation() {
		// Tweens bg to 0,0 over 0.5 s on the shared tween manager; render waits for x to reach 0
		// before showing any content.
		Timeline.createParallel().push(Tween.to(bg, SpriteAccessor.POSITION, 0.5f).target(0, 0).start(CasinoStore.getInstance().getTweenManager()));
	}

	@Override
	public void setPane() {
		if (!setPane)
			return;
		setPane = false;
		Table table = new Table();
		pane = new ScrollPane(table);
		// Adds one FriendsImage row per friend, each the size of the boxes sprite (95% of the
		// background width by 125), with 5 px between rows.
		for (int i = 0; i < friends.size(); i++) {
			table.add(new FriendsImage(i)).size(boxes.getWidth(), boxes.getHeight()).padBottom(5);
			table.row();
		}
		pane.setBounds(0, 0, bg.getWidth() * 0.98f, 390);
		addPane();
		loading = false;
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// The heading, spinner, invite text and the stage holding the scroll pane appear only once
		// the slide-in has ended at x 0.
		if (bg.getX() == 0) {
			headingFont.draw(batch, "FRIENDS", 0, 425, bg.getWidth(), Align.center, true);
			if (loading) {
				// Turns 8 degrees on every rendered frame, regardless of delta.
				loadingIcon.rotate(-8);
				loadingIcon.draw(batch);
			} else if (noFriends) {
				chipsFont.draw(batch, "No Friends Yet, Invite them and get 500 Chips per invite.", bg.getX() + 10, bg.getY() + bg.getHeight() / 2f, bg.getWidth() - 20, Align.center,
						true);
				inviteButton.draw(batch);
			}
		}
		batch.end();

		if (bg.getX() == 0) {
			stage.act();
			stage.draw();
		}

		// Flag work runs after drawing, so results from listener callbacks show up from the next
		// frame.
		setPane();
		fetchFriends();
		setFriendsImage();
		getFriendsDetails();

		handleClicks();
	}

	private void handleClicks() {
		// handleTouch marks the button clicked, and it only does so while the no-friends message
		// is shown.
		if (inviteButton.isClicked())
			game.invite(invite);
	}

	private void getFriendsDetails() {
		if (!getFriendsDetails)
			return;
		getFriendsDetails = false;
		// Builds a quoted, comma-separated id list: ids a and b give 'a','b' once the trailing
		// comma is cut. The list is never empty here, because setFriends returns early on an empty
		// one.
		String ids = "";
		for (int i = 0; i < friends.size(); i++) {
			ids += "'" + friends.get(i).id + "',";
		}
		ids = ids.substring(0, ids.length() - 1);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);
		game.setRequest(map, "casinofriendsdetails.php", new OnResponseListener() {

			@Override
			public void onResponse(String response) {
				MyPrint.print("Response of friends------------>" + response);
				JsonValue jsonValue = new JsonReader().parse(response);
				// The response holds a count c and, for each i from 1, the keys p<i>id, p<i>p
				// (points), p<i>pp (played), p<i>pw (won) and p<i>b (balance); a missing count
				// gives 0 and updates nothing.
				int friendsCount = Integer.parseInt(jsonValue.getString("c", "0"));
				int friendNo = 0;
				for (int i = 1; i <= friendsCount; i++) {
					String id = jsonValue.getString("p" + i + "id", "");
					// Linear search for the friend whose id matches this response entry.
					for (friendNo = 0; friendNo < friends.size(); friendNo++) {
						if (friends.get(friendNo).id.equals(id))
							break;
					}
					friends.get(friendNo).points = Double.parseDouble(jsonValue.getString("p" + i + "p", "0"));
					friends.get(friendNo).played = Integer.parseInt(jsonValue.getString("p" + i + "pp", "0"));
					friends.get(friendNo).won = Integer.parseInt(jsonValue.getString("p" + i + "pw", "0"));
					friends.get(friendNo).balance = Long.parseLong(jsonValue.getString("p" + i + "b", "0"));

					// No games played gives 0.0% and avoids dividing by zero.
					if (friends.get(friendNo).played == 0)
						friends.get(friendNo).winPercentage = "0.0%";
					else {
						friends.get(friendNo).winPercentage = "" + ((double) friends.get(friendNo).won / friends.get(friendNo).played * 100);
						// Keeps at most one digit after the point: 1 win in 3 games gives
						// 33.333... and is cut to 33.3, while 1 in 2 gives 50.0 and is left as is.
						if (friends.get(friendNo).winPercentage.substring(friends.get(friendNo).winPercentage.indexOf("."), friends.get(friendNo).winPercentage.length()).length() > 2)
							friends.get(friendNo).winPercentage = friends.get(friendNo).winPercentage.substring(0, friends.get(friendNo).winPercentage.indexOf(".") + 2);
						friends.get(friendNo).winPercentage += "%";
					}
				}
				// Caching the filled list lets later dialogs take the constructor's cached branch.
				CasinoStore.getInstance().friends = friends;
			}
		});
	}

	private void setFriendsImage() {
		if (!setFriendsImage)
			return;
		// Loads avatars one at a time. The first friend without an image is either still loading,
		// so this frame waits, or starts loading now. The flag is never cleared; once every image
		// is set, the loop simply finds nothing.
		for (int i = 0; i < friends.size(); i++) {
			if (!friends.get(i).imageSet) {
				if (friends.get(i).settingImage)
					return;
				friends.get(i).setImage(game);
				return;
			}
		}
	}

	private void fetchFriends() {
		if (!fetchFriends)
			return;
		fetchFriends = false;
		game.getGameFriends(friendsListener);
	}

	public void handleTouch(Vector3 tp) {
		// A touch outside the background closes the dialog; inside it, only the invite button
		// reacts, and only in the no-friends state.
		if (!bg.getBoundingRectangle().contains(tp.x, tp.y))
			cancel();
		else if (noFriends) {
			if (inviteButton.contains(tp))
				inviteButton.setClicked();
		}
	}

	/**
	 * One row of the list, drawn from friends.get(index); it reuses the dialog's shared sprites
	 * and repositions each one before drawing it.
	 */
	class FriendsImage extends Image {
		private float width = 0;
		private final int index;
		private int level;
		private boolean showData;

		FriendsImage(int pos) {
			this.index = pos;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The frame sits 5 px in from the row's left edge, near its top; the avatar is sized
			// to 97% of the frame, centered with a half-pixel nudge, and drawn first so the frame
			// overlays it.
			picFrame.setPosition(getX() + 5, getY() + getHeight() * 0.98f - picFrame.getHeight());
			if (friends.get(index).avatar != null) {
				friends.get(index).avatar.setSize(picFrame.getWidth() * .97f, picFrame.getHeight() * .97f);
				friends.get(index).avatar.setPosition(picFrame.getX() + picFrame.getWidth() / 2f - 0.5f - friends.get(index).avatar.getWidth() / 2f, picFrame.getY() + 0.5f + picFrame.getHeight()
						/ 2f - friends.get(index).avatar.getHeight() / 2f);
				friends.get(index).avatar.draw(batch);
			}
			picFrame.draw(batch);

			lvlBar.setPosition(getX() + 75, picFrame.getY() + 5);
			lvlBar.draw(batch);

			// Level data appears once the detail response supplies points; showData then stays
			// true.
			if (friends.get(index).points > 0) {
				width = getLvlWidth(lvlBar.getWidth(), friends.get(index).points);
				showData = true;
			}
			if (showData) {
				// Shows level + 1, so the lowest level reads Lvl1; level is the field set by
				// getLvlWidth, and the label is right-aligned to the bar's end.
				smallFont.draw(batch, "Lvl" + (level + 1), lvlBar.getX() + lvlBar.getWidth() - MFont.getWidth(smallFont, "Lvl" + (level + 1)), lvlBar.getY() + 22);

				chip.setPosition(getX() + 75, picFrame.getY() - 30);
				chip.draw(batch);

				chipsFont.draw(batch, friends.get(index).balance + "", chip.getX() + chip.getWidth() + 5, chip.getY() + chip.getHeight() * 0.7f);

				winFont.draw(batch, friends.get(index).winPercentage + " Win Percentage", getX(), getY() + 22, getWidth(), Align.center, true);
			}
			// The fill keeps width 0 until points are known, leaving only the black bar.
			lvlFill.setBounds(lvlBar.getX(), lvlBar.getY(), width, lvlBar.getHeight());
			lvlFill.draw(batch);

			// The translucent black box is drawn after the frame, bar and stats, so it tints them;
			// only the name is drawn over it.
			boxes.setPosition(getX(), getY());
			boxes.draw(batch);

			bigFont.draw(batch, friends.get(index).name, getX() + 75, getY() + getHeight() - 5);
		}

		/**
		 * Fill fraction inside the current level. Example: 20 points is level 2, from 15 up to
		 * 22.5, so the bar is about 0.67 full.
		 */
		private float getLvlWidth(float fullWidth, double points) {
			// Stores level in the field that draw reads for the label.
			level = getLevel(points);
			double previousP = getPointsForPreviousLevel(level), nextP = getPointsForNextLevel(points);

			// Both values become offsets within the current level: 20 points give 20 - 15 = 5 out
			// of 22.5 - 15 = 7.5, so the fill is 100 px of a 150 px bar.
			points -= previousP;
			nextP -= previousP;
			MyPrint.print("Points=" + points + ", total=" + nextP);
			return (float) (fullWidth * (points / nextP));
		}

		// Level thresholds start at 10 points and grow by a factor of 1.5, capped at 130 levels
		private int getLevel(double points) {
			double pts = 10;
			for (int i = 1; i <= 130; i++) {
				// Counts the thresholds at or below points: 20 passes 10 and 15 and stops at 22.5
				// when i is 3, returning 2; anything under 10 returns 0.
				if (pts > points)
					return i - 1;
				pts *= 1.5;
			}
			return 130;
		}

		private double getPointsForNextLevel(double points) {
			double pts = 10;
			for (int i = 1; i <= 130; i++) {
				// Returns the first threshold above points, such as 22.5 for 20; beyond all 130
				// checked thresholds, it returns the next one after them.
				if (pts > points)
					return pts;
				pts *= 1.5;
			}
			return pts;
		}

		/**
		 * Returns the threshold that was passed to reach level, e.g. level 2 gives 15. Level 0
		 * starts at 0 points.
		 */
		private double getPointsForPreviousLevel(int level) {
			if (level == 0)
				return 0;
			double pts = 10;
			for (int i = 1; i <= 130; i++) {
				// Multiplies level - 1 times, so level 1 returns 10 and level 3 returns 22.5.
				if (i == level)
					break;
				pts *= 1.5;
			}
			return pts;
		}
	}
}
