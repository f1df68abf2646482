package com.talnora.sdk.callback;

/**
 * Callback the game sets for the promo order consume (EfunConsumePromoOrdersEntity); the entity carries it.
 */
public interface EfunConsumePromoCallback {
}
