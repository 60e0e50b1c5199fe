package ads.loader;

import android.os.IBinder;

/** Turns a module's binder into a typed proxy; DynamiteLoader wraps anything it throws. */
public interface BinderConverter {
    /**
     * Callers see any exception from here wrapped by DynamiteLoader, never raw.
     */
    Object convert(IBinder binder) throws Exception;
}
