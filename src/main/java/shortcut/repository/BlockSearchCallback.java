/*
 * Turns a raw String response into the ShortcutDeviceInfo array a wrapped callback expects. Gson
 * parses the text into a ShortcutFilterDeviceInfoList whose getBlocks result goes to onSuccess,
 * and onFailed passes its code and data straight through.
 */
package shortcut.repository;

import com.google.gson.Gson;
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo;
import com.evririo.aqara.shortcut.bean.ShortcutFilterDeviceInfoList;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class BlockSearchCallback implements ResultCallback<String> {
    public final ResultCallback<ShortcutDeviceInfo[]> callback;

    public BlockSearchCallback(ResultCallback<ShortcutDeviceInfo[]> callback2) {
        this.callback = callback2;
    }

    @Override
    public void onSuccess(@Nullable String data) {
        ShortcutFilterDeviceInfoList shortcutFilterDeviceInfoList = null;
        if (data != null) {
            shortcutFilterDeviceInfoList = (ShortcutFilterDeviceInfoList) new Gson().fromJson(data, ShortcutFilterDeviceInfoList.class);
        }
        ShortcutFilterDeviceInfoList filterDeviceInfoList = shortcutFilterDeviceInfoList;
        // When data is null, or Gson returns null for empty text, a new empty list object stands
        // in, so the wrapped callback still gets onSuccess. Malformed JSON throws from fromJson.
        if (filterDeviceInfoList == null) {
            filterDeviceInfoList = new ShortcutFilterDeviceInfoList();
        }
        this.callback.onSuccess(filterDeviceInfoList.getBlocks());
    }

    @Override
    public void onFailed(int code, @Nullable String data) {
        this.callback.onFailed(code, data);
    }
}
