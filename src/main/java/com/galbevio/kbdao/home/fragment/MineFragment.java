/*
 * Builds the profile tab: it shows the signed-in user's avatar, name and member number, a
 * push-reminder time, a VIP badge and banner, and wires the rows that open other screens.
 * onViewCreated stores the root view and finds the views; onResume then starts a user-config load
 * (for the reminder time), a user-info refresh and a VIP-level request, whose callbacks fill the
 * views, and each user-info display requests the VIP level again. When no session user exists,
 * showUserInfo blanks the fields and removes the row listeners. Most row taps are reported to the
 * Umeng and JOperate analytics SDKs before navigating.
 */
package com.galbevio.kbdao.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import cn.jiguang.joperate.api.JOperateInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galbevio.kbdao.MyObserver;
import com.galbevio.kbdao.UnDealException;
import com.galbevio.kbdao.data.model.User;
import com.galbevio.kbdao.data.model.UserConfig;
import com.galbevio.kbdao.home.activity.WechatLoginActivity;
import com.galbevio.kbdao.mine.SettingsActivity;
import com.galbevio.kbdao.tiku.R;
import com.galbevio.kbdao.vm.BaseFragment;
import com.joooonho.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import app.AppManager;
import app.common.UserSession;
import app.dialog.DialogHelper;
import app.init.ActivityLauncher;
import com.elvishew.xlog.XLog;

public class MineFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ImageView settingIcon, identityVipFlag, vipStateFlag;
    /**
     * Root of the inflated layout, set in onViewCreated; every view lookup in initViews goes
     * through it, so it must be set first.
     */
    public View rootView;
    public SelectableRoundedImageView userAvatar;
    public TextView userNameText, userIdText, userDescText, taskCountText, remindTimeText;
    public RelativeLayout taskLayout, remindLayout, downloadLayout, wrongQuestionLayout, collectLayout, noteLayout, feedbackLayout, vipInfoLayout, makeMoneyLayout, ordersLayout, contactServiceLayout;
    public TextView vipTitleText, vipContentText;


    /**
     * Starts as an empty config so the logged-out branch of showUserInfo can read pushTime before
     * any load has succeeded; replaced by each successful config load.
     */
    public UserConfig userConfig = new UserConfig();

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initViews, which calls findViewById on rootView.
        rootView = view;
        refreshView();
        // Views are found here, before onResume in the fragment lifecycle, so the loads started in
        // onResume work on non-null fields.
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    public final void refreshView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads restart on every resume, so returning from another screen re-reads the
        // reminder time, user info and VIP level.
        loadUserData();
        loadVipState();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 8 is the settings screen started from the gear icon; a RESULT_OK from it opens
        // WechatLoginActivity and finishes the host activity so this screen leaves the back stack.
        if (requestCode == 8 && resultCode == getActivity().RESULT_OK) {
            Intent intent = new Intent(getActivity(), WechatLoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
        // Code 2 matches the request code passed to openSettingPush by the reminder row; on
        // success the config and user info are reloaded so the new time shows.
        if (requestCode ==2&& resultCode == getActivity().RESULT_OK) {
            loadUserData();
        }
    }
    /**
     * Asks the review helper for the VIP level and maps it onto the badge, the identity flag and
     * the banner text: 3, 2 and 1 pick three badge images and labels, and any other value hides
     * the badge. For example level 2 shows the super badge, the identity flag and the super-VIP
     * label, while 0 hides both flags and shows the join prompt.
     */
    public final void loadVipState(){
        AppManager.getInstance().getDataManager().getReviewHelper().getVipLevel().subscribe(new MyObserver<Integer>() {
            @Override
            public void error(UnDealException t) throws Exception {
                super.error(t);
            }
            @Override
            public void success(Integer integer) throws Exception {
                super.success(integer);
                if(integer==3){
                    vipStateFlag.setVisibility(View.VISIBLE);
                    vipStateFlag.setImageResource(R.mipmap.vip_state_forever);
                }
                else if(integer==2){
                    vipStateFlag.setVisibility(View.VISIBLE);
                    vipStateFlag.setImageResource(R.mipmap.vip_state_super);
                }
                else if(integer==1) {
                    vipStateFlag.setVisibility(View.VISIBLE);
                    vipStateFlag.setImageResource(R.mipmap.vip_state_base_vip);
                }else{
                    vipStateFlag.setVisibility(View.GONE);
                }
                // The identity flag only tracks whether there is any VIP level, so negative values
                // hide it just like 0.
                if (integer>0){
                    identityVipFlag.setVisibility(View.VISIBLE);
                }else {
                    identityVipFlag.setVisibility(View.GONE);
                }
                if(integer==3){
                    vipTitleText.setText("我的会员");
                    vipContentText.setText("终身VIP>");
                }
                else if(integer==2){
                    vipTitleText.setText("我的会员");
                    vipContentText.setText("超级VIP>");
                }
                else if(integer==1) {
                    vipTitleText.setText("我的会员");
                    vipContentText.setText("基础VIP>");
                }else{
                    vipTitleText.setText("开通会员");
                    vipContentText.setText("考前10天密训>");
                }
                // The banner listener is attached only on success, so until a level arrives a tap
                // on the banner does nothing unless an earlier success already set it.
                vipInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.openVipPage(getActivity());
                    }
                });
            }
        });


    }

    /**
     * Finds the views and attaches the settings listener, the one listener that does not depend on
     * login; the other rows are wired in showUserInfo.
     */
    public final void initViews() {
        settingIcon = rootView.findViewById(R.id.setting);
        userAvatar = rootView.findViewById(R.id.iv_user_profile);
        userNameText = rootView.findViewById(R.id.user_name);
        userIdText = rootView.findViewById(R.id.user_id);
        userDescText = rootView.findViewById(R.id.user_des);
        taskLayout = rootView.findViewById(R.id.task);
        taskCountText = rootView.findViewById(R.id.tv_task_count);
        remindLayout = rootView.findViewById(R.id.remind);
        remindTimeText = rootView.findViewById(R.id.tv_remind_time);
        downloadLayout = rootView.findViewById(R.id.download);
        wrongQuestionLayout = rootView.findViewById(R.id.wrong_question);
        collectLayout = rootView.findViewById(R.id.collect);
        noteLayout = rootView.findViewById(R.id.note);
        feedbackLayout = rootView.findViewById(R.id.feedback);


        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(MineFragment.this, "mine_go_setting");
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // Request code 8 is what onActivityResult checks to react to the settings screen.
                startActivityForResult(intent, 8);
            }
        });

        identityVipFlag = rootView.findViewById(R.id.iv_identity_vip_flag);
        vipStateFlag = rootView.findViewById(R.id.iv_vip_state_flag);

        vipInfoLayout = rootView.findViewById(R.id.rl_vip_info);
        makeMoneyLayout = rootView.findViewById(R.id.rl_make_money_info);
        contactServiceLayout = rootView.findViewById(R.id.contact_service);
        ordersLayout = rootView.findViewById(R.id.orders);
        vipTitleText = rootView.findViewById(R.id.tv_vip_title);
        vipContentText = rootView.findViewById(R.id.tv_vip_content);




    }

    /**
     * Returns false both when notifications are off and when the check throws, so setRemindTime
     * treats a failed check as disabled.
     */
    public final boolean isNotificationEnabled() {
        boolean isNotifyOpened = false;
        try {
            isNotifyOpened = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotifyOpened;
    }

    public final void setRemindTime(String time) {
        // A time only shows when it is non-empty and notifications are allowed; null, an empty
        // string or blocked notifications all fall back to the unset label and grey style.
        if (TextUtils.isEmpty(time) || !isNotificationEnabled()) {
            remindTimeText.setText("未设置");
            remindTimeText.setTextColor(getContext().getColor(R.color.font3));
            remindTimeText.setBackgroundResource(R.drawable.shape_background_white);
        } else {
            remindTimeText.setText(time);
            remindTimeText.setTextColor(getContext().getColor(R.color.main_color));
            remindTimeText.setBackgroundResource(R.drawable.shape_background_2);
        }
    }


    /**
     * The logged-out test reads the session user rather than the argument, so the branch taken
     * depends on UserSession even when a user object is passed.
     */
    public final void showUserInfo(User user) {
        if (UserSession.getInstance().getUser() == null) {

            // Each listener is cleared so that rows wired during an earlier signed-in display stop
            // responding after logout.
            userAvatar.setImageDrawable(null);

            userAvatar.setOnClickListener(null);
            userNameText.setText("未登录");
            userIdText.setText("");
            userDescText.setText("");
            taskLayout.setOnClickListener(null);
            taskCountText.setText("");
            taskCountText.setBackground(null);
            remindLayout.setOnClickListener(null);
            remindTimeText.setOnClickListener(null);
            // Uses whatever config was loaded last, or the empty initial one, so the reminder
            // label still gets its unset or stored style.
            setRemindTime(userConfig.pushTime);
            downloadLayout.setOnClickListener(null);
            wrongQuestionLayout.setOnClickListener(null);
            collectLayout.setOnClickListener(null);
            noteLayout.setOnClickListener(null);
            feedbackLayout.setOnClickListener(null);
            vipStateFlag.setVisibility(View.GONE);
            identityVipFlag.setVisibility(View.GONE);
            vipInfoLayout.setOnClickListener(null);
            makeMoneyLayout.setOnClickListener(null);
            ordersLayout.setOnClickListener(null);
            contactServiceLayout.setOnClickListener(null);
            return;
        }

        XLog.i(user.avatarUrl);
        ((RequestBuilder) Glide.with(this).load(user.avatarUrl).centerInside()).into(userAvatar);

        userNameText.setText(user.username);
        // Member numbers up to 99999 are zero-padded to five digits: 42 becomes 00042, while
        // 123456 is shown as is.
        if(Integer.valueOf(user.memberId) <=99999) {
            userIdText.setText("岛民号：" + String.format("%05d", Long.valueOf(user.memberId)));
        } else {
            userIdText.setText("岛民号：" + user.memberId);
        }

        userDescText.setText("");

        remindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(MineFragment.this, "mine_go_remind");
                ActivityLauncher.openSettingPush(getActivity(),2);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openOpinion(getActivity());
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(MineFragment.this, "mine_go_download");
                ActivityLauncher.openDownedFiles(getActivity());
            }
        });
        noteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(MineFragment.this, "mine_go_note");
                ActivityLauncher.openMyNotes(getActivity());
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(MineFragment.this, "mine_go_collect");
                ActivityLauncher.openCollect(getActivity());
            }
        });

        wrongQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this one also writes 4 into the static
                // HomeFragment.resumeAction before navigating.
                HomeFragment.resumeAction = 4;
                trackEvent(MineFragment.this, "mine_go_wrongquestion");
                ActivityLauncher.openWrongTests(getActivity());
            }
        });
        // VIP state is requested again for each user-info display, on top of the request made in
        // onResume.
        loadVipState();
        makeMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openMakeMoney(getActivity());
            }
        });
        ordersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openOrders(getActivity());
            }
        });
        contactServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openContactService(getActivity());
            }
        });

    }


    /**
     * Starts two separate requests: the config result sets userConfig and the reminder label, and
     * the user refresh calls showUserInfo.
     */
    public final void loadUserData() {
        getComponent().getUserConfig().subscribe(new MyObserver<UserConfig>() {
            @Override
            public void error(UnDealException t) throws Exception {
                // On failure the reminder is reset to its unset state by passing null, and the
                // error code and text are shown in a dialog.
                updateRemindTime(MineFragment.this, null);
                DialogHelper.getInstance().showMessageWithContext(getContext(), t.getCode() + t.getErrorText());
            }

            @Override
            public void success(UserConfig config) throws Exception {
                // Saved so a later logged-out display can still read pushTime from it.
                userConfig = config;
                updateRemindTime(MineFragment.this, config.pushTime);
            }
        });
        getComponent().refreshUserInfo().subscribe(new MyObserver<User>() {
            @Override
            public void error(UnDealException t) throws Exception {
                DialogHelper.getInstance().showMessageWithContext(getContext(), t.getCode() + t.getErrorText());
            }

            @Override
            public void success(User user) throws Exception {
                MineFragment.updateUserInfo(MineFragment.this,user);
            }
        });
    }
    /**
     * These static helpers take the fragment explicitly and forward to its members; the observers
     * and click listeners call updateRemindTime, updateUserInfo and trackEvent this way with
     * MineFragment.this.
     */
    public static void updateRemindTime(MineFragment fragment, String pushTime){
        fragment.setRemindTime(pushTime);
    }

    public static void updateUserInfo(MineFragment fragment, User user){
        fragment.showUserInfo(user);
    }

    public static ImageView getVipStateFlag(MineFragment fragment){
        return fragment.vipStateFlag;
    }

    public static ImageView getIdentityVipFlag(MineFragment fragment){
        return fragment.identityVipFlag;
    }

    public static TextView getVipTitleText(MineFragment fragment){
        return fragment.vipTitleText;
    }

    public static TextView getVipContentText(MineFragment fragment){
        return fragment.vipContentText;
    }
    public static RelativeLayout getVipInfoLayout(MineFragment fragment){
        return fragment.vipInfoLayout;
    }
    /**
     * Sends the same event key to Umeng and to JOperate, passing null as JOperate's second
     * argument.
     */
    public final void reportEvent(String keyEvent) {
        MobclickAgent.onEvent(getActivity(), keyEvent);
        JOperateInterface.getInstance(getActivity()).onEvent(keyEvent, null);
    }
    public static void trackEvent(MineFragment fragment, String keyEvent) {
        fragment.reportEvent(keyEvent);
    }

}
