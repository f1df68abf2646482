package com.talnora.sdk.callback;

/**
 * Callback the game sets for the web pages (EfunWebPageEntity); the entity carries it.
 */
public interface EfunWebviewCallback {
}
