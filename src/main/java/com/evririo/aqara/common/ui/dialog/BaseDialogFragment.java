package com.evririo.aqara.common.ui.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the common dialogs of this package (InfoHintDialog, BottomMenuDialog): a plain
 * DialogFragment; each subclass sets its style in onCreate and builds its view in onCreateView.
 */
public class BaseDialogFragment extends DialogFragment {
}
