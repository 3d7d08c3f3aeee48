/*
 * Collects one route request (path, extras and intent flags) through chained calls that each
 * return this same builder, then hands itself to Router's singleton navigate. Every alias funnels
 * into withExtra, withInt, withString, addFlags or navigate. Each value goes into one Bundle under
 * its key, so a later put with the same key replaces the earlier value. Router copies these extras
 * over the path's query parameters, so they win on a shared key.
 */
package com.cyledex.router.route;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.cyledex.router.Router;

import java.io.Serializable;

/**
 * A route request made by {@link Router}: the path, the extras and the intent flags. The with…/put…
 * calls add extras (the bundle of the started Activity, or the arguments of the Fragment); a
 * terminal call hands the request to {@link Router#navigate(Context, RouteBuilder)}.
 */
public class RouteBuilder {

    private String path;
    /**
     * getExtras returns this field itself, so Router reads the same bundle the calls filled.
     */
    private final Bundle extras = new Bundle();
    /**
     * Zero unless set; Router applies it only to the Intent of an Activity route.
     */
    private int flags;

    public RouteBuilder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public RouteBuilder path(String path) {
        this.path = path;
        return this;
    }

    public RouteBuilder withPath(String path) {
        return path(path);
    }

    // ---- typed extras

    public RouteBuilder withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteBuilder withInt(String key, String value) {
        // Integer.parseInt throws NumberFormatException for a null or non-integer value: "12"
        // stores 12, but "1.5" throws.
        return withInt(key, Integer.parseInt(value));
    }

    public RouteBuilder putInt(String key, int value) {
        return withInt(key, value);
    }

    public RouteBuilder withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder withString(String key, int value) {
        return withString(key, String.valueOf(value));
    }

    public RouteBuilder putString(String key, String value) {
        return withString(key, value);
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    // ---- extras of any type, stored by their runtime type

    public RouteBuilder withExtra(String key, Object value) {
        // A null value is stored as a null String, whatever type the caller meant. String is
        // tested first so that it is not caught by the Serializable or CharSequence branches
        // below.
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else {
            // Any other type, such as a plain Object, fails here instead of being dropped
            // silently.
            throw new IllegalArgumentException("Extra " + key + " of type " + value.getClass().getName()
                    + " cannot be put in a Bundle");
        }
        return this;
    }

    public RouteBuilder with(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteBuilder withValue(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteBuilder withParam(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteBuilder withObject(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteBuilder put(String key, Object value) {
        return withExtra(key, value);
    }

    public RouteBuilder putExtra(String key, Object value) {
        return withExtra(key, value);
    }

    // ---- intent flags

    public RouteBuilder setFlags(int flags) {
        // Replaces all flags set so far, while addFlags ORs into them: addFlags(0x1) then
        // addFlags(0x4) gives 0x5.
        this.flags = flags;
        return this;
    }

    public RouteBuilder addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouteBuilder withFlags(int flags) {
        return addFlags(flags);
    }

    // ---- terminals: start the Activity (returns null) or make the Fragment (returns it)

    public Object navigate(Context context) {
        // Router runs the interceptors and listeners; the result is the new Fragment for a
        // Fragment route and null otherwise.
        return Router.getInstance().navigate(context, this);
    }

    public Object navigation(Context context) {
        return navigate(context);
    }

    public Object start(Context context) {
        return navigate(context);
    }

    public Object go(Context context) {
        return navigate(context);
    }

    /**
     * Without a context: a Fragment route gives the Fragment; an Activity route is started from the
     * application context.
     */
    public Fragment navigation() {
        // With a null context, Router starts an Activity route from its application context and
        // adds FLAG_ACTIVITY_NEW_TASK. Activity, outside and not-found routes all give null here.
        Object result = Router.getInstance().navigate(null, this);
        return result instanceof Fragment ? (Fragment) result : null;
    }

    public Fragment getFragment() {
        return navigation();
    }

    public Fragment navigateForResult() {
        return navigation();
    }
}
