/*
 * Holds two permission name strings as constants in a nested permission class, for reference
 * elsewhere.
 */
package com.bravelia.tennessee;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bravelia.tennessee.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.bravelia.permission.MAPS_RECEIVE";
    }
}
