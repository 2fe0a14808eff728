/*
 * Mutable title and subtitle pair with plain getters and setters; both fields read null until they
 * are set.
 */
package app.device.text;

public class DeviceTextInfo {

    public String title;
    public String subtitle;

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
