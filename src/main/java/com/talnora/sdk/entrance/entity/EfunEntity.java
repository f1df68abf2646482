/*
 * Adds nothing to EfunBaseEntity beyond its own serialVersionUID and constructor.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Entity for the SDK's feature requests (permissions and the like).
 */
public class EfunEntity extends EfunBaseEntity {
    private static final long serialVersionUID = 1L;

    public EfunEntity(String userId) {
        super(userId);
    }
}
