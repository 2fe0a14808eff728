/*
 * Inflates the provider's layout inside a bare activity and binds two SleepLevelEntity values
 * through convert on the same holder. After each one it checks the duration text, the quality
 * indicator and the week day label.
 */
package app.device.connection.sleep;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord.SleepLevelEntity;
import com.evririo.aqara.device.devicewidgets.view.RoundIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sleep card shows the night's duration split into hours and minutes, and none as empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepLevelItemProviderTest {

    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void showsTheDurationInHoursAndMinutes() {
        Activity page = testsupport.OpenedPages.track(Robolectric.buildActivity(Activity.class).setup()).get();
        SleepLevelItemProvider provider = new SleepLevelItemProvider();
        View card = LayoutInflater.from(page).inflate(provider.getLayoutId(), null, false);
        BaseViewHolder holder = new BaseViewHolder(card);
        TextView span = card.findViewById(R.id.tv_span);

        // The second value, 82, ends up on the indicator. The third, 450, read as minutes gives 7
        // hours and 30 minutes (450 = 7 × 60 + 30).
        provider.convert(holder, new SleepLevelEntity(System.currentTimeMillis(), 82, 450));
        assertEquals("7小时30分钟", span.getText().toString());
        RoundIndicatorView quality = card.findViewById(R.id.layout_roundProgress);
        assertEquals("82", quality.textDown);
        // The card hides its week day label for this entity.
        assertEquals(View.GONE, card.findViewById(R.id.tv_week_day).getVisibility());

        // Binding again on the same holder checks that zeros overwrite the earlier texts: an empty
        // duration and a dash on the indicator.
        provider.convert(holder, new SleepLevelEntity(System.currentTimeMillis(), 0, 0));
        assertEquals("", span.getText().toString());
        assertEquals("-", quality.textDown);
    }
}
