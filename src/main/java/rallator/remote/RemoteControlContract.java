/*
 * Declares the view and presenter pair for choosing, testing and saving a remote for a device's
 * brand. The presenter loads the brand's remotes, steps through them, binds the current one to the
 * device and sends control commands. The view is told the selected index and count, button states,
 * command results and save or match outcomes. RemoteControlPowerView adds a flap state, which the
 * presenter sets only when the attached view implements it.
 */
package rallator.remote;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACRemoteItem;

import java.util.List;

import app.client.core.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;
import app.device.util2.ResultCallback;

public interface RemoteControlContract {

    interface RemoteControlView extends BaseView {

        void setLoading(boolean loading);

        void setPowerState(boolean open);

        void onValueChanged(int action);

        void onRemoteSelected(long id, int index, int count);

        void onCommandResult(int action);

        void setNextEnabled(boolean enable);

        void setPreviousEnabled(boolean enable);

        void onPowerOff();

        void onShortcutSaved();

        void onMatchFailed();

        void onRetrySuccess();
    }

    interface RemoteControlPowerView extends RemoteControlView {

        void setFlapState(boolean flapOpen);
    }

    interface RemoteControlPresenter extends BasePresenter2<RemoteControlView> {

        int getSelectedIndex();

        void retryMatch();

        void saveShortcut();

        ACRemoteItem getSelectedRemote();

        List<? extends CharSequence> getTipTexts();

        void startMatchTest();

        void togglePower();

        List<? extends CharSequence> getSchemeNames();

        void saveStatus();

        void cacheState();

        void setupDevice(BaseDeviceEntity deviceEntity, ACBrandItem brandItem);

        void saveRemote(ResultCallback<String> callback);

        void selectRemote(boolean need, boolean savedBefore, boolean first,boolean switchToMatchView);

        /**
         * In the implementation, left true moves to the next remote and false to the previous one;
         * it returns false without moving when the index is already at that end.
         */
        boolean setPreviousEnabled(boolean left);

        void setControlValue(int action, int value);

        void sendCommand(int action);

        void restoreState(int retries);
    }
}
