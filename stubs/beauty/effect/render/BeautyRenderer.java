// Stand-in for the beauty SDK's renderer (beauty.effect.render.BeautyRenderer): an engine that draws the
// beauty, filter and sticker effects on camera textures. No GL here: it keeps the settings it is given and
// hands each texture back unchanged.
package beauty.effect.render;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.util.HashMap;
import java.util.Map;

/**
 * build() always returns a new renderer with empty settings, since the Builder's context and
 * enable flags go nowhere. Only release() clears anything, and it clears just the beauty
 * parameters.
 */
public class BeautyRenderer {

    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private String filter;
    private boolean filterEnabled;
    private String effectPath;
    private float effectStrength;

    private BeautyRenderer() {
    }

    public void setBeautyParam(int type, float value) {
        beautyParams.put(type, value);
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    public void setEffect(String path, float strength) {
        this.effectPath = path;
        this.effectStrength = strength;
    }

    public int processTexture(int textureId, SurfaceTexture surfaceTexture, int width, int height, int outWidth,
                              int outHeight, int rotation, float[] transform) {
        return textureId;
    }

    public void release() {
        beautyParams.clear();
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder enableBeauty(boolean enabled) {
            return this;
        }

        public Builder enableFilter(boolean enabled) {
            return this;
        }

        public Builder enableFaceShape(boolean enabled) {
            return this;
        }

        public Builder enableMakeup(boolean enabled) {
            return this;
        }

        public Builder enableDebug(boolean enabled) {
            return this;
        }

        public BeautyRenderer build() {
            return new BeautyRenderer();
        }
    }
}
