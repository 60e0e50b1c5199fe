/*
 * Equality that treats two nulls as equal and null against non-null as unequal.
 */
package util;

public final class NullSafeEquals {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
