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
     * The text is the event's message; with no event it stays null.
     */
    public Payload(int code, P2pEvent event) {
        this.code = code;
        this.text = event == null ? null : event.getMessage();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
