/*
 * Callback that reports how many invitations were sent.
 */
package com.drarato.roulette.interfaces;

public interface FBInviteListener {

	void numOfInvitationSent(int number);
	
}
