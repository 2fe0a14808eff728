package app.ui.dialog;

import android.content.Context;
import android.view.View;

import java.util.List;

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

        /**
         * Adds a row for each option; the listener gets the row's view, whose tag is its OptionItem.
         */
        public OptionDialogBuilder setOptions(List<OptionItem> options, View.OnClickListener clickListener) {
            for (OptionItem option : options) {
                dialog.addTextItem(context, option.title, clickListener);
                dialog.views.get(dialog.views.size() - 1).setTag(option);
            }
            return this;
        }

        /**
         * Adds the cancel row: it closes the sheet, then tells the listener if there is one.
         */
        public OptionDialogBuilder setCancelButton(String text, View.OnClickListener clickListener) {
            dialog.addTextItem(context, text, v -> {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
            return this;
        }

        public OptionDialog build() {
            return dialog;
        }
    }

    /**
     * An option row of the sheet: its title and the value it stands for.
     */
    public static class OptionItem {
        public final String title;
        public final String value;

        public OptionItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
