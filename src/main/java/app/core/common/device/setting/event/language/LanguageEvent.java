package app.core.common.device.setting.event.language;

/**
 * A voice language picked for a device: its position in the device's language list and its name.
 */
public class LanguageEvent {
    private final int index;
    private final String languageName;

    public LanguageEvent(int index, String languageName) {
        this.index = index;
        this.languageName = languageName;
    }

    public int getIndex() {
        return index;
    }

    public String getLanguageName() {
        return languageName;
    }
}
