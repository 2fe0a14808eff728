/*
 * Adapts a callback-style request to an RxJava Single: the success body goes to the emitter
 * unchanged, and a failure becomes an ApiException2 error. ProjectManager uses it for token
 * requests, ownership transfers and transfer status queries.
 */
package app.lang;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import io.reactivex.SingleEmitter;

public class ProjectTokenCallback implements ResultCallback<String> {
    public final ProjectManager projectManager;
    public final SingleEmitter<String> emitter;

    public ProjectTokenCallback(ProjectManager projectManager, SingleEmitter<String> emitter) {
        this.projectManager = projectManager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String responseBody) {
        emitter.onSuccess(responseBody);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }
}
