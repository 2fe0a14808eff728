/*
 * Edits the user centre, opened from the Me tab's avatar, and checks that the page, the Me tab's
 * views and the account record the cloud returns through HttpManager all agree. openMeTab asserts
 * that the signed-in user starts with no nickname, so a saved value can only come from the edit.
 * The avatar test puts an image into Robolectric's media store, answers the centre's pick request
 * with that image's Uri, and waits for the StatusConstants event. It then downloads the new avatar
 * address with the app's own HTTP client and compares the bytes with the image.
 */
package com.evririo.aqara.user.minepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.usercenter.view.UserCenterActivity;
import com.evririo.aqara.user.minepage.view.MineFragment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.HttpManager;
import app.account.UserManager;
import cloud.standin.AccountState;
import mine.event.StatusConstants;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The user centre, opened from the Me tab's avatar: a tap on the nickname edits it, a tap on the
 * avatar picks an image and uploads it; the cloud keeps both.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterEditTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * The last status event received; it stays null until the user change is announced.
     */
    private StatusConstants told;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChanged(StatusConstants status) {
        // Delivered through the main looper, so it only runs while the test lets that looper run.
        told = status;
    }

    @After
    public void stopListening() {
        // Unregistering after each test keeps a leftover subscription from catching the next
        // test's events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theNicknameIsSavedAtTheCloudAndShownOnTheMeTabButNotEmpty() throws Exception {
        MineFragment mine = openMeTab();
        UserCenterActivity centre = openUserCentre(mine);

        centre.nicknameView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_dialog);
        // An empty name is refused with a toast and the dialog stays open, so the same input view
        // is reused for the valid name.
        input.setText("");
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        assertEquals("an empty nickname is refused", centre.getString(R.string.name_can_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Sam");
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        // The centre updates only after the cloud answers, so the label is polled.
        await(() -> "Sam".equals(centre.nicknameView.getText().toString()));
        assertEquals("Sam", cloudUser().getString("nickName"));
        // The Me tab's own label must pick up the new nickname as well.
        await(() -> "Sam".equals(mine.nicknameView.getText().toString()));
    }

    @Test
    public void thePickedImageBecomesTheAvatarAtTheCloudsAddress() throws Exception {
        UserCenterActivity centre = openUserCentre(openMeTab());
        // Arbitrary bytes: only their identity is compared, so they need not form a real image.
        byte[] image = "an image".getBytes(StandardCharsets.UTF_8);
        // an image in the phone's gallery, as the system picker hands it on
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        // insert returns the new row's content Uri, which is handed back later as the user's pick.
        Uri picked = gallery.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Registers the bytes that a read of that Uri will return when the centre uploads it.
        shadowOf(gallery).registerInputStream(picked, new ByteArrayInputStream(image));

        centre.avatarView.performClick();
        // Tapping the avatar must ask the gallery for an image with ACTION_PICK on external
        // images.
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Registered just before the result, so any event posted earlier is not counted.
        EventBus.getDefault().register(this);
        shadowOf(centre).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the Me tab is told on the main thread, as this test is
        await(() -> told != null);
        // The address the local holder now keeps must equal the one the cloud's record returns.
        String address = UserManager.getInstance().getUserInfo().getAvatarUrl();
        assertEquals(cloudUser().getString("avatarUrl"), address);
        // Fetched with the app's own HTTP client; try-with-resources closes the response body.
        try (okhttp3.Response kept = HttpManager.getInstance().getClient().newCall(new Request.Builder().url(address).build()).execute()) {
            assertArrayEquals("the cloud keeps the picked image there", image, kept.body().bytes());
        }
    }

    private static MineFragment openMeTab() {
        MainActivity main = SignedInUser.openMainScreen();
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        MineFragment mine = (MineFragment) main.pages.get(last);
        // The signed-in user starts without a nickname, which the nickname test depends on.
        assertNull(UserManager.getInstance().getUserInfo().getNickName());
        return mine;
    }

    private static UserCenterActivity openUserCentre(MineFragment mine) {
        mine.avatarView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
        // Built from the intent the avatar tap started and tracked through OpenedPages.
        return OpenedPages.track(Robolectric.buildActivity(UserCenterActivity.class, started).setup()).get();
    }

    /** The signed-in user as the cloud answers it on the next read. */
    private static JSONObject cloudUser() throws Exception {
        // Waits for the callback's string from the user query and parses it as JSON.
        return JSONObject.parseObject(SignedInUser.<String>call(cb -> HttpManager.getInstance().getWithQuery(AccountState.USER_QUERY, "", cb)));
    }
}
