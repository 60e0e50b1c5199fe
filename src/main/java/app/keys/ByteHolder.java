package app.keys;

import java.util.Arrays;

/** Equality and hash come from the prefix; getBytes gives the full data. */
abstract class ByteHolder {
  private final byte[] prefix;

  ByteHolder(byte[] prefix) {
    this.prefix = prefix;
  }

  abstract byte[] getBytes();

  @Override
  public boolean equals(Object other) {
    // Holders with equal prefixes are equal even when getBytes returns different data.
    return other instanceof ByteHolder && Arrays.equals(prefix, ((ByteHolder) other).prefix);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(prefix);
  }
}
