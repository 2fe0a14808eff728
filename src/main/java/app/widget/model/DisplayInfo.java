/*
 * Holds how an item is shown: style, label, icon resource, line limit, tag, padding, colour and
 * enabled flag, all as public fields. A DisplayInfo can be made directly or through Builder, which
 * gathers the settings and copies each one into a new DisplayInfo on build.
 */
package app.widget.model;

import com.drabevan.arn.R;

import app.core.common.base.context.AppContext;

public class DisplayInfo {
    public int style;
    public String label;
    public int iconRes;
    public int maxLines;
    public String tag;
    public int padding;
    /**
     * Resolved from the app's resources whenever an instance is made, so AppContext must already
     * be set up.
     */
    public int color = AppContext.get().getResources().getColor(R.color.black);
    public boolean enabled;

    public DisplayInfo() {

    }

    /**
     * Leaves label as null and iconRes, maxLines and padding as 0, while colour keeps the resource
     * default.
     */
    public DisplayInfo(int style, String tag, boolean enabled) {
        this.style = style;
        this.tag = tag;
        this.enabled = enabled;
    }

    public static class Builder {
        public int style;
        public String label;
        public int iconRes;
        public int maxLines;
        public String tag;
        public int padding;
        public boolean enabled;
        public int color = AppContext.get().getResources().getColor(R.color.black);
        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }
        

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }


        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }


        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new DisplayInfo from the builder's current settings, so one builder
         * can produce several independent objects.
         */
        public DisplayInfo build() {
            DisplayInfo displayInfo = new DisplayInfo();
            displayInfo.style = this.style;
            displayInfo.label = this.label;
            displayInfo.iconRes = this.iconRes;
            displayInfo.maxLines = this.maxLines;
            displayInfo.tag = this.tag;
            displayInfo.padding = this.padding;
            displayInfo.color = this.color;
            displayInfo.enabled = this.enabled;
            return displayInfo;
        }
    }
}
