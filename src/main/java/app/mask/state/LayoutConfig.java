/*
 * Carries display settings for one item: visibility, clickability, size, margins, paddings,
 * gravity, text and related flags. It is built through the Builder, the flag constructors or
 * fromFlags, then read through getters, and setters allow later changes. Margins and paddings are
 * four-value arrays stored by reference. So a config, its Builder and any caller holding the same
 * array all see the same changes.
 */
package app.mask.state;

import androidx.annotation.Dimension;

import app.cell.BaseCell;

public class LayoutConfig extends BaseCell {
  public boolean visible;

  public boolean clickable;

  public int width;

  public int height;

  public int maxWidth;

  public int lineCount;

  public int topMargin;

  public int bottomMargin;

  /**
   * Four values, all 0 by default. Only Builder.setMargins checks the length; this class does not.
   */
  public int[] margins = { 0, 0, 0, 0 };

  public int[] paddings = { 0, 0, 0, 0 };

  public int gravity;

  public boolean checked = false;

  public CharSequence text = "";

  /**
   * Defaults to 48 here and in Builder, so configs made any way start with it.
   */
  public int textSize = 48;

  /**
   * Stays 0 unless setScale is called; no constructor or Builder sets it.
   */
  public float scale = 0;

  public boolean enabled;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the constructors, this sets checked to true. Every other field keeps its default, so
   * enabled is false.
   */
  public static LayoutConfig fromFlags(boolean visible, boolean clickable) {
    LayoutConfig config = new LayoutConfig();

    config.checked = true;
    config.visible = visible;
    config.clickable = clickable;

    return config;
  }

  public LayoutConfig() {
  }

  /**
   * Copies every Builder field.
   * lineCount and scale keep their defaults.
   */
  public LayoutConfig(Builder builder) {
    // textColor also stays 0, which keeps the layout's colour.
    this.checked = builder.checked;
    this.enabled = builder.enabled;
    this.visible = builder.visible;
    this.clickable = builder.clickable;
    this.width = builder.width;
    this.text = builder.text;
    this.height = builder.height;
    this.gravity = builder.gravity;
    this.topMargin = builder.topMargin;
    this.bottomMargin = builder.bottomMargin;
    // Arrays are shared, not copied, so calling build() twice on one Builder gives configs that
    // use the same margin and padding arrays.
    this.margins = builder.margins;
    this.paddings = builder.paddings;
    this.maxWidth = builder.maxWidth;
    this.textSize = builder.textSize;
  }

  /**
   * Collects the same fields in a mutable form. Each setter returns this for chaining, and build()
   * may be called any number of times.
   */
  public static class Builder {
    public boolean checked;

    public boolean enabled;

    public boolean visible;

    public boolean clickable;

    public int width;

    public int height;

    public int maxWidth;

    public int topMargin;

    public int bottomMargin;

    public int[] margins = { 0, 0, 0, 0 };

    public int[] paddings = { 0, 0, 0, 0 };

    public int gravity;

    public CharSequence text = "";

    public int textSize = 48;

    public Builder() {
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }

    public Builder setClickable(boolean clickable) {
      this.clickable = clickable;
      return this;
    }

    public Builder setChecked(boolean checked) {
      this.checked = checked;
      return this;
    }

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setBottomMargin(int bottomMargin) {
      this.bottomMargin = bottomMargin;
      return this;
    }

    public Builder setTopMargin(int topMargin) {
      this.topMargin = topMargin;
      return this;
    }

    /**
     * Rejects null or any length other than four, so {8, 8} throws IllegalArgumentException. The
     * array is kept as given, so later edits to it reach built configs.
     */
    public Builder setMargins(int[] margins) {
      if (margins == null || margins.length != 4)
        throw new IllegalArgumentException("Please pass valid margins params!");

      this.margins = margins;
      return this;
    }

    /**
     * Applies the same four-value check as setMargins.
     */
    public Builder setPaddings(int[] paddings) {
      if (paddings == null || paddings.length != 4)
        throw new IllegalArgumentException("Please pass valid margins params!");

      this.paddings = paddings;
      return this;
    }

    /**
     * There is no null check, so a null text replaces the empty default and is passed to the built
     * config.
     */
    public Builder setText(CharSequence text) {
      this.text = text;
      return this;
    }

    public Builder setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
      return this;
    }

    public Builder setTextSize(int textSize) {
      this.textSize = textSize;
      return this;
    }

    /**
     * Each call makes a new config from the builder's current values.
     */
    public LayoutConfig build() {
      return new LayoutConfig(this);
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public CharSequence getText() {
    return text;
  }

  public void setText(CharSequence text) {
    this.text = text;
  }

  /**
   * The flag constructors set only the given values; checked stays false and textSize stays 48.
   */
  public LayoutConfig(boolean visible, boolean clickable) {
    this.visible = visible;
    this.clickable = clickable;
  }

  public LayoutConfig(boolean visible, boolean clickable, CharSequence text) {
    this.visible = visible;
    this.clickable = clickable;
    this.text = text;
  }

  public LayoutConfig(boolean visible, boolean clickable, int width, CharSequence text) {
    this.visible = visible;
    this.clickable = clickable;
    this.width = width;
    this.text = text;
  }

  public LayoutConfig(boolean visible, boolean clickable, int width) {
    this.visible = visible;
    this.clickable = clickable;
    this.width = width;
  }

  public LayoutConfig(boolean visible, boolean clickable, int width, int gravity) {
    this.visible = visible;
    this.clickable = clickable;
    this.width = width;
    this.gravity = gravity;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  public boolean getVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean getClickable() {
    return clickable;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getGravity() {
    return gravity;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  public void setLineCount(int lineCount) {
    this.lineCount = lineCount;
  }

  public int getLineCount() {
    return lineCount;
  }

  public int getTopMargin() {
    return topMargin;
  }

  public void setTopMargin(@Dimension int topMargin) {
    this.topMargin = topMargin;
  }

  public int getBottomMargin() {
    return bottomMargin;
  }

  public void setBottomMargin(@Dimension int bottomMargin) {
    this.bottomMargin = bottomMargin;
  }

  /**
   * Returns the stored array itself, so changing it changes this config.
   */
  public int[] getMargins() {
    return margins;
  }

  /**
   * Unlike Builder.setMargins, this setter checks neither null nor length.
   */
  public void setMargins(int[] margins) {
    this.margins = margins;
  }

  public int[] getPaddings() {
    return paddings;
  }

  public void setPaddings(int[] paddings) {
    this.paddings = paddings;
  }

  public float getScale() {
    return scale;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /** Colour of the row's text; 0 keeps the layout's colour. */
  public int textColor;

  public int getTextColor() {
    return textColor;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }
}
