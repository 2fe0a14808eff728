/*
 * Holds three optional strings, primary, secondary and tertiary, with a getter and a setter for
 * each and no logic between them.
 */
package ac.settings.bean;

import org.jetbrains.annotations.Nullable;

public final class TextTriple {
    public @Nullable String primary;
    public @Nullable String secondary;
    public @Nullable String tertiary;

    /**
     * Stores the three values as given; any or all of them may be null, and nothing checks or
     * changes them.
     */
    public TextTriple(@Nullable String primary, @Nullable String secondary, @Nullable String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public final @Nullable String getTertiary() {
        return this.tertiary;
    }

    public final @Nullable String getSecondary() {
        return this.secondary;
    }

    public final @Nullable String getPrimary() {
        return this.primary;
    }

    public final void setTertiary(@Nullable String tertiary) {
        this.tertiary = tertiary;
    }

    public final void setSecondary(@Nullable String secondary) {
        this.secondary = secondary;
    }

    public final void setPrimary(@Nullable String primary) {
        this.primary = primary;
    }
}
