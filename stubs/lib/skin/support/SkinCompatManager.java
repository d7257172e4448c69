// Stand-in for Android-skin-support's SkinCompatManager (skin.support:skin-support 4.0.5), built-in strategy only.
package skin.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.observe.SkinObservable;

/**
 * Holds the loaded skin's name (kept in the "meta-data" preferences, as the library does). With a skin
 * "night" loaded, SkinCompatResources hands out the app's resource named {@code <name>_night} where one
 * exists. Loading or restoring tells the observers at once.
 */
public class SkinCompatManager extends SkinObservable {
    private static volatile SkinCompatManager sInstance;
    private final SharedPreferences mPrefs;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable = true;
    private boolean mSkinWindowBackgroundEnable = true;
    private String mSkinName = "";

    private SkinCompatManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("meta-data", Context.MODE_PRIVATE);
    }

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(context);
                }
            }
        }
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /** One inflater of each kind is kept, however often it is added. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        for (SkinLayoutInflater added : mInflaters) {
            if (added.getClass() == inflater.getClass()) {
                return this;
            }
        }
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    public String getCurSkinName() {
        return mSkinName;
    }

    /** Loads the skin saved by the last loadSkin(name, strategy), if any. */
    public void loadSkin() {
        String name = mPrefs.getString("skin-name", "");
        int strategy = mPrefs.getInt("skin-strategy", -1);
        if (!name.isEmpty() && strategy != -1) {
            loadSkin(name, strategy);
        }
    }

    public void loadSkin(String skinName, int strategy) {
        mSkinName = skinName == null ? "" : skinName;
        mPrefs.edit().putString("skin-name", mSkinName).putInt("skin-strategy", strategy).apply();
        notifyUpdateSkin(null);
    }

    public void restoreDefaultTheme() {
        loadSkin("", -1);
    }
}
