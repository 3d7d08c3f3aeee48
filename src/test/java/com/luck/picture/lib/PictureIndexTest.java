/*
 * Checks PictureIndex end to end: once set up, it must have started PictureSelectorActivity for a
 * result with code 188. When that request is answered with RESULT_OK and a list of LocalMedia,
 * PictureIndex must finish with RESULT_OK. Its result intent must carry the first entry's path,
 * taking the compressed copy when there is one.
 */
package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.mivomex.base.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * J056: PictureIndex opens the picture selector (request 188) and hands the chosen files back.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureIndexTest {

    /**
     * Builds a LocalMedia for a path. Only when compressed is true is a compress path set, to the
     * path plus ".small": "/sdcard/b.jpg" gives "/sdcard/b.jpg.small". A result with that suffix
     * therefore shows the compressed copy was taken.
     */
    private static LocalMedia media(String path, boolean compressed) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressed(compressed);
        if (compressed) {
            media.setCompressPath(path + ".small");
        }
        return media;
    }

    @Test
    public void picksPicturesAndReturnsTheirPaths() {
        // After setup() returns, the screen is expected to have started its request already, so
        // the started-for-result intent is read without idling.
        new AppContext().init(RuntimeEnvironment.getApplication());
        ActivityController<PictureIndex> controller = Robolectric.buildActivity(PictureIndex.class, new Intent()).setup();
        PictureIndex index = controller.get();
        ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(188, request.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), request.intent.getComponent().getClassName());

        // The compressed b.jpg comes first and the plain a.jpg second. The expected
        // "/sdcard/b.jpg.small" therefore shows both that the first entry is used and that its
        // compressed path wins over its plain path.
        ArrayList<LocalMedia> chosen = new ArrayList<>(Arrays.asList(media("/sdcard/b.jpg", true), media("/sdcard/a.jpg", false)));
        // receiveResult matches the answer to the pending request through its intent and delivers
        // it to onActivityResult with code 188; putIntentResult packs the chosen list into the
        // data intent.
        shadowOf(index).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));

        assertTrue(index.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());
        // the compressed copy of a compressed picture; the list and the first result share one (hidden) key
        assertEquals("/sdcard/b.jpg.small", shadowOf(index).getResultIntent().getStringExtra(PictureIndex.EXTRA_FIRST_RESULT));
    }
}
