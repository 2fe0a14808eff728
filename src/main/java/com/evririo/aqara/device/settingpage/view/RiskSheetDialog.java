package com.evririo.aqara.device.settingpage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evririo.aqara.R;

/**
 * A bottom sheet that notes the data risk of controlling the device from the third-party app; its
 * button hands on to the listener.
 */
public class RiskSheetDialog extends Dialog {

    public RiskSheetDialog(Context context, View.OnClickListener continueListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_risk_sheet);
        findViewById(R.id.btn_risk_continue).setOnClickListener(continueListener);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
