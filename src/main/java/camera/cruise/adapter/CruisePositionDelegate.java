/*
 * Binds CruiseNodeWrap rows of view type 111. convert writes the duration and node name into a
 * summary line and a detail section, and loads the node's image. It then sets the detail views,
 * the arrow rotation and the delete slide item from the wrapper's flags. Each visual state is set
 * on both branches and the row's sideways scroll is reset, because row views are recycled.
 */
package camera.cruise.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.image.crypto.EncryptedImageKey;
import com.app.common.image.loader.core.ImageLoader;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.component.cruise.view.CruiseNodeWrap;
import com.drabevan.module.camera.model.entity.CruiseNode;

import org.jetbrains.annotations.NotNull;

public final class CruisePositionDelegate extends com.chad.library.adapter.base.provider.BaseItemProvider<Object> {
   @Override
   public int getItemViewType() {
      return CruiseItemTypes.POSITION_ITEM_TYPE;
   }

   @Override
   public int getLayoutId() {
      return R.layout.camera_cruise_edit_page_position_item_layout;
   }

   @Override
   public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
      if (item instanceof CruiseNodeWrap) {
         TextView tvNode = (TextView)helper.getView(R.id.tv_time);
         CruiseNodeWrap cruiseNodeWrap = (CruiseNodeWrap)item;
         tvNode.setText(cruiseNodeWrap.getDurationText());
         TextView timeDetailContent = (TextView)helper.getView(R.id.tv_time_detail_content);
         // Copies from tvNode rather than from the wrapper, so it must run after tvNode is filled.
         timeDetailContent.setText(tvNode.getText());
         TextView positionDetailContent = (TextView)helper.getView(R.id.tv_position_detail_content);
         CruiseNode node = cruiseNodeWrap.getNode();
         // A null node sets both name fields to null text instead of leaving the previous item's
         // name.
         positionDetailContent.setText(node != null ? node.getName() : null);
         TextView mainInfo = (TextView)helper.getView(R.id.tv_main_info);
         CruiseNode mainNode = cruiseNodeWrap.getNode();
         mainInfo.setText(mainNode != null ? mainNode.getName() : null);
         // The image is requested only when a node exists. The key pairs the node's image URL with
         // its secret key; the placeholder shows while loading and the error drawable shows on
         // failure.
         if (cruiseNodeWrap.getNode() != null) {
            ImageLoader requestBuilder = ImageLoader.with(this.getContext());
            requestBuilder.load(new EncryptedImageKey(cruiseNodeWrap.getNode().getImgUrl(), cruiseNodeWrap.getNode().getSecretKey()))
                    .placeholder(R.drawable.camera_album_default_pic)
                    .error(R.drawable.camera_album_error_pic)
                    .into((ImageView)helper.getView(R.id.position_image_view));
         }

         // Expanded: the background and both Groups are VISIBLE and the arrow is turned 180
         // degrees. Collapsed: all are GONE and the arrow is at 0. A Group toggles every view it
         // references.
         if (cruiseNodeWrap.isExpand()) {
            View view = helper.getView(R.id.view_detail_position_bg);
            view.setVisibility(View.VISIBLE);
            view = (Group)helper.getView(R.id.position_detail_group);
            view.setVisibility(View.VISIBLE);
            view = (Group)helper.getView(R.id.time_detail_group);
            view.setVisibility(View.VISIBLE);
            view = helper.getView(R.id.iv_arrow);
            view.setRotation(180.0F);
         } else {
            View view = helper.getView(R.id.view_detail_position_bg);
            view.setVisibility(View.GONE);
            view = (Group)helper.getView(R.id.position_detail_group);
            view.setVisibility(View.GONE);
            view = (Group)helper.getView(R.id.time_detail_group);
            view.setVisibility(View.GONE);
            view = helper.getView(R.id.iv_arrow);
            view.setRotation(0.0F);
         }

         if (cruiseNodeWrap.getShowSlideMenu()) {
            View view = helper.getView(R.id.delete_slide_item);
            view.setVisibility(View.VISIBLE);
         } else {
            View view = helper.getView(R.id.delete_slide_item);
            view.setVisibility(View.GONE);
         }

         // A recycled row may still be scrolled sideways from an opened slide menu. This snaps it
         // back and stores false under the delete_slide_item tag key, so the new item starts
         // closed.
         if (helper.itemView.getScrollX() != 0) {
            helper.itemView.setTag(R.id.delete_slide_item, false);
            helper.itemView.setScrollX(0);
         }
      }

   }
}
