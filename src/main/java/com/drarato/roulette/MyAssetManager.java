/*
 * Holds one lazily created libGDX AssetManager behind a static instance and loads texture atlases
 * from it synchronously. load queues an atlas only if it is not already loaded, spins on update
 * until every queued asset finishes, and then returns the atlas. The named getters only look up
 * atlases that are already loaded, and AssetManager.get throws for any that are not. dispose frees
 * every asset and clears the instance, so the next getInstance builds a fresh manager.
 */
package com.drarato.roulette;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MyAssetManager {
	public static final String ALL_GRAPHICS = "graphics/allgraphics.atlas";
	public static final String CITIES = "graphics/cities.atlas";
	public static final String TABLES = "graphics/tables.atlas";
	public static final String DECKS = "graphics/alldecks.atlas";
	public static final String INAPPS = "graphics/allinapp.atlas";
	/**
	 * Not final, so callers can point the main-screen atlas at another file before loading it.
	 */
	public static  String MAIN_SCREEN = "graphics/mainscreen.atlas";
	private static MyAssetManager instance;
	private AssetManager assetManager;
	private MyAssetManager(){
		assetManager = new AssetManager();
	}
	public static MyAssetManager getInstance(){
		if(instance == null)
			instance = new MyAssetManager();
		return instance;
	}
	public TextureAtlas load(String filePath){
		if(!assetManager.isLoaded(filePath)){
		assetManager.load(filePath, TextureAtlas.class);
		while(!assetManager.update());
		}
		return assetManager.get(filePath);
	}
	public void unload(String filePath){
		assetManager.unload(filePath);
	}
	public void dispose(){
		assetManager.dispose();
		instance = null;
	}
	public AssetManager getManager(){
		return assetManager;
	}
	public TextureAtlas getGraphics() {
		return assetManager.get(ALL_GRAPHICS);
	}
	public TextureAtlas getCities(){
		return assetManager.get(CITIES);
	}
	public TextureAtlas getTables(){
		return assetManager.get(TABLES);
	}
	public TextureAtlas getDecks(){
		return assetManager.get(DECKS);
	}
	public TextureAtlas getInapps(){
		return assetManager.get(INAPPS);
	}
	/**
	 * Checks only the ALL_GRAPHICS atlas, not the others.
	 */
	public boolean isLoaded() {
		return assetManager.isLoaded(ALL_GRAPHICS);
	}
	public TextureAtlas getMainScreen(){
		return assetManager.get(MAIN_SCREEN);
	}
	public TextureAtlas get(String path) {
		return assetManager.get(path);
	}
}
