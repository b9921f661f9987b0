/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.SolveTia.OppoSecretCodes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.SolveTia.OppoSecretCodes.permission.C2D_MESSAGE";
    }
}
