/*
 * Static helpers that build ActionItemBean rows for common cases. Some build settings rows of a
 * given action type; others build device rows from a LAN entity, a Wi-Fi ScanResult or a BLE
 * ScanResult. Every settings helper passes its action through ObjectUtils.nullToEmpty before
 * storing it. The device helpers set neither action nor action type, so their rows keep the bean's
 * default TYPE_ACTION. Device rows carry the source object as data and a short title cut from the
 * device's id, SSID or address.
 */
package app.ui.widget.item;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;

import app.device.util2.ObjectUtils;

public class ActionItemFactory {

    public static ActionItemBean createPlainItem(String title, String action) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_ACTION);
        item.setTitle(title);
        return item;

    }

    public static ActionItemBean createToggleItem(String title, String action, boolean toggle) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_SWITCH);
        item.setTitle(title);
        // The switch state goes into checked; toggleOn keeps its default of false.
        item.setChecked(toggle);
        return item;

    }

    public static ActionItemBean createCheckableItem(String title, String action, boolean showDivider) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_CHECKBOX);
        item.setTitle(title);
        item.setShowDivider(showDivider);
        return item;

    }

    public static ActionItemBean createToggleActionItem(String title, String caption, String action, boolean checked) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_SWITCH);
        item.setTitle(title);
        // The caption argument is stored as subtitle, whereas createSubtitleItem stores its
        // caption in the caption field.
        item.setSubtitle(caption);
        item.setChecked(checked);
        return item;

    }

    public static ActionItemBean createActionItem(String title, String action) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_ACTION);
        item.setTitle(title);
        // This row differs from createPlainItem only in having toggleOn set to true.
        item.setToggleOn(true);
        return item;

    }

    public static ActionItemBean createSubtitleItem(String title, String caption, String action) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_ACTION);
        item.setTitle(title);
        item.setCaption(caption);
        return item;
    }

    public static ActionItemBean createIconItem(String title, int iconRes, String caption, String action) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_ACTION);
        item.setTitle(title);
        item.setBadgeCount(iconRes);
        item.setCaption(caption);
        item.setToggleOn(true);
        return item;
    }

    public static ActionItemBean createIconToggleItem(String title, int badgeCount, String action) {
        ActionItemBean item = new ActionItemBean();
        item.setAction(ObjectUtils.nullToEmpty(action));
        item.setActionType(ActionItemBean.TYPE_ACTION);
        item.setTitle(title);
        item.setBadgeCount(badgeCount);
        item.setToggleOn(false);
        return item;
    }

    public static ActionItemBean createLanDevice(LANDeviceEntity result) {
        ActionItemBean radioItem = new ActionItemBean();
        // A did longer than four characters gives its last four, upper-cased; for example,
        // "abcd1234ef" becomes "34EF". A null did or one of four characters or fewer falls back to
        // the entity's name.
        if (null != result.getDid() && result.getDid().length() > 4) {
            radioItem.setTitle(result.getDid().substring(result.getDid().length() - 4).toUpperCase());
        } else {
            radioItem.setTitle(result.getName());
        }
        radioItem.setIconRes(R.drawable.add_device_cable);
        radioItem.setData(result);
        return radioItem;
    }

    public static ActionItemBean createWiFiDevice(ScanResult result) {
        ActionItemBean radioItem = new ActionItemBean();
        radioItem.setData(result);

        String title = result.SSID;
        // Only an SSID longer than four characters is cut, to its last four with case kept. A
        // null, empty or shorter SSID is used whole as the title.
        if (!TextUtils.isEmpty(title) && result.SSID.length() > 4) {
            title = result.SSID.
                    substring(result.SSID.length() - 4);
        }
        radioItem.setTitle(title);
        radioItem.setIconRes(R.drawable.add_device_wifi);
        return radioItem;
    }

    public static ActionItemBean createBLEDevice(android.bluetooth.le.ScanResult scanResult) {
        ActionItemBean radioItem = new ActionItemBean();
        radioItem.setData(scanResult);
        String address = scanResult.getDevice().getAddress();
        // The fifth and sixth colon-separated parts are joined, so parts ending in "4F" and "9A"
        // give the title "4F9A". Any other part count leaves the title unset.
        String[] strings = address.split(":");
        if (strings.length == 6) {
            radioItem.setTitle(strings[4] + strings[5]);
        }
        radioItem.setIconRes(R.drawable.add_device_lanya);
        return radioItem;
    }
}
