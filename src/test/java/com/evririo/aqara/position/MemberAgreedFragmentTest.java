/*
 * Drives the member page for a member who has agreed to share, under Robolectric. A share entry is
 * built by hand and routed through ARouter to the position activity, which is built from the
 * intent the router recorded. The test waits for the agreed-member fragment to have a view, checks
 * the shown name and account, and renames the member through the input dialog. The rename is
 * checked on the user rule's fake cloud and then on the page, both by polling. The shown helper
 * finds the fragment however deeply it is nested.
 */
package com.evririo.aqara.position;

import static testsupport.SignedInUser.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.position.R;
import com.drabevan.module.position.ui.PositionActivity;
import com.drabevan.module.position.ui.fragment.share.MemberAgreedFragment;
import com.drabevan.module.position.ui.fragment.share.MemberManagerFragment;
import com.evririo.aqara.position.share.entity.MemberAccount;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import commonui.dialog.edit.ClearableInputDialog;
import position.common.RoutePaths;
import testsupport.SignedInUser;

/**
 * A member who agreed to share the home, as the member page shows it: renaming the member gives
 * the member's account the new name on the cloud and on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAgreedFragmentTest {

    /**
     * Serves as both the account's phone number and the key for the share remark read from the
     * cloud. With the email empty, the page is expected to show this number as the account.
     */
    private static final String MEMBER = "13800001111";

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void agreedMemberIsRenamed() throws Exception {
        ShareInfoEntity member = new ShareInfoEntity();
        MemberAccount account = new MemberAccount();
        account.setPhoneNum(MEMBER);
        account.setEmail("");
        member.setAccounts(account);
        member.setNickName("Bob");
        member.setState(1);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(RoutePaths.positionActivity)
                .withParcelable(MemberManagerFragment.EXTRA_SHARE_INFO, member)
                .withString(MemberManagerFragment.EXTRA_HOME_NAME, "Lake house")
                .withString("extra_path", RoutePaths.memberManagerFragment)
                .navigation(app);
        // Robolectric records started activities without creating them, so the intent the router
        // started is taken from the application shadow. It is then passed to buildActivity so the
        // activity gets the extras.
        Intent page = shadowOf(app).getNextStartedActivity();
        // Tracking the controller lets the After method close this page, and setup takes the
        // activity through create, start and resume.
        PositionActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(PositionActivity.class, page).setup()).get();
        // The fragment can be added after setup returns, so the test polls until one of the right
        // type has a view.
        await(() -> shown(activity, MemberAgreedFragment.class) != null);
        MemberAgreedFragment agreed = shown(activity, MemberAgreedFragment.class);
        TextView name = agreed.getView().findViewById(R.id.tv_member_name);
        assertEquals("Bob", name.getText().toString());
        assertEquals(MEMBER, ((TextView) agreed.getView().findViewById(R.id.tv_member_account)).getText().toString());

        agreed.getView().findViewById(R.id.member_name_row).performClick();
        ClearableInputDialog rename = (ClearableInputDialog) ShadowDialog.getLatestDialog();
        // The trailing space is deliberate: the cloud is expected to get "Uncle Bob", so the page
        // must trim the input before sending it.
        rename.getEditText().setText("Uncle Bob ");
        rename.rightView.performClick();

        // The request completes asynchronously, so the cloud's remark is polled. The page is then
        // checked on the same TextView fetched before the rename, which only passes if that view
        // is updated in place.
        await(() -> "Uncle Bob".equals(user.cloud.shares.remarkOf(MEMBER)));
        await(() -> "Uncle Bob".contentEquals(name.getText()));
    }

    /**
     * Breadth-first search: each fragment's children are appended to the list the loop is still
     * walking. For example, with host H holding child A, all is [H]; H fails, A is appended, and A
     * matches at index 1.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // The manager's list is copied into an ArrayList so that children can be appended to it.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            // A fragment whose view is null hasn't built its UI yet, so it doesn't count as shown.
            if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Null while no matching fragment has a view; the await before it polls until this
        // changes.
        return null;
    }
}
