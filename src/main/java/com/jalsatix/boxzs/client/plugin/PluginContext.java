package com.jalsatix.boxzs.client.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Context for a plugin that reads assets and resources from the plugin file and loads classes
 * through the plugin's loader.
 */
public class PluginContext extends ContextWrapper {
    private final String TAG = PluginContext.class.getSimpleName();
    private AssetManager assetManager = null;
    private Resources   resources = null;
    private Resources.Theme    theme = null;
    private File pluginFile;
    private LayoutInflater layoutInflater;
    private ClassLoader classLoader;
    public PluginContext(Context base, File pluginFile, ClassLoader classLoader) {
        super(base);
        this.pluginFile = pluginFile;
        this.layoutInflater = null;
        this.classLoader = classLoader;
    }

    @Override
    public AssetManager getAssets() {
        // A failed reflective setup leaves assetManager null, so it is retried on every call and
        // base assets are used meanwhile.
        if(assetManager == null) {
            try {
                // addAssetPath is hidden API reached by reflection. It points the new AssetManager
                // at the plugin APK.
                assetManager = AssetManager.class.newInstance();
                Method func = AssetManager.class.getDeclaredMethod(
                        "addAssetPath", new Class[]{String.class});
                func.setAccessible(true);
                func.invoke(assetManager, this.pluginFile.getAbsolutePath());
            }
            catch(Exception e) {
                assetManager = null;
            }
        }

        if(assetManager != null) {
            return assetManager;
        }
        return super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return this.classLoader;
    }

    @Override
    public String getPackageResourcePath() {
        if(pluginFile != null) {
            return pluginFile.getAbsolutePath();
        }
        return super.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        if(resources == null) {
            // Plugin resources use the host's display metrics and configuration.
            resources = new Resources(this.getAssets(),
                    this.getBaseContext().getResources().getDisplayMetrics(),
                    this.getBaseContext().getResources().getConfiguration());
        }
        if(resources != null) {
            return resources;
        }
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        Object res = super.getSystemService(name);
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // The system inflater is cloned once so views inflated through this context
                // resolve plugin resources.
                layoutInflater = ((LayoutInflater)res).cloneInContext(this);

                // make the cloned inflater's mContext point to this plugin context
                try {
                    // If reflection fails the error is ignored and the clone keeps the context
                    // given to cloneInContext.
                    Field f = LayoutInflater.class.getDeclaredField("mContext");
                    f.setAccessible(true);
                    f.set(layoutInflater, this);
                } catch (Exception e) {
                }

            }
            return layoutInflater;
        } else {
            return res;
        }
    }

    @Override
    public Resources.Theme getTheme() {
        if(theme == null) {
            theme = getResources().newTheme();
            // Theme_Black is the base style, applied with force so it overrides earlier
            // attributes.
            theme.applyStyle(android.R.style.Theme_Black,true);
        }
        if(theme != null) {
            return theme;
        }

        return super.getTheme();
    }
}
