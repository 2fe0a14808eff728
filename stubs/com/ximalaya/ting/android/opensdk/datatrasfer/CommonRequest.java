// Stand-in for the Ximalaya open SDK's request entry (com.ximalaya.ting.android.opensdk), which no
// public registry serves. The SDK's radio catalogue is a remote service that cannot be reached here:
// the request is dropped and the callback is never called (no canned answers).
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;

import java.util.Map;

public class CommonRequest {

    /**
     * Asks the catalogue for the radios whose ids are in params "ids" (comma separated).
     */
    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callback) {
    }
}
