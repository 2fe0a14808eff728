/*
 * Hosts one fragment chosen by route. The path extra is injected in onCreate and names an ARouter
 * route; initData builds that route with the activity's extras and loads the result into
 * fl_content. A blank path falls back to a fixed real-time page route. The find-view methods keep
 * looked-up views in a map keyed by id.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmField;

import me.yokeyword.fragmentation.ISupportFragment;

/** 


  *  SleepingActivity
 */
@Route(path = "/device/SleepingActivity")
public final class SleepingActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    /**
     * Filled by ARouter injection from the "extra_path" extra; initData replaces it when it is
     * empty.
     */
    @Autowired(name = "extra_path")
    @Nullable
    @JvmField
    public String path = "";

    // Layout resource of this screen
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_sleeping;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (TextUtils.isEmpty(this.path)) {
            this.path = "/device/zigbee_ble_real_time_page";
        }

        // Runs only on first creation; after recreation the route is not built or loaded again.
        if (savedInstanceState == null) {
            Object fragmentObj = ARouter.getInstance().build(this.path).with(getIntent().getExtras()).navigation();
            if ((fragmentObj != null)) {
                // A result that is not an ISupportFragment is neither loaded nor logged.
                if (fragmentObj instanceof ISupportFragment) {
                    loadRootFragment(R.id.fl_content, (ISupportFragment) fragmentObj);
                }
            } else {
                Logs.e(this.path + " not found");
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so path holds the extra before the base class's
        // setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // Null results are stored too but fail this check, so a missing id is looked up again on
        // every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
