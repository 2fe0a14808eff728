/*
 * Hosts one fragment for a Bluetooth lock, chosen by the "show_error" extra: a nonzero value loads
 * LockErrorFragment, zero loads BleLockWifiInfoFragment. Companion.launch writes the device
 * entity, its did and that value into the intent, and getIntentData reads the value into type
 * before initView uses it. When Bluetooth closes or disconnects, a LockErrorFragment on top of the
 * stack is told through onBleUnavailable. The cached-view methods keep a lazily built map from
 * view id to view.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import app.lock.cmd.BleConnectState;
import com.evririo.aqara.device.lock.fragment.BleLockWifiInfoFragment;
import com.evririo.aqara.device.lock.fragment.LockErrorFragment;

import java.util.HashMap;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.jetbrains.annotations.NotNull;

public final class BleLockErrorDetailActivity extends BaseLockBleSimpleActivity {
	public static final Companion LAUNCHER = new Companion();
	@NotNull
	public static final String SHOW_ERROR_KEY = "show_error";
	public static final int ERROR_CODE_0 = 0;
	public static final int ERROR_CODE_1 = 1;
	public static final int ERROR_CODE_2 = 2;
	public static final int ERROR_CODE_3 = 3;
	public static final int ERROR_CODE_4 = 4;
	public int type;
	public HashMap cachedViews;

	@Override
	@NotNull
	public FragmentAnimator onCreateFragmentAnimator() {
		return new DefaultHorizontalAnimator();
	}

	/**
	 * Only a LockErrorFragment at the top is notified; any other top fragment is left alone.
	 */
	private final void setNetErrorFragment() {
		Object topFragment = this.getTopFragment();
		if (topFragment instanceof LockErrorFragment) {
			((LockErrorFragment)topFragment).onBleUnavailable();
		}

	}

	public final int getType() {
		return this.type;
	}

	@Override
	public void bleClosed() {
		super.bleClosed();
		this.setNetErrorFragment();
	}

	@Override
	public void bleDisconnect(@NotNull BleConnectState requestCode) {
		// The fragment is notified before the base class handles the disconnect, whereas bleClosed
		// notifies it after.
		this.setNetErrorFragment();
		super.bleDisconnect(requestCode);
	}

	@Override
	public void getIntentData(@NotNull Intent intent) {
		super.getIntentData(intent);
		// Same key as SHOW_ERROR_KEY; an absent extra gives 0, the Wi-Fi info page.
		this.type = intent.getIntExtra("show_error", 0);
	}

	public final BaseDeviceEntity getDeviceInfo() {
		return this.device;
	}

	@Override
	public void initView() {
		// Any value other than 0, not only the ERROR_CODE constants, selects the error fragment;
		// each fragment receives the whole intent.
		if (this.type != 0) {
			Intent intent = this.getIntent();
			this.loadRootFragment(R.id.container, LockErrorFragment.Companion.newInstance(intent));
		} else {
			Intent intent = this.getIntent();
			this.loadRootFragment(R.id.container, BleLockWifiInfoFragment.Companion.newInstance(intent));
		}

	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_simple_fragment;
	}

	@Override
	public void _$_clearFindViewByIdCache() {
		if (this.cachedViews != null) {
			this.cachedViews.clear();
		}

	}

	@Override
	public View _$_findCachedViewById(int id) {
		if (this.cachedViews == null) {
			this.cachedViews = new HashMap();
		}

		// A miss looks the view up and stores it; a stored null is looked up again on the next
		// call because get cannot tell it from a miss.
		View view = (View)this.cachedViews.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.cachedViews.put(id, view);
		}

		return view;
	}

	public static final class Companion {
		public Companion() {
		}

		public static void launch$default(BleLockErrorDetailActivity.Companion companion, Context context, BaseDeviceEntity deviceInfo, int type, int mask, Object handler) {
			// Bit 4 of mask marks type as not supplied, so it falls back to 0; handler is not
			// read.
			if ((mask & 4) != 0) {
				type = 0;
			}

			companion.launch(context, deviceInfo, type);
		}

		/**
		 * The Wi-Fi info page (type 0), as launch$default gives when type is left out.
		 */
		public final void launch(@NotNull Context context, @NotNull BaseDeviceEntity deviceInfo) {
			launch(context, deviceInfo, 0);
		}

		public final void launch(@NotNull Context context, @NotNull BaseDeviceEntity deviceInfo, int type) {
			Intent intent = new Intent(context, BleLockErrorDetailActivity.class);
			intent.putExtra("device_info", deviceInfo);
			intent.putExtra("did", deviceInfo.getDid());
			intent.putExtra("show_error", type);
			context.startActivity(intent);
		}
	}
}
