/*
 * Declares the lifecycle and navigation callbacks an activity forwards to its presenter, including
 * results and back presses.
 */
package com.brisatia.loginmodule.activity;

import android.content.Intent;

import com.mivomex.base.mvp.BasePresenter;

public interface ActivityPresenter extends BasePresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onDestroyView();

    void onBack();
}
