/*
 * Robolectric tests of the face manager opened for the current home with no device. enter binds
 * the camera, marks its model as supporting faces on the cloud and registers a face through
 * FaceApi, answering the face's id. openManager sets the current home and builds PositionActivity
 * from the routed intent. shown searches the activity's fragments and their children for a visible
 * fragment of a given type, and its null result is what the tests wait for when a page closes. One
 * test adds a face through the privacy dialog, a picked photo and a name. The other sends a face
 * to the camera and deletes it through the remove page.
 */
package com.evririo.aqara.position;

import static testsupport.SignedInUser.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.face.AddFaceFragment;
import com.drabevan.module.position.ui.fragment.face.FaceManagerFragment;
import com.drabevan.module.position.ui.fragment.face.FacePrivacyAgreementDialog;
import com.drabevan.module.position.ui.fragment.face.RemoveFaceFragment;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.service.bean.HomeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.ui.PositionManager;
import position.api.FaceApi;
import position.common.RoutePaths;

/**
 * The home's faces, as the face manager opens without a device: its add button opens the add page,
 * whose saved photo and name become a face of the list; deleting a face that a camera holds opens
 * the remove page, whose button takes it off the camera and off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFacesTest {

    /**
     * The camera's did, bound into the home by enter.
     */
    private static final String CAMERA = "lumi.camera.0003";
    /**
     * The camera's model, which enter marks on the cloud as supporting faces.
     */
    private static final String MODEL = "lumi.camera.gwagl02";

    /**
     * Gives the home id, the bind helper and the cloud's per-device face names.
     */
    @Rule
    public final SignedInHome user = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void addedFaceIsListed() throws Exception {
        // One face exists before the page opens, so after the add the list holds two.
        enter("Bob");
        FragmentActivity activity = openManager();
        FaceManagerFragment manager = shown(activity, FaceManagerFragment.class);
        RecyclerView list = manager.getView().findViewById(R.id.recyclerView);
        // Reuses the row finder from FaceManagerFragmentTest, which lays the list out and matches
        // the exact face name.
        await(() -> FaceManagerFragmentTest.faceRow(list, "Bob") != null);
        assertEquals(View.VISIBLE, manager.getView().findViewById(R.id.add_face).getVisibility());
        // the home's manager has no device's import row
        assertEquals(View.GONE, manager.getView().findViewById(R.id.tv_import_from_account).getVisibility());

        manager.getView().findViewById(R.id.add_face).performClick();
        // Waits until the privacy dialog fragment exists and has created its Dialog, because the
        // button is read from that Dialog.
        await(() -> shown(activity, FacePrivacyAgreementDialog.class) != null && shown(activity, FacePrivacyAgreementDialog.class).getDialog() != null);
        DialogFragment privacy = shown(activity, FacePrivacyAgreementDialog.class);
        ((AlertDialog) privacy.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown(activity, AddFaceFragment.class) != null);

        AddFaceFragment add = shown(activity, AddFaceFragment.class);
        // Tapping the photo starts a pick for result. The image file only needs to exist before
        // the result is delivered below.
        add.getView().findViewById(R.id.iv_face).performClick();
        File photo = new File(activity.getCacheDir(), "alice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 PNG in the cache directory serves as the picked photo.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file's uri as the pick result, as if the user had chosen it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) add.getView().findViewById(R.id.et_face_name)).setText("Alice ");
        // Confirm saves the face and closes the add page.
        add.getView().findViewById(R.id.confirm).performClick();

        // Waits for both the new row and the add page to close, since a null from shown means the
        // page has gone.
        await(() -> FaceManagerFragmentTest.faceRow(list, "Alice") != null && shown(activity, AddFaceFragment.class) == null);
        assertEquals(2, list.getAdapter().getItemCount());
        // the privacy agreement is kept: the next face is added without it
        manager.getView().findViewById(R.id.add_face).performClick();
        await(() -> shown(activity, AddFaceFragment.class) != null);
        assertEquals(null, shown(activity, FacePrivacyAgreementDialog.class));
    }

    @Test
    public void removedFaceLeavesTheCameraAndTheList() throws Exception {
        long alice = enter("Alice");
        JSONObject send = new JSONObject();
        send.put("did", CAMERA);
        send.put("faceIds", new Long[]{alice});
        // Sends the face to the camera, so that deleting it goes through the remove page.
        ApiServiceProvider.getService(this, FaceApi.class).addDeviceFace(send).blockingGet();
        FragmentActivity activity = openManager();
        RecyclerView list = shown(activity, FaceManagerFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> FaceManagerFragmentTest.faceRow(list, "Alice") != null);

        FaceManagerFragmentTest.faceRow(list, "Alice").findViewById(R.id.remove_face).performClick();
        await(() -> shown(activity, RemoveFaceFragment.class) != null);
        RecyclerView devices = shown(activity, RemoveFaceFragment.class).getView().findViewById(R.id.recyclerView);
        // The remove page lists the one camera that holds the face.
        assertEquals(1, devices.getAdapter().getItemCount());
        shown(activity, RemoveFaceFragment.class).getView().findViewById(R.id.confirm).performClick();

        // The row goes away and the remove page closes, and the checks below then find no face
        // names on the camera and an empty list.
        await(() -> FaceManagerFragmentTest.faceRow(list, "Alice") == null && shown(activity, RemoveFaceFragment.class) == null);
        assertEquals(Collections.emptyList(), user.cloud.faces.namesOn(CAMERA));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** A face of the home, entered through the app's face service; answers its id. */
    private long enter(String name) throws Exception {
        // Binds the camera on each call, and each test calls this once.
        user.bind(CAMERA, MODEL);
        user.cloud.faces.supportModel(MODEL);
        JSONObject photo = new JSONObject();
        photo.put("originalUrl", "face/" + name + ".jpg");
        photo.put("encryKey", "k1");
        photo.put("faceName", name);
        // The check answers the new face's id as a string in data, parsed here as a long.
        return Long.parseLong(ApiServiceProvider.getService(this, FaceApi.class).checkImageValid(photo).blockingGet().data);
    }

    /** The face manager of the current home: its route in the position page, with no device. */
    private FragmentActivity openManager() {
        // Only the id is set on the entity made current, and the manager lists that home's faces.
        HomeEntity home = new HomeEntity();
        home.setHomeId(user.homeId);
        PositionManager.getDefault().setCurrentHome(home);
        Application app = RuntimeEnvironment.getApplication();
        // The route carries only extra_path, with no device did, which is what opens the manager
        // for the home.
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withString("extra_path", RoutePaths.faceManagerFragment).navigation(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        // Fails here if routing started no activity.
        assertNotNull(page);
        return testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // A copy is taken because the loop appends each fragment's children. The growing list
        // makes the search breadth-first over the whole fragment tree.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            // A fragment counts once its view exists, or whenever it is a DialogFragment, whose
            // content can live in its Dialog rather than in a fragment view.
            if (type.isInstance(all.get(i)) && (all.get(i).getView() != null || all.get(i) instanceof DialogFragment)) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }
}
