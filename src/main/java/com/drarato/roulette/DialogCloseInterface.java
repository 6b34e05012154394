/*
 * Declares a single no-argument callback, makeItNull, that implementing classes must supply.
 */
package com.drarato.roulette;

public interface DialogCloseInterface {
    public void makeItNull();
}
