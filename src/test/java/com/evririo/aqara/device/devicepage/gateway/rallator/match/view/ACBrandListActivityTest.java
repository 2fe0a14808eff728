package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.viewbinder.ACBrandListBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.SignedInUser;

/**
 * The AC brand list: it shows the IR server's brands under their letters, the search narrows them,
 * and a tapped brand goes on to the manual match with that brand.
 */
@RunWith(RobolectricTestRunner.class)
public class ACBrandListActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void aSearchedBrandTappedOpensTheMatchWithIt() throws Exception {
        ACBrandListActivity page = open();
        // recommended Gree, then all of them under their letters
        assertEquals(List.of("Gree", "Gree", "Haier", "Hisense", "Midea"), brandNames(page));
        assertEquals(List.of("G", "H", "M"), headers(page).subList(2, 5));

        page.searchEdit.setText("HAI");
        assertEquals(List.of("Haier"), brandNames(page));
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ACBrandListBinder.BrandHolder row = (ACBrandListBinder.BrandHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Haier", row.mainText.getText().toString());
        // the device's brand is checked
        assertEquals(View.VISIBLE, row.rightIcon.getVisibility());
        row.itemView.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_dialog_right)).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ACManualMatchActivity.class.getName(), next.getComponent().getClassName());
        ACBrandItem brand = next.getParcelableExtra("brand");
        assertEquals("Haier", brand.getEng_name());
        assertEquals(0x11, brand.getBrand_id());
        // cancelling the search lists all the brands again
        page.cancelButton.performClick();
        assertEquals(List.of("Gree", "Gree", "Haier", "Hisense", "Midea"), brandNames(page));
    }

    /** An AC whose panel shows no temperature: the brand tapped opens the match without temperatures. */
    @Test
    public void noShownTemperatureOpensTheMatchWithoutIt() throws Exception {
        ACBrandListActivity page = open();
        page.searchEdit.setText("hai");
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ACManualMatchNoTempActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Haier", ((ACBrandItem) next.getParcelableExtra("brand")).getEng_name());
    }

    /** The AC partner's brand list, loaded: four brands, Gree recommended, the partner's one Haier. */
    private ACBrandListActivity open() throws Exception {
        String did = "lumi.158d0001ac01";
        home.bind(did, "lumi.acpartner.v3");
        // Haier's id 0x11 (17), as the partner keeps it: its decimal digits read as hex
        home.report(did, "brand_id", String.valueOf(0x17));
        home.cloud.irBrands.add(0x12, "Midea", "美的", false);
        home.cloud.irBrands.add(0x10, "Gree", "格力", true);
        home.cloud.irBrands.add(0x0f, "Hisense", "海信", false);
        home.cloud.irBrands.add(0x11, "Haier", "海尔", false);

        ACBrandListActivity.start(RuntimeEnvironment.getApplication(), did);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ACBrandListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ACBrandListActivity.class, intent).setup()).get();
        SignedInUser.await(() -> page.items.size() > 0);
        return page;
    }

    private static List<String> brandNames(ACBrandListActivity page) {
        List<String> names = new ArrayList<>();
        for (Object item : page.adapter.getItems()) {
            if (item instanceof ACBrandItem) {
                names.add(((ACBrandItem) item).getRealName());
            }
        }
        return names;
    }

    private static List<String> headers(ACBrandListActivity page) {
        List<String> titles = new ArrayList<>();
        for (Object item : page.adapter.getItems()) {
            if (item instanceof app.automation.listener.ActionCell) {
                CharSequence title = ((app.automation.listener.ActionCell) item).getTitle();
                titles.add(title == null ? null : title.toString());
            }
        }
        return titles;
    }
}
