package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.find;
import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.face.FaceManagerFragment;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.HttpManager;
import cloud.standin.DeviceState;
import position.api.FaceApi;
import testsupport.SignedInUser;

/**
 * The faces on a camera, as the position service opens them (openPositionSetting with the
 * camera's did, the camera page's first tap on face detection): the page lists the faces the
 * cloud holds on the device, and deleting one takes it off the device; a device with none shows
 * the tip to import them.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceManagerFragmentTest {

    private static final String CAMERA = "lumi.camera.0001";

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void deviceFacesShowAndDeleteTakesOneOff() throws Exception {
        bindCamera();
        // a face entered for the home and sent to the camera, through the app's face service
        FaceApi faces = ApiServiceProvider.getService(this, FaceApi.class);
        JSONObject photo = new JSONObject();
        photo.put("originalUrl", "face/alice.jpg");
        photo.put("encryKey", "k1");
        photo.put("faceName", "Alice");
        long faceId = Long.parseLong(faces.checkImageValid(photo).blockingGet().data);
        JSONObject send = new JSONObject();
        send.put("did", CAMERA);
        send.put("faceIds", new Long[]{faceId});
        faces.addDeviceFace(send).blockingGet();

        FaceManagerFragment fragment = openFaces();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        await(() -> faceRow(list, "Alice") != null);
        // a device's manager imports faces and has no home's sync button
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.sync_device).getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_import_from_account).getVisibility());
        // a device's face shows its sync status
        assertEquals(View.VISIBLE, faceRow(list, "Alice").findViewById(R.id.tvStatus).getVisibility());

        faceRow(list, "Alice").findViewById(R.id.remove_face).performClick();
        await(() -> fragment.getChildFragmentManager().findFragmentByTag("import_face") != null
                && ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("import_face")).getView() != null);
        DialogFragment confirm = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("import_face");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();

        await(() -> user.cloud.faces.namesOn(CAMERA).isEmpty() && faceRow(list, "Alice") == null);
        assertEquals(Collections.emptyList(), user.cloud.faces.namesOn(CAMERA));
        assertTrue(list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void emptyDeviceShowsItsTip() throws Exception {
        bindCamera();

        FaceManagerFragment fragment = openFaces();
        await(() -> fragment.getView().findViewById(R.id.retry_button) != null);
        // the empty device's tip to import faces from the account
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.retry_button).getVisibility());
    }

    /** A camera bound in a new home, as the gateway bind adds it. */
    private static void bindCamera() throws Exception {
        String homeId = createHome("Lake house");
        JSONObject device = new JSONObject();
        device.put("did", CAMERA);
        device.put("model", "lumi.camera.gwagl02");
        device.put("positionId", homeId);
        JSONObject bind = new JSONObject();
        bind.put("dids", new JSONArray().fluentAdd(device));
        SignedInUser.<String>call(cb -> HttpManager.getInstance().postJsonObject(DeviceState.GATEWAY_BIND, bind, cb));
    }

    /** The camera's faces, opened as the position service opens them. */
    private static FaceManagerFragment openFaces() {
        Application app = RuntimeEnvironment.getApplication();
        IPosition position = ARouter.getInstance().navigation(IPosition.class);
        position.init(app);
        position.openPositionSetting(CAMERA);
        PositionActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        return find(activity, FaceManagerFragment.class);
    }

    /** The face list's row that names the face, laid out; null while there is none. */
    static View faceRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvFaceName);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
