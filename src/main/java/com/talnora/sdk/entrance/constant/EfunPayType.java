/*
 * The pay channel held by EfunPayEntity; Google is the only one.
 */
package com.talnora.sdk.entrance.constant;

/**
 * Pay channels.
 */
public enum EfunPayType {
    PAY_GOOGLE
}
