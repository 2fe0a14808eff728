/*
 * Loads a device's custom actions for a ProfilesView. The default and user actions from one query
 * are merged into a single list, an add entry is appended when allowed, and the list is shown. The
 * query runs through ProfilesCallback inside an RxJava Single that is observed on the main thread,
 * and its disposable is registered in the inherited container. Only ApiException2 failures reach
 * the view.
 */
package app.device.profile;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.client.core.base.mvp.BasePresenter;
import app.net.error.ApiException2;
import app.api.requests.DeviceApi;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProfilesPresenterImpl extends BasePresenter<DeviceContracts.ProfilesView> implements DeviceContracts.ProfilesPresenter {

    @Override
    public void loadProfiles(String deviceId, String model, String type, String cardModel, int maxSize, boolean canAdd) {

        disposables.addDisposable(Single.create((SingleOnSubscribe<ProfilesEntity>) emitter -> {
            DeviceApi.queryCustomAction(deviceId, model, type, cardModel, new ProfilesCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profilesEntity -> {
                    // A null entity ends the handler without any view update.
                    if (profilesEntity == null) {
                        return;
                    }
                    // Default actions come first, then user actions, each in its own order; e.g. 2
                    // default and 3 user actions give 5 items.
                    List<ProfilesEntity.DefaultCustomActionsBean> action = new ArrayList<>();
                    action.addAll(profilesEntity.getDefaultCustomActions());
                    action.addAll(profilesEntity.getUserCustomActions());
                    // add plus
                    if (canAdd && action.size() < maxSize) {
                        // With maxSize 6, five actions gain a sixth plus entry, while six or more
                        // gain none.
                        ProfilesEntity.DefaultCustomActionsBean lastItem = new ProfilesEntity.DefaultCustomActionsBean();
                        // The label is read through the presenter's context. requireNonNull throws
                        // if no context is available, and this happens before the view check
                        // below.
                        lastItem.setCustomName(Objects.requireNonNull(getContext()).getResources().getString(R.string.add));
                        lastItem.setIcon("full_screen_plus_icon");
                        action.add(lastItem);
                    }


                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().showProfiles(action);
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }
}
