/*
 * Hint dialog with a title and body text that closes when its content area is tapped. The Builder
 * or the setters store the strings in fields before the dialog is shown. onCreateView copies them
 * into the views. onSaveInstanceState and onCreate carry them across re-creation so a restored
 * dialog shows the same text.
 */
package com.evririo.aqara.common.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InfoHintDialog extends BaseDialogFragment{
    public TextView titleView;
    public TextView contentView;
    public String title;
    public String content;


    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set after super.onCreate but still before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.CommonUIDialog);
        // On first creation the values come from the setters; on re-creation they are restored
        // from the bundle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_show_hint_info, container, false);
        // Tapping anywhere in the content layout dismisses the dialog.
        root.findViewById(R.id.content_layout).setOnClickListener((View view) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
         titleView =(TextView)root.findViewById(R.id.tv_hint_title);
         contentView = (TextView)root.findViewById(R.id.hint_content);
        // Setters called after the view exists change only the fields, not the text already shown.
        titleView.setText(title);
        contentView.setText(content);
        return root;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public static class Builder {
        public String title;
        public String content;

        public InfoHintDialog.Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public InfoHintDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each build makes a new dialog; builder fields that were never set pass null.
         */
        public InfoHintDialog build() {
            InfoHintDialog dialogFragment = new InfoHintDialog();
            dialogFragment.setTitle(title);
            dialogFragment.setContent(content);
            return dialogFragment;
        }
    }
}
