package app.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.widget.BottomListDialog;

/**
 * A bottom sheet of text options (e.g. "Delete"), each with its own click listener; built with
 * OptionDialogBuilder.
 */
public class OptionDialog extends BottomListDialog {

    public OptionDialog(@NonNull Context context) {
        super(context);
    }

    public static class OptionDialogBuilder {
        public final Context context;
        public final OptionDialog dialog;

        public OptionDialogBuilder(Context context) {
            this.context = context;
            this.dialog = new OptionDialog(context);
        }

        /**
         * Adds an option row below the ones added before; the listener gets the row's view, whose
         * tag is the option's index.
         */
        public OptionDialogBuilder addOption(String title, View.OnClickListener clickListener) {
            dialog.addTextItem(context, title, clickListener);
            return this;
        }

        public OptionDialog build() {
            return dialog;
        }
    }
}
