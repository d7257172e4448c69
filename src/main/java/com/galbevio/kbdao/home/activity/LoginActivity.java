package com.galbevio.kbdao.home.activity;

import com.galbevio.kbdao.mine.VerPhoneNumFg;
import com.galbevio.kbdao.vm.BaseActivity;

/**
 * Host of VerPhoneNumFg for the openid registration (state 5); it is told the bound phone.
 */
public abstract class LoginActivity extends BaseActivity implements VerPhoneNumFg.LoginCallback {
}
