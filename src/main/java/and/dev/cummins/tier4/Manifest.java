/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant string.
 */
package and.dev.cummins.tier4;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "and.dev.cummins.tier4.permission.C2D_MESSAGE";
    }
}
