/*
 * Holds the logged-in user for the process as a lazily created singleton, backed by the "galbevio"
 * preferences file. Reads go through loadUser, which refreshes the cached user from the object
 * stored with SpObjectStore under "sp_user_token_bean". The member id is taken from that user and
 * cached. logout clears the stored keys, both cached fields and the local store held by the data
 * manager.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.AppManager;

import com.galbevio.kbdao.data.model.User;

import java.util.ArrayList;

/**
 * 用户信息
 *
 */

public class UserSession {

    /**
     * Overwritten by loadUser whenever a stored object exists, so it keeps its old value only
     * while nothing is stored.
     */
    public User user;// 用户信息
    public String memberId;


    public static UserSession instance;

    public UserSession() {
        new ArrayList<>();
    }

    /**
     * 获取单例方法 dcl懒加载
     *
     * @return UserSession
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }


    public User getUser() {
        // Reads storage on every call, using the application context.
        return loadUser(AppManager.getInstance().getApplication());
    }

    public User loadUser(Context context) {

        // If nothing is stored, the cached field is returned unchanged, which may be a user set by
        // saveUser.
        User stored = SpObjectStore.getObject(context, "sp_user_token_bean");
        if (stored != null) {
            user = stored;
        }
        return user;
    }

    public String getMemberId() {
        // A null or empty result is not cached, so lookup is retried on the next call until a
        // logged-in user exists.
        if (TextUtils.isEmpty(memberId)) {
            memberId = fetchMemberId(AppManager.getInstance().getApplication());
        }
        return memberId;
    }

    public String fetchMemberId(Context context) {
        // isLoggedIn calls loadUser, which refreshes the user field, so the check below reads the
        // freshly loaded user.
        if (isLoggedIn(context)) {
            if (user != null) {
                return user.memberId;
            }
        }
        return null;
    }

    public boolean isLoggedIn(Context context) {
        User user1 = loadUser(context);
        if (user1 != null && user1.memberId != null && !TextUtils.isEmpty(user1.memberId)) {
            return true;
        }
        return false;
    }

    public void logout(Context context) {
        SharedPreferences sp = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("CurrentLoginUser");// 删除用户信息
        editor.remove("sp_user_token");// 删除token信息
        editor.remove("sp_user_token_bean");// 删除对象信息
        editor.remove("sp_user_phone");// 删除手机号
        editor.commit();
        user = null;
        memberId = null;
        // Also clears the local store, so cached app data does not outlive the session.
        AppManager.getInstance().getDataManager().getLocalStore().clear();
    }

    public void saveUser(Context context, User user) {
        SharedPreferences preferences = context.getSharedPreferences("galbevio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (user == null) {
            editor.remove("CurrentLoginUser");
            this.user = null;
        } else {
            // This JSON goes under "CurrentLoginUser", while loadUser reads "sp_user_token_bean".
            // getUser sees this user only through the cached field.
            String json = JsonListParser.toJson(user);
            editor.putString("CurrentLoginUser", json);
            this.user = user;
        }
        editor.commit();
    }

}
