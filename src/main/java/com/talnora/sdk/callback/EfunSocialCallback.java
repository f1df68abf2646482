package com.talnora.sdk.callback;

/**
 * Callback the game sets for the third-party binding flow (EfunBindEntity); the entity carries it.
 */
public interface EfunSocialCallback {
}
