/*
 * Activity base that wires a typed MVP presenter and page analytics. onCreate builds the layout,
 * attaches the presenter and, when the analytics instance exists, starts a timer and logs an event
 * under the page name. onDestroy detaches the presenter and ends that timer.
 */
package com.galbevio.kbdao.base.mvp.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.mvp.presenter.MvpPresenter;
import app.mvp.view.MvpView;

import cn.jiguang.joperate.api.JOperateInterface;

import com.galbevio.kbdao.base.activity.RootActivity;

import app.common.LogUtil;

/**
 * activity基类
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends RootActivity {

    public P presenter;

    /**
     * Must be called before onCreate reaches the attach step, for example from initLayout.
     */
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public String pageName;
    public JOperateInterface jOperate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before attachView, so subclasses can create the presenter here.
        initLayout();
        presenter.attachView((V) this, hostActivity);
        LogUtil.log("----"+getApplicationContext().toString());
        // Analytics run only when an instance is available. Otherwise jOperate stays null.
        if(JOperateInterface.getInstance(getApplicationContext())!=null){
            jOperate = JOperateInterface.getInstance(getApplicationContext());
            // Lowercased simple class name; for example LoginActivity becomes "loginactivity".
            pageName = getClass().getSimpleName().toLowerCase();
            //开启计时器
            jOperate.onEventTimerStart(pageName);
            //埋点
            jOperate.onEvent(pageName,null);
        }

    }

    /**
     * 初始化布局
     */
    public abstract void initLayout();

    @Override
    public void onDestroy() {
        presenter.detachView();
        // Ends the timer only if onCreate started one.
        if(jOperate!=null) {
            jOperate.onEventTimerEnd(pageName);
        }
        super.onDestroy();
    }
}
