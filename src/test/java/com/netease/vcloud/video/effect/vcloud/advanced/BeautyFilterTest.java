package com.netease.vcloud.video.effect.vcloud.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.advanced.filters.RotationFilter;
import com.netease.vcloud.video.effect.vcloud.advanced.filters.SharpenFilter;
import com.netease.vcloud.video.effect.vcloud.render.FrameReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// N19: the live-streaming beauty filters turn their settings into shader values (GL itself is a stand-in here).
@RunWith(RobolectricTestRunner.class)
public class BeautyFilterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void intensityLevelsMapToShaderIntensity() {
        GPUImageIntensityFilter filter = new GPUImageIntensityFilter(context);
        filter.init();
        // the default level 10 is outside 0..5 and leaves the intensity unset
        assertNull(filter.getUniformValue(0));
        float[] expected = {0.0f, 1.0f, 0.8f, 0.6f, 0.4f, 0.333333f};
        for (int level = 0; level <= 5; level++) {
            filter.setIntensity(level);
            assertEquals(expected[level], filter.getUniformValue(0)[0], 1e-6);
        }
        filter.setIntensity(9);
        assertEquals(0.333333f, filter.getUniformValue(0)[0], 1e-6);
    }

    @Test
    public void rotationAndSharpenSettings() {
        RotationFilter rotation = new RotationFilter(450f, context);
        rotation.init();
        // degrees are taken modulo 360 and turned into radians
        assertEquals((float) (Math.PI / 2), rotation.getUniformValue(0)[0], 1e-5);

        SharpenFilter sharpen = new SharpenFilter(0.5f, context);
        sharpen.init();
        assertEquals(0.5f, sharpen.getUniformValue(0)[0], 1e-6);
        sharpen.onOutputSizeChanged(400, 200);
        // the texel size is the last value set: 1 / height
        assertEquals(1f / 200, sharpen.getUniformValue(0)[0], 1e-7);
        assertNotEquals(1f / 400, sharpen.getUniformValue(0)[0], 1e-7);
    }

    @Test
    public void frameReaderFollowsTheOutputSizeAfterThePixelBufferFallback() {
        FrameReader reader = new FrameReader();
        // the pixel-buffer mapping gives nothing here, so the reader falls back to plain reads
        assertEquals(4 * 4 * 4, reader.readPixels(0, 4, 4, VideoEffect.DataFormat.RGBA).length);
        assertEquals(8 * 8 * 4, reader.readPixels(0, 8, 8, VideoEffect.DataFormat.RGBA).length);
        assertEquals(8 * 8 * 3 / 2, reader.readPixels(0, 8, 8, VideoEffect.DataFormat.YUV420).length);
    }
}
