// Stand-in for Google Play services' Scope: a requested OAuth scope, which the stand-in sign-in does not read.
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String scopeUri) {
    }
}
