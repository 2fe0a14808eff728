package app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.evririo.aqara.R;

/**
 * The note on the risk to the user's data before leaving for another app; its button hands the
 * click to the page.
 */
public class DataRiskPopup extends Dialog {

    public DataRiskPopup(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context);
        setContentView(R.layout.popup_data_risk);
        findViewById(R.id.data_risk_confirm).setOnClickListener(confirmListener);
    }
}
