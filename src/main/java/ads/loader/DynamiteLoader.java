/*
 * Loads the ads Dynamite module, preferring the remote version, and exposes either its Context or
 * an object built by the callback from a class instantiated inside it. Any exception from loading,
 * instantiation or the callback is wrapped in a RemoteLoadException.
 */
package ads.loader;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteLoader {
    private static DynamiteModule loadModule(Context context) throws RemoteLoadException {
        try {
            return DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
        } catch (Exception e) {
            throw new RemoteLoadException(e);
        }
    }

    public static Context getModuleContext(Context context) throws RemoteLoadException {
        return loadModule(context).getModuleContext();
    }

    public static Object callRemote(Context context, String className, BinderConverter callback) throws RemoteLoadException {
        try {
            // The module is loaded anew on each call; nothing is cached between calls here.
            DynamiteModule module = loadModule(context);
            return callback.convert(module.instantiate(className));
        } catch (Exception e) {
            throw new RemoteLoadException(e);
        }
    }
}
