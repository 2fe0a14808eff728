/*
 * Pairs the naming screen's view type with a presenter that loads a device from a bundle and
 * reports its name.
 */
package app.device.name;

import android.os.Bundle;

import app.core.common.base.mvp.BasePresenter2;
import app.camera.core.SubDeviceStateView;

public interface NameContract {
    interface NamePresenterView extends SubDeviceStateView {

    }

    interface NameView extends BasePresenter2<NamePresenterView> {
        void initData(Bundle bundle);
        String getName();
    }
}
