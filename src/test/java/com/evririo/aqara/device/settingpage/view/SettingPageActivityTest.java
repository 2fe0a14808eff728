/*
 * Drives the device settings page end to end under Robolectric, against the fake cloud held by the
 * SignedInHome rule. Each test binds a device, or a hub and a plug that joins it, and then calls
 * open(). open() starts the page through the IDeviceSettings router service and builds it from the
 * intent that service queued, keeping its controller in a field for close() to tear down. Rows are
 * found by key with rowOf, read through their SettingPageBean with bean, and tapped with click,
 * which lays the recycler out first so the row's view holder exists. Pages that the settings page
 * starts are taken from the application's started-activity queue, skipping any starts queued
 * before them.
 */
package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.device.IDeviceSettings;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.replace.ReplaceOfflineDeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.room.ChangeRoomFragment;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.main.DeviceDiagnosticActivity;
import com.evririo.aqara.main.MainActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import position.callback.PositionRepository2;

import app.api.requests.DeviceApi;
import app.api.requests.PositionApi;
import app.api.requests.ResourceApi;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The settings page of a bound device, opened as the device page's settings action opens it (the
 * /app/IDeviceSettings service's intent with the device's extras): it shows the device's rows with
 * what the cloud holds, and renaming the device there renames it in the cloud; its replace row
 * opens the replace page of the device, and an offline device's strip opens its diagnosis page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPageActivityTest {

    /**
     * The expected serial, 158D0001A2B3C4, is this id after its "lumi." prefix, in upper case.
     */
    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.plug.v1";
    private static final String HUB = "lumi.54ef44100001";
    private static final String HUB_MODEL = "lumi.gateway.aqhm01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /**
     * Set by open(). Every test calls open(), so close() stops it without a null check.
     */
    private ActivityController<SettingPageActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        // the pages the settings page opened (see MoreSettingPagesTest.closePages)
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void showsTheDeviceRowsAndRenamesTheDeviceInTheCloud() throws Exception {
        // the device's own page, open under its settings
        DeviceActivity devicePage = OpenedPages.track(Robolectric.buildActivity(DeviceActivity.class,
                DeviceActivity.createIntent(RuntimeEnvironment.getApplication(), home.bind(DID, MODEL))).setup()).get();
        // The settings page is opened after the device page, so the rename can be checked on both.
        SettingPageActivity page = open();
        int nameRow = rowOf(page, "tag_device_name");
        // Bind leaves the device named by its model, so the name row first shows MODEL. Waiting
        // for that value means the cloud's answer has filled the rows before the other rows are
        // read.
        SignedInHome.await(() -> MODEL.equals(bean(page, nameRow).getRightString()));
        assertEquals("Home", bean(page, rowOf(page, "position_belong_to")).getRightString());
        assertEquals("158D0001A2B3C4", bean(page, rowOf(page, "serial_number")).getRightString());

        // The dialog only holds the new text; the next line presses its right button to send it.
        ClearableEditDialog dialog = clickAndEdit(page, nameRow, "Desk lamp");
        dialog.rightButton.performClick();
        // The cloud must hold the new name first; the row and the device page's title are then
        // waited on in turn.
        SignedInHome.await(() -> "Desk lamp".equals(home.cloud.devices.name(DID)));
        // the row the user sees shows the new name
        SignedInHome.await(() -> "Desk lamp".equals(shown(page, nameRow)));
        // and the device's page takes the new name as its title
        SignedInHome.await(() -> "Desk lamp".equals(devicePage.titleBar.getTextCenter()));
    }

    @Test
    public void anEmptyNameIsRefusedAndNotSent() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        int nameRow = rowOf(page, "tag_device_name");
        SignedInHome.await(() -> MODEL.equals(bean(page, nameRow).getRightString()));

        // Three spaces count as an empty name: after confirming, neither the cloud's name nor the
        // row's value moves off MODEL.
        ClearableEditDialog dialog = clickAndEdit(page, nameRow, "   ");
        dialog.rightButton.performClick();
        // Runs what the confirm posted to the main thread, so any request it would start has
        // started before the cloud is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MODEL, home.cloud.devices.name(DID));
        assertEquals(MODEL, bean(page, nameRow).getRightString());

        // a name with an emoji is refused too
        clickAndEdit(page, nameRow, "Lamp \uD83D\uDCA1").rightButton.performClick();
        ShadowLooper.idleMainLooper();
        // Unlike the blank case, the emoji case is also checked by the limit-character toast.
        assertEquals(page.getString(R.string.accessory_dialog_limit_character), ShadowToast.getTextOfLatestToast());
        assertEquals(MODEL, home.cloud.devices.name(DID));
    }

    @Test
    public void theRoomRowMovesTheDeviceAndShowsItsNewRoom() throws Exception {
        home.bind(DID, MODEL);
        // createRoom answers JSON whose positionId is the new room's id; the device's cloud
        // position is later compared with it.
        String den = JSONObject.parseObject(SignedInUser.<String>call(
                cb -> PositionApi.createRoom("Den", home.homeId, "", false, cb))).getString("positionId");
        // Fetches the home's rooms and blocks until the fetch ends, so Den is in the repository
        // before the page opens.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        SettingPageActivity page = open();
        int roomRow = rowOf(page, "position_belong_to");
        SignedInHome.await(() -> "Home".equals(bean(page, roomRow).getRightString()));

        click(page, roomRow);
        Intent started;
        do {
            // Other starts may be queued ahead of the room choice; they are taken off and skipped
            // until the PositionActivity intent comes up.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!PositionActivity.class.getName().equals(started.getComponent().getClassName()));
        // The room choice is built from the exact intent the row started, so it gets that intent's
        // extras.
        ActivityController<PositionActivity> position = Robolectric.buildActivity(PositionActivity.class, started).setup();
        // A one-element array lets the lambda below store the fragment it finds.
        ChangeRoomFragment[] fragment = new ChangeRoomFragment[1];
        SignedInHome.await(() -> {
            for (Fragment shown : position.get().getSupportFragmentManager().getFragments()) {
                // Only a ChangeRoomFragment whose view exists is taken, since the room list is
                // looked up in that view.
                if (shown instanceof ChangeRoomFragment && shown.getView() != null) {
                    fragment[0] = (ChangeRoomFragment) shown;
                }
            }
            return fragment[0] != null;
        });
        RecyclerView rooms = fragment[0].getView().findViewById(com.drabevan.module.position.R.id.rv_rooms);
        SignedInHome.await(() -> SignedInHome.roomRow(rooms, "Den") != null);
        SignedInHome.roomRow(rooms, "Den").performClick();
        // The move is proven in the cloud first; then the settings page's room row must show the
        // new room's name.
        SignedInHome.await(() -> den.equals(SignedInHome.cloudPosition(DID)));
        SignedInHome.await(() -> "Den".equals(bean(page, roomRow).getRightString()));
        // The room choice was neither tracked nor kept, so it is torn down here.
        position.pause().stop().destroy();
    }

    /** The title bar's more menu: its position item opens the room choice of the device. */
    @Test
    public void theMoreMenusPositionItemOpensTheRoomChoice() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        // The title bar's right icon opens the more menu as a dialog fragment.
        page.titleBar.getIvRight().performClick();
        ShadowLooper.idleMainLooper();
        ActionItemsDialog menu = null;
        for (Fragment shown : page.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ActionItemsDialog) {
                menu = (ActionItemsDialog) shown;
            }
        }
        // The menu's item view tagged 0 is the position item.
        menu.getView().findViewWithTag(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // If the queue runs out, the test fails here on a null intent.
            assertNotNull(started);
        } while (!PositionActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void theReplaceRowOpensTheReplacePageOfTheDevice() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        SignedInHome.await(() -> MODEL.equals(bean(page, rowOf(page, "tag_device_name")).getRightString()));

        // The replace row's key is its type constant, written as a string.
        click(page, rowOf(page, String.valueOf(SettingPageBean.TYPE_DEVICE_REPLACE)));
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!ReplaceOfflineDeviceActivity.class.getName().equals(started.getComponent().getClassName()));
        // The replace page must receive the device's did and model as extras.
        assertEquals(DID, started.getStringExtra("did"));
        assertEquals(MODEL, started.getStringExtra("model"));
        // keep hands the page to MoreSettingPagesTest, so close() tears it down through
        // closePages.
        ReplaceOfflineDeviceActivity replace = MoreSettingPagesTest.keep(Robolectric.buildActivity(ReplaceOfflineDeviceActivity.class, started).setup());
        assertEquals(replace.getString(R.string.replace_device_description),
                ((TextView) replace.findViewById(R.id.tv_replace_description)).getText().toString());
    }

    @Test
    public void theDeleteButtonUnbindsTheDeviceAndGoesHome() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        SignedInHome.await(() -> MODEL.equals(bean(page, rowOf(page, "tag_device_name")).getRightString()));

        // The delete row's item is the delete title string itself, so indexOf with that string
        // gives its position.
        int deleteRow = page.items.indexOf(page.getString(R.string.delete_device));
        page.recyclerView.scrollToPosition(deleteRow);
        // Measuring and laying out after the scroll makes the recycler bind a view holder at that
        // row. Without them, findViewHolderForAdapterPosition can return null.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((DeleteDeviceViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(deleteRow)).titleView.performClick();
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // a device on no hub is warned as a hub is
        assertEquals(page.getString(R.string.device_delete_hub_confirm_tips), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the dialog sends the unbind.
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        // A null name means the cloud no longer holds the device.
        SignedInHome.await(() -> home.cloud.devices.name(DID) == null);
        SignedInHome.await(() -> {
            // peek leaves the start in the page's queue. After the unbind, the page must start
            // MainActivity.
            Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The diagnosis page shows the device offline since when, and the cloud's likely reason and help. */
    @Test
    public void theOfflineStripOfAnOfflineDeviceOpensItsDiagnosis() throws Exception {
        home.bind(DID, MODEL);
        // The device is taken offline and given an inferred reason, with help text in markup,
        // before the page opens.
        home.cloud.devices.dropOff(DID);
        home.cloud.offlineInfers.infer(DID, "zigbee_weak_signal", "<b>Move the hub closer</b>");
        SettingPageActivity page = open();
        View strip = page.findViewById(R.id.tv_device_offline_decs);
        // The strip becomes visible once the page has learned that the device is offline.
        SignedInHome.await(() -> strip.getVisibility() == View.VISIBLE);

        strip.performClick();
        // Tapping the strip starts the diagnosis page straight away, with a BlockDetailEntity that
        // names the device.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDiagnosticActivity.class.getName(), started.getComponent().getClassName());
        BlockDetailEntity entity = started.getParcelableExtra(DeviceDiagnosticActivity.EXTRA_BLOCK_DETAIL);
        assertEquals(DID, entity.getSubjectId());
        assertEquals(MODEL, entity.getSubjectModel());
        DeviceDiagnosticActivity diagnosis = OpenedPages.track(Robolectric.buildActivity(DeviceDiagnosticActivity.class, started).setup()).get();
        SignedInHome.await(() -> diagnosis.detailsView.getVisibility() == View.VISIBLE
                && diagnosis.stateView.getText().toString().startsWith("Offline since "));
        // The device line is the room name, a space, then the device name, which here is its
        // model.
        assertEquals("Home " + MODEL, diagnosis.deviceView.getText().toString());
        assertEquals(diagnosis.getString(R.string.device_diagnostic_reason, diagnosis.getString(R.string.offline_reason_zigbee_weak_signal)),
                diagnosis.reasonView.getText().toString());
        // The bold markup is rendered, so the view's text holds only the words.
        assertEquals("Move the hub closer", diagnosis.detailsView.getText().toString());
    }

    @Test
    public void theGatewayRowOfASubDeviceOpensItsGatewaysSettings() throws Exception {
        joinTheHub();
        SettingPageActivity page = open();
        int gatewayRow = rowOf(page, "gateway_belong_to");
        // A joined plug's gateway row shows the hub's name, which after bind is the hub's model.
        SignedInHome.await(() -> HUB_MODEL.equals(bean(page, gatewayRow).getRightString()));

        click(page, gatewayRow);
        // The gateway row starts the same settings page class, this time for the hub's did and
        // model.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(HUB, started.getStringExtra("did"));
        assertEquals(HUB_MODEL, started.getStringExtra("model"));
    }

    @Test
    public void theSubDeviceRowOfAGatewayListsItsSubDevices() throws Exception {
        joinTheHub();
        // Opens the hub's own settings page instead of the plug's.
        SettingPageActivity page = open(HUB_MODEL, HUB);
        int subDeviceRow = rowOf(page, "subdevice_count");
        // The count 1 is the plug that joined.
        SignedInHome.await(() -> "1".equals(bean(page, subDeviceRow).getRightString()));

        click(page, subDeviceRow);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SubDeviceListActivity.class.getName(), started.getComponent().getClassName());
        SubDeviceListActivity subDevices = MoreSettingPagesTest.keep(Robolectric.buildActivity(SubDeviceListActivity.class, started).setup());
        ListView list = (ListView) ((ViewGroup) subDevices.findViewById(android.R.id.content)).getChildAt(0);
        SignedInHome.await(() -> list.getAdapter().getCount() == 1);
        // The list's one item is the plug's name, which is its model.
        assertEquals(MODEL, list.getAdapter().getItem(0));
    }

    @Test
    public void theSerialRowCopiesTheSerial() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        int serialRow = rowOf(page, "serial_number");
        SignedInHome.await(() -> "158D0001A2B3C4".equals(bean(page, serialRow).getRightString()));

        click(page, serialRow);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("158D0001A2B3C4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The hub is bound and open for joining when the plug is bound: the plug joins it. */
    private void joinTheHub() throws Exception {
        home.bind(HUB, HUB_MODEL);
        // The hub is opened for joining before the plug is bound; the connect-info query follows
        // that bind.
        SignedInUser.<String>call(cb -> ResourceApi.startSubDeviceConnect(HUB, (String) null, cb));
        home.bind(DID, MODEL);
        SignedInUser.<String>call(cb -> DeviceApi.querySubDeviceConnectInfo(HUB, cb));
    }

    /** The page the device page's settings action starts for the device. */
    private SettingPageActivity open() throws Exception {
        return open(MODEL, DID);
    }

    private SettingPageActivity open(String model, String did) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router hands out the IDeviceSettings service, which is given the application through
        // init before it opens a page.
        IDeviceSettings settings = ARouter.getInstance().navigation(IDeviceSettings.class);
        settings.init(app);
        settings.openSettingPageWithoutParent(model, did, model, "");
        // The service starts the page from the application, so its intent is taken from the
        // application's queue and checked to be for SettingPageActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingPageActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume with that intent. The controller is kept for
        // close().
        controller = Robolectric.buildActivity(SettingPageActivity.class, started).setup();
        // Lets the work the page posted while starting run before callers read it.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static int rowOf(SettingPageActivity page, String key) {
        int index = page.indexOfKey(key);
        // indexOfKey gives a negative index for a missing key, which fails here with the key in
        // the message.
        assertTrue("no row " + key, index >= 0);
        return index;
    }

    private static SettingPageBean bean(SettingPageActivity page, int index) {
        // Reads the row's data, not its view, so it works for rows that are not laid out.
        return (SettingPageBean) page.items.get(index);
    }

    private static void click(SettingPageActivity page, int row) {
        // Scroll, measure and layout give the row a bound view holder. The cell's click then runs,
        // and the work it posts is idled.
        page.recyclerView.scrollToPosition(row);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row)).cell.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The right text the row shows, laid out. */
    private static String shown(SettingPageActivity page, int row) {
        // Runs posted work first, so the row binds the latest value when it is laid out.
        ShadowLooper.idleMainLooper();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        // The text the cell's right view shows, as opposed to the bean's value.
        return ((SettingPageBeanViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(row)).cell.tvRight.getText().toString();
    }

    private static ClearableEditDialog clickAndEdit(SettingPageActivity page, int row, String text) {
        click(page, row);
        // Clicking a name row shows a ClearableEditDialog, taken here as the latest dialog.
        ClearableEditDialog dialog = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText(text);
        return dialog;
    }

    /** Refused by the cloud (the device has left the account), the delete tells why and its spinner ends. */
    @Test
    public void aRefusedDeleteEndsItsSpinner() throws Exception {
        home.bind(DID, MODEL);
        SettingPageActivity page = open();
        SignedInHome.await(() -> MODEL.equals(bean(page, rowOf(page, "tag_device_name")).getRightString()));
        // Unbinding the device here first makes the page's later delete a request the cloud
        // refuses.
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));

        int deleteRow = page.items.indexOf(page.getString(R.string.delete_device));
        page.recyclerView.scrollToPosition(deleteRow);
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        ((DeleteDeviceViewBinder.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(deleteRow)).titleView.performClick();
        // The toast count before confirming, so the refusal's toast can be told apart from earlier
        // ones.
        int toasts = ShadowToast.shownToastCount();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_dialog_right).performClick();
        SignedInHome.await(() -> ShadowToast.shownToastCount() > toasts);
        // The loading dialog shown for the delete must be closed once the refusal is handled.
        assertFalse(page.loadingDialog.isShowing());
    }
}
