/*
 * Holds one mutable description string and gives it value semantics: equality, hash and text form
 * all derive from that string alone, and copy builds a new instance rather than changing this one.
 */
package app.noresult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class NoResultBean {


    public NoResultBean(@NotNull String description) {
        this.description = description;
    }


    @NotNull
    public String description;


    @NotNull
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(@NotNull String description) {
        this.description = description;
    }

    /**
     * Bit 1 of mask picks the source: with mask 1 the copy keeps this bean's description and the
     * passed value is ignored; with mask 0 the passed description is used.
     */
    public static NoResultBean copy$default(NoResultBean bean, String description, int mask, Object marker) {
        return bean.copy((mask & 1) != 0 ? bean.description : description);
    }


    @NotNull
    public final String getDescriptionText() {
        return this.description;
    }


    @NotNull
    public final NoResultBean copy(@NotNull String description) {
        return new NoResultBean(description);
    }



    @Override
    public String toString() {
        return "NoResultBean(description=" + this.description + ")";
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only description; a null description hashes to 0.
        return this.description != null ? this.description.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof NoResultBean) {
                NoResultBean other = (NoResultBean) o;
                // areEqual treats two nulls as equal and otherwise defers to String.equals.
                if (Intrinsics.areEqual(this.description, other.description)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
