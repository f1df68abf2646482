/*
 * Names each push-server operation and the text sent for it.
 */
package com.talnora.google.base;

/**
 * 上报推送服务端的操作类型
 */
public enum EfunHttpOperationEnum {
    DEVICE_JION("deviceJoin"),
    DEVICE_REMOVE("deviceRemove"),
    LANGUAGE_CHANGE("languageChange");

    /**
     * Sent as the operationType parameter and logged as the command message, e.g. LANGUAGE_CHANGE
     * sends "languageChange".
     */
    private final String operation;

    EfunHttpOperationEnum(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
