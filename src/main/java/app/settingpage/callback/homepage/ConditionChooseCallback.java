/*
 * On a successful request, applies the chosen condition bean and value to the fragment. It then
 * re-sends the statistics switch with its current on state and position -1. A failure passes the
 * code and message to the fragment.
 */
package app.settingpage.callback.homepage;

import app.client.core.rx.observer.ApiSingleObserver;

import com.evririo.aqara.device.settingpage.view.homepagesetting.HomePageServiceSettingFragment;
import com.evririo.aqara.user.minepage.ConditionChooseBean;

public class ConditionChooseCallback extends ApiSingleObserver<String> {
    public final HomePageServiceSettingFragment fragment;
    public final ConditionChooseBean bean;
    public final String se;

    public ConditionChooseCallback(HomePageServiceSettingFragment fragment,ConditionChooseBean bean,String se) {
        this.fragment=fragment;
        this.bean=bean;
        this.se=se;
    }

    @Override
    public void onFailed(int code, String message) {
        fragment.onError2(code,message);
    }

    @Override
    public void onSuccess(String result) {
        fragment.applyTypeChoice(bean,se);
        // Passes -1 instead of a row index. isOn() is read only after applyTypeChoice has run.
        fragment.updateStatisticsSwitch(fragment.statisticsBean, -1, fragment.statisticsBean.isOn());
    }
}
