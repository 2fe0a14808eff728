package app.ifttt.callback;

/**
 * Action keys shared by the automation describers.
 */
public final class ActionKeys {

    /**
     * Suffixes of the cube and the opening-degree commands; a title ending in one of them names
     * such a command.
     */
    public static final String[] CUBE_AND_DEGREE_COMMANDS = {"cube", "open_degree", "increase_degree", "decrease_degree"};

    private ActionKeys() {
    }
}
