/*
 * Tracks, for one camera, whether a password is needed and accepted, whether the device is locked
 * and whether it is online, and folds these into one PlayerError on playerErrorLive. Several
 * inputs feed these flags through setters: player codes from the inherited play state, password
 * answers from P2pCameraApi2, and lock reads and writes through CameraRepository. Each setter
 * reruns updateErrorState when its flag changes. updateErrorState ranks the causes: a password
 * still needed comes first, then the online flag, then the lock, then the player's own code.
 * startPlayback triggers the first password check, and the lock state is read at construction and
 * again after some errors.
 */
package app.camera.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.module.camera.model.repository.CameraRepository;
import com.drabevan.module.p2p.model.entity.ReadResourceRespondEntity;

import java.util.ArrayList;

import app.arms.base.util.context.AppContextHolder;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import app.resources.ids.VoiceCallViewModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 管理摄像头密码校验、锁定状态与播放错误
 */
public class CameraPasswordViewModel extends VoiceCallViewModel {

    /**
     * Kept so a new password-state request can dispose of the one still running;
     * pwdVerifySubscription and lockSubscription follow the same pattern.
     */
    public Disposable pwdStatusSubscription;
    public Disposable pwdVerifySubscription;
    public CameraRepository cameraRepository = new CameraRepository();
    public Disposable lockSubscription;
    public static final String TAG = "j";
    public MutableLiveData<PasswordState> passwordStateLive = new MutableLiveData<>();  // value : 密码状态
    public MutableLiveData<Integer> errorCountLive = new MutableLiveData<>();   // value : 输入密码错误的次数
    public MutableLiveData<Boolean> lockedLive = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> pwdCheckedLive = new MutableLiveData<>(false);
    /**
     * Starts at code 0, the same value updateErrorState publishes when the player reports code 0.
     */
    public MutableLiveData<PlayerError> playerErrorLive = new MutableLiveData<>(new PlayerError(0));
    /**
     * Mirrors lockedLive. It is true when the last read or write left the device locked, which the
     * repository encodes as 0.
     */
    public boolean locked = false;
    /**
     * Set to true by player code 1 and read by releasePlayer. When no password is pending, a true
     * value makes updateErrorState publish code 1.
     */
    public boolean online = false;
    public int errorCount = 0; // 输入密码错误的次数统计
    public PasswordState passwordState = PasswordState.UNKNOWN;
    /**
     * Set through setStarted, including when player code 6 carries error 917, and read by
     * reconnect.
     */
    public boolean pwdChecked;
    /**
     * Points at this instance, so every playerBase call runs the inherited methods of this same
     * object.
     */
    public VoiceCallViewModel playerBase;
    /**
     * Holds the last code from getPlayState, so onPlayerErrorCode can tell a repeated code from a
     * new one.
     */
    public int playerErrorCode = 0;

    public CameraPasswordViewModel(Context context, String deviceId) {
        super(context, deviceId);
        playerBase = this;
        // Registered before the first lock read, so player codes reach onPlayerErrorCode from the
        // start.
        getPlayState().observeForever(playerErrorCode -> {
            onPlayerErrorCode(playerErrorCode);
        });
        loadLockState(deviceId);
    }

    /**
     * State 1 means a password is set: with none stored it asks for input, otherwise it verifies
     * the stored one. Any other value, and any failure, becomes NO_PWD, so the password check then
     * no longer stops playback.
     */
    private void loadPasswordState() {
        if (this.pwdStatusSubscription != null) {
            this.pwdStatusSubscription.dispose();
            this.pwdStatusSubscription = null;
        }
        Single<Integer> single = P2pCameraApi2.getInstance().getPasswordState(playerBase.getDeviceId());
        pwdStatusSubscription = single.subscribe(state -> {
            if (state == 1) {   // 1-设置了密码
                if (TextUtils.isEmpty(playerBase.getPassword())) {
                    setPasswordState(PasswordState.HAS_PWD_AND_HAS_NOT_INPUT);
                } else {
                    verifyPassword(playerBase.getPassword());
                }
            } else {    // 未设置密码
                setPasswordState(PasswordState.NO_PWD);
            }
        }, t -> {
            setPasswordState(PasswordState.NO_PWD);
            Log.e(TAG, "", t);
        });
    }

    /**
     * Example: with NO_PWD, online false and locked true, the first switch falls through and
     * releasePlayer returns false. subscribeSpeed then returns true, so playback stops and code 3
     * is published.
     */
    private void updateErrorState() {
        switch (passwordState) {
            case UNKNOWN:
                break;
            case NO_PWD:
                break;
            case HAS_PWD_AND_HAS_NOT_INPUT:
            case HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK:
            case HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR:
                playerBase.stopPlayback();
                resetPlaybackState();
                playerErrorLive.setValue(new PlayerError(2, passwordState));
                Log.e(TAG, "updateG2ErrorCode g2ErrorCode = " + playerErrorLive.getValue());
                return;
            case HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT:
                break;
        }
        if (releasePlayer()) {
            playerBase.stopPlayback();
            resetPlaybackState();
            playerErrorLive.setValue(new PlayerError(1));
        } else if (subscribeSpeed()) {
            playerBase.stopPlayback();
            resetPlaybackState();
            playerErrorLive.setValue(new PlayerError(3));
        } else {
            // Player codes other than 0, 4, 5 and 6 leave playerErrorLive as it was; the log line
            // below still prints it.
            switch (playerErrorCode){
                case 0:
                    playerErrorLive.setValue(new PlayerError(0));
                    break;
                case 5:
                    playerErrorLive.setValue(new PlayerError(5));
                    break;
                case 4:
                    playerErrorLive.setValue(new PlayerError(4));
                    break;
                case 6:
                    // With code 6, error 917 also marks pwdChecked true through setStarted before
                    // the code is published with that error as extra.
                    if (playerBase.getErrorCode() == 917 ) {
                        setStarted(true);
                    }
                    playerErrorLive.setValue(new PlayerError(6, playerBase.getErrorCode()));
                    break;
            }
            // Codes 4 and 6 re-read the lock state. The result may call setLocked and so run this
            // method again.
            if (playerErrorCode == 4
                    || playerErrorCode == 6) {
                loadLockState(getDeviceId());
            }
        }
        Log.e(TAG, "updateG2ErrorCode g2ErrorCode = " + playerErrorLive.getValue());
    }

    /**
     * changed is taken before the field is overwritten. The LiveData is set even when the state
     * repeats, and entering HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK starts verification even if that
     * was already the state.
     */
    private void setPasswordState(@NonNull PasswordState state) {
        boolean changed = state != passwordState;
        passwordState = state;
        passwordStateLive.setValue(state);
        switch (state) {
            case UNKNOWN:
                break;
            case NO_PWD:
                break;
            case HAS_PWD_AND_HAS_NOT_INPUT:
                break;
            case HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK:
                verifyPassword(playerBase.getPassword());
                break;
            case HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR:
                break;
            case HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT:
                break;
        }
        // Only a real change reranks the error, so a repeated state does not stop playback again.
        if (changed)
            updateErrorState();
    }

    /**
     * This and the next three getters expose state as read-only LiveData: playerErrorLive here,
     * then errorCountLive, pwdCheckedLive and passwordStateLive.
     */
    public LiveData<PlayerError> updateBluetoothState() {
        return playerErrorLive;
    }

     public LiveData<Integer> buildUrl() {
        return errorCountLive;
    }

    public LiveData<Boolean> getDefaultPath() {
        return pwdCheckedLive;
    }

    public LiveData<PasswordState> isBluetoothHeadsetConnected() {
        return passwordStateLive;
    }

    /**
     * releasePlayer, reconnect and subscribeSpeed only read the online, pwdChecked and locked
     * flags.
     */
    public boolean releasePlayer() {
        return online;
    }

    public boolean reconnect() {
        return pwdChecked;
    }

    public boolean subscribeSpeed() {
        return locked;
    }

    /**
     * unsubscribeSpeed asks the server to lock the device, and updateBluetoothSco asks it to
     * unlock.
     */
    public void unsubscribeSpeed() {
        setDeviceLock(getDeviceId(), true);
    }

    public LiveData<Boolean> startPlayerWithUrl() {
        return lockedLive;
    }

    public void updateBluetoothSco() {
        setDeviceLock(getDeviceId(), false);
    }

    /**
     * Sends 0 to lock and 1 to unlock, which matches loadLockState reading 0 as locked. setLocked
     * runs only after the server accepts, so a failed request leaves the local flag unchanged.
     */
    public void setDeviceLock(String did, boolean lock) {
        // The answer arrives on the request's thread; the live data and the toast need the main one.
        cameraRepository.updateSleepState(did, lock ? 0 : 1).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (response) -> {
                    if (response.isSuccess()) {
                        setLocked(lock);
                    } else if (response.isError()) {
                        // A network or server error arrives here, as an error response.
                        Toast.makeText(AppContextHolder.getContext(), response.message, Toast.LENGTH_SHORT).show();
                        // Re-reading the lock after a rejected write brings the shown state back
                        // in line with the device.
                        loadLockState(did);
                    }
                }, throwable -> {
                    Log.e(TAG, "", throwable);
                    Toast.makeText(AppContextHolder.getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    loadLockState(did);
                });
    }

    /**
     * An empty password leaves the state alone. Any other value moves it to
     * HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK, whose setter branch calls verifyPassword.
     */
    @Override
    public void setPassword(String password) {
        super.setPassword(password);
        if (!TextUtils.isEmpty(password)) {
            setPasswordState(PasswordState.HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK);
        }
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
        errorCountLive.setValue(this.errorCount);
    }

    /**
     * Sets the online flag that releasePlayer reads; updateErrorState reruns only when the flag
     * flips.
     */
    public void setBluetoothOn(boolean connected) {
        boolean changed = connected != online;
        this.online = connected;
        if (changed) {
            updateErrorState();
        }
    }

    public void setStarted(boolean started) {
        this.pwdChecked = started;
        pwdCheckedLive.setValue(started);
    }

    /**
     * lockedLive is set on every call, but updateErrorState runs only when the flag flips, e.g.
     * from false to true.
     */
    public void setLocked(boolean locked) {
        boolean change = locked != this.locked;
        this.locked = locked;
        lockedLive.setValue(this.locked);
        if (change) {
            updateErrorState();
        }
    }

    /**
     * Reads the first returned value: "0" means locked and any other number means unlocked. An
     * empty list, a null value, a failed response or an error leaves the flag unchanged.
     */
    public void loadLockState(String did) {
        if (lockSubscription != null) {
            lockSubscription.dispose();
            lockSubscription = null;
        }
        lockSubscription = cameraRepository.querySleepState(did).subscribe(response -> {
            if (response.isSuccess()) {
                ArrayList<ReadResourceRespondEntity> speeds = (ArrayList<ReadResourceRespondEntity>) response.data;
                if (null != speeds && speeds.size() > 0) {
                    String value = speeds.get(0).getValue();
                    if (value != null) {
                        int lockCode = Integer.parseInt(value);
                        setLocked(lockCode == 0);
                    }
                }
            }
        }, throwable -> {
        });
    }

    /**
     * Each call replaces the previous request. A signature counts as success only if the password
     * is still the stored one, so a late answer for an older input is dropped.
     */
    private void verifyPassword(@NonNull final String password) {
        if (this.pwdVerifySubscription != null) {
            this.pwdVerifySubscription.dispose();
            this.pwdVerifySubscription = null;
        }
        Single<String> single = P2pCameraApi2.getInstance().fetchSignature(playerBase.getDeviceId(), password);
        pwdVerifySubscription = single.subscribe(signature -> {
            if (password.equals(playerBase.getPassword())) {
                setPasswordState(PasswordState.HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT);
            }
        }, t -> {
            // Errors of any other type are ignored, and the state stays unchecked.
            if (t instanceof P2pConnectException) {
                P2pConnectException connectException = (P2pConnectException) t;
                int code = connectException.getConnectorRespond().getCode();
                // Code 2 is handled as a wrong password. The state moves to error first, then the
                // count rises, e.g. from 2 to 3.
                if (code == 2) {
                    setPasswordState(PasswordState.HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR);
                    setErrorCount(errorCount + 1);

                } else {
                    // Any other connect code is not counted against the password, so the state
                    // becomes right. Its message is shown as a toast unless the other error code
                    // is 917.
                    setPasswordState(PasswordState.HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT);
                    if ((connectException).getConnectorRespond().getOtherErrorCode() != 917) {
                        Toast.makeText(AppContextHolder.getContext(), ((P2pConnectException) t).getConnectorRespond().getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }

    /**
     * Stores the new code before branching so updateErrorState sees it. Codes 1, 2 and 3 go
     * through setters that rerank only on a change; any other code reranks only when it differs
     * from the last one.
     */
    private void onPlayerErrorCode(int errorCode) {
        boolean changed = playerErrorCode != errorCode;
        playerErrorCode = errorCode;
        switch (playerErrorCode) {
            case 1:
                setBluetoothOn(true);
                break;
            case 2:
                // When no password is stored, player code 2 asks for input; otherwise it marks the
                // stored password wrong.
                if (TextUtils.isEmpty(getPassword())) {
                    setPasswordState(PasswordState.HAS_PWD_AND_HAS_NOT_INPUT);
                } else {
                    setPasswordState(PasswordState.HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR);
                }
                break;
            case 3:
                setLocked(true);
                break;
            default:
                if (changed)
                    updateErrorState();
                break;
        }
    }

    /**
     * The password state is fetched only while it is UNKNOWN, and super.startPlayback runs without
     * waiting for the answer.
     */
    @Override
    public void startPlayback() {
        if (passwordState == PasswordState.UNKNOWN) {
            loadPasswordState();
        }
        super.startPlayback();
    }

    public enum PasswordState {
        /**
         * 未知状态
         */
        UNKNOWN,
        /**
         * 没有密码
         */
        NO_PWD,
        /**
         * Set on the camera but none entered; updateErrorState stops playback and publishes code 2
         * with this state.
         */
        HAS_PWD_AND_HAS_NOT_INPUT,
        /**
         * Entered but not yet verified; this also stops playback with code 2.
         */
        HAS_PWD_AND_HAS_INPUT_BUT_NOT_CHECK,
        /**
         * Verification rejected it; this stops playback with code 2 as well.
         */
        HAS_PWD_AND_HAS_INPUT_BUT_IS_ERROR,
        /**
         * Verified, or failed for a reason other than the password; ranking moves on to the online
         * flag, the lock and the player code.
         */
        HAS_PWD_AND_HAS_INPUT_AND_IS_RIGHT
    }
}
