package model;

/**
 * Holds a boolean flag.
 */
public class FlagHolder {
    /**
     * The initializer is always overwritten by the constructor.
     */
    public boolean enabled = false;
    public FlagHolder(boolean enabled) { this.enabled = enabled; }
}
