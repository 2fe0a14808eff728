/*
 * Binds each preset-position entity to one list item, using a style fixed at construction to
 * choose the text colour and item background. Each entity drives the drag handle, the loading
 * indicator and an icon that is loaded from its image URL together with its secret key. The
 * payload overload of convert refreshes only the loading indicator when a "loading" payload
 * arrives, and otherwise falls back to the full bind.
 */
package com.drabevan.module.camera.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.model.entity.PresetPositionEntity;

import java.util.List;

import com.chad.library.adapter.base.module.DraggableModule;
import app.image.crypto.EncryptedImageKey;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.annotations.NotNull;

import com.app.common.image.loader.core.ImageLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * @desc 预设位置适配器
 */
public class PresetPositionAdapter extends BaseQuickAdapter<PresetPositionEntity, BaseViewHolder>
    implements DraggableModule {

  /**
   * 普通模式
   */
  public static final int STYLE_DEFAULT = 1;
  /**
   * 白色文字、透明背景模式
   */
  public static final int STYLE_TRANSPARENT = 2;

  public static final Companion COMPANION = new Companion(null);

  public final int style;

  public PresetPositionAdapter(@NotNull List<PresetPositionEntity> list, int style) {
    super(R.layout.camera_preset_position_item, list);
    this.style = style;
  }

  public PresetPositionAdapter(@NotNull List<PresetPositionEntity> list) {
    // Mask 2 makes the marker constructor ignore the 0 passed here, so this constructor always
    // ends up with style 1.
    this(list, 0, 2, null);
  }

  // 未指定 style 时使用 STYLE_DEFAULT
  public PresetPositionAdapter(List list, int style, int mask, DefaultConstructorMarker marker) {
    // Example: mask 2 with style 0 gives style 1, while mask 0 with style 2 keeps style 2.
    this(list, (mask & 2) != 0 ? STYLE_DEFAULT : style);
  }

  public final int getStyle() {
    return this.style;
  }

  @Override
  public void convert(@NotNull BaseViewHolder holder,
      @NotNull PresetPositionEntity item) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(item, "item");
    holder.setText(R.id.tv_position_name, item.getName());
    ImageView iconView = holder.getView(R.id.iv_position_icon);
    TextView textView = holder.getView(R.id.tv_position_name);
    // Any style other than STYLE_DEFAULT, including an unlisted value such as 0, takes the
    // white-text, transparent-background branch.
    if (style == STYLE_DEFAULT) {
      CustomViewPropertiesKt.setTextColorResource(textView, R.color.camera_black);
      holder.itemView.setBackgroundResource(R.drawable.camera_item_bg_selector);
    } else {
      CustomViewPropertiesKt.setTextColorResource(textView, R.color.camera_white);
      holder.itemView.setBackgroundResource(R.color.camera_transparent);
    }
    // Both visibilities are set explicitly because holders are recycled, and a branch left out
    // would keep a previous item's drag or loading state.
    View dragView = holder.getView(R.id.dragView);
    if (item.getDragEnable()) {
      dragView.setVisibility(View.VISIBLE);
    } else {
      dragView.setVisibility(View.GONE);
    }
    ImageView loadingView = holder.getView(R.id.loading_view);
    if (item.isLoading()) {
      loadingView.setVisibility(View.VISIBLE);
    } else {
      loadingView.setVisibility(View.GONE);
    }
    // The image key pairs the URL with its secret key. The placeholder shows while the image
    // loads, and the error drawable shows if the load fails.
    ImageLoader.with(getContext())
        .load(new EncryptedImageKey(item.getImgUrl(), item.getSecretKey()))
        .placeholder(R.drawable.camera_album_default_pic)
        .error(R.drawable.camera_album_error_pic)
        .into(iconView);
  }

  @Override
  public void convert(@NotNull BaseViewHolder holder, @NotNull PresetPositionEntity item,
      @NotNull List<? extends Object> payloads) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Intrinsics.checkParameterIsNotNull(item, "item");
    Intrinsics.checkParameterIsNotNull(payloads, "payloads");
    // A "loading" payload updates only the indicator and skips the icon reload. Any other payload,
    // or an empty list, rebinds the whole item.
    if (payloads.contains("loading")) {
      ImageView loadingView = holder.getView(R.id.loading_view);
      if (item.isLoading()) {
        loadingView.setVisibility(View.VISIBLE);
      } else {
        loadingView.setVisibility(View.GONE);
      }
    } else {
      convert(holder, item);
    }
  }

  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
