/*
 * Holds the C2D_MESSAGE permission name as a constant under Manifest.permission.
 */
package ir.quanoren.quanorenApp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ir.quanoren.jiringpay.permission.C2D_MESSAGE";
    }
}
