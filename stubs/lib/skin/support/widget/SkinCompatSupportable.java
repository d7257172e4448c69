// Stand-in for Android-skin-support's SkinCompatSupportable (skin.support:skin-support 4.0.5).
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
