/*
 * Checks two byte-key holders: TruncatedBytes hands back the array it was given and bases equals
 * and hashCode on its leading bytes, while LazyBytes calls computeBytes once and returns that same
 * array afterwards.
 */
package app.keys;

import static org.junit.Assert.*;

import org.junit.Test;

public class KeysTest {
    @Test
    public void truncatedBytesGivesWholeArray() {
        byte[] data = new byte[40];
        assertSame(data, new TruncatedBytes(data).getBytes());
        byte[] other = new byte[30];
        other[29] = 1;
        // Identity comes from the first 25 bytes only.
        assertEquals(new TruncatedBytes(data), new TruncatedBytes(other));
        assertEquals(new TruncatedBytes(data).hashCode(), new TruncatedBytes(other).hashCode());
        // A change inside the first 25 bytes does break equality.
        other[0] = 1;
        assertNotEquals(new TruncatedBytes(data), new TruncatedBytes(other));
    }

    @Test
    public void lazyBytesComputesOnceWhileHeld() {
        int[] calls = {0};
        // The counter sits in an array so the anonymous subclass can update it.
        LazyBytes lazy = new LazyBytes(new byte[25]) {
            @Override
            protected byte[] computeBytes() {
                calls[0]++;
                return new byte[] {1, 2, 3};
            }
        };
        byte[] held = lazy.getBytes();
        assertSame(held, lazy.getBytes());
        assertSame(held, lazy.getBytes());
        assertEquals(1, calls[0]);
    }
}
