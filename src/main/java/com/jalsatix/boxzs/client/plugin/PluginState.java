package com.jalsatix.boxzs.client.plugin;

import android.os.Bundle;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved plugin state: an enabled flag and a per-package checksum map.
 */
public final class PluginState {
    private boolean enabled = false;
    private Map<String, Integer> counts = new HashMap<String, Integer>();
    private Map<String, Integer> expectedCounts = null;

    /**
     * Expected layout is an int flag, nonzero meaning enabled, then a Bundle of package name to
     * int.
     */
    public static PluginState fromParcel(Parcel parcel) {
        PluginState state = new PluginState();
        state.enabled = (parcel.readInt() != 0);
        Bundle map = parcel.readBundle();
        for (String key : map.keySet()) {
            state.counts.put(key, map.getInt(key));
        }
        return state;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Changed if any new key is missing or differs, or if old keys are left over. newCounts is
     * kept as expectedCounts.
     */
    public final boolean hasChanged(Map newCounts) {
        expectedCounts = newCounts;
        Map oldCounts = new HashMap(this.counts);

        for (Map.Entry<String, Integer> entry : this.expectedCounts.entrySet()) {
            Integer i = (Integer) oldCounts.remove(entry.getKey());
            if (i == null || i.intValue() != entry.getValue().intValue()) {
                return true;
            }
        }

        if (oldCounts.size() != 0) {
            return true;
        }

        return false;
    }
}
