package com.talnora.sdk.callback;

/**
 * Callback the game sets for the binding flows (EfunBindEntity); the entity carries it.
 */
public interface EfunBindCallback {
}
