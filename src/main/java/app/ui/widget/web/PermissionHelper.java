package app.ui.widget.web;

import android.app.Activity;

import com.evririo.aqara.R;

import app.ui.dialog.OptionDialog;

/**
 * The picture source chooser of the web pages: a bottom sheet with camera, album and cancel; the
 * chosen row's number (0 camera, 1 album, 2 cancel) goes to the callback.
 */
public class PermissionHelper {

    private static final PermissionHelper instance = new PermissionHelper();

    public interface OnActionListener {
        void onAction(int action);
    }

    public static PermissionHelper getInstance() {
        return instance;
    }

    public OptionDialog showChooser(Activity activity, OnActionListener listener) {
        OptionDialog dialog = new OptionDialog.OptionDialogBuilder(activity)
                .addOption(activity.getString(R.string.camera), v -> listener.onAction(0))
                .addOption(activity.getString(R.string.choose_from_album), v -> listener.onAction(1))
                .addOption(activity.getString(R.string.cancel), v -> listener.onAction(2))
                .build();
        dialog.show();
        return dialog;
    }
}
