/*
 * Callback that receives a response as a single string.
 */
package com.drarato.roulette.interfaces;

public interface OnResponseListener {


    public void onResponse(String response);
}
