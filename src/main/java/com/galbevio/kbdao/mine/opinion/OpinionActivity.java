/*
 * Collects a feedback text and up to six images and submits them through
 * getComponent().submitFeedback. onCreate reads a stored flag, binds views, attaches a text
 * watcher and builds the image grid. Each text change refreshes the length counter and re-binds
 * the submit button, which either submits or shows a minimum-length message. Adding an image first
 * shows a permission hint dialog while the stored flag "sp_opinion_dialog" is true. The picker
 * clears that flag once it returns, so later adds go straight to the permission request. The
 * selected media list is shared by the picker callback, the grid adapter, saved instance state and
 * submission.
 */
package com.galbevio.kbdao.mine.opinion;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseActivity;
import com.elvishew.xlog.XLog;
import com.lib.ui.ToolbarOne;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.common.SpObjectStore;
import app.common.UserSession;
import app.init.DisplayUtil;
import app.media.compress.ImageCompressEngine;
import app.base.common.util.media.ImageLoaderEngine;
import app.media.compress.OnItemActionListener;
import app.dialog.DialogHelper;
import app.dialog.HintDialog;
import app.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OpinionActivity extends BaseActivity {
    /**
     * Current picked images. Each picker result and any restored state replace the whole list, and
     * it is handed back to the picker as preselected data so a new pick starts from the current
     * set.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    public ToolbarOne toolbar;

    public FrameLayout tipsLayout;

    public TextView tipText;

    public EditText contentEdit;

    public TextView textLengthTip;

    public TextView confirmButton;
    public RxPermissions permissionHelper;

    public RecyclerView imageRecycler;
    public GridImageAdapter imageAdapter;
    /**
     * Copy of the stored "sp_opinion_dialog" flag, read with a default of true when nothing is
     * stored. True means the hint dialog appears before permissions are requested.
     */
    public boolean opinionDialogShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        permissionHelper = new RxPermissions(this);
        opinionDialogShown = (Boolean) SpObjectStore.getPrimitive(this, "sp_opinion_dialog", Boolean.TRUE);
        initViews();
        addTextWatcher();
        // Called once up front so the counter and submit button match the initial text before any
        // edit triggers the watcher.
        refreshTextLength();
        updateSubmitButton();
        // Runs after initViews because it needs imageRecycler, and it restores the selection from
        // savedInstanceState.
        initImageGrid(savedInstanceState);
    }

    public final void initViews()
    {
        toolbar = (ToolbarOne) findViewById(R.id.toolbar);
        ScrollView contentScroll = (ScrollView) findViewById(R.id.sv_content);
        tipsLayout = (FrameLayout) findViewById(R.id.tips);
        tipText = (TextView) findViewById(R.id.tv_tip);
        contentEdit = (EditText) findViewById(R.id.et_content_word);
        textLengthTip = (TextView) findViewById(R.id.tv_text_length_tip);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        Window window = getWindow();
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(getResources().getColor(R.color.white));
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        bindFinishClick(toolbar.getIvBack());
        // The initial greeting uses the member id; onResume overwrites it with the username once
        // user info loads.
        tipText.setText("Hi，学途ID：" + UserSession.getInstance().fetchMemberId(getActivityContext()) +"的学员");
        imageRecycler = (RecyclerView) findViewById(R.id.mgv_images);
    }
    /**
     * Invoked when the grid's add tile is tapped.
     */
    public GridImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Re-read on every tap because the picker callbacks write false to storage without
            // updating this field.
            opinionDialogShown = (Boolean) SpObjectStore.getPrimitive(OpinionActivity.this, "sp_opinion_dialog", Boolean.TRUE);
            if(opinionDialogShown){
                HintDialog dialog = new HintDialog(getActivityContext(), true, null);
                dialog.showWithColorRes("意见反馈上传图片需要申请相机、存储权限", "退出", R.color.font1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                }, "确定", R.color.main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            requestPermissionsAndPick();
                            dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                requestPermissionsAndPick();
            }
        }
    };


    /**
     * 请求权限并选择图片
     */
    public final void requestPermissionsAndPick() {
        // Requests both storage permissions and the camera together. The emitted Boolean is true
        // only when all three are granted. The tips banner is hidden whichever way the answer
        // goes, and the picker opens only on grant.
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
           .flatMap(new Function<Boolean, ObservableSource<?>>() {
               @Override
               public ObservableSource<?> apply(Boolean granted) throws Exception {
                   tipsLayout.setVisibility(View.GONE);
                   if (granted) {
                       PictureSelector.create(getFragmentActivity())
                               .openGallery(SelectMimeType.ofImage())
                               .setImageEngine(ImageLoaderEngine.getInstance())
                               .setCompressEngine(new ImageCompressEngine())
                               .setMaxSelectNum(6)
                               .isCameraRotateImage(true)
                               .setSelectedData(selectedMedia)
                               .forResult(new OnResultCallbackListener<LocalMedia>() {
                                   @Override
                                   public void onCancel() {
                                       // Once the picker has opened and closed, by cancel or by
                                       // result, the stored flag is false and later adds skip the
                                       // hint dialog.
                                       SpObjectStore.putPrimitive(OpinionActivity.this, "sp_opinion_dialog", Boolean.FALSE);
                                   }

                                   @Override
                                   public void onResult(ArrayList<LocalMedia> result) {
                                       SpObjectStore.putPrimitive(OpinionActivity.this, "sp_opinion_dialog", Boolean.FALSE);
                                       // The result replaces the list rather than being appended
                                       // to it, and the adapter is given the same list and fully
                                       // redrawn.
                                       selectedMedia = result;
                                       imageAdapter.setList(result);
                                       imageAdapter.notifyDataSetChanged();
                                   }
                               });
                   }
                   // The returned source only echoes the grant result; the empty subscribe()
                   // ignores it.
                   return Observable.just(granted);
               }
           }).subscribe();
    }

    public final void refreshTextLength() {
        // Counts the raw, untrimmed text, so "  abc " shows 6/500. The 500 is only displayed here
        // and is not checked in this method.
        textLengthTip.setText(contentEdit.getText().toString().length() + "/500");
    }

    /**
     * Re-run after every edit. It swaps both the background and the click listener, so the button
     * is never disabled: a tap either submits or explains the minimum.
     */
    public void updateSubmitButton() {
        int minLength = 5;

        String content = contentEdit.getText().toString().trim();
        // Length is measured after trimming, so "  abcd  " (4 visible characters) fails the
        // 5-character minimum. The text sent on submit, however, is the untrimmed field value.
        if (!TextUtils.isEmpty(content) && content.length() >= minLength) {
            confirmButton.setBackgroundResource(R.drawable.shape_textview_background_5);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new loading dialog is created on each tap. On success it shows the success
                    // hint and then finishes the activity. On error it shows a message and
                    // dismisses after 2000 ms, leaving the form intact for another try.
                    LoadingDialog loadingDialog = new LoadingDialog(getActivityContext(),false, null);
                    loadingDialog.showWithHint("正在提交");
                    XLog.e(selectedMedia.size()+"张图片");
                    getComponent().submitFeedback(contentEdit.getText().toString(),selectedMedia).subscribe(new MyObserver() {
                        @Override
                        public void complete() {
                            loadingDialog.showSuccess("反馈成功",new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void error(UnDealException unDealException) throws Exception {
                            loadingDialog.showHintAndDismissAfter("接口错误",2000);
                        }
                    });
                }
            });
        } else {
            confirmButton.setBackgroundResource(R.drawable.bg_1234_large_dark1);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.getInstance().showMessageWithContext(getActivityContext(),"最少输入5个文字");
                }
            });
        }
    }

    public final void initImageGrid(Bundle savedInstanceState) {
        // Three columns, with 8dp spacing converted to pixels for this display.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(this,8), false));
        imageAdapter = new GridImageAdapter(getActivityContext(), onAddPicClickListener);
        // Restores the list saved under "selectorList" in onSaveInstanceState. With no saved
        // state, the empty initial list is kept.
        if (savedInstanceState != null) {
            ArrayList<LocalMedia> restoredList = savedInstanceState.getParcelableArrayList("selectorList");
            if (restoredList != null) {
                selectedMedia = restoredList;
            }
        }
        imageAdapter.setSelectMax(6);
        imageAdapter.setList(selectedMedia);
        imageRecycler.setAdapter(imageAdapter);

        // Tapping an existing image reopens the picker directly, without the hint dialog.
        imageAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                requestPermissionsAndPick();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public final void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged is the only callback used; the other two are left empty.
                refreshTextLength();
                updateSubmitButton();
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies into a new ArrayList because putParcelableArrayList needs an ArrayList, while
        // selectedMedia is typed as List.
        outState.putParcelableArrayList("selectorList", new ArrayList<>(selectedMedia));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refreshes the greeting. Failures are
        // ignored and the previous text stays.
        getComponent().refreshUserInfo().subscribe(new MyObserver<User>() {
            @Override
            public void success(User user) throws Exception {
                tipText.setText("Hi，" + user.username);
            }

            @Override
            public void error(UnDealException unDealException) throws Exception {

            }
        });
    }
}
