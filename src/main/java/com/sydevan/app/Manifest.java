/*
 * Exposes one permission name as a string constant nested under a permission class.
 */
package com.sydevan.app;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="com.sydevan.app.permission.C2D_MESSAGE";

    }
}
