package com.evririo.aqara.device.settingWidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\u00002\u0012\u0012\u0004\u0012\u00020\u0002\u0012\b\u0012\u00060\u0003R\u00020\u00000\u0001:\u0001#B\u000f\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0013\u001a\u00020\bJ\u001c\u0010\u0015\u001a\u00020\u00142\n\u0010\u0016\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\u0017\u001a\u00020\u0002H\u0014J\u001c\u0010\u0018\u001a\u00060\u0003R\u00020\u00002\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cH\u0014J\u000e\u0010\u001d\u001a\u00020\u00142\u0006\u0010\u001e\u001a\u00020\nJ\u000e\u0010\u001f\u001a\u00020\u00142\u0006\u0010 \u001a\u00020\nJ\u000e\u0010!\u001a\u00020\u00142\u0006\u0010\"\u001a\u00020\nR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\r\u001a\u00020\u000eX\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006$"},
        d2 = {"Lcom/evririo/aqara/device/settingWidget/RadioButtonItemViewBinder;",
                "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;",
                "Lcom/evririo/aqara/device/settingWidget/RadioButtonItemViewBinder$ViewHolder;", "mOnItemClickListener",
                "Landroid/view/View$OnClickListener;", "(Landroid/view/View$OnClickListener;)V", "mIsShowPole", "",
                "mMainInfoTextColorId", "", "mRightTvBgDrawableId", "mRightTvTextColorId", "options",
                "Lcom/bumptech/glide/request/RequestOptions;", "getOptions$app_homekitRelease",
                "()Lcom/bumptech/glide/request/RequestOptions;", "setOptions$app_homekitRelease",
                "(Lcom/bumptech/glide/request/RequestOptions;)V", "isShowPole", "", "onBindViewHolder", "holder",
                "lifeHelperItemViewBean", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent",
                "Landroid/view/ViewGroup;", "setMaininfoTextColorId", "maininfoTextColorId", "setRightTvBgDrawableId",
                "rightTvBgDrawableId", "setRightTvTextColorId", "rightTvTextColorId", "ViewHolder", "app_homekitRelease"}
)
public final class RadioButtonItemViewBinder extends ItemViewBinder<LifeHelperItemViewBean, RadioButtonItemViewBinder.ViewHolder> {
   private RequestOptions options;
   private boolean mIsShowPole;
   private int mRightTvTextColorId;
   private int mRightTvBgDrawableId;
   private int mMainInfoTextColorId;
   private final View.OnClickListener mOnItemClickListener;

   @Override
   protected RadioButtonItemViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View root = inflater.inflate(R.layout.item_layout_of_life_helper, parent, false);
      View.OnClickListener listener = this.mOnItemClickListener;
      if (listener != null) {
         root.setOnClickListener(listener);
      }

      Intrinsics.checkExpressionValueIsNotNull(root, "root");
      return new RadioButtonItemViewBinder.ViewHolder(root);
   }

   @Override
   protected void onBindViewHolder(final RadioButtonItemViewBinder.ViewHolder holder, final LifeHelperItemViewBean lifeHelperItemViewBean) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      Intrinsics.checkParameterIsNotNull(lifeHelperItemViewBean, "lifeHelperItemViewBean");
      holder.bind(holder, lifeHelperItemViewBean);
   }

   public final RequestOptions getOptions$app_homekitRelease() {
      return this.options;
   }

   public final void setOptions$app_homekitRelease(RequestOptions options) {
      Intrinsics.checkParameterIsNotNull(options, "<set-?>");
      this.options = options;
   }

   public final void setRightTvBgDrawableId(int rightTvBgDrawableId) {
      this.mRightTvBgDrawableId = rightTvBgDrawableId;
   }

   public final void setRightTvTextColorId(int rightTvTextColorId) {
      this.mRightTvTextColorId = rightTvTextColorId;
   }

   public final void setMaininfoTextColorId(int maininfoTextColorId) {
      this.mMainInfoTextColorId = maininfoTextColorId;
   }

   public final void isShowPole(boolean isShowPole) {
      this.mIsShowPole = isShowPole;
   }

   public RadioButtonItemViewBinder(View.OnClickListener onItemClickListener) {
      super();
      this.mOnItemClickListener = onItemClickListener;
      RequestOptions requestOptions = (new RequestOptions()).centerCrop().priority(Priority.HIGH).PL().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
      Intrinsics.checkExpressionValueIsNotNull(requestOptions, "RequestOptions().centerC\u2026skCacheStrategy.RESOURCE)");
      this.options = requestOptions;
      this.mRightTvBgDrawableId = -1;
      this.mRightTvTextColorId = Integer.MIN_VALUE;
      this.mMainInfoTextColorId = Integer.MIN_VALUE;
   }

   @Metadata(
           mv = {1, 1, 15},
           bv = {1, 0, 3},
           k = 1,
           d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0011\u001a\u00020\u00122\n\u0010\u0013\u001a\u00060\0R\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016R\u0014\u0010\u0005\u001a\u0004\u0018\u00010\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u0004\u0018\u00010\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\u0004\u0018\u00010\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\t\u001a\u0004\u0018\u00010\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\u0004\u0018\u00010\u00038\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\u0004\u0018\u00010\u00038\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\u0004\u0018\u00010\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\u0004\u0018\u00010\u000e8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000f\u001a\u0004\u0018\u00010\u000e8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0010\u001a\u0004\u0018\u00010\u000e8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"},
           d2 = {"Lcom/evririo/aqara/device/settingWidget/RadioButtonItemViewBinder$ViewHolder;",
                   "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;",
                   "(Lcom/evririo/aqara/device/settingWidget/RadioButtonItemViewBinder;Landroid/view/View;)V",
                   "mIvAvatarIcon", "Landroid/widget/ImageView;", "mIvLeftMainImageView", "mIvRightArrow", "mIvRightTwo",
                   "mLineBottom", "mPole", "mSwitchView", "mTvLeftMainInfo", "Landroid/widget/TextView;", "mTvLeftSubInfo",
                   "mTvRightInfo", "bind", "", "holder",
                   "Lcom/evririo/aqara/device/settingWidget/RadioButtonItemViewBinder;", "bean",
                   "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;", "app_homekitRelease"}
   )
   public final class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.iv_avatar_icon)
      public ImageView mIvAvatarIcon;
      @BindView(R.id.iv_left_main)
      public ImageView mIvLeftMainImageView;
      @BindView(R.id.iv_right_arrow)
      public ImageView mIvRightArrow;
      @BindView(R.id.iv_right_two)
      public ImageView mIvRightTwo;
      @BindView(R.id.view_line_bottom)
      public View mLineBottom;
      @BindView(R.id.view_pole)
      public View mPole;
      @BindView(R.id.switch_view)
      public ImageView mSwitchView;
      @BindView(R.id.tv_left_main_info)
      public TextView mTvLeftMainInfo;
      @BindView(R.id.tv_lef_sub_info)
      public TextView mTvLeftSubInfo;
      @BindView(R.id.tv_right_info)
      public TextView mTvRightInfo;

      public final void bind(RadioButtonItemViewBinder.ViewHolder holder, LifeHelperItemViewBean bean) {
         Intrinsics.checkParameterIsNotNull(holder, "holder");
         Intrinsics.checkParameterIsNotNull(bean, "bean");
         View rootView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(rootView, "itemView");
         rootView.setTag(bean);
         if (RadioButtonItemViewBinder.this.mIsShowPole && bean.isSelected()) {
            View pole = this.mPole;
            if (pole == null) {
               Intrinsics.throwNpe();
            }

            pole.setVisibility(View.VISIBLE);
         } else {
            View pole = this.mPole;
            if (pole == null) {
               Intrinsics.throwNpe();
            }

            pole.setVisibility(View.INVISIBLE);
         }

         if (bean.getLeftMainImageResId() != 0) {
            View layoutView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(layoutView, "itemView");
            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
            View resourceView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(resourceView, "itemView");
            layoutParams.height = resourceView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
            ImageView leftMainImage = this.mIvLeftMainImageView;
            if (leftMainImage == null) {
               Intrinsics.throwNpe();
            }

            leftMainImage.setVisibility(View.VISIBLE);
         } else if (!TextUtils.isEmpty(bean.getLeftMainImageUrl())) {
            View layoutView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(layoutView, "itemView");
            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
            View resourceView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(resourceView, "itemView");
            layoutParams.height = resourceView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
            ImageView leftMainImage = this.mIvLeftMainImageView;
            if (leftMainImage == null) {
               Intrinsics.throwNpe();
            }

            leftMainImage.setVisibility(View.VISIBLE);
         } else {
            ImageView leftMainImage = this.mIvLeftMainImageView;
            if (leftMainImage == null) {
               Intrinsics.throwNpe();
            }

            leftMainImage.setVisibility(View.GONE);
            View layoutView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(layoutView, "itemView");
            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
            View resourceView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(resourceView, "itemView");
            layoutParams.height = resourceView.getResources().getDimensionPixelSize(R.dimen.cell_height);
         }

         if (!TextUtils.isEmpty(bean.getLeftMainInfo())) {
            int mainInfoColorId = bean.isSelected() && RadioButtonItemViewBinder.this.mMainInfoTextColorId != Integer.MIN_VALUE ? RadioButtonItemViewBinder.this.mMainInfoTextColorId : R.color.color_333333;
            TextView leftMainInfo = this.mTvLeftMainInfo;
            if (leftMainInfo == null) {
               Intrinsics.throwNpe();
            }

            View resourceView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(resourceView, "itemView");
            leftMainInfo.setTextColor(resourceView.getResources().getColor(mainInfoColorId));
            TextView leftMainInfoText = this.mTvLeftMainInfo;
            if (leftMainInfoText == null) {
               Intrinsics.throwNpe();
            }

            leftMainInfoText.setText(bean.getLeftMainInfo());
         }

         if (!TextUtils.isEmpty(bean.getLeftSubInfo())) {
            TextView leftSubInfo = this.mTvLeftSubInfo;
            if (leftSubInfo == null) {
               Intrinsics.throwNpe();
            }

            leftSubInfo.setText(bean.getLeftSubInfo());
            TextView leftSubInfoView = this.mTvLeftSubInfo;
            if (leftSubInfoView == null) {
               Intrinsics.throwNpe();
            }

            leftSubInfoView.setVisibility(View.VISIBLE);
         } else {
            TextView leftSubInfo = this.mTvLeftSubInfo;
            if (leftSubInfo == null) {
               Intrinsics.throwNpe();
            }

            leftSubInfo.setVisibility(View.GONE);
         }

         if (!TextUtils.isEmpty(bean.getRightInfo())) {
            TextView rightInfo = this.mTvRightInfo;
            if (rightInfo == null) {
               Intrinsics.throwNpe();
            }

            rightInfo.setVisibility(View.VISIBLE);
            TextView rightInfoText = this.mTvRightInfo;
            if (rightInfoText == null) {
               Intrinsics.throwNpe();
            }

            rightInfoText.setText(bean.getRightInfo());
            int rightInfoColorId = RadioButtonItemViewBinder.this.mRightTvTextColorId != Integer.MIN_VALUE ? RadioButtonItemViewBinder.this.mRightTvTextColorId : R.color.color_999999;
            TextView rightInfoContextView = this.mTvRightInfo;
            if (rightInfoContextView == null) {
               Intrinsics.throwNpe();
            }

            Context context = rightInfoContextView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "mTvRightInfo!!.context");
            ColorStateList colorStateList = context.getResources().getColorStateList(rightInfoColorId);
            TextView rightInfoColorView = this.mTvRightInfo;
            if (rightInfoColorView == null) {
               Intrinsics.throwNpe();
            }

            rightInfoColorView.setTextColor(colorStateList);
            if (RadioButtonItemViewBinder.this.mRightTvBgDrawableId != -1) {
               TextView rightInfoBackground = this.mTvRightInfo;
               if (rightInfoBackground == null) {
                  Intrinsics.throwNpe();
               }

               rightInfoBackground.setBackgroundResource(RadioButtonItemViewBinder.this.mRightTvBgDrawableId);
            }

            TextView rightInfoTagView = this.mTvRightInfo;
            if (rightInfoTagView == null) {
               Intrinsics.throwNpe();
            }

            rightInfoTagView.setTag(bean);
         } else {
            TextView rightInfo = this.mTvRightInfo;
            if (rightInfo == null) {
               Intrinsics.throwNpe();
            }

            rightInfo.setVisibility(View.GONE);
         }

         ImageView rightArrow = this.mIvRightArrow;
         if (rightArrow == null) {
            Intrinsics.throwNpe();
         }

         rightArrow.setVisibility(bean.isShowRightArrow() ? View.VISIBLE : View.GONE);
         ImageView switchView = this.mSwitchView;
         if (switchView == null) {
            Intrinsics.throwNpe();
         }

         switchView.setVisibility(View.GONE);
         ImageView avatarIcon = this.mIvAvatarIcon;
         if (avatarIcon == null) {
            Intrinsics.throwNpe();
         }

         avatarIcon.setVisibility(View.GONE);
         if (bean.isSelected()) {
            ImageView rightTwo = this.mIvRightTwo;
            if (rightTwo == null) {
               Intrinsics.throwNpe();
            }

            rightTwo.setVisibility(View.VISIBLE);
            ImageView rightTwoImage = this.mIvRightTwo;
            if (rightTwoImage == null) {
               Intrinsics.throwNpe();
            }

            rightTwoImage.setImageResource(R.mipmap.check);
         } else {
            ImageView rightTwo = this.mIvRightTwo;
            if (rightTwo == null) {
               Intrinsics.throwNpe();
            }

            rightTwo.setVisibility(View.GONE);
         }

         bottomLine: {
            if (bean.isShowBottomLine()) {
               View lineBottom = this.mLineBottom;
               if (lineBottom == null) {
                  Intrinsics.throwNpe();
               }

               lineBottom.setVisibility(View.VISIBLE);
               if (holder.getAdapterPosition() > 0) {
                  int adapterPosition = holder.getAdapterPosition();
                  MultiTypeAdapter adapter = RadioButtonItemViewBinder.this.getAdapter();
                  Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
                  if (adapterPosition < adapter.getItemCount() - 1) {
                     int nextPosition = holder.getAdapterPosition() + 1;
                     long nextViewType = RadioButtonItemViewBinder.this.getAdapter().getItemViewType(nextPosition);
                     // the result of this comparison is not used
                     int comparison = nextViewType < -1L ? -1 : nextViewType == -1L ? 0 : 1;
                     break bottomLine;
                  }
               }

               int adapterPosition = holder.getAdapterPosition();
               MultiTypeAdapter adapter = RadioButtonItemViewBinder.this.getAdapter();
               Intrinsics.checkExpressionValueIsNotNull(adapter, "adapter");
               if (adapterPosition == adapter.getItemCount() - 1) {
                  View lastLineBottom = this.mLineBottom;
                  if (lastLineBottom == null) {
                     Intrinsics.throwNpe();
                  }

                  lastLineBottom.setVisibility(View.GONE);
               }
            } else {
               View lineBottom = this.mLineBottom;
               if (lineBottom == null) {
                  Intrinsics.throwNpe();
               }

               lineBottom.setVisibility(View.GONE);
            }
         }

         TextView rightInfoClickView = this.mTvRightInfo;
         if (rightInfoClickView == null) {
            Intrinsics.throwNpe();
         }

         rightInfoClickView.setClickable(bean.isRightInfoClickable());
         ImageView rightTwoClickView = this.mIvRightTwo;
         if (rightTwoClickView == null) {
            Intrinsics.throwNpe();
         }

         rightTwoClickView.setClickable(bean.isRightTwoClickable());
      }

      public ViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         ButterKnife.bind(this, itemView);
      }
   }
}
