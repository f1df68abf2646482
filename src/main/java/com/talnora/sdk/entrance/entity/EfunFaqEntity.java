package com.talnora.sdk.entrance.entity;

/**
 * The role the FAQ page is opened for.
 */
public class EfunFaqEntity extends EfunPlatformEntity {
}
