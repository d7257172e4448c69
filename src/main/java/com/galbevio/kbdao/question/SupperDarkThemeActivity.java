package com.galbevio.kbdao.question;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.view.LayoutInflaterCompat;

import com.galbevio.kbdao.vm.BaseActivity;

import l.a.b.c_2;
import l.a.e.a.e_2;
import l.a.e.a.h;
import l.a.i.b_2;

public class SupperDarkThemeActivity extends BaseActivity implements b_2 {

  public c_2 skinHelper;

  /**
   * Re-applies the theme hook and the window background, then calls the helper's a().
   */
  @Override
  public void g(l.a.i.a sender, Object arg) {
    refreshTheme();
    applyBackground();
    getSkinHelper().a();
  }


  @NonNull
  @Override
  public AppCompatDelegate getDelegate() {
    return SkinAppCompatDelegateImpl.get(this, this);
  }


  /**
   * Empty hook that subclasses override; it runs in onCreate and again in g.
   */
  public void refreshTheme() {
  }


  @Override
  public void onCreate(@Nullable final Bundle xbundle) {
    // Skin setup and setFactory2 must come before super.onCreate, because a LayoutInflater accepts
    // only one factory and AppCompat installs its own there when none is set.
    l.a.a skinAble = l.a.a.r(this);
    skinAble.i(new l.a.b.a());
    skinAble.i(new l.a.f.a.a());
    skinAble.i(new l.a.d.a.a());
    skinAble.i(new l.a.b.b_2());
    skinAble.x(true);
    skinAble.y(true);
    skinAble.t();
    LayoutInflaterCompat.setFactory2(getLayoutInflater(), getSkinHelper());
    super.onCreate(xbundle);
    refreshTheme();
    applyBackground();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    l.a.a.m().b(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registration happens on every resume; it is removed only in onDestroy.
    l.a.a.m().a(this);
  }

  @NonNull
  public c_2 getSkinHelper() {

    // Created lazily once and reused for this activity.
    if (skinHelper == null) {
      skinHelper = c_2.b(this);
    }
    return skinHelper;
  }

  public void applyBackground() {
    int resourceId = e_2.h(this);
    if (l.a.l.c_2.a(resourceId) != 0) {
      Drawable bg = h.a(this, resourceId);
      // When no drawable loads, the window keeps its current background.
      if (bg != null) {
        getWindow().setBackgroundDrawable(bg);
      }
    }
  }
}
