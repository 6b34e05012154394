/*
 * Holds one leaderboard entry. Both constructors cut the win percentage text to one decimal. The
 * online constructor also shortens long names, and setAvatar requests the profile picture from the
 * given Roulette instance. The listener turns the returned sprite into a round 120×120 avatar, and
 * a null image leaves avatar unset.
 */
package com.drarato.roulette.games;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.roulette.CasinoStore;
import com.drarato.roulette.Roulette;
import com.drarato.roulette.interfaces.FbBmpData;

/**
 * One leaderboard row; offline rows carry an index, online rows carry a player id and load an
 * avatar.
 */
public class PlayerRanking{
	
	public final String name;
	public final float winPercentage;
	public final double points;
	public String winPer;
	private String id;
	private boolean settingImage;
	public Sprite avatar;
	public final boolean online;
	public int index;
	
	private FbBmpData imageListener = new FbBmpData() {
		
		@Override
		public void onComplete(Sprite image) {
			try {
				if(image != null){
					// When the call succeeds, the clipped sprite is sized, centred on its origin
					// and stored in avatar. Any exception is swallowed, and avatar keeps its old
					// value.
					Sprite roundImage = CasinoStore.clip(image, -1);
					roundImage.setSize(120, 120);
					roundImage.setOrigin(roundImage.getWidth()/2, roundImage.getHeight()/2);
					avatar = roundImage;
					System.out.println("---->>>>>>>>>>>>>>>>>>"+roundImage+"<<<<<<<<<<<<<<<<-----");
				}else{
					System.out.println("--------------------->>>>>>>>>>>>>>>>>>NULL<<<<<<<<<<<<<<<<---------------------");
				}
			} catch (Exception e) {
				
			}
		}
	};
	
	public PlayerRanking(String name, float winPercentage, int index,double points){
		this.name = name;
		this.winPercentage = winPercentage;
		winPer = winPercentage+"";
		// Keeps one digit after the point. For example, 57.25f becomes "57.25" and then "57.2".
		winPer = winPer.substring(0, winPer.indexOf(".")+2);
		this.index = index;
		this.points = points;
		online = false;
	}
	
	public PlayerRanking(String name, float winPercentage, String id,double points) {
		// Trailing words are removed while the name is over 13 characters, then a hard cut is
		// made. For example, "Very Long Player Name" (21) becomes "Very Long Player" (16) and then
		// "Very Long" (9).
		if(name.length() > 13){
			if(name.contains(" ")){
				while((name.contains(" ") && name.length() > 13)){
					name = name.substring(0, name.lastIndexOf(" "));
				}
			}
			if(name.length() > 13){
				name = name.substring(0, 13);
			}
		}
		this.name = name;
		this.winPercentage = winPercentage;
		winPer = winPercentage+"";
		winPer = winPer.substring(0, winPer.indexOf(".")+2);
		this.id = id;
		this.points = points;
		online = true;
	}
	
	public void setAvatar(Roulette gameInstance){
		// The flag is never reset, so each instance makes at most one image request.
		if(settingImage) return;
		settingImage = true;
		gameInstance.getImage(imageListener, "http://graph.facebook.com/"+id+"/picture?type=normal");
	}

}
