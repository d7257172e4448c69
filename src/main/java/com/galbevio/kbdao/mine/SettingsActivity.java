/*
 * Shows the account settings screen: rows for the bound phone number, WeChat binding, agreement
 * pages and app version, plus an in-app update. onCreate binds the views and fetches the app
 * config; onResume fetches the user and the config again, so every row is rebuilt each time the
 * screen returns. In the update flow, a version-row click stores the download URL and calls
 * startDownload. That either asks for install permission (request 99, handled in onActivityResult)
 * or binds the download service, whose progress callback unbinds and calls installApk. The user,
 * progressDialog, dialog and binding fields are shared across these callbacks.
 */
package com.galbevio.kbdao.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.AppConfig;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.mine.downfiles.DownloadServise2;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.lib.ui.KeyValueItemOne;
import com.lib.ui.ToolbarOne;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.LogUtil;
import app.common.SpObjectStore;
import app.common.UserSession;
import app.ui.widget.Toaster;
import app.dialog.HintDialog;
import app.dialog.HintTwoButtonDialog;
import app.dialog.DialogHelper;
import app.util.CommonUtils;
import app.init.ActivityLauncher;
import app.html.HtmlUtils;

import java.io.File;

public class SettingsActivity extends BaseActivity {

    public ToolbarOne toolbar;
    public KeyValueItemOne phoneItem;
    public KeyValueItemOne wechatItem;
    public KeyValueItemOne agreementItem;
    public KeyValueItemOne privacyItem;
    public KeyValueItemOne userInfoItem;
    public KeyValueItemOne otherInfoItem;
    public KeyValueItemOne versionItem;
    public KeyValueItemOne closeAccountItem;
    public KeyValueItemOne quitAccountItem;
    public TextView otherText;

    public AppConfig config;

    public IWXAPI wxApi;

    public HintTwoButtonDialog dialog;
    /**
     * Starts as the session's cached user; loadUserInfo replaces it with the refreshed one before
     * the phone and WeChat rows are rebuilt.
     */
    public User user = UserSession.getInstance().getUser();
    public ProgressDialog progressDialog;
    /**
     * Holds the bindService result and is cleared on completion, so the install step runs once
     * even if the service reports completion again.
     */
    public boolean binding;
    /**
     * Once the download service connects, a progress listener is attached; every later UI step of
     * the update runs from that listener.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadServise2.ApkLocalBinder binder = (DownloadServise2.ApkLocalBinder) service;
            DownloadServise2 ser = binder.getService();
            ser.setProgressListener(new DownloadServise2.ApkProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // Progress arrives as a fraction and is scaled to a percentage, e.g. 0.42
                    // becomes 42.
                    progressDialog.setProgress((int) (progress * 100));
                    // Only a reported value of exactly 2 starts the finishing step; fractional
                    // values just move the bar.
                    if (progress == 2) {
                        if (binding) {
                            progressDialog.setProgress(100);
                            unbindService(serviceConnection);
                            binding = false;
                            // The downloaded file's address is read from the "apk" preferences
                            // file under key "apk"; an empty value shows an error and closes the
                            // progress dialog instead of installing.
                            String apkUrl = getSharedPreferences("apk", Context.MODE_PRIVATE).getString("apk", "");
                            if (TextUtils.isEmpty(apkUrl)) {
                                DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "无法获取APK文件地址");
                                progressDialog.dismiss();
                            } else {
                                DialogHelper.getInstance().dismissMessage(getActivityContext(), apkUrl);
                                installApk(apkUrl);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Install permission is checked before anything is downloaded; without it the user is sent to
     * the system screen, and the download restarts from onActivityResult.
     */
    public final void startDownload(String url) {
        if (getActivityContext().getPackageManager().canRequestPackageInstalls()) {
            showProgressDialog();
            // The previous package is removed before the service is bound, so the new download
            // does not sit beside an old file.
            deleteOldApk();
            Intent intent = new Intent(SettingsActivity.this, DownloadServise2.class);
            intent.putExtra("download_url", url);
            // If bindService returns false, binding stays false and the completion callback will
            // not install anything.
            binding = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } else {
            // Kept in a field so the request-99 branch of onActivityResult can dismiss it after
            // the user returns.
            dialog = new HintTwoButtonDialog(getActivityContext(), true, null);
            dialog.setContent("提示", "请允许" + CommonUtils.getAppName(getActivityContext()) + "安装应用", "去开启安装权限",
                    R.color.white, R.drawable.selector_hint_dialog2_bt_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // Request code 99 makes onActivityResult reread "apkurl" from the
                            // "Config" preferences and call startDownload again.
                            startActivityForResult(intent, 99);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Linear search by exact title; it returns the first match, or null when no entry matches, and
     * expects agreementList to be non-null.
     */
    public final AppConfig.AgreementListDTO findAgreement(AppConfig config, String agreementTitle) {
        for (int i = 0; i < config.agreementList.size(); i++) {
            AppConfig.AgreementListDTO item = config.agreementList.get(i);
            if (agreementTitle.equals(item.title)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The member id is sent to fetchSearchKeyword. A non-empty response shows the given WeChat
     * name, an empty one turns the row back into a bind prompt, and an error blanks the row.
     */
    public final void updateWechatName(final String memId, final String wechatName) {
        getComponent().fetchSearchKeyword(memId).subscribe(new MyObserver<String>() {
            @Override
            public void success(String json) {
                if (!TextUtils.isEmpty(json)) {
                    wechatItem.setContent(wechatName);
                } else {
                    resetWechatItem();
                }
            }

            @Override
            public void error(UnDealException e) {
                wechatItem.setContent("");
            }
        });
    }

    /**
     * Also wires the toolbar back button. On success the phone number is saved to preferences, the
     * user is replaced and both account rows are rebuilt; failures are left to MyObserver.
     */
    public final void loadUserInfo() {
        bindFinishClick(toolbar.getIvBack());
        getComponent().refreshUserInfo().subscribe(new MyObserver<User>() {
            @Override
            public void success(User result) throws Exception {
                SpObjectStore.putPrimitive(SettingsActivity.this, "sp_user_phone", result.mobile);
                user = result;
                updatePhoneItem();
                updateWechatItem();
            }
        });
    }

    /**
     * A new dialog is built on each call. It cannot be cancelled, so it closes only through the
     * completion callback or the install result (request 888).
     */
    public final void showProgressDialog() {
        progressDialog = new ProgressDialog(SettingsActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(1);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Must run before loadAppConfig and loadUserInfo, whose callbacks write into these fields.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.setting_toolbar);
        phoneItem = findViewById(R.id.bd_phone_number);
        wechatItem = findViewById(R.id.bd_wechat);
        agreementItem = findViewById(R.id.agreement);
        privacyItem = findViewById(R.id.privacy_agreement);
        userInfoItem = findViewById(R.id.collection_checklist_userinfo);
        otherInfoItem = findViewById(R.id.collection_checklist_otherinfo);
        versionItem = findViewById(R.id.version_code);
        closeAccountItem = findViewById(R.id.close_account);
        quitAccountItem = findViewById(R.id.quit_account);
        otherText = findViewById(R.id.other);
    }

    /**
     * 安装最新版本的apk
     */
    public final void installApk(String path) {
        // The installer is pointed at the fixed file galbevio.apk in the app's external files
        // directory.
        File apkFile = new File(getActivityContext().getExternalFilesDir(null), "galbevio.apk");
        try {
            Uri uri;
            // A plain file URI is used when either the app's target SDK or the device is below API
            // 24. Otherwise a FileProvider content URI is built, whose authority must match the
            // provider declared in the manifest.
            if (getActivityContext().getApplicationInfo().targetSdkVersion < 24 || Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(apkFile);
            } else {
                uri = FileProvider.getUriForFile(getActivityContext(), getActivityContext().getApplicationContext().getPackageName() + ".fileprovider", apkFile);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The read grant lets the system installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Request code 888 brings control back to onActivityResult, which closes the progress
            // dialog.
            startActivityForResult(intent, 888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored address is resolved to a file path and deleted only if it names an existing
     * regular file; an empty address does nothing.
     */
    public final void deleteOldApk() {
        String apkUrl = getSharedPreferences("apk", Context.MODE_PRIVATE).getString("apk", "");
        LogUtil.print("文件地址：" + apkUrl);
        if (!TextUtils.isEmpty(apkUrl)) {
            LogUtil.e(apkUrl);
            Uri uri = Uri.parse(apkUrl);
            String fromUri = CommonUtils.getPathFromUri(getActivityContext(), uri);
            File file = new File(fromUri);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * The local version name is shown at once; when the config arrives, the agreement rows are
     * wired and the server version code is compared with the installed one.
     */
    public final void loadAppConfig() {
        versionItem.setContent(CommonUtils.getVersionName(getActivityContext()));
        getComponent().getAppConfig().subscribe(new MyObserver<AppConfig>() {
            @Override
            public void success(AppConfig config) throws Exception {
                SettingsActivity.this.config = config;
                final AppConfig.AgreementListDTO agreementItem = findAgreement(config, "用户协议");
                // A row whose agreement title is missing from the config gets no new click
                // listener.
                if (agreementItem != null) {
                    SettingsActivity.this.agreementItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request codes 8 to 11 tell the four agreement pages apart;
                            // onActivityResult has no branch for them.
                            ActivityLauncher.openWebViewForResult(getFragmentActivity(), "用户协议", HtmlUtils.wrapHtml(agreementItem.detail), 8);
                        }
                    });
                }
                final AppConfig.AgreementListDTO privacyItem = findAgreement(config, "隐私政策");
                if (privacyItem != null) {
                    SettingsActivity.this.privacyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openWebViewForResult(getFragmentActivity(), "隐私政策", HtmlUtils.wrapHtml(privacyItem.detail), 9);
                        }
                    });
                }
                final AppConfig.AgreementListDTO infoItem = findAgreement(config, "个人信息收集清单");
                if (infoItem != null) {
                    userInfoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openWebViewForResult(getFragmentActivity(), "个人信息收集清单", HtmlUtils.wrapHtml(infoItem.detail), 10);
                        }
                    });
                }
                final AppConfig.AgreementListDTO shareItem = findAgreement(config, "第三方信息共享清单");
                if (shareItem != null) {
                    otherInfoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openWebViewForResult(getFragmentActivity(), "第三方信息共享清单", HtmlUtils.wrapHtml(shareItem.detail), 11);
                        }
                    });
                }
                String versionInfo = CommonUtils.getVersionName(getActivityContext());
                try {
                    int latestVersionCode = config.versionCode;
                    int currentVersionCode = CommonUtils.getVersionCode(getActivityContext());
                    // E.g. server code 12 against installed 10 shows the server version name with
                    // the update note and makes the row clickable; an equal or lower code only
                    // appends the up-to-date note.
                    if (latestVersionCode > currentVersionCode) {
                        versionInfo = config.versionName + "（新版本，点击更新）";
                        versionItem.setContent(versionInfo);
                        versionItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(config.downloadUrl)) {
                                    DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "APK文件资源还未准备好,请稍后更新");
                                    return;
                                }
                                SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
                                // Saved so the install-permission path (request 99) can restart
                                // the same download after the settings screen returns.
                                sp.edit().putString("apkurl", config.downloadUrl).apply();
                                startDownload(config.downloadUrl);
                            }
                        });
                    } else {
                        versionInfo = versionInfo + "（已是最新）";
                        versionItem.setContent(versionInfo);
                    }
                } catch (Exception e) {
                    LogUtil.d(e);
                    versionInfo = versionInfo + "（已是最新）";
                    versionItem.setContent(versionInfo);
                }
            }
        });
    }

    /**
     * A user with a mobile number gets a masked number, a rebind prompt and the logout and
     * close-account rows. Otherwise the row offers code login and those rows are hidden.
     */
    public final void updatePhoneItem() {
        if (user != null && !TextUtils.isEmpty(user.mobile)) {
            // Expects an 11-character number: 13812345678 shows as 138****5678.
            phoneItem.setContent(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7, 11));
            phoneItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HintDialog hintDialog = new HintDialog(getFragmentActivity(),true,null);
                    hintDialog.showHint("是否去修改绑定的手机号", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.openCodeLoginRegister(getFragmentActivity());
                            hintDialog.dismiss();
                        }
                    });
                    hintDialog.show();
                }
            });
            otherText.setVisibility(View.VISIBLE);
            quitAccountItem.setVisibility(View.VISIBLE);
            closeAccountItem.setVisibility(View.VISIBLE);
            closeAccountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openDeleteAccount(getFragmentActivity());
                }
            });
            quitAccountItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HintDialog quitDialog = new HintDialog(getFragmentActivity(),true,null);
                    quitDialog.showHint("确定退出账号？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The session is logged out and RESULT_OK is returned before the
                            // screen closes.
                            UserSession.getInstance().logout(getFragmentActivity());
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    quitDialog.show();
                }
            });
        } else {
            phoneItem.setContent("去绑定");
            phoneItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openCodeLogin(getActivityContext());
                }
            });
            otherText.setVisibility(View.GONE);
            quitAccountItem.setVisibility(View.GONE);
            closeAccountItem.setVisibility(View.GONE);
        }
    }

    /**
     * Both username and memberId are required; if either is empty, the row becomes a bind prompt
     * without a network call.
     */
    public final void updateWechatItem() {
        if (user != null && !TextUtils.isEmpty(user.username) && !TextUtils.isEmpty(user.memberId)) {
            updateWechatName(user.memberId, user.username);
        } else {
            resetWechatItem();
        }
    }

    public final void resetWechatItem() {
        wechatItem.setContent("去绑定");
        wechatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });
    }

    /**
     * The API object is rebuilt on each attempt. If the client is missing, the user sees a toast
     * and no request is sent.
     */
    public final void bindWechat() {
        wxApi = WXAPIFactory.createWXAPI(SettingsActivity.this, "YOUR_WECHAT_APP_ID", true);
        if (!wxApi.isWXAppInstalled()) {
            new Toaster(SettingsActivity.this, "您还未安装微信客户端").show();
            return;
        }
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The is_bind_wechat flag is stored as true before the auth request goes out.
        SpObjectStore.putPrimitive(SettingsActivity.this, "is_bind_wechat", true);
        // A new receiver is registered on each bind attempt; it registers the app again whenever
        // the client broadcasts its refresh action.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        sendWechatAuth();
    }

    /**
     * Requests user-info scope with a fixed state string.
     */
    public void sendWechatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        wxApi.sendReq(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 with RESULT_OK passes RESULT_OK back to the caller and closes this screen.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SharedPreferences sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
                String apkUrl = sp.getString("apkurl", "");
                if (TextUtils.isEmpty(apkUrl)) {
                    DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "下载地址无效");
                } else {
                    startDownload(apkUrl);
                }
            } else {
                DialogHelper.getInstance().showMessageWithContext(getActivityContext(), "不允许安装应用,将无法使用最新版本");
            }
        } else if (requestCode == 888) {
            // OK and cancel both just close the progress dialog; any other result code is also
            // shown as a message.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                DialogHelper.getInstance().dismissMessage(SettingsActivity.this, resultCode + "");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Window window = getWindow();
        // 绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        View decorView = getWindow().getDecorView();
        // The light-status-bar flag switches to dark icons so they stay visible on the white bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindViews();
        loadAppConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        // loadAppConfig runs from both onCreate and onResume, so a fresh launch fetches the config
        // twice.
        loadAppConfig();
    }
}
