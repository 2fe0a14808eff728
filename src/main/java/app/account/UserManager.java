/*
 * Holds the current user's UserInfo in a shared singleton, refilling it from the account module
 * whenever the token or userId is empty.
 */
package app.account;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.statistics.Statistics;

import app.analytics2.AnalyticsManager;
import app.arms.base.util.context.AppContextHolder;

public class UserManager {

    /**
     * Starts as an empty UserInfo, so the first getUserInfo call always runs the account lookup.
     */
    public UserInfo userInfo = new UserInfo();


    public static class SingletonHolder {
        public static final UserManager INSTANCE = new UserManager();

        public static UserManager get() {
            return INSTANCE;
        }
    }

    public static UserManager getInstance() {
        return SingletonHolder.get();
    }

    public UserInfo getUserInfo() {
        // 缓存中缺少 token 或 userId 时从账号模块重新读取
        if (TextUtils.isEmpty(userInfo.getToken()) || TextUtils.isEmpty(userInfo.getUserId())) {
            // Resolves the account service through ARouter at the path /account/IAccount.
            IAccount account = (IAccount) ARouter.getInstance().build("/account/IAccount").navigation();
            String userInfoStr = account.getUserInfoJson();
            if (!TextUtils.isEmpty(userInfoStr)) {
                try {
                    // A parse failure keeps the previous object. Token and userId are then set
                    // from the account in every case, so they are filled even when the JSON string
                    // is empty.
                    userInfo = JsonsKt.toBean(userInfoStr, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            userInfo.setToken(account.getUserToken());
            userInfo.setUserId(account.getUserId());
            Logs.d("get user info from account module\n" + userInfoStr);
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null, because toString is called before any check. An empty userId
        // is still stored and only skips Statistics.login.
        Logs.d("biu biu ----set user info ", userInfo.toString());
        this.userInfo = userInfo;
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        Statistics.login(userInfo.getUserId());
    }

    public void updateUserInfo(UserInfo userInfo) {
        // Unlike setUserInfo, null or empty-userId input is ignored and the old value is kept.
        // Valid input also enables analytics according to the debug flag.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        this.userInfo = userInfo;
        boolean openDebug = UserAccount.isOpenDebug(AppContextHolder.getContext());
        AnalyticsManager.Companion.getInstance().enableAnalytics(openDebug);
        Statistics.login(userInfo.getUserId());
    }
}
