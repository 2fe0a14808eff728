package app.camera.device.frame;

public class Payload {
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int code;
    public String text;

    public Payload(int code) {
        this(code, null);
    }

    /**
     * The event argument is never stored, so text keeps whatever value it already has.
     */
    public Payload(int code, P2pEvent event) {
        this.code = code;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
