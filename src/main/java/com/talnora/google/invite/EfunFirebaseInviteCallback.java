/*
 * Receives the result string when an invite link call succeeds.
 */
package com.talnora.google.invite;

/**
 * 邀请链接回调
 */
public interface EfunFirebaseInviteCallback {
    void inviteSuccess(String result);
}
