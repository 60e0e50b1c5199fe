/*
 * Returns the bytes from computeBytes, cached through a weak reference and computed again once the
 * garbage collector clears it.
 */
package app.keys;

import java.lang.ref.WeakReference;

/**
 * Time-memory trade-off
 */
abstract class LazyBytes extends ByteHolder {
  private static final WeakReference emptyRef = new WeakReference(null);

  private WeakReference<byte[]> cached = emptyRef;

  LazyBytes(byte[] b) {
    super(b);
  }

  @Override @SuppressWarnings("unchecked")
  final byte[] getBytes() {
    byte[] b;
    synchronized (this) {
      // The lock stops two callers from both computing while the cache is empty.
      if ((b = cached.get()) == null) {
        cached = new WeakReference<byte[]>(b = computeBytes());
      }
    }
    return b;
  }

  protected abstract byte[] computeBytes();
}
