package app.lang;

/**
 * The outcome of a project transfer (pushed by the cloud): the project and the result, 0 the
 * transfer succeeded, 1 it failed.
 */
public class ProjectTransferEvent {

    public final String projectId;
    public final int result;

    public ProjectTransferEvent(String projectId, int result) {
        this.projectId = projectId;
        this.result = result;
    }
}
