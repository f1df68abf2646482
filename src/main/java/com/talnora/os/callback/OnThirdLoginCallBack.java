/*
 * Reports a social sign-in's result to the login flow: the platform's user id and token, or a
 * failure message.
 */
package com.talnora.os.callback;

/**
 * Outcome of a sign-in through a third-party login proxy. A cancel is a failure with its message.
 */
public interface OnThirdLoginCallBack {
    void onSuccess(String thirdId, String token);

    void onFailure(String message);
}
