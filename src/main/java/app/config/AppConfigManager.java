package app.config;

/**
 * The app's feature switches that decide which entries the pages offer (the Me tab asks whether
 * the firmware-upgrade entry is shown). One shared instance.
 */
public class AppConfigManager {

    private static final AppConfigManager INSTANCE = new AppConfigManager();

    /**
     * The firmware-upgrade entry is offered: devices can be upgraded from the app.
     */
    private final boolean firmwareUpgradeEnabled = true;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isFirmwareUpgradeEnabled() {
        return firmwareUpgradeEnabled;
    }
}
