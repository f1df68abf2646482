// Stands in for the Google Sign-In SDK (play-services-auth): the sign-in service is not rebuilt.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * The sign-in screen is an activity started for result with {@link #getSignInIntent()}. Its answer
 * holds the account as extras "id" and "idToken"; a cancelled sign-in holds none.
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The signed-in account in a sign-in answer, or null when there is none. */
    public static Account getSignedInAccountFromIntent(Intent data) {
        // Returns null when there is no account, unlike the Play Services GoogleSignIn class,
        // whose method of this name returns a Task that fails.
        if (data == null || data.getStringExtra("id") == null) {
            return null;
        }
        return new Account(data.getStringExtra("id"), data.getStringExtra("idToken"));
    }

    public static class Account {
        private final String id;
        private final String idToken;

        Account(String id, String idToken) {
            this.id = id;
            this.idToken = idToken;
        }

        public String getId() {
            return id;
        }

        public String getIdToken() {
            return idToken;
        }
    }
}
