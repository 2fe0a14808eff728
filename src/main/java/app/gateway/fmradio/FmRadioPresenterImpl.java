/*
 * Implements the FM radio presenter by forwarding each request to an FmRadioManager and routing
 * the answers to the attached screen. Query methods pass a MainThreadCallback to the manager and
 * cast the view to the matching interface (ChannelView, ScheduleView, RadioListView, PlayerView)
 * before showing results, so the attached view must implement it. Playback and favourite changes
 * update the manager's current radio instead and post FmItemWrapper, FmItemHolder or
 * RadioSelection events on the default EventBus for screens to pick up. Calls made after
 * bindDevice use the device-specific manager it creates; earlier calls use the instance taken in
 * the constructor.
 */
package app.gateway.fmradio;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.client.core.base.mvp.BasePresenter;
import app.client.core.base.mvp.BaseView;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.gateway.fmradio.FmRadioContract.ChannelView;
import app.gateway.fmradio.FmRadioContract.ErrorView;
import app.gateway.fmradio.FmRadioContract.FmRadioPresenter;
import app.gateway.fmradio.FmRadioContract.PlayerView;
import app.gateway.fmradio.FmRadioContract.RadioListView;
import app.gateway.fmradio.FmRadioContract.ScheduleView;
import app.device.fm.FmItemHolder;
import app.device.fm.FmItemWrapper;
import app.device.fm.RadioSelection;
import app.camera.p2p.FmRadioManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for the FM radio screens. Every asynchronous callback reads the view through
 * viewRef.get() again, because the view may have been detached by the time the
 * callback runs.
 */
public class FmRadioPresenterImpl extends BasePresenter<BaseView> implements FmRadioPresenter {

    /**
     * The Radio manager.
     */
//客户端操作
    public FmRadioManager radioManager;

    public FmRadioPresenterImpl() {
        super();
        // Starts with the shared current manager instance; bindDevice later replaces it with a
        // device-specific one.
        radioManager = FmRadioManager.getCurrentInstance();
    }

    @Override
    public FMRadioItemEntity getCurrentRadio() {
        return radioManager.getCurrentRadio();
    }

    @Override
    public void playCurrent() {
        if (radioManager.getCurrentRadio() != null) {
            String id = radioManager.getCurrentRadio().getChannelId();
            // The play flag is read before the asynchronous request, so the posted RadioSelection
            // carries the state at the moment of the call.
            final boolean playing = getCurrentRadio().isPlaying();
            // With no current radio or no channel id, nothing is requested or posted.
            if (id != null) {
                radioManager.getRadioDetail(id, new MainThreadCallback<Radio>() {
                    @Override
                    public void onSuccessMain(Radio radio) {
                        if (viewRef.get() != null) {
                            // Posted only while a view is attached; a detached screen drops the
                            // result.
                            EventBus.getDefault().post(new RadioSelection(radio, playing));
                        }
                    }

                    @Override
                    public void onFailedMain(int status, String message) {
                        if (viewRef.get() != null) {
                            viewRef.get().showError(status, message);
                        }
                    }
                });
            }
        }
    }

    public List<FMRadioItemEntity> getCollectedRadios() {
        // Requests the manager's recommended radios and returns what the manager returns; when the
        // request completes, the list goes to ChannelView.showCollected.
        return radioManager.getRecommendedRadios(new MainThreadCallback<List<FMRadioItemEntity>>() {
            @Override
            public void onSuccessMain(final List<FMRadioItemEntity> user) {
                if (viewRef.get() != null) {
                    ((ChannelView) viewRef.get()).showCollected(user);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }

        });
    }

    @Override
    public void refreshCurrent() {
        // Clears the stored search history and needs an attached view to supply the Context.
        radioManager.clearSearchHistory(viewRef.get().getContext());
    }

    public List<Province> getHistory() {
        // Fetches the manager's radio categories as Province entries and shows them as history on
        // a ChannelView.
        return radioManager.getRadioCategories(new MainThreadCallback<List<Province>>() {
            @Override
            public void onSuccessMain(List<Province> channels) {
                if (viewRef.get() != null) {
                    ((ChannelView) viewRef.get()).showHistory(channels);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }

    @Override
    public List<RadioCategory> getChannels() {
        return radioManager.getChannelCategories(new MainThreadCallback<List<RadioCategory>>() {
            @Override
            public void onSuccessMain(List<RadioCategory> channels) {
                if (viewRef.get() != null) {
                    ((ChannelView) viewRef.get()).showChannels(channels);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    public List<String> getCategories() {
        // Returns the saved search history strings and also needs an attached view for the
        // Context.
        return radioManager.loadSearchHistory(viewRef.get().getContext());
    }

    public int getVolume() {
        // Volume is kept as the manager's radio type: setVolume writes it and bindDevice seeds it
        // from the gateway.
        return radioManager.getRadioType();
    }

    @Override
    public void next() {
        FMRadioItemEntity radioInfo = radioManager.getCurrentRadio();
        List<FMRadioItemEntity> history = radioManager.getPlayHistory();
        // indexOf relies on equals; when it finds nothing, the channel-id scan below looks for the
        // entry instead.
        int index = history.indexOf(radioInfo);
        if (index == -1 && history.size() > 0) {
            // The scan does not stop at the first hit, so with duplicate channel ids the last
            // match wins.
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getChannelId().equals(radioInfo.getChannelId())) {
                    index = i;
                }
            }
        }
        // Example with three entries: a current radio at index 2 steps to 3, which is past the
        // end, so playback wraps to index 0. A current radio absent from the history plays entry
        // 0, and an empty history replays the current radio.
        if (index == -1 && history.size() > 0) {
            radioInfo = history.get(0);
        } else {
            if (history.size() > 0) {
                index++;
                radioInfo = history.get(index >= history.size() ? 0 : index);
            }
        }
        // Passing null keeps the stored play history.
        play(radioInfo, null);
    }

    @Override
    public void previous() {
        FMRadioItemEntity radioInfo = radioManager.getCurrentRadio();
        List<FMRadioItemEntity> history = radioManager.getPlayHistory();
        int index = history.indexOf(radioInfo);
        if (index == -1 && history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getChannelId().equals(radioInfo.getChannelId())) {
                    index = i;
                }
            }
        }
        // Mirror of next: from index 0 the step to -1 wraps to the last entry, which is index 2
        // for three entries.
        if (index == -1 && history.size() > 0) {
            radioInfo = history.get(0);
        } else {
            if (history.size() > 0) {
                index--;
                radioInfo = history.get(index < 0 ? history.size() - 1 : index);
            }
        }
        // The flags are flipped here before play is called; play's callback sets them again once
        // the manager accepts the change.
        radioManager.getCurrentRadio().setPlaying(false);
        radioInfo.setPlaying(true);
        play(radioInfo, null);
    }

    /**
     * Looks up one radio by id through the SDK's CommonRequest and makes it the current radio with
     * the given play flag. Every branch also refreshes the collected list for the manager's
     * device.
     */
    private void loadAndPlay(String id, boolean play) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", "" + id);
        // An empty or null id skips the network lookup and goes straight to the empty state.
        if (!TextUtils.isEmpty(id)) {
            CommonRequest.getRadiosByIds(params, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(@Nullable RadioListById result) {
                    BaseView view = viewRef.get();
                    if (result != null && result.getRadios() != null && result.getRadios().size() > 0) {
                        // Only the first returned radio is used.
                        FMRadioItemEntity playing = new FMRadioItemEntity(result.getRadios().get(0));
                        playing.setPlaying(play);
                        radioManager.setCurrentRadio(playing);
                        // The context is null when the view has detached, and the fetch still
                        // runs.
                        radioManager.fetchCollected(view != null ? view.getContext() : null, radioManager.getDeviceId());
                        // instanceof is already false for null, so only an attached PlayerView is
                        // shown the result.
                        if (view instanceof FmRadioContract.PlayerView) {
                            if (view != null) {
                                ((PlayerView) viewRef.get()).showCurrent(playing);
                            }
                        }
                    } else {
                        // When no radio is found, the collected list is refreshed and the empty
                        // state is shown.
                        radioManager.fetchCollected(view != null ? view.getContext() : null, radioManager.getDeviceId());
                        if (view instanceof FmRadioContract.PlayerView) {
                            if (view != null) {
                                ((PlayerView) viewRef.get()).showEmpty();
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    BaseView view = viewRef.get();
                    // On error, the refresh and the empty state both happen only with an attached
                    // PlayerView.
                    if (view instanceof FmRadioContract.PlayerView) {
                        if (view != null) {
                            radioManager.fetchCollected(viewRef.get().getContext(), radioManager.getDeviceId());
                            ((PlayerView) viewRef.get()).showEmpty();
                        }
                    }
                }

            });
        } else {
            // This branch needs an attached PlayerView, because it reads the context and casts
            // without a check.
            radioManager.fetchCollected(viewRef.get().getContext(), radioManager.getDeviceId());
            ((PlayerView) viewRef.get()).showEmpty();

        }
    }

    /**
     * Returns the cached collected radios for did, or null when the caller must wait for a fetch
     * to arrive.
     */
    public List<FMRadioItemEntity> loadRadios(final String did) {
        final List<FMRadioItemEntity> radios = radioManager.loadCollected(viewRef.get().getContext(), did);
        String deviceId = radioManager.getDeviceId();
        // A null did leaves the manager's device id unchanged.
        if (did != null) {
            radioManager.setDeviceId(did);
            // Example: with previous device A and did B holding a cached list, the id becomes B,
            // B's list is fetched again, and null is returned so the cached list is not shown.
            if (!did.equals(deviceId) && radios != null) {
                radioManager.fetchCollected(viewRef.get().getContext(), did);
                return null;
            }
        }

        // With no cache at all, the list is fetched for the current device id and null is
        // returned.
        if (radios == null) {
            radioManager.fetchCollected(viewRef.get().getContext(), radioManager.getDeviceId());
        }
        return radios;
    }

    @Override
    public void loadSchedules(final String fmId) {
        // fmId selects the channel whose schedules are sent to a ScheduleView.
        radioManager.getSchedules(fmId, new MainThreadCallback<List<Schedule>>() {
            @Override
            public void onSuccessMain(List<Schedule> schedules) {
                if (viewRef.get() != null) {
                    ((ScheduleView) viewRef.get()).showSchedule(schedules);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    @Override
    public void loadCategory(final String category) {
        // The first argument is passed unchanged; the results go to showRadiosForCategory together
        // with the category they were requested for.
        radioManager.getRadiosByType(2, category, new MainThreadCallback<List<FMRadioItemEntity>>() {
            @Override
            public void onSuccessMain(List<FMRadioItemEntity> radios) {
                if (viewRef.get() != null) {
                    ((ChannelView) viewRef.get()).showRadiosForCategory(category, radios);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }

    @Override
    public void loadProgramList(String keywords) {
        // The keywords are searched through the manager with the view's Context, and the results
        // go to a RadioListView.
        radioManager.searchRadios(viewRef.get().getContext(), keywords, new MainThreadCallback<List<FMRadioItemEntity>>() {
            @Override
            public void onSuccessMain(List<FMRadioItemEntity> radios) {
                if (viewRef.get() != null) {
                    ((RadioListView) viewRef.get()).showRadios(radios);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    /**
     * Pause.
     *
     * @param itemEntity the item entity
     */
    @Override
    public void pause(final FMRadioItemEntity itemEntity) {
        // A null argument pauses the manager's current radio.
        final FMRadioItemEntity radioItemEntity = itemEntity != null ? itemEntity : radioManager.getCurrentRadio();
        radioManager.updateDeviceInfo(new MainThreadCallback() {

            @Override
            public void onSuccessMain(Object res) {
                // After the device update succeeds, the old current radio and the paused one are
                // both marked stopped, the paused one becomes current, and the change is posted as
                // an FmItemWrapper.
                radioManager.getCurrentRadio().setPlaying(false);
                radioItemEntity.setPlaying(false);
                setCurrent(radioItemEntity);
                EventBus.getDefault().post(new FmItemWrapper(radioManager.getCurrentRadio()));
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }

        });
    }


    @Override
    public void uncollect(final FMRadioItemEntity radio) {
        radioManager.removeChannels(radio.getChannelId(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                // The list from loadCollected(null, null) is edited in place and must allow
                // removal; every entry with the same channel id is dropped.
                List<FMRadioItemEntity> list = radioManager.loadCollected(null, null);
                for (Iterator<FMRadioItemEntity> iterator = list.listIterator(); iterator.hasNext(); ) {
                    FMRadioItemEntity entity = iterator.next();
                    if (entity.getChannelId().equals(radio.getChannelId()))
                        iterator.remove();
                }

                radio.setCollected(false);
                // Listeners learn of the new collected flag through the posted FmItemHolder.
                EventBus.getDefault().post(new FmItemHolder(radio));
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }

    @Override
    public void setPlayState(boolean play) {
        // Ignored while detached; otherwise the view must be a PlayerView.
        if (viewRef.get() != null)
            ((PlayerView) viewRef.get()).showPlayState(play);
    }

    @Override
    public void bindDevice(String did) {
        // From here on, every call on this presenter uses the manager for this device.
        radioManager = FmRadioManager.forDevice(did);
        final DeviceGatewayEntity gateway = new DeviceGatewayEntity();
        gateway.setDid(did);
        // The gateway's FM entity and volume are read only in the success callback, after the
        // refresh has run on this entity.
        DeviceRepository.getInstance().refreshDeviceWithProps(gateway, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String deviceBean) {
                if (viewRef.get() != null) {
                    // Restores the device's channel and play state first, then records its volume
                    // as the radio type.
                    loadAndPlay(gateway.getFmEntity().getChannelId(), gateway.getFmEntity().isPlaying());
                    radioManager.setRadioType(gateway.getFmVolume());
                }

            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }

    @Override
    public void setVolume(final int type) {
        // On success the result string is shown through showError(String), so the view must be an
        // ErrorView.
        radioManager.updateRadioType(type, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                if (viewRef.get() != null) {
                    ((ErrorView) viewRef.get()).showError(result);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }

    @Override
    public void searchRadios(final String category) {
        // Uses the same display path as loadCategory, but fetches through getRadiosByCategory.
        radioManager.getRadiosByCategory(category, new MainThreadCallback<List<FMRadioItemEntity>>() {
            @Override
            public void onSuccessMain(List<FMRadioItemEntity> radios) {
                if (viewRef.get() != null) {
                    ((ChannelView) viewRef.get()).showRadiosForCategory(category, radios);
                }
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    /**
     * 主要执行操作
     *
     * @param itemEntity  the item entity
     * @param playHistory the play history
     */
    @Override
    public void play(final FMRadioItemEntity itemEntity, final List<FMRadioItemEntity> playHistory) {
        // A null item plays the manager's current radio.
        final FMRadioItemEntity radio = itemEntity != null ? itemEntity : radioManager.getCurrentRadio();
        // The channel id must parse as a long; a non-numeric id throws NumberFormatException
        // before any request is sent.
        radioManager.addFavorite(Long.parseLong(radio.getChannelId()), radio.getUrl(), new MainThreadCallback() {
            @Override
            public void onSuccessMain(final Object result) {
                // The previous current radio is unflagged first, so only the new one reads as
                // playing.
                if (radioManager.getCurrentRadio() != null) {
                    radioManager.getCurrentRadio().setPlaying(false);
                }
                radio.setPlaying(true);
                setCurrent(radio);
                // A null history, which next and previous pass, keeps the stored history.
                if (playHistory != null) {
                    radioManager.setPlayHistory(playHistory);
                }
                EventBus.getDefault().post(new FmItemWrapper(radioManager.getCurrentRadio()));
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    /**
     * Collects the radio.
     *
     * @param radio the radio
     */
    @Override
    public void collect(final FMRadioItemEntity radio) {
        radioManager.addChannel(radio, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                // Removing any entry with the same channel before adding keeps the radio in the
                // list exactly once, at the end; the list must allow both removal and adding.
                List<FMRadioItemEntity> list = radioManager.loadCollected(null, null);
                for (Iterator<FMRadioItemEntity> iterator = list.listIterator(); iterator.hasNext(); ) {
                    FMRadioItemEntity entity = iterator.next();
                    if (entity.getChannelId().equals(radio.getChannelId()))
                        iterator.remove();
                }
                list.add(radio);
                radio.setCollected(true);
                EventBus.getDefault().post(new FmItemHolder(radio));
            }

            @Override
            public void onFailedMain(int status, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(status, message);
                }
            }
        });
    }


    private void setCurrent(FMRadioItemEntity radio) {
        // Used by play and pause to make the radio current.
        radioManager.setCurrentRadio(radio);
    }

}
