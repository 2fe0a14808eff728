/*
 * Runs the routed share service twice under Robolectric, with the same service instance, and
 * compares the targets its sheet offers. The first activity's package manager resolves no mail
 * app. The second resolves a SENDTO intent with mailto: data, so e-mail joins the sheet. The test
 * then drives the e-mail choice through the sheet's own click listener and reads the intent that
 * the activity's shadow recorded. The sheet is looked up by its fragment tag only after the main
 * looper is idled, because showing it is not immediate.
 */
package com.evririo.aqara.service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.share.IAppShare;
import com.evririo.aqara.share.ShareDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.share.ShareTarget;

/**
 * The share service ("/share/IShare") shows the sheet for an invitation: in the app's region
 * (the China environment of its base URL) an app is offered only when installed and e-mail only
 * when a mail app can take it, SMS and copying the link always; the e-mail choice writes to the
 * invited address.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    /**
     * Invitation payload as JSON; the sender name is later looked for in the mail body, and the
     * receiver address in the mailto data.
     */
    private static final String INVITATION = "{\"userName\":\"Ann\",\"receiverEmail\":\"bob@example.org\"}";

    @Test
    public void invitationSheetOffersWhatThePhoneCanDo() {
        // Looked up by route path and cast to the interface rather than constructed, so the route
        // registration is exercised as well.
        IAppShare share = (IAppShare) ARouter.getInstance().build("/share/IShare").navigation();

        // A fresh activity with no resolve info registered, so the service finds no mail app here.
        FragmentActivity noMail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        share.showShare(noMail.getSupportFragmentManager(), noMail, INVITATION);
        // Runs the pending fragment transaction so that the sheet is attached and findable by its
        // tag.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(ShareTarget.SMS, ShareTarget.COPY_LINK), sheet(noMail).shareTypes);

        // Describes a compose activity that the package manager shadow will return when the mail
        // query matches.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registered for a SENDTO intent with bare mailto: data; with this entry present, EMAIL is
        // expected ahead of SMS and copy-link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        share.showShare(activity.getSupportFragmentManager(), activity, INVITATION);
        ShadowLooper.idleMainLooper();
        ShareDialog sheet = sheet(activity);
        assertEquals(Arrays.asList(ShareTarget.EMAIL, ShareTarget.SMS, ShareTarget.COPY_LINK), sheet.shareTypes);

        // A bare view tagged with the target takes the place of the tapped row, which shows that
        // the listener chooses the target from the view's tag.
        View email = new View(activity);
        email.setTag(ShareTarget.EMAIL);
        sheet.shareClickListener.onClick(email);
        // The listener starts the mail intent from this activity, so the activity's shadow holds
        // it as the next started one.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:bob@example.org", mail.getDataString());
        // Only checks that the sender's name appears somewhere in the body, not the exact wording.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Ann"));
    }

    /**
     * Finds the sheet by the tag it is added under; if no sheet was shown this returns null, and
     * the caller then fails when reading its fields.
     */
    private static ShareDialog sheet(FragmentActivity activity) {
        return (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag("share_link");
    }
}
