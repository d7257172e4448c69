// Stand-in for Android-skin-support's SkinObserver (skin.support:skin-support 4.0.5).
package skin.support.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
