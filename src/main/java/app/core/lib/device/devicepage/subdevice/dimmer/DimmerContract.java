package app.core.lib.device.devicepage.subdevice.dimmer;

import java.util.List;

import app.camera.core.SubDevicePageView;
import app.camera.core.SubDeviceStateView;

/**
 * View and presenter contract for the three-channel dimmer page; channels are indexed 0..2.
 */
public interface DimmerContract {
    interface View extends SubDeviceStateView {
        /**
         * A channel was switched on or off.
         */
        void onChannelSwitchChanged(int channel, boolean open);

        /**
         * A channel's brightness level (0..100) is known.
         */
        void onChannelLevelChanged(int channel, int level);

        /**
         * The channel names, in channel order.
         */
        void onChannelNamesLoaded(List<String> names);
    }

    interface Presenter extends SubDevicePageView<View> {
        void switchChannel(int channel, boolean open);

        void setChannelLevel(int channel, int level);

        /**
         * Reads the channel's switch state and level from the device.
         */
        void queryChannelState(int channel);

        boolean isChannelOn(int channel);

        int getChannelLevel(int channel);
    }
}
