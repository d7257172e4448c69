/*
 * Runs the app's main screen, where a radio group switches among three fragments in one
 * FrameLayout, each looked up by tag so that instances restored by the fragment manager are reused
 * rather than added twice. onCreate binds the views, shows the home tab, handles a
 * push-notification intent, starts the update check and may ask the user to turn notifications on.
 * setupHomeTab assigns fragmentManager, which every later tab change uses, so it must run before
 * the radio group fires. A course picked in the change-course dialog is passed to the home
 * fragment and, if one is registered, to the test fragment.
 */
package com.galbevio.kbdao.home.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.joperate.api.JOperateInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.AppConfig;
import com.galbevio.kbdao.home.bean.CourseBean;
import com.galbevio.kbdao.home.fragment.HomeFragment;
import com.galbevio.kbdao.home.fragment.MineFragment;
import com.galbevio.kbdao.home.fragment.TestFragment;
import com.galbevio.kbdao.jpush.JExtraBean;
import com.galbevio.kbdao.question.fastmemory.FastmemoryCardsActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import com.elvishew.xlog.XLog;
import app.AppManager;
import app.course.dialog.CourseChooseDialog;
import app.common.ActivityManager2;
import app.common.LogUtil;
import app.common.SpObjectStore;
import app.data.release.ReleaseChannel;
import app.update.UpdateDialog;
import app.ui.widget.NotifyPromptDialog;
import app.ui.widget.Toaster;
import app.dialog.DialogHelper;
import app.util.CommonUtils;

import io.reactivex.functions.BiFunction;

import org.json.JSONObject;

public class MainActivity
  extends BaseActivity
  implements RadioGroup.OnCheckedChangeListener, HomeFragment.EmptyStateListener
{
  @BindView(R.id.frameLayout_main)
  public FrameLayout frameLayoutMain;
  
  @BindView(R.id.liner_bar)
  public LinearLayout liner_bar;
  
  @BindView(R.id.rb_addsource)
  public RadioButton rbAdds;
  
  @BindView(R.id.rb_mine)
  public RadioButton rbMine;
  
  @BindView(R.id.rb_supple_score)
  public RadioButton rbSupples;
  
  @BindView(R.id.rg_main)
  public RadioGroup rgMain;
  public HomeFragment homeFragment;
  /**
   * Time in milliseconds of the last back press that showed the exit hint; starting at 0 is what
   * puts the very first press outside the 2000 ms window.
   */
  public long lastBackPressTime = 0L;
  public FragmentManager fragmentManager;
  /**
   * Replaced by a new transaction on every tab change and committed at the end of
   * onCheckedChanged.
   */
  public FragmentTransaction fragmentTransaction;
  public MineFragment mineFragment;
  /**
   * Checkbox state of the notification prompt; written to the "sp_never_notify_dialog" preference
   * when the prompt is confirmed or cancelled, and once stored as true onCreate no longer prompts.
   */
  public boolean neverNotify;
  public TestFragment testFragment;
  /**
   * Kept so onActivityResult can forward results to the dialog while it is showing.
   */
  public UpdateDialog updateDialog;
  
  public final boolean isNotificationEnabled()
  {
    try
    {
      // Any exception is caught and reported as false, so a failed check counts as notifications
      // being off and can still let onCreate show the prompt.
      return NotificationManagerCompat.from(getFragmentActivity()).areNotificationsEnabled();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public final void openNotificationSettings()
  {
    Intent intent = new Intent();
    // API 26 and up pass the package through the documented extra; 21 to 25 use the "app_package"
    // and "app_uid" extras; older versions open the app's details page, addressed by a package:
    // URI.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
    }
    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", getPackageName());
      intent.putExtra("app_uid", getFragmentActivity().getApplicationInfo().uid);
    }
    else
    {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", getPackageName(), null));
    }
    // NEW_TASK is set whichever branch built the intent, just before launching the settings
    // screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
  
  public void handleJPushIntent()
  {
    // The launcher badge is cleared on each call, before checking whether there is an intent at
    // all.
    JPushInterface.setBadgeNumber(this, 0);
    if (getIntent() == null)
    {
      LogUtil.log("没有得到参数----");
      return;
    }
    String extras = null;
    // The payload is read from the intent's data URI first and from the "JMessageExtra" extra only
    // when that is empty; with neither, the method returns without doing anything.
    if (getIntent().getData() != null) {
      extras = getIntent().getData().toString();
    }
    if ((TextUtils.isEmpty(extras)) && (getIntent().getExtras() != null)) {
      extras = getIntent().getExtras().getString("JMessageExtra");
    }
    if (TextUtils.isEmpty(extras)) {
      return;
    }
    try
    {
      // Only the "n_extras" field of the outer JSON is parsed into JExtraBean; malformed JSON at
      // either level throws into the empty catch, so no screen opens.
      extras = new JSONObject(extras).optString("n_extras");
      LogUtil.log("sb----extras:" + extras + "\n");
      JExtraBean extraBean = new Gson().fromJson(extras, JExtraBean.class);
      // Any non-null bean leads to the same screen, started with "from" set to 4, after
      // HomeFragment.resumeAction is set to 2.
      if (extraBean != null)
      {
        HomeFragment.resumeAction = 2;
        Intent intent = new Intent(getFragmentActivity(), FastmemoryCardsActivity.class);
        intent.putExtra("from", 4);
        startActivity(intent);
      }
      return;
    }
    catch (Exception e) {}
  }
  
  /**
   * Makes sure all three fragments exist in the container and queues a hide for each, so the
   * caller can show just one in the same transaction; the fields end up pointing at the instances
   * found or created here.
   */
  public final void initFragments(FragmentTransaction transaction)
  {
    this.homeFragment = ((HomeFragment)this.fragmentManager.findFragmentByTag("home_fragment"));
    if (this.homeFragment == null)
    {
      this.homeFragment = new HomeFragment();
      transaction.add(R.id.frameLayout_main, this.homeFragment, "home_fragment");
    }
    transaction.hide(this.homeFragment);
    this.testFragment = ((TestFragment)this.fragmentManager.findFragmentByTag("supplement_score_fragment"));
    if (this.testFragment == null)
    {
      this.testFragment = new TestFragment();
      transaction.add(R.id.frameLayout_main, this.testFragment, "supplement_score_fragment");
    }
    transaction.hide(this.testFragment);
    this.mineFragment = ((MineFragment)this.fragmentManager.findFragmentByTag("mine_fragment"));
    if (this.mineFragment == null)
    {
      this.mineFragment = new MineFragment();
      transaction.add(R.id.frameLayout_main, this.mineFragment, "mine_fragment");
    }
    transaction.hide(this.mineFragment);
  }
  
  public final void setupHomeTab()
  {
    // Runs once from onCreate; the listener is attached here and fragmentManager is assigned
    // before any tab change can need it.
    setTitle("刷题营");
    this.rgMain.setOnCheckedChangeListener(this);
    this.fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    // An existing home fragment, such as one restored after re-creation, is only shown; otherwise
    // a new one is added, which also makes it visible.
    HomeFragment fragment = (HomeFragment)this.fragmentManager.findFragmentByTag("home_fragment");
    if (fragment != null)
    {
      this.homeFragment = fragment;
      transaction.show(fragment);
    }
    else
    {
      this.homeFragment = new HomeFragment();
      transaction.add(R.id.frameLayout_main, this.homeFragment, "home_fragment");
    }
    transaction.commit();
    // Style 1 gives the status bar the home tab's colour.
    setStatusBarStyle(1);
  }
  
  public final void showNotifyDialog()
  {
    // Confirming opens the settings screen and then stores neverNotify, which the dialog's
    // checkbox keeps current until then.
    Dialog dialog = new NotifyPromptDialog(getActivityContext(), "开启通知", true, null)
    {
      @Override
      public void onConfirm()
      {
        MainActivity.this.openNotificationSettings();
        SpObjectStore.putPrimitive(MainActivity.this, "sp_never_notify_dialog", MainActivity.this.neverNotify);
      }
      
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        MainActivity.this.neverNotify = isChecked;
      }
    };
    dialog.show();
    // The show time is stored in seconds right after show; onCreate compares against it to wait a
    // week between prompts.
    SpObjectStore.putPrimitive(this, "sp_show_notify_last_time", System.currentTimeMillis() / 1000L);
    // Cancelling, for example with back, also stores the checkbox state, so the choice is kept
    // whether the user confirms or dismisses.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel(DialogInterface dialogInterface)
      {
        SpObjectStore.putPrimitive(MainActivity.this, "sp_never_notify_dialog", MainActivity.this.neverNotify);
      }
    });
  }
  
  /**
   * changeType 1 applies any chosen course; 2 applies it only when the course has a user plan and
   * otherwise shows a toast; any other value ignores the choice.
   */
  public void showChangeCourseDialog(final int changeType)
  {
    // The dialog is seeded with the home fragment's current course id and course list, so it needs
    // that fragment; without it an error message is shown instead.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("home_fragment");
    if ((fragment instanceof HomeFragment))
    {
      final HomeFragment homeFragment = (HomeFragment)fragment;
      // Both analytics SDKs receive the same event name each time the dialog opens.
      MobclickAgent.onEvent(getFragmentActivity(), "kbd_home_change_course");
      JOperateInterface.getInstance(getApplicationContext()).onEvent("kbd_home_change_course", null);
      new CourseChooseDialog(getFragmentActivity(), homeFragment.getCurrentCourseId(), homeFragment.getCourseList())
      {
        @Override
        public void onCourseChanged(CourseBean courseBean)
        {
          if (changeType == 1) {
            MainActivity.this.applyCourseToFragments(courseBean, homeFragment);
          } else {
            if (changeType == 2)
            {
              if (courseBean.getUserPlanedFlag())
              {
                MainActivity.this.applyCourseToFragments(courseBean, homeFragment);
                return;
              }
              new Toaster(MainActivity.this.getFragmentActivity(), "您尚未添加此科目学习计划，请先到首页切换科目添加，再进行记测学习。").show();
            }
          }
        }
      }.show();
    }
    else
    {
      DialogHelper.getInstance().dismissMessage(getFragmentActivity(), "未发现HomeFragment异常");
    }
  }
  
  public final void checkAppUpdate()
  {
    // Merge the release info into the config and offer an update when it is newer than the installed one
    getComponent().getAppConfig().zipWith(AppManager.getInstance().getTaskManager().getVersionInfo(), new BiFunction<AppConfig, ReleaseChannel, Object>()
    {
      @Override
      public Object apply(AppConfig appConfig, ReleaseChannel versionInfo)
        throws Exception
      {
        XLog.v(versionInfo);
        // zipWith waits until both sources emit, then calls this once with the pair; with null
        // release info the config keeps its own fields and its own versionCode is compared.
        if (versionInfo != null)
        {
          appConfig.versionName = versionInfo.versionName;
          appConfig.downloadUrl = versionInfo.downloadUrl;
          appConfig.forceUpdateFlag = versionInfo.forceUpdate;
          appConfig.aiOpenFlag = versionInfo.aiOpen;
          appConfig.versionCode = versionInfo.versionCode;
        }
        // Example: an installed code of 41 and a received code of 42 shows the dialog; an equal or
        // lower code shows nothing.
        if (appConfig.versionCode > CommonUtils.getVersionCode(MainActivity.this.getActivityContext()))
        {
          MainActivity.this.updateDialog = new UpdateDialog(MainActivity.this.getActivityContext(), MainActivity.this, appConfig, null);
          MainActivity.this.updateDialog.show();
        }
        // toCompletable discards this value; only completion or error reaches the subscriber.
        return "";
      }
    }).toCompletable().subscribe(new MyObserver()
    {
      @Override
      public void error(UnDealException e)
        throws Exception
      {
        // Errors from either source end here and their text is shown through DialogHelper.
        DialogHelper.getInstance().dismissMessage(MainActivity.this.getActivityContext(), e.getErrorText());
      }
    });
  }
  
  @Override
  public void onEmptyStateChanged(Boolean show)
  {
    // Hides the bottom tab bar while the home fragment reports an empty state and shows it again
    // otherwise.
    if (show)
    {
      this.liner_bar.setVisibility(View.GONE);
    }
    else
    {
      this.liner_bar.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded only while the update dialog is showing; otherwise nothing beyond
    // super handles them.
    if ((this.updateDialog != null) && (this.updateDialog.isShowing())) {
      this.updateDialog.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // A fresh transaction per change: initFragments queues hides for all three fragments, one
    // branch then queues a show, and the single commit applies both, so one tab is visible; an id
    // matching none of the three buttons leaves all hidden.
    this.fragmentTransaction = this.fragmentManager.beginTransaction();
    initFragments(this.fragmentTransaction);
    if (checkedId != R.id.rb_mine)
    {
      if (checkedId != R.id.rb_supple_score)
      {
        switch (checkedId)
        {
        default: 
          break;
        case R.id.rb_addsource: 
          // Each tab passes its own style: 1 for home, 2 for test, 3 for mine, though
          // setStatusBarStyle treats every value other than 1 alike.
          setStatusBarStyle(1);
          this.homeFragment = ((HomeFragment)this.fragmentManager.findFragmentByTag("home_fragment"));
          if (this.homeFragment == null)
          {
            this.homeFragment = new HomeFragment();
            this.fragmentTransaction.add(R.id.frameLayout_main, this.homeFragment, "home_fragment");
          }
          this.fragmentTransaction.show(this.homeFragment);
          // The home statistics reload each time this tab is selected.
          this.homeFragment.loadPlanStatis();
          break;
        }
      }
      else
      {
        setStatusBarStyle(2);
        this.testFragment = ((TestFragment)this.fragmentManager.findFragmentByTag("supplement_score_fragment"));
        if (this.testFragment == null)
        {
          this.testFragment = new TestFragment();
          this.fragmentTransaction.add(R.id.frameLayout_main, this.testFragment, "supplement_score_fragment");
        }
        this.fragmentTransaction.show(this.testFragment);
      }
    }
    else
    {
      setStatusBarStyle(3);
      this.mineFragment = ((MineFragment)this.fragmentManager.findFragmentByTag("mine_fragment"));
      if (this.mineFragment == null)
      {
        this.mineFragment = new MineFragment();
        this.fragmentTransaction.add(R.id.frameLayout_main, this.mineFragment, "mine_fragment");
      }
      this.fragmentTransaction.show(this.mineFragment);
    }
    this.fragmentTransaction.commit();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    setupHomeTab();
    ActivityManager2.getInstance().onMainActivityCreated();
    handleJPushIntent();
    checkAppUpdate();
    // The prompt needs all three conditions: the main-notify flag stored true, the never flag
    // false, and notifications off; both flags default to false, so nothing is shown until
    // "sp_main_notify_dialog" has been stored as true.
    boolean mainNotifyDialog = (Boolean)SpObjectStore.getPrimitive(this, "sp_main_notify_dialog", false);
    boolean neverNotifyDialog = (Boolean)SpObjectStore.getPrimitive(this, "sp_never_notify_dialog", false);
    if ((!neverNotifyDialog) && (mainNotifyDialog) && (!isNotificationEnabled()))
    {
      long currentTime = System.currentTimeMillis() / 1000L;
      // Prompt again at most once a week (604800 seconds)
      if ((currentTime - (Long)SpObjectStore.getPrimitive(this, "sp_show_notify_last_time", currentTime - 604800L) >= 604800L) && (!isNotificationEnabled())) {
        showNotifyDialog();
      }
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // For the back key, the first press, or one more than 2000 ms after the last, shows a toast and
    // consumes the event. A second press within 2000 ms reports to analytics, finishes, and still
    // passes the event to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (System.currentTimeMillis() - this.lastBackPressTime > 2000L)
      {
        this.lastBackPressTime = System.currentTimeMillis();
        new Toaster(this, "再次点击退出").show();
        return true;
      }
      // Analytics are told the process is ending before the activity finishes.
      MobclickAgent.onKillProcess(this);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public final void setStatusBarStyle(int style)
  {
    Window window = getFragmentActivity().getWindow();
    // This flag must be set for setStatusBarColor to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (style == 1) {
      window.setStatusBarColor(getResources().getColor(R.color.top_jianbian));
    } else {
      window.setStatusBarColor(getResources().getColor(R.color.background));
    }
    // Dark status bar icons are requested for every style, on the home colour and the background
    // colour alike.
    getFragmentActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }
  
  public final void applyCourseToFragments(CourseBean courseBean, HomeFragment currentHomeFragment)
  {
    // The home fragment is updated first; the test fragment only when the manager already holds
    // one under its tag, so a test tab not yet created receives nothing here.
    currentHomeFragment.onCourseSelected(courseBean);
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("supplement_score_fragment");
    if ((fragment instanceof TestFragment)) {
      ((TestFragment)fragment).setCourse(courseBean);
    }
  }
  
  /**
   * Builds a new CourseBean from the home fragment's current id, converted to a String, and its
   * name; returns null when no home fragment is registered, so callers must check.
   */
  public CourseBean currentCourse()
  {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("home_fragment");
    if ((fragment instanceof HomeFragment))
    {
      HomeFragment currentHomeFragment = (HomeFragment)fragment;
      CourseBean courseBean = new CourseBean();
      courseBean.setCourseId(String.valueOf(currentHomeFragment.getCurrentCourseId()));
      courseBean.setCourseName(currentHomeFragment.getCurrentCourseName());
      return courseBean;
    }
    return null;
  }
}
