/*
 * Renders PanelPageBean items in a multitype RecyclerView list. onCreateViewHolder inflates
 * item_panel_page and passes the binder's single click listener to each new ViewHolder, which
 * attaches it to the background image. onBindViewHolder delegates to ViewHolder.onBind. That
 * method tags the image with the current item, so a clicked view carries its bean. It also
 * switches between the selection mark and the loading spinner, and loads the picture and the name.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.util2.ImageLoadUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public final class PanelPageViewBinder extends ItemViewBinder<PanelPageBean, PanelPageViewBinder.ViewHolder> {
  /**
   * One listener is shared by every row, so it must tell rows apart by the clicked view, for
   * example through the tag set in onBind.
   */
  @NotNull
  public final View.OnClickListener createClickListener;
  
  public PanelPageViewBinder(@NotNull View.OnClickListener createClickListener) {
    this.createClickListener = createClickListener;
  }
  
  @NotNull
  public final View.OnClickListener getCreateClickListener() {
    return this.createClickListener;
  }
  
  @Override
  public void onBindViewHolder(@NotNull PanelPageViewBinder.ViewHolder holder, @NotNull PanelPageBean item) {
    holder.onBind(item);
  }
  
  @Override
  @NotNull
  public PanelPageViewBinder.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds the row itself; parent is passed only so
    // the layout params resolve.
    View root = inflater.inflate(R.layout.item_panel_page, parent, false);
    View.OnClickListener onClickListener = this.createClickListener;
    return new ViewHolder(root, onClickListener);
  }
  
  public final class ViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iv_bg;
    
    public final ImageView iv_mark;
    
    public final ImageView spin;
    
    public final TextView tv_bottom;
    
    public ViewHolder(@NotNull View itemView, @NotNull View.OnClickListener createClickListener) {
      super(itemView);
      View view = itemView.findViewById(com.evririo.aqarahome.R.id.iv_bg);
      this.iv_bg = (ImageView)view;
      view = itemView.findViewById(R.id.tv_bottom);
      this.tv_bottom = (TextView)view;
      view = itemView.findViewById(R.id.iv_mark);
      this.iv_mark = (ImageView)view;
      view = itemView.findViewById(R.id.spin);
      this.spin = (ImageView)view;
      // Only the background image is clickable; the mark, spinner and label get no listener here.
      this.iv_bg.setOnClickListener(createClickListener);
    }
    
    public final void onBind(@NotNull PanelPageBean item) {
      // Holders are recycled, so the tag is reset on every bind to keep it pointing at the item
      // now shown.
      this.iv_bg.setTag(item);
      // An unselected item hides the mark but leaves the spinner alone, because the loading check
      // below always settles the spinner. With select true and loading true, the mark is shown,
      // then hidden again, and the spinner shows. With select true and loading false, only the
      // mark shows.
      if (item.isSelect()) {
        this.iv_mark.setVisibility(View.VISIBLE);
        this.spin.setVisibility(View.GONE);
      } else {
        this.iv_mark.setVisibility(View.GONE);
      } 
      // while loading, the spinner replaces the selection mark
      if (item.isLoading()) {
        this.iv_mark.setVisibility(View.GONE);
        this.spin.setVisibility(View.VISIBLE);
      } else {
        this.spin.setVisibility(View.GONE);
      } 
      // Image and text are set on every bind, so a recycled row never keeps the previous item's
      // picture or name.
      ImageLoadUtils.loadImage(this.iv_bg, item.getImgURI());
      ImageLoadUtils.setTextOrHide(this.tv_bottom, item.getName());
    }
  }
}
