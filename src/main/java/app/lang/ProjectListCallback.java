/*
 * Turns the project list response into a List of ProjectEntity for an RxJava Single. A non-empty
 * body is parsed as a JSON array, and a failure's code and message are emitted as an ApiException2
 * error.
 */
package app.lang;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.facilitator.bean.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import io.reactivex.SingleEmitter;

public class ProjectListCallback implements ResultCallback<String> {
    public final ProjectManager projectManager;
    public final SingleEmitter<List<ProjectEntity>> emitter;

    public ProjectListCallback(ProjectManager projectManager, SingleEmitter<List<ProjectEntity>> emitter) {
        this.projectManager = projectManager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String responseBody) {
        // An empty or null body emits an empty list, since the single-value emitter rejects
        // null.
        if (TextUtils.isEmpty(responseBody)) {
            emitter.onSuccess(new ArrayList<ProjectEntity>());
            return;
        }
        // fastjson maps each array element to a ProjectEntity, and the list is emitted as
        // parseArray returns it.
        List<ProjectEntity> list = JSON.parseArray(responseBody,
                ProjectEntity.class);

        emitter.onSuccess(list);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }
}
