/*
 * Wraps one non-null card type title string in a Kotlin-style data holder. The constructor, setter
 * and copy each reject null through Intrinsics checks. getCardTypeTitle and getTitleText return
 * the same field. Equality and hash use only the title, so two beans with equal titles are equal
 * and hash alike.
 */
package app.ifttt.alert.card;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class AlertCardTitleBean {
    @NotNull
    public String cardTypeTitle;

    @NotNull
    public final String getCardTypeTitle() {
        return this.cardTypeTitle;
    }

    public AlertCardTitleBean(@NotNull String cardTypeTitle) {
        Intrinsics.checkParameterIsNotNull(cardTypeTitle, "cardTypeTitle");
        this.cardTypeTitle = cardTypeTitle;
    }

    @NotNull
    public final String getTitleText() {
        return this.cardTypeTitle;
    }

    public final void setCardTypeTitle(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.cardTypeTitle = value;
    }

    // Kotlin default-argument bridge for copy
    public static AlertCardTitleBean copy$default(AlertCardTitleBean bean, String cardTypeTitle, int mask, Object marker) {
        // Bit 1 of mask means the caller omitted the title, so the existing bean's title is used.
        // Example: mask 1 yields a copy carrying the bean's own title whatever argument is passed;
        // mask 0 uses the argument.
        if ((mask & 1) != 0) {
            cardTypeTitle = bean.cardTypeTitle;
        }

        return bean.copy(cardTypeTitle);
    }

    @NotNull
    public final AlertCardTitleBean copy(@NotNull String cardTypeTitle) {
        Intrinsics.checkParameterIsNotNull(cardTypeTitle, "cardTypeTitle");
        return new AlertCardTitleBean(cardTypeTitle);
    }

    @NotNull
    public String toString() {
        return "AlertCardTitleBean(cardTypeTitle=" + this.cardTypeTitle + ")";
    }

    public int hashCode() {
        String title = this.cardTypeTitle;
        return title != null ? title.hashCode() : 0;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof AlertCardTitleBean) {
                AlertCardTitleBean bean = (AlertCardTitleBean)other;
                if (Intrinsics.areEqual(this.cardTypeTitle, bean.cardTypeTitle)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
