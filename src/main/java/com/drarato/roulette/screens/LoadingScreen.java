/*
 * Loading screen that draws a blurred background while the remaining graphics are loaded, then
 * switches to MainScreen. The first render posts the full graphics load to run later, so at least
 * one frame with the background is shown before it. Two flags make the load request and the screen
 * switch each happen only once.
 */
package com.drarato.roulette.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.MyAssetManager;
import com.drarato.roulette.Roulette;

public class LoadingScreen implements Screen {

	private Roulette game;

	private Sprite bg;

	private SpriteBatch batch;

	private boolean graphicsLoaded;

	private boolean changeScreen;

	public LoadingScreen(Roulette game) {
		this.game = game;

		// The main-screen assets are loaded before setSprite, which reads the background from
		// them.
		MyAssetManager.getInstance().load(MyAssetManager.MAIN_SCREEN);

		setSprite();

		batch = CasinoStore.getInstance().getSpriteBatch();
	}

	private void setSprite() {
		bg = MyAssetManager.getInstance().getMainScreen().createSprite("mainbgblur");
		// Linear filtering smooths the texture when it is drawn at a size other than its own.
		bg.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	public void render(float delta) {
		batch.begin();
		bg.draw(batch);
		batch.end();

		if (!graphicsLoaded) {
			// The flag is set before posting, so later frames do not queue the load again.
			graphicsLoaded = true;
			// postRunnable runs the load on the rendering thread before a later frame, after this
			// frame's background has been drawn.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					MyAssetManager.getInstance().load(MyAssetManager.ALL_GRAPHICS);
				}
			});
		}

		// changeScreen stops a second MainScreen from being created if render runs again before
		// the switch takes effect.
		if (MyAssetManager.getInstance().isLoaded() && !changeScreen) {
			changeScreen = true;
			game.setScreen(new MainScreen(game));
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

}
