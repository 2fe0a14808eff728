package app.device.flags;

/**
 * A request for the view configuration of a device page: which view of which model, for which
 * device, and the version and options of the copy already held. A fixed request keeps its version
 * and options instead of taking those of the stored copy.
 */
public class ViewConfigRequest {

    public String model;

    public String subject;

    public String viewId;

    public String version;

    public String options;

    public boolean fixed;

    public ViewConfigRequest(String model, String subject, String viewId, String version, String options, boolean fixed) {
        this.model = model;
        this.subject = subject;
        this.viewId = viewId;
        this.version = version;
        this.options = options;
        this.fixed = fixed;
    }
}
