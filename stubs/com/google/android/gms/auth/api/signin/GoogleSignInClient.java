// Stand-in for Google Sign-In's GoogleSignInClient: gives the Intent of a sign-in screen that is absent here; keeps no account, so signing out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Play services' signOut returns a Task; this returns nothing.
     */
    public void signOut() {
    }
}
