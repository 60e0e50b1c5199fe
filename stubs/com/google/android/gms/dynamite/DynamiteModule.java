// A plain stand-in for Google Play services' module host, written from its caller ads/loader/DynamiteLoader:
// the "module" is the caller's own context, and its classes come from that context's class loader.
package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.IBinder;

public final class DynamiteModule {
	public interface VersionPolicy {
	}

	public static final VersionPolicy PREFER_REMOTE = new VersionPolicy() {
	};

	public static class LoadingException extends Exception {
		LoadingException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	private final Context context;

	private DynamiteModule(Context context) {
		this.context = context;
	}

	/**
	 * Policy and moduleId are ignored; Play services loads a separate module chosen by them.
	 */
	public static DynamiteModule load(Context context, VersionPolicy policy, String moduleId) throws LoadingException {
		if (context == null) throw new LoadingException("No context to load " + moduleId, null);
		return new DynamiteModule(context);
	}

	public Context getModuleContext() {
		return context;
	}

	public IBinder instantiate(String className) throws LoadingException {
		try {
			return (IBinder) context.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new LoadingException("Failed to instantiate module class " + className, e);
		}
	}
}
