/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant string.
 */
package com.SolveTia.MotorolaSecretCodes;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.SolveTia.MotorolaSecretCodes.permission.C2D_MESSAGE";
    }
}
