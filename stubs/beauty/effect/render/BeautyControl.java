// Stand-in for the beauty SDK's control interface (beauty.effect.render.BeautyControl): what a beauty
// preprocessor offers its owners. The setters by type, model and path come down to the preprocessor's
// own beauty parameter, filter and effect.
package beauty.effect.render;

public interface BeautyControl {

    void setBeautyParam(int type, float progress);

    void setFilter(String filter);

    void setEffect(String path, float progress);

    default void setFilterParam(int type, float value) {
        setBeautyParam(type, value);
    }

    default void setFilterValue(String model, float intensity) {
        setFilter(model);
    }

    default void setFilterPath(String path) {
        setEffect(path, 1.0f);
    }
}
