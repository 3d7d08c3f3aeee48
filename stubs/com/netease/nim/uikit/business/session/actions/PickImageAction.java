/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.session.actions.PickImageAction (not served): picks a
 * picture from the device (the system's content picker) and hands the file to onPicked.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    public static final int PICK_IMAGE_REQUEST = 1;

    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        showSelectorAfterPrice();
    }

    /** opens the picture picker */
    public void showSelectorAfterPrice() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = UriFiles.copyToCache(getActivity(), data.getData());
        if (file != null) {
            onPicked(file);
        }
    }
}
