package com.talnora.sdk.callback;

/**
 * Callback the game sets for the promo order check (EfunCheckPromoOrdersEntity); the entity carries it.
 */
public interface EfunCheckPromoCallback {
}
