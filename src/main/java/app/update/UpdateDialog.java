/*
 * Shows an app-update dialog built from an AppConfig and drives the download and install of the
 * new APK. Tapping the update button saves the download URL in preferences and calls downloadApk,
 * which on Android 8+ first checks install permission, then binds DownloadServise2 and swaps the
 * button for a progress bar. The connection's progress listener, on the finished signal, unbinds,
 * reads the APK location from the "apk" preferences and opens the package installer. Results from
 * the permission screen and the installer return through onActivityResult, which the hosting
 * activity has to call.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.galbevio.kbdao.data.model.AppConfig;
import com.galbevio.kbdao.mine.downfiles.DownloadServise2;
import com.galbevio.kbdao.tiku.R;

import app.common.LogUtil;
import app.dialog.HintTwoButtonDialog;
import app.dialog.DialogHelper;
import app.util.CommonUtils;

import java.io.File;

public class UpdateDialog extends Dialog {
    public AppConfig config;
    public Activity activity;
    public HintTwoButtonDialog hintDialog;
    public View contentView;
    public TextView contentText, updateButton, progressText;
    public ProgressBar progressBar;
    public RelativeLayout progressLayout;
    /**
     * Set from bindService's return and cleared after each unbind; dismiss and the
     * finished-download branch both check it, so once one of them has unbound, the other skips
     * unbindService.
     */
    public boolean serviceBound;
    /**
     * Only updateDownloadViews reads this; it is set true when a download starts and nothing here
     * sets it back.
     */
    public boolean downloading = false;
    @SuppressLint("SetTextI18n")
    public ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast relies on the service handing out its ApkLocalBinder; the listener set on
            // the service is what reports progress back to this dialog.
            DownloadServise2.ApkLocalBinder binder = (DownloadServise2.ApkLocalBinder) iBinder;
            DownloadServise2 service = binder.getService();
            service.setProgressListener(new DownloadServise2.ApkProgressListener() {

                @Override
                public void onProgress(float progress) {
                    // progress is a fraction, so 0.37 shows as 37 on the bar and as — 37% — in the
                    // text.
                    progressBar.setProgress((int) (progress * 100));
                    progressText.setText("— " + (int) (progress * 100) + "% —");
                    // a progress value of 2 signals that the download has finished
                    if (progress == 2 && serviceBound) {
                        progressBar.setProgress(100);
                        progressText.setText("— 100% —");
                        activity.unbindService(serviceConnection);
                        serviceBound = false;
                        // The APK location comes from the same "apk" preference that deleteOldApk
                        // reads; an empty value leaves nothing to install, so the dialog shows a
                        // message and closes.
                        SharedPreferences preferences = activity.getSharedPreferences("apk", Context.MODE_PRIVATE);
                        String apk = preferences.getString("apk", "");
                        if (TextUtils.isEmpty(apk)) {
                            DialogHelper.getInstance().showMessageWithContext(getContext(), "无法获取APK文件地址");
                            dismiss();
                            return;
                        }
                        DialogHelper.getInstance().dismissMessage(getContext(), apk);
                        launchApkInstall(apk);
                    }
                }
            });
        }


        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @SuppressLint("SetTextI18n")
    public UpdateDialog(@NonNull Context context, Activity activity, AppConfig config, OnCancelListener cancelListener) {
        super(context, R.style.Theme_CustomDialog);
        this.activity = activity;
        this.config = config;
        // When the config marks the update as forced, back presses and outside taps cannot cancel
        // the dialog.
        setCancelable(config.forceUpdateFlag ? false : true);
        setOnCancelListener(cancelListener);
        // initView must run first, because setupContent and initListeners use the views it looks
        // up and would hit null views otherwise.
        initView();
        setupContent();
        initListeners();

    }


    public final void updateDownloadViews() {
        if (downloading) {
            progressLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    public final void downloadApk(String downUrl) {
        // canRequestPackageInstalls exists from Android 8 (API 26). Without that permission the
        // method only shows a hint whose button opens this app's unknown-sources settings, and the
        // download resumes from onActivityResult with request code 99.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getContext().getPackageManager().canRequestPackageInstalls()) {
            hintDialog = new HintTwoButtonDialog(getContext(), true, null);
            hintDialog.setContent("提示", "请允许" + CommonUtils.getAppName(getContext()) + "安装应用", "去开启安装权限", R.color.white, R.drawable.selector_hint_dialog2_bt_confirm, new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
                @Override
                public void onClick(View v) {
                    Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    activity.startActivityForResult(intent, 99);
                    hintDialog.dismiss();
                }
            });
            hintDialog.show();
            return;
        }
        // The previous APK is removed before a new download starts; BIND_AUTO_CREATE creates the
        // service if needed, and the URL travels in the download_url extra.
        deleteOldApk();
        Intent intent = new Intent(activity, DownloadServise2.class);
        intent.putExtra("download_url", downUrl);
        serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        downloading = true;
        updateDownloadViews();
    }

    @Override
    public void dismiss() {
        // Releases the service binding whenever the dialog closes, including the dismiss calls in
        // the finished-download branch and in onActivityResult.
        if (serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        super.dismiss();
    }

    public final void initListeners() {
        updateButton.setOnClickListener(view -> startUpdate());
    }

    public final void setupContent() {
        fillUpdateContent();
        updateDownloadViews();
    }

    public final void fillUpdateContent() {
        contentText.setText("");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The bold span covers only the version heading, from index 0 to its length; updateTips is
        // appended afterwards as plain text.
        SpannableString style = new SpannableString("版本" + config.versionName + "更新内容：\r\n");
        style.setSpan(boldSpan, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.append(style);
        contentText.append(config.updateTips);
    }


    public final void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        setContentView(contentView);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80% of the screen width, so a 1080 px wide display gives 864 px; height
        // follows the content and the window is centered.
        params.width = (int) (0.8 * size.x);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        TextView titleTV = findViewById(R.id.tv_update_title);
        contentText = findViewById(R.id.tv_update_content);
        updateButton = findViewById(R.id.tv_update);
        progressLayout = findViewById(R.id.rl_progress);
        progressBar = findViewById(R.id.seek_progress);
        progressText = findViewById(R.id.tv_progress);
    }

    public final void launchApkInstall(String apkUrl) {
        // DownloadServise2 saves the APK under this name.
        File file = new File(getContext().getExternalFilesDir(null), "galbevio.apk");
        try {
            Uri apkUri = null;
            int targetVersion = getContext().getApplicationInfo().targetSdkVersion;
            if (targetVersion >= 24 && Build.VERSION.SDK_INT >= 24) {//如果在Android7.0以上打开
                String authority = getContext().getApplicationContext().getPackageName() + ".fileprovider";
                apkUri = FileProvider.getUriForFile(getContext(), authority, file);
            } else {
                apkUri = Uri.fromFile(file);
            }
            Intent install = new Intent();
            install.setAction(Intent.ACTION_VIEW);
            // The read grant lets the installer open the content URI; request code 888 routes the
            // installer's result to onActivityResult.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivityForResult(install, 888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Dialog gets no result callback of its own, so this runs only when the hosting activity
     * forwards its results. Code 99 returns from the install-permission screen and resumes the
     * download with the URL that startUpdate saved under apkurl. Code 888 returns from the
     * installer and closes the dialog in every case.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences config = getContext().getSharedPreferences("Config", Context.MODE_PRIVATE);
                String apkurl = config.getString("apkurl", "");
                if (TextUtils.isEmpty(apkurl)) {
                    DialogHelper.getInstance().showMessageWithContext(getContext(), "下载地址无效");
                    return;
                }
                downloadApk(apkurl);
            } else {
                DialogHelper.getInstance().showMessageWithContext(getContext(), "不允许安装应用,将无法使用最新版本");
            }
        } else if (requestCode == 888) {
            // OK and canceled just close the dialog; any other code also passes its number as text
            // to DialogHelper.dismissMessage.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                dismiss();
            } else {
                dismiss();
                DialogHelper.getInstance().dismissMessage(activity, String.valueOf(resultCode));
            }
        }
    }

    public final void deleteOldApk() {
        SharedPreferences apk = getContext().getSharedPreferences("apk", Context.MODE_PRIVATE);
        String uri = apk.getString("apk", "");
        LogUtil.log("文件地址：" + uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        LogUtil.e(uri);
        // The stored value is a URI string, so it is turned into a file path before the check, and
        // only an existing regular file is deleted.
        File file = new File(CommonUtils.getPathFromUri(getContext(), Uri.parse(uri)));
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public final void startUpdate() {
        if (TextUtils.isEmpty(config.downloadUrl)) {
            DialogHelper.getInstance().showMessageWithContext(getContext(), "APK文件资源还未准备好,请稍后更新");
            return;
        }
        // Saved before downloading so that, if downloadApk stops to ask for install permission,
        // onActivityResult can read the URL back and retry.
        getContext().getSharedPreferences("Config", Context.MODE_PRIVATE).edit().putString("apkurl", config.downloadUrl).apply();
        downloadApk(config.downloadUrl);
    }
}
