/*
 * Declares the MVP contract for the FM radio screens: a presenter interface and the view
 * interfaces it calls back into. The presenter takes a device id, playback commands, favourites,
 * category and search requests. Several of its methods return void and deliver their results later
 * through the view methods. ErrorView adds a text error to PlayerView, ChannelView and
 * ScheduleView, while RadioListView extends BaseView directly.
 */
package app.gateway.fmradio;

import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.List;

import app.client.core.base.mvp.BasePresenter2;
import app.client.core.base.mvp.BaseView;

public class FmRadioContract {
    public interface FmRadioPresenter extends BasePresenter2<BaseView> {
        /**
         * Gets the collected radios of a device.
         *
         * @param did the device id
         * @return the list
         */
        List<FMRadioItemEntity> loadRadios(String did);

        /**
         * Implemented by switching to a manager for this device id and, once the device's
         * properties refresh, restoring its stored channel and play state.
         */
        void bindDevice(String did);

        /**
         * 设置播放状态
         */
        void setPlayState(boolean play);

        /**
         * Gets current radio.
         *
         * @return the current radio
         */
        FMRadioItemEntity getCurrentRadio();

        void loadSchedules(String fmId);

        void loadCategory(String category);

        /**
         * Pause.
         *
         * @param itemEntity the item entity
         */
        void pause(FMRadioItemEntity itemEntity);

        /**
         * Play.
         *
         * @param itemEntity  the item entity
         * @param playHistory the play history
         */
        void play(FMRadioItemEntity itemEntity, List<FMRadioItemEntity> playHistory);

        /**
         * Next.
         */
        void next();

        /**
         * Previous.
         */
        void previous();

        /**
         * Play current.
         */
        void playCurrent();

        void loadProgramList(String channelId);

        /**
         * The implementation returns whatever the manager returns and also hands the list to
         * ChannelView.showCollected when the request completes.
         */
        List<FMRadioItemEntity> getCollectedRadios();

        void refreshCurrent();

        List<Province> getHistory();

        List<RadioCategory> getChannels();

        void collect(FMRadioItemEntity itemEntity);

        void uncollect(FMRadioItemEntity collectedRadio);

        List<String> getCategories();

        void searchRadios(String category);

        /**
         * Read back from the manager's radio type, which setVolume writes.
         */
        int getVolume();

        void setVolume(int type);

    }

    public interface PlayerView extends ErrorView {
        void showCurrent(FMRadioItemEntity channelInfo);

        void showPlayState(boolean playStart);

        void showEmpty();
    }

    /**
     * Unlike the other screens it has no showError(String), so failures reach it only through
     * BaseView.
     */
    public interface RadioListView extends BaseView {
        void showRadios(List<FMRadioItemEntity> channelInfos);

    }

    public interface ChannelView extends ErrorView {
        void showChannels(List<RadioCategory> categories);

        void showHistory(List<Province> history);

        void showRadiosForCategory(String category, List<FMRadioItemEntity> radios);

        void showCollected(List<FMRadioItemEntity> user);
    }

    public interface ScheduleView extends ErrorView {
        void showSchedule(List<Schedule> schedules);
    }

    public interface ErrorView extends BaseView {

        /**
         * Besides errors, the implementation also passes the success result of setVolume here.
         */
        void showError(String error);
    }
}
