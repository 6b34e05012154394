/*
 * Callback that receives the current list of online friends.
 */
package com.drarato.roulette.interfaces;

import com.drarato.roulette.OnlinePlayers;

import java.util.Vector;

public interface FriendsListener {

    void setFriends(Vector<OnlinePlayers> onlineFriends);

}
