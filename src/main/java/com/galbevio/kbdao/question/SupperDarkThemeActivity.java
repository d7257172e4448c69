/*
 * Base activity that connects screens to the skin-support library so the skin can be changed at
 * runtime. onCreate initialises SkinCompatManager with view inflaters for AppCompat, Material,
 * ConstraintLayout and CardView, loads the saved skin, and installs the skin delegate as the
 * LayoutInflater factory before super.onCreate. It then applies the theme hook and the window
 * background. The activity registers itself as an observer on resume and unregisters on destroy,
 * and between those calls updateSkin re-applies the same steps when the skin changes.
 */
package com.galbevio.kbdao.question;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.view.LayoutInflaterCompat;

import com.galbevio.kbdao.vm.BaseActivity;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.app.SkinCompatDelegate;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.content.res.SkinCompatThemeUtils;
import skin.support.content.res.SkinCompatVectorResources;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;
import skin.support.widget.SkinCompatHelper;

public class SupperDarkThemeActivity extends BaseActivity implements SkinObserver {

  public SkinCompatDelegate skinHelper;

  /**
   * Re-applies the theme hook and the window background, then calls the helper's applySkin().
   */
  @Override
  public void updateSkin(SkinObservable sender, Object arg) {
    refreshTheme();
    applyBackground();
    getSkinHelper().applySkin();
  }


  @NonNull
  @Override
  public AppCompatDelegate getDelegate() {
    // Returns the skin-aware delegate so that AppCompat's view handling goes through the skin
    // library.
    return SkinAppCompatDelegateImpl.get(this, this);
  }


  /**
   * Empty hook that subclasses override; it runs in onCreate and again in updateSkin.
   */
  public void refreshTheme() {
  }


  @Override
  public void onCreate(@Nullable final Bundle xbundle) {
    SkinCompatManager skinAble = SkinCompatManager.init(this);
    skinAble.addInflater(new SkinAppCompatViewInflater());
    skinAble.addInflater(new SkinMaterialViewInflater());
    skinAble.addInflater(new SkinConstraintViewInflater());
    skinAble.addInflater(new SkinCardViewInflater());
    // Status bar and window background colours are included in skin switching.
    skinAble.setSkinStatusBarColorEnable(true);
    skinAble.setSkinWindowBackgroundEnable(true);
    skinAble.loadSkin();
    // Has to come before super.onCreate, because a LayoutInflater accepts only one factory and
    // AppCompat would otherwise install its own during onCreate.
    LayoutInflaterCompat.setFactory2(getLayoutInflater(), getSkinHelper());
    super.onCreate(xbundle);
    refreshTheme();
    applyBackground();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters on destroy so the manager stops calling updateSkin on a finished activity.
    SkinCompatManager.getInstance().deleteObserver(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    SkinCompatManager.getInstance().addObserver(this);
  }

  /**
   * Creates the delegate on first use, which is the setFactory2 call in onCreate, and returns the
   * same instance afterwards.
   */
  @NonNull
  public SkinCompatDelegate getSkinHelper() {

    if (skinHelper == null) {
      skinHelper = SkinCompatDelegate.create(this);
    }
    return skinHelper;
  }

  public void applyBackground() {
    int resourceId = SkinCompatThemeUtils.getWindowBackgroundResId(this);
    // Skips an invalid id from the theme lookup, and a null drawable is skipped next, so the
    // window keeps its current background in both cases.
    if (SkinCompatHelper.checkResourceId(resourceId) != 0) {
      Drawable bg = SkinCompatVectorResources.getDrawableCompat(this, resourceId);
      if (bg != null) {
        getWindow().setBackgroundDrawable(bg);
      }
    }
  }
}
