/*
 * Compares two Bundles by content, treating two nulls as equal and anything else against null as
 * unequal. Values are compared by kind: nested Bundles recursively through this same method,
 * arrays element by element through NullSafeEquals, and everything else with equals.
 */
package ads.loader;

import android.os.Bundle;

import java.lang.reflect.Array;

import util.NullSafeEquals;

public final class BundleComparator {
    public static boolean equalsBundles(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null || bundle2 == null) {
            return bundle1 == null && bundle2 == null;
        }

        // Equal sizes, together with every key of bundle1 being present in bundle2, means both
        // hold exactly the same keys.
        if (bundle1.size() != bundle2.size()) {
            return false;
        }

        for (String key : bundle1.keySet()) {
            if (!bundle2.containsKey(key)) {
                return false;
            }

            Object value1 = bundle1.get(key);
            Object value2 = bundle2.get(key);
            if (value1 == null || value2 == null) {
                // A null value matches only a null value; the remaining keys are still compared.
                if (value1 != null || value2 != null) {
                    return false;
                }
                continue;
            }

            if (value1 instanceof Bundle) {
                if (!(value2 instanceof Bundle) || !equalsBundles((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
            } else if (value1.getClass().isArray()) {
                int length1 = Array.getLength(value1);
                if (!value2.getClass().isArray() || length1 != Array.getLength(value2)) {
                    return false;
                }
                for (int i = 0; i < length1; i++) {
                    if (!NullSafeEquals.areEqual(Array.get(value1, i), Array.get(value2, i))) {
                        return false;
                    }
                }
            } else if (!value1.equals(value2)) {
                return false;
            }
        }

        return true;
    }
}
