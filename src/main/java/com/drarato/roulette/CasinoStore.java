package com.drarato.roulette;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.drarato.roulette.games.PlayerRanking;

import java.util.Vector;

/**
 * The game's shared state: one camera over the 800x480 virtual screen, the sprite batch and stage
 * every screen draws with, the tween manager, and what the session has learnt (mode, pictures,
 * rankings, friends, the version check).
 */
public class CasinoStore {
	/**
	 * Both the camera and the stage use this virtual size, so drawing and touches share one
	 * 800x480 space whatever the window size.
	 */
	private static final float WIDTH = 800, HEIGHT = 480;
	private static final String FONT = "com/badlogic/gdx/utils/arial-15";

	/**
	 * One name per avatar region "avatar" of the graphics atlas, in index order.
	 */
	public static final String[] avatarNames = {"Ace", "King", "Queen", "Jack", "Joker", "Lucky", "Bella", "Max",
			"Rocky", "Daisy", "Leo", "Luna", "Oscar", "Ruby", "Felix", "Coco", "Milo", "Rosa", "Hugo", "Zara", "Duke",
			"Ivy", "Rex", "Nina", "Otto", "Pearl", "Jazz", "Sasha", "Bruno", "Vera", "Nico", "Gigi", "Tito", "Lola",
			"Axel", "Mona", "Enzo", "Kiki", "Dino", "Faye", "Igor", "Jade", "Kurt", "Lulu", "Marco", "Nell", "Omar",
			"Pia", "Quinn", "Rita", "Sol", "Tess"};

	/**
	 * Made on the first getInstance call and kept for the rest of the process.
	 */
	private static CasinoStore instance;
	/**
	 * One page for every font, loaded on the first getNewFont call.
	 */
	private static TextureRegion fontPage;

	public boolean online;
	public Sprite onlinePic;
	public PlayerRanking[] rankingArr;
	public Vector<OnlinePlayers> friends;
	public boolean toShowWelcomePop;
	/**
	 * The build's check code as the backend last answered it; -1 until it has answered.
	 */
	public long crc = -1;

	private final OrthographicCamera camera;
	private final SpriteBatch batch;
	private final Stage stage;
	private final TweenManager tweenManager = new TweenManager();
	private Vector<Sprite> avatars;

	private CasinoStore() {
		camera = new OrthographicCamera();
		// With false, y grows upward from the bottom-left corner.
		camera.setToOrtho(false, WIDTH, HEIGHT);
		batch = new SpriteBatch();
		// The batch draws in virtual units from here on; if the camera is moved, this must be set
		// again.
		batch.setProjectionMatrix(camera.combined);
		// StretchViewport fills the window and does not keep the 800x480 aspect ratio.
		stage = new Stage(new StretchViewport(WIDTH, HEIGHT));
	}

	public static CasinoStore getInstance() {
		if (instance == null)
			instance = new CasinoStore();
		return instance;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public Stage getStage() {
		return stage;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	/**
	 * A new font about size pixels high. Every font shares one page texture, loaded on the first
	 * call, so a font made off the render thread needs no new texture, and disposing one leaves the
	 * others whole.
	 */
	public static BitmapFont getNewFont(int size) {
		if (fontPage == null)
			fontPage = new TextureRegion(new Texture(Gdx.files.classpath(FONT + ".png")));
		// The base font is 15 pixels high, so size 30 gives scale 2 and size 15 gives scale 1.
		return new BitmapFont(new SizedFontData(size / 15f), fontPage, true);
	}

	/**
	 * Gives the same font as getNewFont.
	 */
	public static BitmapFont getWinFont(int size) {
		return getNewFont(size);
	}

	/**
	 * A round copy of the sprite's picture, size pixels across, or as wide as the picture's shorter
	 * side when size is not positive.
	 */
	public static Sprite clip(Sprite sprite, int size) {
		TextureData data = sprite.getTexture().getTextureData();
		// The pixmap can only be taken from prepared data.
		if (!data.isPrepared())
			data.prepare();
		Pixmap source = data.consumePixmap();
		// Takes the centred square of the shorter side: a 100x80 region gives side 80, starting 10
		// pixels in from the left.
		int side = Math.min(sprite.getRegionWidth(), sprite.getRegionHeight());
		int d = size > 0 ? size : side;
		Pixmap round = new Pixmap(d, d, Pixmap.Format.RGBA8888);
		round.drawPixmap(source, sprite.getRegionX() + (sprite.getRegionWidth() - side) / 2,
				sprite.getRegionY() + (sprite.getRegionHeight() - side) / 2, side, side, 0, 0, d, d);
		// Without blending, drawPixel writes the transparent colour itself instead of blending it
		// over the pixel, which would leave the pixel unchanged.
		round.setBlending(Pixmap.Blending.None);
		round.setColor(0, 0, 0, 0);
		float r = d / 2f;
		for (int x = 0; x < d; x++)
			for (int y = 0; y < d; y++)
				if ((x + .5f - r) * (x + .5f - r) + (y + .5f - r) * (y + .5f - r) > r * r)
					round.drawPixel(x, y);
		// The source is disposed only when the data gives up ownership of it.
		if (data.disposePixmap())
			source.dispose();
		// Each call makes a new texture, which the caller then owns.
		return new Sprite(new Texture(round));
	}

	/**
	 * The avatars, from the atlas's regions named "avatar" in index order; built on the first call,
	 * later calls return the same list whatever atlas they pass.
	 */
	public Vector<Sprite> getAllAvatar(TextureAtlas atlas) {
		// The first atlas passed decides the list.
		if (avatars == null) {
			avatars = new Vector<>();
			for (Sprite avatar : atlas.createSprites("avatar"))
				avatars.add(avatar);
		}
		return avatars;
	}

	/**
	 * Font data whose scale is relative to the wanted size, so a caller that sets the scale back
	 * to 1 keeps that size.
	 */
	private static class SizedFontData extends BitmapFont.BitmapFontData {
		private final float size;

		SizedFontData(float size) {
			super(Gdx.files.classpath(FONT + ".fnt"), false);
			this.size = size;
			// The scale is set through the override once size is assigned, so it becomes size,
			// e.g. 2 for getNewFont(30).
			setScale(1);
		}

		@Override
		public void setScale(float scaleX, float scaleY) {
			// Scales are relative to the wanted size: 1.5 at size 2 gives 3.
			super.setScale(scaleX * size, scaleY * size);
		}
	}
}
