package com.evririo.aqara.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The common title bar shows its state strip, and the empty-state view's retry hides its button
 * and shows the spinner before it calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {

    @Test
    public void titleBarShowsItsStates() {
        Application app = RuntimeEnvironment.getApplication();
        TitleBar bar = new TitleBar(app);

        bar.showLoadingState();
        bar.showSuccessStatic();
        assertEquals(app.getString(R.string.state_success), bar.tvState.getText().toString());
        assertEquals(View.VISIBLE, bar.ivState.getVisibility());
    }

    @Test
    public void noNetworkRetryShowsTheSpinner() {
        NoDataView view = new NoDataView(RuntimeEnvironment.getApplication());
        AtomicBoolean retried = new AtomicBoolean();

        view.showNoNet(v -> retried.set(true));
        assertEquals(View.VISIBLE, view.noNetLayout.getVisibility());
        view.noNetButton.performClick();

        assertTrue(retried.get());
        assertEquals(View.INVISIBLE, view.noNetButton.getVisibility());
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
    }
}
