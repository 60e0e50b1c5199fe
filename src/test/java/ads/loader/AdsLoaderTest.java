/*
 * Robolectric tests for ad-loading support: bundle equality, reading and writing ConfigParcel in
 * the SafeParcel layout, and DynamiteLoader's remote calls. The parcel tests lay out raw bytes by
 * hand, patch their length fields with size() once the payload after them is written, and rewind
 * with read() before parsing. Each test obtains its own Parcel, so no state passes between tests.
 */
package ads.loader;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsLoaderTest {
    /**
     * Builds a Bundle from alternating key, value arguments; the value's runtime type picks the
     * put method, and a null value falls through to putString so the key is still present. An odd
     * argument count throws ArrayIndexOutOfBoundsException.
     */
    private static Bundle bundle(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof Bundle) b.putBundle(k, (Bundle) v);
            else if (v instanceof String[]) b.putStringArray(k, (String[]) v);
            else if (v instanceof int[]) b.putIntArray(k, (int[]) v);
            else b.putString(k, (String) v);
        }
        return b;
    }

    @Test
    public void equalsBundles() {
        assertTrue(BundleComparator.equalsBundles(null, null));
        assertFalse(BundleComparator.equalsBundles(bundle(), null));
        // Reference bundle with a nested bundle holding a string and an int array, plus a string
        // array containing null; each following case changes exactly one part of it.
        Bundle a = bundle("n", bundle("s", "x", "i", new int[] {1, 2}), "a", new String[] {"p", null});
        assertTrue(BundleComparator.equalsBundles(a, bundle("n", bundle("s", "x", "i", new int[] {1, 2}), "a", new String[] {"p", null})));
        assertFalse(BundleComparator.equalsBundles(a, bundle("n", bundle("s", "y", "i", new int[] {1, 2}), "a", new String[] {"p", null})));
        assertFalse(BundleComparator.equalsBundles(a, bundle("n", bundle("s", "x", "i", new int[] {1, 3}), "a", new String[] {"p", null})));
        assertFalse(BundleComparator.equalsBundles(a, bundle("n", bundle("s", "x", "i", new int[] {1, 2}), "a", new String[] {"p"})));
        assertFalse(BundleComparator.equalsBundles(a, bundle("n", "x", "a", new String[] {"p", null})));
        // The same value under different keys must not match.
        assertFalse(BundleComparator.equalsBundles(bundle("k", "x"), bundle("j", "x")));
        // A null value pair matches, and the keys after it ("b" comes after "a") are still compared.
        assertTrue(BundleComparator.equalsBundles(bundle("a", null, "b", "1"), bundle("a", null, "b", "1")));
        assertFalse(BundleComparator.equalsBundles(bundle("a", null, "b", "1"), bundle("a", null, "b", "2")));
        assertFalse(BundleComparator.equalsBundles(bundle("a", null), bundle("a", "1")));
    }

    // Fills the size int at `at` with the number of bytes written after it.
    private static void size(Parcel p, int at) {
        int end = p.dataPosition();
        p.setDataPosition(at);
        // Minus 4 leaves out the size int itself: for at = 12 and end = 32, 16 is written; the
        // position then goes back to the end so writing can continue.
        p.writeInt(end - at - 4);
        p.setDataPosition(end);
    }

    /**
     * Rewinds to the start so CREATOR parses from the header int the test wrote first.
     */
    private static ConfigParcel read(Parcel p) {
        p.setDataPosition(0);
        return (ConfigParcel) ConfigParcel.CREATOR.createFromParcel(p);
    }

    @Test
    public void configParcel() {
        Parcel p = Parcel.obtain();
        // Object header int, then at offset 4 a zero placeholder for the total size, patched by
        // size(p, 4) at the end.
        p.writeInt(0x4F45);
        p.writeInt(0);
        p.writeInt(0xFFFF0002); // field 2, its size in the next int
        // Placeholder at offset 12 for the string field's byte count, patched by size(p, 12) right
        // after the string.
        p.writeInt(0);
        p.writeString("hello");
        size(p, 12);
        // Field headers pack size << 16 | field id, so this is field 3 with 4 bytes: the int 7
        // read as major.
        p.writeInt(4 << 16 | 3);
        p.writeInt(7);
        p.writeInt(8 << 16 | 9); // unknown field 9, skipped
        // The 8-byte long matches the 8 in its header, so the reader steps exactly past it to
        // field 4.
        p.writeLong(-1);
        p.writeInt(4 << 16 | 4);
        p.writeInt(2);
        // Fields 5 and 6 are read as booleans from 1 and 0, giving staging true and clientJar
        // false.
        p.writeInt(4 << 16 | 5);
        p.writeInt(1);
        p.writeInt(4 << 16 | 6);
        p.writeInt(0);
        // Patched last so the total covers every field after offset 8.
        size(p, 4);
        ConfigParcel c = read(p);
        assertEquals("hello", c.message);
        assertEquals(7, c.major);
        assertEquals(2, c.minor);
        assertTrue(c.staging);
        assertFalse(c.clientJar);

        p = Parcel.obtain();
        // Round trip through writeToParcel: the null message must come back as null and the
        // numbers and flags in their own fields.
        new ConfigParcel(null, 1, 2, false, true).writeToParcel(p, 0);
        c = read(p);
        assertNull(c.message);
        assertEquals(1, c.major);
        assertTrue(c.clientJar);
    }

    @Test(expected = SafeParcelReader.ParseException.class)
    public void configParcelEndCheck() {
        Parcel p = Parcel.obtain();
        p.writeInt(0x4F45);
        p.writeInt(6); // the int field below runs 2 bytes past this end
        // With the size counted from offset 8 the object ends at byte 14, while this header plus
        // its int runs to byte 16, so parsing must throw.
        p.writeInt(4 << 16 | 3);
        p.writeInt(7);
        // Extra bytes keep the parcel itself long enough, so the failure comes from the declared
        // end, not from running out of data.
        p.writeLong(0);
        read(p);
    }

    @Test
    public void dynamiteLoader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Under Robolectric the module context comes back as the very context passed in.
        assertSame(context, DynamiteLoader.getModuleContext(context));
        // The named class yields a Binder that is handed to the function, and the function's
        // result is what callRemote returns.
        assertEquals("proxy", DynamiteLoader.callRemote(context, "android.os.Binder", b -> b instanceof Binder ? "proxy" : null));
        try {
            // An unknown class name must end in RemoteLoadException.
            DynamiteLoader.callRemote(context, "no.such.Binder", b -> "proxy");
            fail();
        } catch (RemoteLoadException expected) {
        }
        IllegalStateException boom = new IllegalStateException();
        try {
            // An exception thrown by the function is wrapped, with the original kept as the cause.
            DynamiteLoader.callRemote(context, "android.os.Binder", b -> { throw boom; });
            fail();
        } catch (RemoteLoadException e) {
            assertSame(boom, e.getCause());
        }
    }
}
