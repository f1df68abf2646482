/*
 * Holds one constant, TYPE_DEFAULT, for comparing cached reads.
 */
package com.talnora.google.base;

/**
 * 缓存中未存值时读到的值
 */
public enum EfunSharespaceValueEnum {
    /**
     * "" matches what EfunDatabase.getSimpleString answers for a missing key.
     */
    TYPE_DEFAULT("");

    private final String currentType;

    EfunSharespaceValueEnum(String currentType) {
        this.currentType = currentType;
    }

    public String getCurrentType() {
        return currentType;
    }
}
