/*
 * Companion starts this activity, which shows one alarm dialog and closes when that dialog goes
 * away. onCreate dismisses any dialog still held in the static field, then builds either a
 * service-alarm dialog from the card data or a plain title-and-content dialog. It keeps the dialog
 * both statically, for getDialog, and on the instance. The dismiss listener clears the static
 * field only if it still holds this activity's dialog, then finishes; onDestroy dismisses the
 * instance's own dialog.
 */
package com.evririo.aqara.push.alarm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmDialog;
import com.evririo.aqara.main.bean.MainPageWidgetBean;

import app.ui.listener.CardActionListener;

/**
 * The alarm pop-up of PushDialogHelper: a see-through activity over the screen that shows, holding
 * one dialog at a time (getDialog, closed by CancelDialogListener): a home card's service alarm (the
 * alarm logs of the card's service) or a push's title and content. Closing the dialog closes the
 * activity.
 */
public class TranslateAlarmActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_IS_ALERTING = "isAlerting";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    public static final String KIND_SERVICE = "service";
    public static final String KIND_INFO = "info";

    /**
     * Shared by all instances: the dialog most recently shown by any instance, or null once that
     * dialog is dismissed.
     */
    private static Dialog dialog;

    /** The dialog this activity shows. */
    private Dialog shown;

    public static Dialog getDialog() {
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A new alarm replaces the one on screen; dismissing it runs the older instance's
        // listener, which finishes that older activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (KIND_SERVICE.equals(intent.getStringExtra(EXTRA_KIND))) {
            // A missing data extra gives empty service and subject ids.
            MainPageWidgetBean data = (MainPageWidgetBean) intent.getSerializableExtra(EXTRA_DATA);
            // A missing extra counts as alerting, so paged mode is used unless the caller says
            // otherwise.
            boolean isAlerting = intent.getBooleanExtra(EXTRA_IS_ALERTING, true);
            dialog = new ServiceAlarmDialog.Builder(this)
                    .setServiceId(data == null ? "" : data.getServiceId())
                    .setSubjectId(data == null ? "" : data.getSubjectId())
                    .setMode(isAlerting ? ServiceAlarmDialog.MODE_PAGED : ServiceAlarmDialog.MODE_SINGLE)
                    .setCancelClickListener(CancelDialogListener.instance)
                    .build();
        } else {
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_translate_alarm_info);
            ((TextView) dialog.findViewById(R.id.tv_alarm_title)).setText(intent.getStringExtra(EXTRA_TITLE));
            ((TextView) dialog.findViewById(R.id.tv_alarm_content)).setText(intent.getStringExtra(EXTRA_CONTENT));
            dialog.findViewById(R.id.tv_alarm_cancel).setOnClickListener(CancelDialogListener.instance);
        }
        // Captured so that the listener compares against this instance's dialog and not whatever
        // the static field holds later.
        final Dialog own = dialog;
        shown = own;
        own.setOnDismissListener(d -> {
            // Skipped when a newer instance has already stored its own dialog, so getDialog keeps
            // returning that newer one.
            if (dialog == own) {
                dialog = null;
            }
            finish();
        });
        own.show();
    }

    @Override
    protected void onDestroy() {
        // Keeps the dialog from outliving its window. Dismissing here also runs the listener,
        // which clears the static field if it still points at this dialog.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        super.onDestroy();
    }

    public static final class Companion {

        /** A card's alarm: the alarm is going on while the card shows ALERTING. */
        public final void showServiceAlarm(Context context, CardActionListener.CardAction type,
                                           MainPageWidgetBean data) {
            // Alerting is derived from the action: ALERTING gives paged mode, and any other action
            // gives single mode.
            showServiceAlarm(context, type == CardActionListener.CardAction.ALERTING, type, data);
        }

        public final void showServiceAlarm(Context context, boolean isAlerting,
                                           CardActionListener.CardAction type, MainPageWidgetBean data) {
            Intent intent = new Intent(context, TranslateAlarmActivity.class);
            intent.putExtra(EXTRA_KIND, KIND_SERVICE);
            intent.putExtra(EXTRA_IS_ALERTING, isAlerting);
            intent.putExtra(EXTRA_DATA, data);
            start(context, intent);
        }

        public final void showInfoAlarm(Context context, String title, String content, CPushMessage cPushMessage) {
            Intent intent = new Intent(context, TranslateAlarmActivity.class);
            intent.putExtra(EXTRA_KIND, KIND_INFO);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_CONTENT, content);
            start(context, intent);
        }

        private void start(Context context, Intent intent) {
            // Starting from a context that is not an activity, such as a service, needs NEW_TASK,
            // or startActivity throws.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
