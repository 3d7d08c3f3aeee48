/*
 * Checks and requests runtime permissions for one context and remembers, in shared preferences,
 * which permissions have been asked for. request waits until it is subscribed. If every permission
 * is already granted, it emits true at once; otherwise it marks them as asked and hands them to a
 * RequestFragment without UI, which forwards the system's answer through a subject.
 * canRequestPermission combines the remembered flag with the system's rationale check to tell a
 * first request from one refused for good.
 */
package com.mivomex.base.rx.permission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers through RxJava: {@link #request} emits true once every
 * permission is granted, false when one is refused. The request runs through a headless fragment of
 * the screen, which receives the system's answer.
 */
public class PermissionRequester {

    /**
     * This preference file holds one boolean per permission name, set to true once that permission
     * has been requested.
     */
    private static final String PREFS = "permission_requests";
    private static final String FRAGMENT_TAG = "permission_requester";

    /**
     * For request, this must be a FragmentActivity, because requestFragment casts it.
     */
    private final Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system will still show its permission dialog: the permission was never asked for,
     * or it was refused without "don't ask again".
     */
    public boolean canRequestPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        boolean asked = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
        // Never asked gives true. Asked and refused with the rationale still offered gives true.
        // Asked and refused with no rationale gives false.
        return !asked || (context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission));
    }

    public Observable<Boolean> request(final String[] permissions) {
        // defer repeats the grant check at each subscription, not when request is called.
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                // With two permissions of which only one is granted, granted ends false and both
                // are requested again.
                granted &= hasPermission(permission);
            }
            if (granted) {
                return Observable.just(true);
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            for (String permission : permissions) {
                editor.putBoolean(permission, true);
            }
            editor.apply();
            return requestFragment().ask(permissions);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment immediately, so ask can call requestPermissions on
            // it straight away.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that makes the system request and passes its answer on.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> answer;

        Observable<Boolean> ask(String[] permissions) {
            // Each request gets a fresh subject, so a subscriber from an earlier request gets no
            // further answers.
            answer = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            // take(1) completes the stream after the first answer.
            return answer.take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) {
                return;
            }
            // An empty result, as when the request is interrupted, counts as refused, and so does
            // any length mismatch.
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
        }
    }
}
