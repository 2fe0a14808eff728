package app.core.common.widget.ui.dialog;

import android.content.Context;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

import app.ui.dialog.CustomAlertDialog;
import app.ui.listener.CardActionListener;

/**
 * The notice a home card's protect or overload state opens: what happened to the card's device,
 * with one button that closes it (and runs the listener, when one is given).
 */
public class OfflineDialog extends CustomAlertDialog {

    public OfflineDialog(Context context, MainPageServiceCardItemBean data, CardActionListener.CardAction type,
                         View.OnClickListener listener) {
        super(new Builder(context)
                .setTitle(message(context, data, type))
                .setOkText(context.getString(R.string.hint_i_know), listener));
    }

    /** The protect states name the device twice (what was turned off); over-temp and over-load once. */
    private static String message(Context context, MainPageServiceCardItemBean data, CardActionListener.CardAction type) {
        MainPageWidgetBean bean = data.getMpBean();
        String position = bean == null ? "" : bean.getPositionName();
        String device = bean == null ? "" : bean.getDeviceName();
        switch (type) {
            case TEMP_PROTECT:
                return context.getString(R.string.device_temperature_too_high_tips, position, device, device);
            case LOAD_PROTECT:
                return context.getString(R.string.device_power_overload_tips, position, device, device);
            case OVER_TEMP:
                return context.getString(R.string.device_temperature_too_high, position, device);
            case OVER_LOAD:
                return context.getString(R.string.device_power_overload, position, device);
            default:
                return "";
        }
    }
}
