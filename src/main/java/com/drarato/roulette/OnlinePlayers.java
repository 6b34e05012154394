/*
 * Holds one online player's listing. The constructor parses the string fields, shortens the name
 * and puts the id into the image link. It fills win percentage, streak and best hand with random
 * values. setImage asks Roulette for the picture, and the listener stores it as a 120 by 120
 * avatar and sets imageSet.
 */
package com.drarato.roulette;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.drarato.roulette.interfaces.FbBmpData;

public class OnlinePlayers {
	public boolean isUsed;
	public boolean imageSet;
	public String name;
	public String id;
	public Sprite avatar;
	public double points;
	public int played, won;
	public String winPercentage;
	public int winStreak;
	public int highestHand;
	private final String link;
	public boolean settingImage;
	public Timer timer = new Timer(600,true);
	
	public OnlinePlayers(String playerId,String name,String link,String points,String played,String won) {
		this.id = playerId;
		// With a comma, the id becomes the second comma-separated field.
		if(id.contains(","))
			id = playerId.split(",")[1];
		// Drops whole trailing words while the name is over 15 characters, then cuts it to 15:
		// "Player One Two Three" (20) becomes "Player One Two".
		if(name.length() > 15){
			if(name.contains(" "))
				while(name.contains(" ") && name.length() > 15){
					name = name.substring(0, name.lastIndexOf(" "));
				}
			if(name.length() > 15)
				name = name.substring(0, 15);
		}
		this.name = name;
		this.link=link.replace("PLAYER_ID", id);
		this.points = (Double.parseDouble(points));
		// Points below 50 become a random value from 50 to 549.
		if(this.points < 50) this.points = 50 + MathUtils.random.nextInt(500);
		// Integer.parseInt throws NumberFormatException if played or won is not a number.
		this.played=Integer.parseInt(played);
		this.won=Integer.parseInt(won);
		// A random value from 0 up to 30, cut to one decimal place: 12.3456 gives "12.3".
		winPercentage = (MathUtils.random.nextInt(30)+MathUtils.random.nextFloat())+"";
		if(winPercentage.substring(winPercentage.indexOf("."), winPercentage.length()).length() > 2)
			winPercentage=winPercentage.substring(0, winPercentage.indexOf(".")+2);
		winStreak = MathUtils.random.nextInt(5);
		highestHand = MathUtils.random.nextInt(8);
	}
	
	private FbBmpData imageListener = new FbBmpData() {
		
		@Override
		public void onComplete(Sprite sp) {
			try{
				if(sp != null){
					Sprite s = CasinoStore.clip(sp,-1);
					s.setSize(120, 120);
					s.setOrigin(s.getWidth()/2, s.getHeight()/2);
					avatar = s;
					System.out.println("---->>>>>>>>>>>>>>>>>>"+s+"<<<<<<<<<<<<<<<<-----");
					imageSet = true;
				}
				else{
					System.out.println("--------------------->>>>>>>>>>>>>>>>>>NULL<<<<<<<<<<<<<<<<---------------------");
				}
				// Cleared whether or not a sprite arrived.
				settingImage = false;
			}
			catch (Exception e) {
			}
		}
	};

	public long balance;
	
	public void setImage(Roulette roul) {
		
		// Without an id no request is made and settingImage is left unchanged.
		if(id == null) {
			return;
		}
		System.out.println("Setting Image " + id);
		settingImage = true;
		roul.getImage(imageListener, link);
	}

}
