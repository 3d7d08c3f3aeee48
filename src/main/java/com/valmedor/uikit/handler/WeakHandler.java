package com.valmedor.uikit.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (an Activity, a presenter, a view) only weakly, so a
 * message still queued when the owner goes away does not keep it alive. Subclasses override
 * handleMessage and read the owner from mWeakReferenceObject, which is empty once it is gone.
 */
public class WeakHandler<T> extends Handler {

    protected final WeakReference<T> mWeakReferenceObject;

    public WeakHandler(T object) {
        super(Looper.getMainLooper());
        this.mWeakReferenceObject = new WeakReference<>(object);
    }
}
