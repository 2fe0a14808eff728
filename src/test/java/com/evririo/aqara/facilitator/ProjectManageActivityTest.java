package com.evririo.aqara.facilitator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;


import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.facilitator.bean.ProjectEntity;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.user.minepage.view.MineFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.account.UserManager;
import app.empty.state.EmptyState;
import app.lang.ProjectManager;
import app.ui.widget.item.ActionItemBean;
import cloud.standin.AccountState;
import testsupport.SignedInUser;

import static com.evririo.aqara.ifttt.homealert.HomeAlertPages.row;
import static testsupport.SignedInUser.await;

/**
 * The project pages of a facilitator (a user of type 1): the Me tab's project management entry
 * opens them on the user's projects in the cloud, and a project's transfer hands it to another
 * account with a code sent to that account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectManageActivityTest {

    private static final String TAKER = "taker@example.org";

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void theMeTabsProjectEntryListsTheUsersProjects() throws Exception {
        signUp(TAKER);
        user.cloud.projects.add(SignedInUser.ACCOUNT, "Lobby");
        user.cloud.projects.add(SignedInUser.ACCOUNT, "Tower B");
        user.cloud.projects.add(TAKER, "Not mine");
        ProjectListFragment list = openProjects();
        await(() -> titles(list).size() == 2);
        assertEquals(List.of("Lobby", "Tower B"), titles(list));
    }

    @Test
    public void aProjectsTransferHandsItToTheOtherAccount() throws Exception {
        signUp(TAKER);
        String lobby = user.cloud.projects.add(SignedInUser.ACCOUNT, "Lobby");
        // Lobby is the current project, with its token kept as a pick keeps it
        ProjectEntity current = new ProjectEntity();
        current.setProjectId(lobby);
        current.setName("Lobby");
        ProjectManager.getInstance().setCurrentProject(current);
        ProjectManager.saveToken("lobby-token");
        ProjectListFragment list = openProjects();
        // the list reloads on each resume: its rows are looked up once it has settled
        SignedInUser.awaitSettled(list.items, () -> titles(list).size() == 1);
        View transferText = row(list.recyclerView, list.items.get(1)).findViewById(R.id.tv_right_info);
        assertEquals(View.VISIBLE, transferText.getVisibility());
        transferText.performClick();

        TransferProjectFragment transfer = (TransferProjectFragment) ((ProjectManageActivity) list.getActivity()).currentFragment;
        await(transfer::isResumed);
        transfer.mEtAccount.setText(TAKER);
        transfer.mTvRequestCode.performClick();
        await(() -> user.cloud.accounts.lastAuthCode(TAKER) != null);
        transfer.mEtAuthCode.setText(user.cloud.accounts.lastAuthCode(TAKER));
        transfer.mConfirmBtn.performClick();

        // the cloud hands the project over; the page goes back to the list, which no longer has it
        await(() -> TAKER.equals(user.cloud.projects.ownerOf(lobby)));
        await(() -> !transfer.isAdded() && titles(list).isEmpty() && !list.refreshLayout.isRefreshing());
        // the handed-over project was the current one: the app no longer keeps it or its token
        assertEquals("", ProjectManager.getProjectId());
        assertEquals("", ProjectManager.getProjectToken());
    }

    @Test
    public void pickingAProjectStoresItsTokenAndMarksItsRow() throws Exception {
        // no project is current (the manager is one for the whole process)
        ProjectManager.getInstance().setCurrentProject(null);
        user.cloud.projects.add(SignedInUser.ACCOUNT, "Lobby");
        String tower = user.cloud.projects.add(SignedInUser.ACCOUNT, "Tower B");
        ProjectListFragment list = openProjects();
        SignedInUser.awaitSettled(list.items, () -> titles(list).size() == 2);
        ActionItemBean towerRow = (ActionItemBean) list.items.get(2);
        row(list.recyclerView, towerRow).performClick();

        // no project was current, so the list chooses: the token is kept and the app goes on to its main screen
        await(() -> list.getActivity().isFinishing());
        assertEquals(user.cloud.projects.tokenOf(tower), ProjectManager.getProjectToken());
        assertEquals(ProjectManager.getProjectToken(), UserManager.getInstance().getUserInfo().getProjectToken());
        assertEquals(tower, ProjectManager.getProjectId());
        // the picked row is marked, by the pick or by the list's reload after it
        ActionItemBean picked = (ActionItemBean) list.items.get(titles(list).indexOf("Tower B") + 1);
        assertTrue(picked.isShowDivider());
    }

    /** A facilitator without a project: the list shows the no-project row and offers only the sign-out. */
    @Test
    public void withoutAProjectTheListShowsTheEmptyRow() throws Exception {
        ProjectListFragment list = openProjects();
        await(() -> !list.items.isEmpty() && list.items.get(0) instanceof EmptyState);
        assertEquals(list.getString(R.string.tip_no_project), ((EmptyState) list.items.get(0)).getTitle());
        assertEquals(list.getString(R.string.user_center_logout), list.titleBar.getTvLeft().getText().toString());
    }

    /** A user of type 1 (a facilitator, as the sign-in's user type choice keeps it) taps the Me tab's project entry. */
    private static ProjectListFragment openProjects() throws Exception {
        SignedInUser.becomeFacilitator();

        MainActivity main = SignedInUser.openMainScreen();
        int last = main.pages.size() - 1;
        ((RadioButton) main.tabGroup.getChildAt(last)).setChecked(true);
        MineFragment mine = (MineFragment) main.pages.get(last);
        await(() -> mine.projectItem != null);
        row(mine.mineListView, mine.projectItem).performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectManageActivity.class.getName(), started.getComponent().getClassName());
        ProjectManageActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(ProjectManageActivity.class, started).setup()).get();
        return (ProjectListFragment) page.currentFragment;
    }

    private static List<String> titles(ProjectListFragment list) {
        List<String> titles = new ArrayList<>();
        for (Object item : list.items) {
            if (item instanceof ActionItemBean) {
                titles.add(((ActionItemBean) item).getTitle());
            }
        }
        return titles;
    }

    /** Signs an account up on the cloud (the app stays signed in as the user). */
    private void signUp(String account) throws Exception {
        JSONObject request = new JSONObject();
        request.put("account", account);
        SignedInUser.post(AccountState.AUTH_CODE_SEND, request);
        request.put("authCode", user.cloud.accounts.lastAuthCode(account));
        request.put("password", "secret-hash");
        SignedInUser.post(AccountState.SIGN_UP, request);
    }
}
