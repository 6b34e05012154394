/*
 * Base for dialogs shown on a scene2d Stage inside a ScrollPane: subclasses build the pane in
 * setPane, draw in render and free their fonts in disposeFonts. While the dialog is open,
 * setMultiplexer sends input to the stage before the game's processor. cancel tears the dialog
 * down in a fixed order and then notifies the close interface given at construction.
 */
package com.drarato.roulette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class MyDialogBox 
{	
	protected InputProcessor originalInputProcessor;
	protected ScrollPane pane;
	protected Stage stage;
	protected Skin skin;
	protected InputMultiplexer multiplexer;
	private boolean multiplexerSet;
	private DialogCloseInterface cancelInterface;
		
	public MyDialogBox(Stage stage,Skin skin,DialogCloseInterface cancel)
	{
		this.stage = stage;
		this.skin = skin;
		cancelInterface=cancel;
	}
		
	public abstract void setPane();
	public abstract void render(float delta,SpriteBatch batch);
	public abstract void disposeFonts();
	
	public Sprite setGraphics(TextureAtlas atlas, String address)
	{
		Sprite sp = atlas.createSprite(address);
		sp.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		return sp;
	}
	
	/**
	 * The font comes from CasinoStore.getNewFont at the given size and gets linear filtering so it
	 * scales smoothly.
	 */
	public BitmapFont setFont(int size, Color color)
	{	
		BitmapFont font = CasinoStore.getNewFont(size);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	/**
	 * Only stores the pane; addPane() then puts the stored pane on the stage.
	 */
	public void addPane(ScrollPane pane)
	{
		this.pane = pane;
	}
	
	public void addPane()
	{
		stage.addActor(pane);
	}
	
	/**
	 * 
	 * @param processor Original input processor of the game
	 */
	public void setMultiplexer(InputProcessor processor)
	{
		// The stage is added first, so the multiplexer offers each event to the stage before the
		// game processor. Each call adds both again to the same multiplexer.
		originalInputProcessor = processor;
		multiplexerSet = true;
		if(multiplexer == null)
			multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(processor);
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	public void removeMultiplexer()
	{
		multiplexerSet = false;
		Gdx.input.setInputProcessor(originalInputProcessor);
	}
	
	/**
	 * Reinstalls the existing multiplexer; an earlier setMultiplexer(InputProcessor) call must
	 * have created it.
	 */
	public void setMultiplexer()
	{
		multiplexerSet = true;
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	/**
	 * 
	 * @param processor Input processor that should be set upon removing the multiplexer
	 */
	public void removeMultiplexer(InputProcessor processor)
	{
		multiplexerSet = false;
		Gdx.input.setInputProcessor(processor);
	}
	
	/**
	 * The pane and fonts go first. Input returns to the original processor only if a multiplexer
	 * is active, and the close interface is told last.
	 */
	public void cancel()
	{
		removePane(pane);
		disposeFonts();
		if(multiplexerSet)
			removeMultiplexer();
		cancelInterface.makeItNull();
	}
	
	/**
	 * Clears children, actions and listeners before detaching the pane; a null pane is ignored.
	 */
	public void removePane(ScrollPane pane)
	{
		if(pane != null)
		{
			pane.clearChildren();
			pane.clearActions();
			pane.clearListeners();
			pane.remove();
		}			
	}
	
	/**
	 * Empty hooks that subclasses may override.
	 */
	public void showCash(){}
	public void showChips(){}
	public void showFreechips(){}
	public void setSprite(){}
}
