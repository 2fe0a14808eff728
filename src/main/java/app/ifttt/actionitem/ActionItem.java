/*
 * Gives action items value equality by their inherited action. Two items are equal when both are
 * exactly this class and their actions are equal, and an item whose action is null equals only
 * itself.
 */
package app.ifttt.actionitem;

import androidx.annotation.Nullable;


public class ActionItem extends app.automation.listener.ActionItem {

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && ActionItem.class == obj.getClass() && this.action != null) {
            ActionItem t = (ActionItem) obj;
            return ((t != null) && this.action.equals(t.action));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null action hashes to 17, and any other action hashes to 527 plus the action's own
        // hash.
        return this.action != null ? 31 * 17 + this.action.hashCode() : 17;
    }
}
