/*
 * Passes the first 25 bytes of the given array to the superclass, while getBytes returns the whole
 * array it was given.
 */
package app.keys;

import java.util.Arrays;

final class TruncatedBytes extends ByteHolder {

  private final byte[] bytes;

  TruncatedBytes(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    this.bytes = bytes;
  }

  @Override
  final byte[] getBytes() {
    return bytes;
  }
}
