package com.jalsatix.boxzs.client.plugin;

import android.annotation.SuppressLint;

import com.gameassist.plugin.ClassLoaderCallback;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parent-first loader that, on a miss, asks each registered plugin loader whose callback claims
 * the name.
 */
@SuppressLint("NewApi")
public final class PluginClassLoader extends ClassLoader {
    private static final String TAG = "e";
    private final Map<ClassLoader, ClassLoaderCallback> callbacks = new HashMap<ClassLoader, ClassLoaderCallback>();

    private List<File> nativeDirs = new ArrayList<File>();

    PluginClassLoader() {
        // Parent is the system loader, so those classes always win over plugin overrides.
        super(ClassLoader.getSystemClassLoader());

        String nativeLibs = System.getProperty("java.library.path");
        addNativeDirs(nativeLibs);
    }

    private void addNativeDirs(String nativeLibs) {
        if (nativeLibs != null) {
            // The path list is colon-separated, and entries that are not directories are dropped.
            String[] paths = nativeLibs.split(":");
            for (String p : paths) {
                File path = new File(p);
                if (path.isDirectory()) {
                    nativeDirs.add(path);
                }
            }
        }
    }

    /**
     * Keyed by loader. Registering the same loader again replaces its callback.
     */
    public final void registerCallback(ClassLoader pluginCL, ClassLoaderCallback callback) {
        synchronized (callbacks) {
            callbacks.put(pluginCL, callback);
        }
    }

    @Override
    protected final Class findClass(String name) throws ClassNotFoundException {
        final Map<ClassLoader, ClassLoaderCallback> map = callbacks;
        synchronized (map) {
            Set<Map.Entry<ClassLoader, ClassLoaderCallback>> entries = map.entrySet();
            for (Map.Entry<ClassLoader, ClassLoaderCallback> entry : entries) {
                ClassLoader cl = entry.getKey();
                ClassLoaderCallback callback = entry.getValue();
                // Any Throwable from a claiming loader is swallowed and the next loader is tried.
                if (callback.shouldOverrideClass(name)) {
                    try {
                        Class loaded = cl.loadClass(name);
                        if (loaded != null) {
                            return loaded;
                        }
                    } catch (Throwable t) {
                        // do nothing
                    }
                }
            }
            throw new ClassNotFoundException(name + " in loader " + this);
        }
    }

    @Override
    protected final String findLibrary(String name) {
        // mapLibraryName("foo") gives "libfoo.so" on Android. The first readable file in path
        // order wins.
        String fileName = System.mapLibraryName(name);
        for (File path : nativeDirs) {
            File file = new File(path, fileName);
            if (file.canRead()) {
                return file.getPath();
            }
        }
        return null;
    }

    @Override
    protected final URL findResource(String name) {
        final Map<ClassLoader, ClassLoaderCallback> map = callbacks;
        synchronized (map) {
            Set<Map.Entry<ClassLoader, ClassLoaderCallback>> entries = map.entrySet();

            for (Map.Entry<ClassLoader, ClassLoaderCallback> entry : entries) {
                ClassLoader cl = entry.getKey();
                ClassLoaderCallback callback = entry.getValue();
                if (callback.shouldOverrideResource(name)) {
                    try {
                        URL url = cl.getResource(name);
                        if (url != null) {
                            return url;
                        }
                    } catch (Exception t) {
                        // do nothing
                    }
                }
            }
            return null;
        }
    }
}
