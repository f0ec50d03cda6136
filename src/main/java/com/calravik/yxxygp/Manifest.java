/*
 * Holds a permission name string as a constant inside a nested permission class.
 */
package com.calravik.yxxygp;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.iclock.csxy.permission.C2D_MESSAGE";
    }
}
