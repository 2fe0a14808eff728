/*
 * Extends the automation edit presenter and, once the base setup has run, gives the two section
 * headers home-alert text loaded from app string resources.
 */
package app.ifttt.homealert;

import android.os.Bundle;

import com.evririo.aqara.R;

import app.core.common.base.context.AppContext;
import app.ifttt.automation.ui.AutomationEditPresenter;
import app.automation.listener.TitleItem;

import org.jetbrains.annotations.Nullable;

public final class HomeAlertTitleFragment extends AutomationEditPresenter {
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The base setup runs first, so the labels set below come after it and replace any it gave
        // these headers.
        super.initData(savedInstanceState);
        TitleItem titleItem = getAutomationSource();
        titleItem.setLabel(AppContext.get().getString(R.string.accessory_service_setting_alarm_title_conditions));
        titleItem = this.thenHeader;
        titleItem.setLabel(AppContext.get().getString(R.string.homealert_title_alertaction));
    }
}
