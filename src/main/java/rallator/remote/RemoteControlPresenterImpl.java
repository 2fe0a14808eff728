/*
 * Drives the remote-matching and control screen for one device and brand. setupDevice must come
 * first: it builds the device from the entity, snapshots its bound brand, remote and status type,
 * and loads the brand's remotes, which setPreviousEnabled then steps through with currentIndex.
 * saveRemote binds the remote at currentIndex to the device, and retryMatch, saveShortcut and
 * setControlValue wait for that bind before reporting or sending. Commands go out either as an
 * encoded status map or as named hex commands, chosen by the device's status type, while
 * restoreState rebinds the snapshot and resends the status.
 */
package rallator.remote;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACRemoteItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.client.core.base.mvp.BasePresenter;
import app.api.requests.DeviceApi;
import app.device.util2.ResultCallback;
import app.device.util2.MainThreadCallback;
import app.camera.p2p.RallaTorController;
import app.rallator.codec.AcStatusCodec;

public class RemoteControlPresenterImpl extends BasePresenter<RemoteControlContract.RemoteControlView>
        implements RemoteControlContract.RemoteControlPresenter {

    /**
     * Set from loadRemotes in setupDevice; currentIndex indexes into it.
     */
    public List<ACRemoteItem> remotes;
    public int currentIndex = 0;
    /**
     * Stays -1 until selectRemote records a choice.
     */
    public int selectedIndex = -1;
    public ACRemoteItem selectedRemote;
    public RallaTorDevice device;
    public ACBrandItem brandItem;
    public List<? extends CharSequence> tipTexts;
    public List<? extends CharSequence> schemeNames;
    /**
     * brandId, remoteId and statusType form the snapshot written by setupDevice and cacheState and
     * replayed by restoreState.
     */
    public long brandId = 0;
    public long remoteId = 0;
    public long statusType = 0;
    /**
     * Packed status flags, decoded and re-encoded through AcStatusCodec in saveStatus.
     */
    public long statusLong;
    /**
     * Value recorded after a successful bind: retryMatch and saveShortcut store currentIndex,
     * setControlValue stores the action. At -1 the first setControlValue always binds first.
     */
    public int lastMode=-1;

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void retryMatch() {
        // Captured before the asynchronous bind, so lastMode gets the index that was bound even if
        // currentIndex moves before the callback.
        final int savedMode=currentIndex;
        saveRemote(new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().onMatchFailed();
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null)  {
                    lastMode= savedMode;
                    viewRef.get().onRetrySuccess();
                }
            }
        });
    }

    @Override
    public void saveShortcut() {
        final int savedMode=currentIndex;
        saveRemote(new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(code, error);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null)  {
                    lastMode= savedMode;
                    if(device!=null) {
                        // Tells the panel for this device id to refresh under the "shortcut" key
                        // once the bind has succeeded.
                        DeviceApi.refreshViewPanel(device.getDid(), "shortcut");
                    }
                    viewRef.get().onShortcutSaved();
                }
            }
        });
    }

    @Override
    public ACRemoteItem getSelectedRemote() {
        return selectedRemote;
    }

    @Override
    public List<? extends CharSequence> getTipTexts() {
        return tipTexts;
    }

    @Override
    public void startMatchTest() {
        // Sends mode 1, then mode 0 only after the first succeeds and the view is still attached;
        // a failure at either step clears loading and stops the sequence.
        RallaTorController.getInstance().setAcMode(device, 1, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().setLoading(false);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    RallaTorController.getInstance().setAcMode(device, 0, new MainThreadCallback<String>() {
                        @Override
                        public void onFailedMain(int code, String error) {
                            if (viewRef.get() != null) {
                                viewRef.get().setLoading(false);
                            }
                        }

                        @Override
                        public void onSuccessMain(String data) {
                            // Like the other callbacks, this skips the update when the view is
                            // detached.
                            if (viewRef.get() != null) {
                                viewRef.get().setPowerState(false);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void togglePower() {
        // Status type 1 powers on with default settings; type 0 only notifies the view without
        // sending a command, and any other type does nothing.
        if(device.getRealStatusType()==1){
            RallaTorController.getInstance().powerOnDefault(device, new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String error) {
                    if (viewRef.get() != null) {
                        viewRef.get().setLoading(true);
                    }
                }

                @Override
                public void onSuccessMain(String data) {
                    if (viewRef.get() != null) {
                        viewRef.get().setPowerState(true);
                    }
                }
            });
        }else if(device.getRealStatusType()==0){
            viewRef.get().onPowerOff();
        }
    }

    @Override
    public List<? extends CharSequence> getSchemeNames() {
        return schemeNames;
    }

    @Override
    public void saveStatus() {
        // For a non-zero status type, expand is reset to 0 and defaults are applied before the map
        // is re-encoded into statusLong and sent with a retry count of 2; the result is not
        // reported.
        HashMap<String, Integer> status = AcStatusCodec.parseAircFlags(statusLong);
        if (device.getRealStatusType() != 0) {
            status.put("expand", 0);
            AcStatusCodec.applyDefaultValues(status, (int) device.getRealStatusType());
        }
        statusLong = AcStatusCodec.toAircFlags(status);
        RallaTorController.getInstance().setAcStateWithRetry(device, statusLong, 2, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    @Override
    public void cacheState() {
        // Refreshes the snapshot from the device's current binding, so a later restoreState
        // replays these values.
        brandId = device.getRealBrandId();
        remoteId = device.getRealRemoteId();
        statusType = device.getRealStatusType();
    }

    @Override
    public void setupDevice(BaseDeviceEntity deviceEntity, ACBrandItem brandItem) {
        this.brandItem = brandItem;
        // Texts are built before the null check, so tips and scheme names exist even when setup
        // returns early; a view must be attached here.
        buildTexts(viewRef.get().getContext());
        if (brandItem == null || deviceEntity == null) {
            return;
        }
        device = new RallaTorDevice();
        device.updateFromEntity(deviceEntity);
        device.initData();
        // Snapshot of the binding the device had before any new remote is chosen.
        brandId = device.getRealBrandId();
        remoteId = device.getRealRemoteId();
        statusType = device.getRealStatusType();
        statusLong = device.getAirconditionStatusInLong();
        RallaTorController.getInstance().loadRemotes(brandItem.getBrand_id(), new MainThreadCallback<List<ACRemoteItem>>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    viewRef.get().showError(code, error);
                }
            }

            @Override
            public void onSuccessMain(List<ACRemoteItem> data) {
                // Stored even if the view has detached.
                remotes = data;
                if (viewRef.get() != null) {
                    // Each load restarts at the first remote; with exactly one remote the next
                    // button is disabled at once.
                    currentIndex = 0;
                    if (remotes != null && remotes.size() > 0) {
                        long id = remotes.get(currentIndex).getId();
                        if(remotes.size()==1){
                            viewRef.get().setNextEnabled(false);
                        }
                        viewRef.get().onRemoteSelected(id, currentIndex, remotes.size());
                    } else {
                        viewRef.get().showError(-1, "remoteList is empty");
                    }
                }
            }
        });

    }

    @Override
    public void saveRemote(ResultCallback<String> callback) {
        // With no remotes loaded nothing is bound and the callback is never called.
        if (remotes == null) {
            return;
        }
        // The brand id comes from the picked brand, and the remote id and status type from the
        // remote at currentIndex, so the device is bound to whatever remote is current right now.
        device.setRealBrandId(brandItem.getRealBrandId());
        device.setRealRemoteId(remotes.get(currentIndex).getRealId());
        device.setRealStatusType(remotes.get(currentIndex).getType());
        RallaTorController.getInstance().bindRemote(device, callback);
    }

    @Override
    public void selectRemote(boolean need, boolean savedBefore, boolean first,boolean switchToMatchView) {
        // Records the current remote only when need is false and both savedBefore and first are
        // true; otherwise the selection is left as it was.
        if (!need && savedBefore&&first) {
            selectedRemote = remotes.get(currentIndex);
            selectedIndex = currentIndex;
        }
    }

    @Override
    public boolean setPreviousEnabled(boolean left) {
        if(remotes==null){
            return false;
        }
        if (left) {
            // Stops at the last index: with 3 remotes at index 2, a forward step returns false and
            // leaves the buttons untouched.
            if (currentIndex + 1 >= remotes.size()) {
                return false;
            } else {
                currentIndex += 1;
            }
        } else {
            if (currentIndex - 1 < 0) {
                return false;
            } else {
                currentIndex -= 1;
            }
        }
        // Example: 3 remotes at index 1 stepping forward gives 2, so next is disabled and previous
        // enabled.
        if(currentIndex==remotes.size()-1){
            viewRef.get().setNextEnabled(false);
        }else{
            viewRef.get().setNextEnabled(true);
        }
        if(currentIndex==0){
            viewRef.get().setPreviousEnabled(false);
        }else{
            viewRef.get().setPreviousEnabled(true);
        }
        long id = remotes.get(currentIndex).getId();
        viewRef.get().onRemoteSelected(id, currentIndex, remotes.size());
        // A remote of type 0 shows the flap as open, any other type as closed.
        if (viewRef.get() instanceof RemoteControlContract.RemoteControlPowerView) {
            ((RemoteControlContract.RemoteControlPowerView) viewRef.get()).setFlapState(remotes.get(currentIndex).getType() == 0);
        }
        return true;
    }

    // clamps the adjusted temperature to 17..30
    private int adjustTemperature(HashMap<String, Integer> status, int delta) {
        // The map must contain temperature because the sum is unboxed; for example 30 plus 1 gives
        // 31, which becomes 30, and 17 minus 1 becomes 17.
        int value = status.get("temperature") + delta;
        if (value < 17) {
            value = 17;
        }
        if (value > 30) {
            value = 30;
        }
        return value;
    }

    @Override
    public void setControlValue(final int action, final int value) {
        if (remotes == null) {
            return;
        }
        // When the action differs from lastMode, the current remote is bound first; on success
        // lastMode becomes the action and the recursive call takes the send branch.
        if (lastMode != action) {
            saveRemote(new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String error) {
                    if (viewRef.get() != null) {
                        viewRef.get().setLoading(true);
                    }
                }
                @Override
                public void onSuccessMain(String data) {
                    if (viewRef.get() != null) {
                        lastMode = action;
                        setControlValue(lastMode, value);
                    }
                }
            });
        } else {
            // Starts from the device's current status, so only the one key chosen below changes
            // before the map is sent.
            HashMap<String, Integer> status = AcStatusCodec.parseAircFlags(device.getAirconditionStatusInLong());
            if (device.getRealStatusType() == 1) {
                String keyName = "temperature";
                // Actions 0 and 5 target is_on, 1 mode, 2 swing_flap, and 3, 4 or any other action
                // temperature.
                switch(action){
                    case 0:
                        keyName = "is_on";
                        break;
                    case 5:
                        keyName = "is_on";
                        break;
                    case 1:
                        keyName = "mode";
                        break;
                    case 2:
                        keyName = "swing_flap";
                        break;
                    case 3:
                        keyName = "temperature";
                        break;
                    case 4:
                        keyName = "temperature";
                        break;
                }
                int val = value;
                // Actions 0 and 5 force power to 1 and 0, and 3 and 4 step the temperature by one;
                // for example, action 3 at 24 sends 25. Other actions send the given value.
                switch(action){
                    case 0:
                        val = 1;
                        break;
                    case 5:
                        val = 0;
                        break;
                    case 3:
                        val=adjustTemperature(status,1);
                        break;
                    case 4:
                        val=adjustTemperature(status,-1);
                        break;
                }
                status.put(keyName,val);
                AcStatusCodec.applyDefaultValues(status, (int) device.getRealStatusType());
                RallaTorController.getInstance().sendAcState(status, device, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String error) {
                        if (viewRef.get() != null) {
                            viewRef.get().setLoading(true);
                        }
                    }

                    @Override
                    public void onSuccessMain(String data) {
                        if (viewRef.get() != null) {
                            viewRef.get().onValueChanged(action);
                        }
                    }
                });
            } else if (device.getRealStatusType() == 0) {
                // Maps actions 0 to 3 to command names; 4, 5 and any higher action send "temp-".
                String name = action == 0 ? "is_on" : action == 1 ? "mode" : action == 2 ? "swing_flap" : action == 3 ? "temp+" : "temp-";
                RallaTorController.getInstance().sendAcStateHex(device, name, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String error) {
                        if (viewRef.get() != null) {
                            viewRef.get().setLoading(true);
                        }
                    }

                    @Override
                    public void onSuccessMain(String data) {
                        if (viewRef.get() != null) {
                            viewRef.get().onCommandResult(action);
                        }
                    }
                });
            }else{
                // Status types other than 0 and 1 send nothing and only set loading.
                viewRef.get().setLoading(true);
            }
        }
    }

    private void buildTexts(Context context) {
        schemeNames = Arrays.asList(context.getString(R.string.ac_match_scheme_1),
                context.getString(R.string.ac_match_scheme_2),
                context.getString(R.string.ac_match_scheme_3));
        String raw = context.getString(R.string.ac_dialog_state_match_check_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.ac_match_scheme_4));
        // The color and the sp13 size apply only to the appended tip text, which starts at
        // builder.length() - raw.length(); the leading scheme_4 text keeps its default style.
        builder.append(raw, new ForegroundColorSpan(0x8F3F3F3F), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                        .getDimensionPixelSize(com.drabevan.arn.R.dimen.sp13)),
                builder.length() - raw.length(),
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The styled builder is the first tip, followed by two plain strings.
        tipTexts = Arrays.asList(builder,
                context.getString(R.string.ac_match_scheme_5),
                context.getString(R.string.ac_match_scheme_6));
    }

    @Override
    public void sendCommand(int action) {
        // This mapping differs from setControlValue: 1 is temp+, 2 is temp-, and any action above
        // 2 sends mode.
        String name = action == 0 ? "is_on" : action == 1 ? "temp+" : action == 2 ? "temp-" : "mode";
        RallaTorController.getInstance().sendAcStateHex(device, name, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (viewRef.get() != null) {
                    // A failure reports -1 in place of the action.
                    viewRef.get().onCommandResult(-1);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    viewRef.get().onCommandResult(action);
                }
            }
        });
    }

    // rebinds the cached remote and retries up to the given count on failure
    @Override
    public void restoreState(int retries) {
        // Runs only when both cached ids are non-zero; with retries of 2, the bind is tried at
        // most three times, and saveStatus runs after the first success.
        if (brandId != 0 && remoteId != 0) {
            device.setRealBrandId(brandId);
            device.setRealRemoteId(remoteId);
            device.setRealStatusType(statusType);
            RallaTorController.getInstance().bindRemote(device, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    saveStatus();
                }

                @Override
                public void onFailed(int code, String error) {
                    if (retries > 0) {
                        restoreState(retries - 1);
                    }
                }
            });
        }
    }

    @Override
    public void detachView() {
        if (remotes != null) {
            // Empties the loaded list before detaching, so remotes is left empty but not null.
            remotes.clear();
        }
        super.detachView();
    }
}
