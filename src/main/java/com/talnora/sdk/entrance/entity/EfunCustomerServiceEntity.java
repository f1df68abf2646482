package com.talnora.sdk.entrance.entity;

/**
 * The role the customer-service page is opened for.
 */
public class EfunCustomerServiceEntity extends EfunPlatformEntity {
}
