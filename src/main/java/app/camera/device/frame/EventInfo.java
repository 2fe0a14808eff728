/*
 * Holds an event name and an optional detail; the one-argument constructor leaves the detail null.
 */
package app.camera.device.frame;

public class EventInfo {
    public EventInfo(String name) {
        this(name, null);
    }

    public EventInfo(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String detail;
    public String name;

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }
}
