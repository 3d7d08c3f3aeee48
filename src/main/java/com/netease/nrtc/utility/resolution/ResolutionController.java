/*
 * Keeps a process-wide resolution level and per-tag size and level records, and tells registered
 * listeners when the level, the policy or a tagged size changes. init runs first: it seeds the
 * default level from the network category, sets the policy and registers for network changes, and
 * after that each change becomes the new default level. An optional override level is merged with
 * the default before it reaches the policy. release clears listeners and records, unregisters and
 * drops the instance, so the next getInstance builds a fresh one.
 */
package com.netease.nrtc.utility.resolution;

import android.content.Context;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.utility.netinfo.NetworkMonitor;
import com.netease.nrtc.utility.netinfo.NetworkUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.HashSet;
import java.util.Set;

public class ResolutionController implements NetworkMonitor.Observer2 {
    private static ResolutionController instance;
    private ResolutionPolicy policy;
    /**
     * Written from network callbacks and setters that can run on different threads, hence
     * volatile; zero in overrideLevel means no override.
     */
    private volatile int defaultLevel;
    private volatile int overrideLevel = 0;
    private Set<ResolutionListener> listeners = new HashSet<>();
    private final Object listenerLock = new Object();

    /**
     * Guarded by sizeLock; entries are created lazily by getOrCreateStats and live until release.
     */
    private SparseArray<ResolutionStats> sizesById;
    private final Object sizeLock = new Object();

    private ResolutionController() {
        policy = new ResolutionPolicy();
        sizesById = new SparseArray<>();
    }

    /**
     * Listeners are always notified with levelChanged true, even when the computed level equals
     * the old one; tag -1 means no particular tag.
     */
    private void apply() {
        int level = effectiveLevel(defaultLevel);
        policy.setLevel(level);

        notifyListeners(true/* default level may changed */, false, false, -1/* no specified id */);
    }

    private ResolutionStats getOrCreateStats(int tag) {
        synchronized (sizeLock) {
            ResolutionStats stats = sizesById.get(tag);
            if (stats == null) {
                stats = new ResolutionStats();
                sizesById.put(tag, stats);
            }
            return stats;
        }
    }

    /**
     * Example: override 3 with default 1 gives 3, and override 1 with default 2 gives 2, so an
     * override can only raise the level.
     */
    private int effectiveLevel(int defaultLevel) {
        return overrideLevel != 0 ? Math.max(overrideLevel, defaultLevel) : defaultLevel;
    }

    public void setListener(ResolutionListener listener, boolean attach) {
        synchronized (listenerLock) {
            if (attach) {
                listeners.add(listener);
            } else {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onNetworkChanged(int networkType) {
        // The network type value is used directly as the level.
        defaultLevel = networkType;
        apply();
    }

    public Size getSize(int tag) {
        return getOrCreateStats(tag).getSize();
    }

    public void setLevelValue(int level, int tag) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + level + ConfigStrings.getString("") + tag);
        getOrCreateStats(tag).setValue(level);
    }

    /**
     * Built fresh from the policy's current fields on each call, so they must satisfy min <= value
     * <= max for the IntRange check.
     */
    public IntRange getRange() {
        return new IntRange(policy.min, policy.value, policy.max);
    }

    public int getValue(int tag) {
        return getOrCreateStats(tag).getValue();
    }

    public static ResolutionController getInstance() {
        if (instance == null) {
            synchronized (ResolutionController.class) {
                if (instance == null) {
                    instance = new ResolutionController();
                }
            }
        }
        return instance;
    }

    public void release() {
        synchronized (listenerLock) {
            listeners.clear();
        }
        synchronized (sizeLock) {
            sizesById.clear();
        }
        NetworkMonitor.getInstance().removeObserver(this);
        instance = null;
    }

    public void init(Context context) {
        defaultLevel = NetworkUtils.getNetworkCategory(context);
        // Sets the policy without applying the override and without notifying listeners, unlike
        // apply.
        policy.setLevel(defaultLevel);
        NetworkMonitor.getInstance().addObserver(this);
    }

    /**
     * 分辨级别覆盖
     */
    public void setOverrideLevel(int overrideLevel) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + overrideLevel);
        this.overrideLevel = overrideLevel;
        apply();
    }

    public void setPolicy(boolean smooth, boolean changeWithValue) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + smooth + ConfigStrings.getString("") + changeWithValue);
        policy.update(smooth, changeWithValue);
        notifyListeners(false, true, false, -1);
    }

    /**
     * 指定某个id对应的size
     */
    public void updateSize(int width, int height, int tag) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + tag);
        ResolutionStats stats = getOrCreateStats(tag);
        // The previous size is read before the new one is stored, and listeners hear about this
        // tag only when width or height differs.
        Size last = stats.getSize();
        stats.setSize(width, height);
        boolean changed = last.getWidth() != width || last.getHeight() != height;
        if (changed) {
            notifyListeners(false, false, true, tag);
        }
    }

    /**
     * 指定某个id对应的level
     */
    public void setWidth(int level, int tag) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + level + ConfigStrings.getString("") + tag);
        getOrCreateStats(tag).setWidth(level);
    }

    public void updateLevel(int width, int height, int level, int tag) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + width + ConfigStrings.getString("") + height + ConfigStrings.getString("") + level + ConfigStrings.getString("") + tag);
        // setWidth only records the level, so any notification comes from the size change that
        // follows.
        setWidth(level, tag);
        updateSize(width, height, tag);
    }

    /**
     * Listeners run while listenerLock is held, on the thread of the setter that caused the
     * change.
     */
    private void notifyListeners(boolean levelChanged, boolean policyChanged, boolean sizeChanged, int tag) {
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + levelChanged + ConfigStrings.getString("") + policyChanged + ConfigStrings.getString("") + sizeChanged + ConfigStrings.getString("") + tag + ConfigStrings.getString(""));
        synchronized (listenerLock) {
            for (ResolutionListener l : listeners) {
                l.onChanged(levelChanged, policyChanged, sizeChanged, tag);
            }
        }
    }

    public interface ResolutionListener {
        /**
         * Indicate that current resolution level, policy or size has changed.
         */
        void onChanged(boolean levelChanged, boolean policyChanged, boolean sizeChanged, int tag);
    }
}
