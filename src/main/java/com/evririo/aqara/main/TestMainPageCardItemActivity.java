/*
 * Shows a two-column grid of sample service cards and makes two background images pulse by
 * following a value animator. onCreate first starts a group-configuration screen through
 * CommonLifeHelperListActivity, then looks up the views and attaches updateListener to
 * blingAnimator. Next it fills mShowItems with hand-built MainPageServiceCardItemBean rows and
 * binds them through a BaseMultiTypeAdapter. Card clicks and long clicks come back to this
 * activity through the CardActionListener methods. onDestroy must detach the same listener from
 * the same animator that onCreate used.
 */
package com.evririo.aqara.main;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.service.mainpage.card.binder.PulseAnimators;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.group.ConfigGroupFragment;
import com.evririo.aqara.group.bean.GroupPassDataBean;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBinder;
import com.evririo.aqara.main.bean.MainPageWidgetBean;
import app.ui.listener.CardActionListener;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TestMainPageCardItemActivity extends BaseActivity<IBasePresenter<IBaseView>> implements CardActionListener<MainPageServiceCardItemBean> {

	@NotNull
	public final BaseMultiTypeAdapter getMAdapter() {
		return mAdapter;
	}

	@NotNull
	public final RecyclerView getMRecycleView() {
		return mRecycleView;
	}

	@NotNull
	public Items mShowItems = new Items();


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.evririo.aqara.R.layout.activity_test_main_page_card_item);
		// Builds the data bean with a fixed did and hands it to CommonLifeHelperListActivity
		// together with ConfigGroupFragment, before this activity's own views are looked up.
		GroupPassDataBean groupPassDataBean = new GroupPassDataBean();
		groupPassDataBean.setDid("virtual.88831489783598");
		CommonLifeHelperListActivity.Companion.startWithData(this, ConfigGroupFragment.class, groupPassDataBean);
		// These lookups depend on the layout set just above; each cast assumes the id resolves to
		// a view of that type in it.
		View view = this.findViewById(com.drabevan.commonui.R.id.rv_items);
		this.mRecycleView = (RecyclerView) view;
		view = this.findViewById(com.evririo.aqara.R.id.iv_bling_bg);
		this.iv_bling_bg = (ImageView) view;
		view = this.findViewById(com.evririo.aqara.R.id.iv_bling_bg1);
		this.iv_bling_bg1 = (ImageView) view;
		// The animator comes from PulseAnimators.pulseAnimator, a shared static instance, so each
		// onCreate adds another listener to the same object, and onDestroy removes it; the
		// isRunning check keeps a second start from restarting an animation already in progress.
		this.blingAnimator.addUpdateListener(this.updateListener);
		// The listener is added only after both ImageView fields are assigned, because the first
		// update would otherwise call setAlpha on null fields.
		ValueAnimator animator = this.blingAnimator;
		if (!animator.isRunning()) {
			this.blingAnimator.start();
		}

		// Only this first card is built with a MainPageWidgetBean; the rest use the no-argument
		// constructor.
		MainPageServiceCardItemBean itemBean = new MainPageServiceCardItemBean(new MainPageWidgetBean());
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		// The first three cards leave the right-bottom icon empty and the later eight set a
		// low-battery icon, so both layouts show in the grid.
		itemBean.setRightBIconURI("");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("");
		mShowItems.add(itemBean);


		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);


		new MainPageServiceCardItemBean();
		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		// Only this card and the next set a hint, so those two rows show the longest content.
		itemBean.setHint("hinthinthinthinthinthinthinthinthinthint");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setHint("hinthinthinthinthinthinthinthinthinthint");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		itemBean = new MainPageServiceCardItemBean();
		itemBean.setDesc("title");
		itemBean.setSubTitle("subTitlesubTitlesubTitlesubTitlesubTitlesubTitlesubTitle");
		itemBean.setLeftTIconURI("service_camera");
		itemBean.setRightTIconURI("switchbutton_on");
		itemBean.setRightBIconURI("homepage_service_card_low_battery");
		mShowItems.add(itemBean);

		// The adapter is built around mShowItems, and the binder must be registered before the
		// adapter is set on the RecyclerView so that each MainPageServiceCardItemBean has a view
		// binder when rows are created.
		this.mAdapter = new BaseMultiTypeAdapter(mShowItems);
		MultiTypeAdapter multiTypeAdapter = this.mAdapter;
		// Only the activity is passed, as the binder's listener.
		MainPageServiceCardItemBinder binder = new MainPageServiceCardItemBinder(this);
		multiTypeAdapter.register(MainPageServiceCardItemBean.class, binder);
		view = this.mRecycleView;

		((RecyclerView) view).setLayoutManager(new GridLayoutManager(this, 2, 1, false));
		view = this.mRecycleView;

		multiTypeAdapter = this.mAdapter;

		((RecyclerView) view).setAdapter(multiTypeAdapter);
	}

	@Override
	protected void onDestroy() {
		// The anonymous listener holds a reference to this activity, so it is detached before
		// super.onDestroy; otherwise later animation frames would still reach this activity's
		// views.
		this.blingAnimator.removeUpdateListener(this.updateListener);
		super.onDestroy();
	}


	/**
	 * Only the field is replaced here; the adapter is not notified, so the RecyclerView shows
	 * nothing new until the adapter is told of the change.
	 */
	public final void setMShowItems(@NotNull Items items) {
		mShowItems = items;
	}

	@NotNull
	public final Items getMShowItems() {
		return mShowItems;
	}


	public final ValueAnimator getBlingAnimator() {
		return blingAnimator;
	}

	@NotNull
	public RecyclerView mRecycleView;

	public final void setMRecycleView(@NotNull RecyclerView recyclerView) {
		this.mRecycleView = recyclerView;
	}

	@NotNull
	public final ImageView getIv_bling_bg() {
		return this.iv_bling_bg;
	}

	@NotNull
	public final ImageView getIv_bling_bg1() {
		return this.iv_bling_bg1;
	}

	@NotNull
	public ImageView iv_bling_bg;

	public final void setIv_bling_bg(@NotNull ImageView imageView) {
		this.iv_bling_bg = imageView;
	}

	public final void setIv_bling_bg1(@NotNull ImageView imageView) {
		this.iv_bling_bg1 = imageView;
	}

	@NotNull
	public ImageView iv_bling_bg1;

	/**
	 * onCreate adds the listener to this field's animator and onDestroy removes it from whatever
	 * the field holds then. Any call to setBlingAnimator must therefore come before onCreate, or
	 * the listener stays on the old animator.
	 */
	public ValueAnimator blingAnimator = PulseAnimators.pulseAnimator;

	public final void setBlingAnimator(ValueAnimator valueAnimator) {
		this.blingAnimator = valueAnimator;
	}


	@NotNull
	public final ValueAnimator.AnimatorUpdateListener getUpdateListener() {
		return updateListener;
	}

	/**
	 * Like the animator, this must be set before onCreate, since onDestroy removes whichever
	 * listener the field holds at that time.
	 */
	public final void setUpdateListener(@NotNull ValueAnimator.AnimatorUpdateListener listener) {
		this.updateListener = listener;
	}


	@NotNull
	public BaseMultiTypeAdapter mAdapter;

	public final void setMAdapter(@NotNull BaseMultiTypeAdapter adapter) {
		this.mAdapter = adapter;
	}


	// Applies the animated alpha value to both bling background views
	@NotNull
	public ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public final void onAnimationUpdate(ValueAnimator anim) {

			Object animatedValue = anim.getAnimatedValue();
			// Values that are not Floats are ignored and leave both alphas unchanged. For example,
			// a frame value of 0.4f sets both images to 40% opacity.
			Float alphaValue = animatedValue instanceof Float ? (Float) animatedValue : null;
			if (alphaValue != null) {
				float alpha = ((Number) alphaValue).floatValue();
				TestMainPageCardItemActivity.this.getIv_bling_bg().setAlpha(alpha);
				TestMainPageCardItemActivity.this.getIv_bling_bg1().setAlpha(alpha);
			}
		}
	};

	@Override
	public void onAction(@NotNull View v, @NotNull CardActionListener.CardAction type, @NotNull MainPageServiceCardItemBean data) {
		// The action type's string form is appended to the text, for example "onClick=" followed
		// by the type's name.
		showToastShort("onClick=" + type);

	}

	@Override
	public boolean onActionLongClick(@NotNull View v, @NotNull CardActionListener.CardAction type, @NotNull MainPageServiceCardItemBean data) {
		showToastShort("onLongClick");
		// A long click rebinds every row through notifyDataSetChanged, and the method always
		// returns true.
		mAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Caches findViewById results by id, creating the map on first use. A null lookup result is
	 * stored too, but get returns null again next time, so views that are missing are searched for
	 * on every call.
	 */
	@Override
	public View _$_findCachedViewById(int viewId) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(Integer.valueOf(viewId));
		if (view == null) {
			view = this.findViewById(viewId);
			this.viewCache.put(Integer.valueOf(viewId), view);
		}

		return view;
	}

	@Override
	public void _$_clearFindViewByIdCache() {
		// If the cache was never created, this does nothing; clearing it makes the next lookups
		// call findViewById again instead of returning old views.
		if (this.viewCache != null) {
			this.viewCache.clear();
		}

	}

	/**
	 * The map stays null until the first cached lookup, and both cache methods check for that.
	 */
	public HashMap viewCache;
}
