/*
 * Cube page contract. CubeView, which CubePresenter implements, answers integer state lookups by
 * property name; CubePresenterApi adds nothing beyond SubDeviceStateView.
 */
package app.ui.cube;

import android.os.Bundle;

import app.core.common.base.mvp.BasePresenter2;
import app.camera.core.SubDeviceStateView;

public interface CubeContract {
    interface CubePresenterApi extends SubDeviceStateView {
    }

    interface CubeView extends BasePresenter2<CubePresenterApi> {
        int getState(String propName);

        void initData(Bundle savedInstanceState);
    }
}
