/*
 * Handles the result of a rename request for a homepage service block. On success it writes the
 * new name into the row bean, the fragment's edited entity and its block wrapper. It then
 * refreshes the changed adapter row and the block view, closes the rename dialog if it exists, and
 * posts a BlockDetailHolder event with code 101 carrying the wrapper's entity. On failure it
 * passes the code and message to the fragment.
 */
package app.settingpage.callback.homepage;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.gateway.model.BlockDetailHolder;
import app.client.core.rx.observer.ApiSingleObserver;

import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.homepagesetting.HomePageServiceSettingFragment;

import io.reactivex.disposables.Disposable;

public class ChangeNameCallback extends ApiSingleObserver<String> {
    public final HomePageServiceSettingFragment fragment;
    public final SettingPageBean bean;
    public final String name;
    public final int position;

    public ChangeNameCallback(HomePageServiceSettingFragment fragment,SettingPageBean bean,String name,int position) {
        this.fragment=fragment;
        this.bean=bean;
        this.name=name;
        this.position=position;
    }

    @Override
    public void onFailed(int code, String message) {
        fragment.onError2(code,message);
    }

    @Override
    public void onSuccess(String result) {
        bean.setRightString(name);
        fragment.alarmEditEntity.setName(name);
        // This assignment must come before the getter calls below, which read the wrapper's entity
        // after it has been set here.
        fragment.blockWrap.setBlockDetailEntity(fragment.alarmEditEntity);
        fragment.blockWrap.getBlockDetailEntity().setName(name);
        fragment.blockWrap.setBlockShowInfo(name);
        fragment.blockWrap.setSubBlockShowInfo(name);
        fragment.adapter.notifyItemChanged(position);
        fragment.bindBlockView(fragment.alarmEditEntity);
        if (fragment.renameDialog != null)
            fragment.renameDialog.dismiss();
        EventBus.getDefault().post(new BlockDetailHolder(101, fragment.blockWrap.getBlockDetailEntity()));
    }

    /**
     * The body is empty, so this class neither stores nor disposes the Disposable.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }
}
