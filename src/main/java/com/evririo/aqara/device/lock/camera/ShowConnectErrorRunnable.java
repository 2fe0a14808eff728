/*
 * Turns connect error codes into one error flag on the fragment and then refreshes its view.
 * errCode -6 or -12 marks the device offline. For any other code, a networkType of 0 sets the
 * network error flag; otherwise a special error is set, with text and guide chosen by subErrCode.
 */
package com.evririo.aqara.device.lock.camera;

import com.evririo.aqara.R;

import java.text.DecimalFormat;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.NetworkUtils2;

public final class ShowConnectErrorRunnable implements Runnable {
    public final LockCameraFragment fragment;
    public final int errCode;
    public final int subErrCode;


    @Override
    public final void run() {
        // Playback stops before any branch runs, so every error path stops it.
        fragment.stopPlayOf(true);
        switch(this.errCode) {
            case -6:
            case -12:
                fragment.setDeviceOffline(true);
                break;
            default:
                if (NetworkUtils2.networkType(AppContextHolder.getContext()) == 0) {
                    fragment.setNetworkError(true);
                } else {
                    fragment.setSpecialError(true);
                    // The "0000" pattern pads the sub-code to four digits for the message; for
                    // example, 2 becomes "0002".
                    DecimalFormat df = new DecimalFormat("0000");
                    switch(this.subErrCode) {
                        case 1:
                            String text = fragment.getString(R.string.doorlock_initialconnection_timeout, df.format((long) this.subErrCode));
                            fragment.setSpecialErrorText(text);
                            text = fragment.getString(R.string.doorlock_initialconnection_timeout_operate_guide);
                            fragment.setSpecialGuideText(text);
                            break;
                        case 2:
                            text = fragment.getString(R.string.doorlock_encryptedchannelestablishment_timeout, df.format((long) this.subErrCode));
                            fragment.setSpecialErrorText(text);
                            text = fragment.getString(R.string.doorlock_initialconnection_errcode_two_operate_guide);
                            fragment.setSpecialGuideText(text);
                            break;
                        // Sub-codes 2 and 3 share the same error string and differ only in their
                        // guide text.
                        case 3:
                            text = fragment.getString(R.string.doorlock_encryptedchannelestablishment_timeout, df.format((long) this.subErrCode));
                            fragment.setSpecialErrorText(text);
                            text = fragment.getString(R.string.doorlock_initialconnection_errcode_three_operate_guide);
                            fragment.setSpecialGuideText(text);
                            break;
                        // Any other sub-code, including 0 or a negative value, sets only the
                        // no-net text and leaves the guide text unchanged.
                        default:
                            String noNetText = fragment.getString(R.string.camera_no_net);
                            fragment.setSpecialErrorText(noNetText);
                    }
                }
        }

        // Runs after every branch, so the view reflects whichever flag was just set.
        fragment.updateViewStateOf();
    }


    public ShowConnectErrorRunnable(LockCameraFragment fragment, int errCode, int subErrCode) {
        this.fragment = fragment;
        this.errCode = errCode;
        this.subErrCode = subErrCode;
    }
}
