package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.core.ifttt.data.dao.IftttRepository;
import testsupport.SignedInUser;

/**
 * For the home-alert setting tests: a home with an alert (an alert automation saved through the
 * app's repository), the home alert page opened on it, and taps on the rows of its pages.
 */
public final class HomeAlertPages {

    private HomeAlertPages() {
    }

    /** Chooses a new home with the alert alertName, opens the home alert page and waits for the alert. */
    public static HomeAlertActivity<?> openWithAlert(String alertName) throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName(alertName);
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(alert).blockingGet();

        HomeAlertActivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeAlertActivity<?> page = OpenedPages.track(Robolectric.buildActivity(HomeAlertActivity.class, started)).setup().get();
        SignedInUser.await(() -> alertName.equals(page.getHomeAlertInfoEntity().getName()));
        return page;
    }

    /** The alert log page that the home alert page opens on. */
    public static HomeAlertLogFragment log(HomeAlertActivity<?> page) {
        return page.findFragment(HomeAlertLogFragment.class);
    }

    /**
     * Holds once the page's view model has published alert info newer than it holds now. A page
     * that loads the alert info again (the mode list) rebuilds its rows when its load is answered:
     * a row taken before that is gone from the list.
     */
    public static BooleanSupplier alertInfoReloaded(HomeAlertActivity<?> page) {
        LiveData<?> info = ViewModelProviders.of(page).get(HomeAlertViewModel.class).getHomeAlertInfoLiveData();
        Object shown = info.getValue();
        return () -> info.getValue() != shown;
    }

    /** Taps the view that shows bean (its row, or the row's view tagged with it). */
    public static void tap(RecyclerView list, Object bean) {
        row(list, bean).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out and answers the view that shows bean. */
    public static View row(RecyclerView list, Object bean) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View view = find(list, bean);
        if (view == null) {
            fail("no row shows " + bean);
        }
        return view;
    }

    private static View find(View view, Object bean) {
        if (view.getTag() == bean) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), bean);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
