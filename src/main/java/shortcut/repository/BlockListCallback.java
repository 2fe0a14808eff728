/*
 * Lets a callback expecting ShortcutDeviceInfo arrays receive a raw String response. On success
 * the text is parsed with Gson into a ShortcutFilterDeviceInfoList and its getBlocks result is
 * passed on. On failure the code and data are forwarded unchanged.
 */
package shortcut.repository;

import com.google.gson.Gson;
import com.evririo.aqara.shortcut.bean.ShortcutDeviceInfo;
import com.evririo.aqara.shortcut.bean.ShortcutFilterDeviceInfoList;

import app.device.util2.ResultCallback;

import org.jetbrains.annotations.Nullable;

public final class BlockListCallback implements ResultCallback<String> {
    public final ResultCallback<ShortcutDeviceInfo[]> callback;

    public BlockListCallback(ResultCallback<ShortcutDeviceInfo[]> callback2) {
        this.callback = callback2;
    }

    @Override
    public void onSuccess(@Nullable String data) {
        ShortcutFilterDeviceInfoList shortcutFilterDeviceInfoList = null;
        if (data != null) {
            shortcutFilterDeviceInfoList = (ShortcutFilterDeviceInfoList) new Gson().fromJson(data, ShortcutFilterDeviceInfoList.class);
        }
        ShortcutFilterDeviceInfoList filterDeviceInfoList = shortcutFilterDeviceInfoList;
        // A null or empty body yields no parsed object, so a fresh ShortcutFilterDeviceInfoList is
        // used and onSuccess still fires. Malformed JSON makes Gson throw instead.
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
