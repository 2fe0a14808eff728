package app.settingpage.callback.homepage;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.gateway.model.BlockDetailHolder;
import app.client.core.rx.observer.ApiObserver;

import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.homepagesetting.HomePageServiceSettingFragment;

import io.reactivex.disposables.Disposable;

/**
 * After a rename call succeeds, updates the bean, the entity, the block info, the list row and the
 * dialog, then broadcasts the change.
 */
public class ChangeNameCallback extends ApiObserver<String> {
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
        // The updates run in order: the bean, then the detail entity, then the block info that
        // refers to it, so later reads see the new name.
        bean.setRightString(name);
        HomePageServiceSettingFragment.getDetailEntity(fragment).setName(name);
        HomePageServiceSettingFragment.getBlockInfo(fragment).setBlockDetailEntity(HomePageServiceSettingFragment.getDetailEntity(fragment));
        HomePageServiceSettingFragment.getBlockInfo(fragment).getBlockDetailEntity().setName(name);
        HomePageServiceSettingFragment.getBlockInfo(fragment).setBlockShowInfo(name);
        HomePageServiceSettingFragment.getBlockInfo(fragment).setSubBlockShowInfo(name);
        // Only the edited row at this position is refreshed, not the whole list.
        HomePageServiceSettingFragment.getAdapter(fragment).notifyItemChanged(position);
        HomePageServiceSettingFragment.bindEntityViews(fragment, HomePageServiceSettingFragment.getDetailEntity(fragment));
        // The edit dialog may be absent, so it is checked for null before dismiss.
        if (HomePageServiceSettingFragment.getEditDialog(fragment) != null)
            HomePageServiceSettingFragment.getEditDialog(fragment).dismiss();
        // Posted last so that subscribers see a fully updated entity; 101 tags the event kind for
        // BlockDetailHolder.
        EventBus.f().c(new BlockDetailHolder(101, HomePageServiceSettingFragment.getBlockInfo(fragment).getBlockDetailEntity()));
    }

    /**
     * An empty override, so the Disposable is not kept.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }
}
