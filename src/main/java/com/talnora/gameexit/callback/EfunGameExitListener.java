/*
 * A callback with a single method, so it can be passed as a lambda.
 */
package com.talnora.gameexit.callback;

/**
 * Called when the player confirms leaving the game; the game closes itself there.
 */
public interface EfunGameExitListener {
    void onExit();
}
