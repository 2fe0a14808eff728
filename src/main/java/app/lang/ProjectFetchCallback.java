/*
 * Adapts the result callback of a project info request to an RxJava Single, emitting the response
 * string as the value or the code and message as an ApiException2 error.
 */
package app.lang;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import io.reactivex.SingleEmitter;

public class ProjectFetchCallback implements ResultCallback<String> {
    public final ProjectManager projectManager;
    public final SingleEmitter<String> emitter;

    public ProjectFetchCallback(ProjectManager projectManager, SingleEmitter<String> emitter) {
        this.projectManager = projectManager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String response) {
        emitter.onSuccess(response);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }
}
