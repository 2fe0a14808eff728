package com.evririo.aqara.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;

import app.mainpage.diagnostic.DiagnosticDialogBuilder;

/**
 * The dialog shown for an offline device: what is known of the outage, a button that closes it
 * and one that opens the diagnostic page. Built by DiagnosticDialogBuilder.
 */
public class DeviceDiagnosticDialog extends Dialog {

    public DiagnosticDialogBuilder builder;

    public TextView offlineInfoView;

    public DeviceDiagnosticDialog(DiagnosticDialogBuilder builder) {
        super(builder.getContext());
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_diagnostic);
        setCancelable(builder.getCancelable());
        offlineInfoView = findViewById(R.id.tv_diagnostic_offline_info);
        offlineInfoView.setText(builder.getOfflineDetail());
        ((TextView) findViewById(R.id.tv_diagnostic_offline_reason)).setText(builder.getOfflineReason());
        findViewById(R.id.btn_diagnostic_ok).setOnClickListener(builder.getOnOKClickListener());
        findViewById(R.id.btn_diagnostic_start).setOnClickListener(builder.getOnDiagnosticListener());
    }

    /**
     * Shows the offline text that arrived after the dialog was opened; serviceId names the
     * device's service the text is about.
     */
    public void updateOfflineInfo(String offlineInfo, String serviceId) {
        builder.setOfflineDetail(offlineInfo);
        if (offlineInfoView != null) {
            offlineInfoView.setText(offlineInfo);
        }
    }

    /**
     * Shows the offline text (it may hold a clickable span, the offline gateway's name) and the
     * likely reason, once they arrive after the dialog was opened.
     */
    public void refreshContent(CharSequence offlineInfo, String serviceId, String offlineReason) {
        builder.setOfflineDetail(offlineInfo.toString());
        builder.setOfflineReason(offlineReason);
        if (offlineInfoView != null) {
            offlineInfoView.setText(offlineInfo);
            offlineInfoView.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) findViewById(R.id.tv_diagnostic_offline_reason)).setText(offlineReason);
        }
    }
}
