/*
 * Callback that receives a dialog fragment and the text it produced, which may be null.
 */
package commonui.dialog.edit;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnDialogResultListener {
    void onResult(@NotNull DialogFragment dialog,@Nullable String text);
}
