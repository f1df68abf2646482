/*
 * The two kinds of promo, in-app item and subscription.
 */
package com.talnora.googlepay.bean;

/**
 * Kind of Google Play promo a promo order request is about.
 */
public enum PromoType {
    INAPP,
    SUBS
}
