/*
 * Single hook that asks for a video to start.
 */
package com.drarato.roulette.interfaces;

public interface VideoInfoInterface {

    void startVideo();
}
