/*
 * Wraps a CruiseNode as a list row for a multi-type adapter. Alongside the node it holds the row's
 * item type, an expand flag and a slide-menu flag. The node is also handed to the base bean's
 * data, and the duration label is always derived from the current node.
 */
package com.drabevan.module.camera.component.cruise.view;

import androidx.annotation.Keep;

import camera.cruise.adapter.CruiseItemTypes;
import com.drabevan.external.model.entity.RecycleActionBean;
import com.drabevan.module.camera.model.entity.CruiseNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CruiseNodeWrap extends RecycleActionBean {

  public int itemType;

  @Nullable
  public CruiseNode node;

  @NotNull
  public String durationText;

  public boolean isExpand;

  public boolean showSlideMenu;

  public final boolean getShowSlideMenu() {
    return this.showSlideMenu;
  }

  public final void setShowSlideMenu(boolean showSlideMenu) {
    this.showSlideMenu = showSlideMenu;
  }

  // 由当前节点的时长生成，节点为空时返回空串
  @NotNull
  public final String getDurationText() {
    CruiseNode node = this.node;
    if (node != null) {
      // Example: a node duration of 30 gives "30 s".
      return node.getDuration() + " s";
    }
    return "";
  }

  public final void setDurationText(@NotNull String durationText) {
    Intrinsics.checkParameterIsNotNull(durationText, "<set-?>");
    this.durationText = durationText;
  }

  public final boolean isExpand() {
    return this.isExpand;
  }

  public final void setExpand(boolean isExpand) {
    this.isExpand = isExpand;
  }

  @Override
  public int getItemType() {
    return this.itemType;
  }

  @Override
  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  @Nullable
  public final CruiseNode getNode() {
    return this.node;
  }

  public final void setNode(@Nullable CruiseNode node) {
    this.node = node;
  }

  public CruiseNodeWrap(@NotNull CruiseNode node, int itemType) {
    super();
    this.itemType = itemType;
    this.node = node;
    // Storing the node in the base bean as well lets code that reads the generic data find the
    // same node.
    this.setData(node);
    // New rows allow the slide menu by default.
    this.showSlideMenu = true;
    this.durationText = "";
  }

  // 未指定 itemType 时默认为 111
  public CruiseNodeWrap(CruiseNode node, int itemType, int mask, DefaultConstructorMarker marker) {
    // Mask 0 keeps the item type that was passed in.
    this(node, (mask & 2) != 0 ? CruiseItemTypes.POSITION_ITEM_TYPE : itemType);
  }
}
