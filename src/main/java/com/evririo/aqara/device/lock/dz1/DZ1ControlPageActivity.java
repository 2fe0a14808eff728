package com.evririo.aqara.device.lock.dz1;

import com.evririo.aqara.device.lock.activity.BleLockMainActivity;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016\u00a8\u0006\u0005"}, d2 = {"Lcom/evririo/aqara/device/lock/dz1/DZ1ControlPageActivity;", "Lcom/evririo/aqara/device/lock/activity/BleLockMainActivity;", "()V", "initView", "", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class DZ1ControlPageActivity extends BleLockMainActivity {

    public java.util.HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        java.util.HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public android.view.View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new java.util.HashMap();
        }
        android.view.View view = (android.view.View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        setShowGuideEntry(false);
        setShowRecordEntry(true);
        setLockType(2);
        setShowUserEntry(true);
        setShowPasswordEntry(true);
        setShowSettingEntry(true);
        setShowAlarmEntry(true);
    }
}
