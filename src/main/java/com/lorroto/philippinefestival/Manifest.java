/*
 * Holds the app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package com.lorroto.philippinefestival;

@SuppressWarnings("WeakerAccess")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorroto.philippinefestival.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lorroto.philippinefestival.permission.MAPS_RECEIVE";
    }
}
