/*
 * Declares the curtain panel's callback pair. PanelPresenterApi receives list, name, refresh,
 * lifecycle and open-percentage events. PanelView is typed on PanelPresenterApi through
 * SubDevicePageView and exposes loading, dialog and empty-state controls plus selection and busy
 * queries. ExtendedPanelView adds grid dimensions.
 */
package app.device.curtain;

import android.os.Bundle;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

public interface PanelContract {
    interface PanelPresenterApi extends SubDeviceStateView {
        void onDestroyView2();

        void onItemSelected(int s, int index);

        void onNameChanged(String name);

        void onRefresh();

        void onRemoveItem(int index);

        void onReset();

        void onItemClick();

        void onUpdateValue(int row, String value);

        /**
         * These three default methods do nothing, so implementers override only the notifications
         * they need.
         */
        default void onStateChanged() {
        }

        default void onDataLoaded() {
        }

        default void onViewReady() {
        }

        /**
         * The curtain started moving, moves again after a pause, or stopped.
         */
        void onPanelStart();

        void onPanelResume();

        void onPanelStop();

        void onPanelDestroy();

        /**
         * The curtain's open percentage changed to the given value.
         */
        void onRefresh2(int percent);

    }

    interface PanelView extends SubDevicePageView<PanelPresenterApi> {
        void dismissDialog();

        void hideLoading();

        int getCount();

        int getIndex();

        void showDialog();

        void showEmpty();

        void showLoading();

        boolean isBusy();

        void refreshView();

        void setVisible(boolean visitable);

        boolean isChecked();

        void setTabIndex(int index);

        @Override
        void initData(Bundle savedInstanceState);
    }

    /**
     * Code that needs column and row counts must hold this subtype rather than a plain PanelView.
     */
    interface ExtendedPanelView extends PanelView {
        int getColumnCount();

        int getRowCount();
    }
}
