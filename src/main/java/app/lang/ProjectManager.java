/*
 * Keeps one shared ProjectManager, reached through getInstance and created when its holder class
 * is first loaded. It tracks the current and pending project in memory and mirrors the current
 * project's id and name into preferences. Each request method wraps an AccountApi call in a lazy
 * Single whose callback object emits the response or an ApiException2, and subscribes on the io
 * scheduler. Four of them also raise HttpManager.pendingRefresh when the method is called, before
 * any subscription.
 */
package app.lang;

import com.evririo.aqara.facilitator.bean.ProjectEntity;

import java.util.List;

import app.api.requests.AccountApi;
import app.core.common.base.context.AppContext;
import app.account.HttpManager;
import app.device.util2.PrefsUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

/**
 * Holds the current and the pending facilitator project.
 * <p>
 * The current project's id and name, and the project token, are kept in the "share_data" preferences.
 */
public class ProjectManager {
    public static boolean initialized;

    /**
     * True while the current project is being transferred to another account.
     */
    public static boolean transferringCurrentProject;

    /**
     * Preference keys in the "share_data" file; the static getters return an empty string for any
     * key not yet saved.
     */
    public static final String ID_KEY = "project.id";
    public static final String NAME_KEY = "project.name";
    public static final String TOKEN_KEY = "project.token";


    public ProjectEntity currentProject;
    public ProjectEntity pendingProject;

    public static String getProjectId() {
        return (String) PrefsUtils.getPref(AppContext.get(), ID_KEY, "", "share_data");
    }

    public static String getProjectName() {
        return (String) PrefsUtils.getPref(AppContext.get(), NAME_KEY, "", "share_data");
    }

    public static String getProjectToken() {
        return (String) PrefsUtils.getPref(AppContext.get(), TOKEN_KEY, "", "share_data");
    }

    /**
     * A null project clears the saved token and the cached id and name; a non-null project saves
     * its id and name but leaves the token, which only saveToken writes.
     */
    public void setCurrentProject(ProjectEntity currentProject) {
        this.currentProject = currentProject;
        if (currentProject == null) {
            saveToken("");
            clearProjectCache();
        } else {
            PrefsUtils.putPref(AppContext.get(), ID_KEY, currentProject.getProjectId(), "share_data");
            PrefsUtils.putPref(AppContext.get(), NAME_KEY, currentProject.getName(), "share_data");
        }
    }

    public void setPendingProject(ProjectEntity pendingProject) {
        this.pendingProject = pendingProject;
    }

    public ProjectEntity getPendingProject() {
        return pendingProject;
    }

    public boolean isSameProject() {
        // False when either project is null; otherwise the pending project's id must be non-null,
        // since equals is called on it.
        return (pendingProject != null && currentProject != null)
                && (pendingProject.getProjectId().equals(currentProject.getProjectId()));
    }

    public Single<List<ProjectEntity>> fetchProjectList() {
        // Single.create is lazy: the request is sent on each subscription, not here, and
        // subscribing twice sends it twice.
        HttpManager.pendingRefresh = true;
        return Single.create((SingleOnSubscribe<List<ProjectEntity>>) emitter -> AccountApi.fetchProjectList(new ProjectListCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    public void clearProjectCache() {
        // Only the id and name are removed; the token stays until saveToken overwrites it.
        PrefsUtils.removePref(AppContext.get(), ID_KEY, "share_data");
        PrefsUtils.removePref(AppContext.get(), NAME_KEY, "share_data");
    }

    public static void saveToken(String token) {
        PrefsUtils.putPref(AppContext.get(), TOKEN_KEY, token, "share_data");
    }

    public ProjectEntity getCurrentProject() {
        // Never returns null: without a current project it returns a new, unsaved ProjectEntity on
        // each call, so changes to it are lost.
        return currentProject == null ? new ProjectEntity() : currentProject;
    }

    public Single<String> requestProjectToken(final String projectId) {
        HttpManager.pendingRefresh = true;
        return Single.create((SingleOnSubscribe<String>) emitter -> AccountApi.requestProjectToken(projectId, new ProjectTokenCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    public Single<String> requestProjectInfo(final String projectId) {
        HttpManager.pendingRefresh = true;
        return Single.create((SingleOnSubscribe<String>) emitter -> AccountApi.requestProjectInfo(projectId, new ProjectFetchCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    public Single<String> bindProject(final String deviceId, final String model, final String token) {
        HttpManager.pendingRefresh = true;
        return Single.create((SingleOnSubscribe<String>) emitter -> AccountApi.bindProject(deviceId, model, token, new ProjectBindCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Transfers the project to the account, with the auth code the account received; the answer
     * holds the transfer's "transferNo".
     */
    public Single<String> transferProject(final String accountName, final String authCode, final String projectId) {
        // The transfer answer and the state query both go through ProjectTokenCallback, so each
        // emits the raw response string for the caller to parse.
        return Single.create((SingleOnSubscribe<String>) emitter -> AccountApi.transferOwner(accountName, authCode, projectId, new ProjectTokenCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The state of a transfer (0 done, 1 failed, else still running).
     */
    public Single<String> queryTransferStatus(final String transferNo) {
        return Single.create((SingleOnSubscribe<String>) emitter -> AccountApi.queryTransferState(transferNo, new ProjectTokenCallback(ProjectManager.this, emitter)))
                .subscribeOn(Schedulers.io());
    }

    public static class ProjectManagerHolder {
        /**
         * The JVM initializes the holder class once, on the first getInstance call, and that
         * creates the instance.
         */
        public static final ProjectManager INSTANCE = new ProjectManager();

        public static ProjectManager getInstance() {
            return INSTANCE;
        }
    }

    public static ProjectManager getInstance() {
        return ProjectManagerHolder.getInstance();
    }

    public ProjectManager() {
    }
}
