/*
 * Holds a single permission name string as a compile-time constant.
 */
package com.SolveTia.LGSecretCodes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.SolveTia.LGSecretCodes.permission.C2D_MESSAGE";
    }
}
