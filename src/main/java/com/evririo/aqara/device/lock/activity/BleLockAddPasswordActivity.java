package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;
import com.evririo.aqara.device.lock.fragment.BleLockAddPasswordFragment;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u0000 \t2\u00020\u0001:\u0001\tB\u0005¢\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\b\u0010\u0007\u001a\u00020\bH\u0016¨\u0006\n", d2 = {"Lcom/evririo/aqara/device/lock/activity/BleLockAddPasswordActivity;", "Lcom/evririo/aqara/device/lock/activity/BaseLockBleSimpleActivity;", "()V", "initView", "", "onCreateFragmentAnimator", "Lme/yokeyword/fragmentation/anim/FragmentAnimator;", "setLayoutId", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class BleLockAddPasswordActivity extends BaseLockBleSimpleActivity {
    public static final BleLockAddPasswordActivity.Companion LAUNCHER = new BleLockAddPasswordActivity.Companion(null);

    public HashMap viewCache;

    @JvmStatic
    public static final void start(@NotNull Context context, @NotNull String did, int userPermission, @Nullable UserManageEntity userManageEntity, @NotNull String name, long groupId, boolean change, @NotNull BaseDeviceEntity baseDeviceEntity) {
        LAUNCHER.launch(context, did, userPermission, userManageEntity, name, groupId, change, baseDeviceEntity);
    }

    @Override
    public void _$_clearFindViewByIdCache()
    {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void initView() {
        int intExtra = getIntent().getIntExtra("userPermission", 2);
        this.did = getIntent().getStringExtra("did");
        String stringExtra = getIntent().getStringExtra("name");
        long longExtra = getIntent().getLongExtra("groupId", 1);
        boolean booleanExtra = getIntent().getBooleanExtra("isChange", false);
        UserManageEntity userManageEntity = (UserManageEntity) getIntent().getSerializableExtra("userManageEntity");
        String didValue = this.did;
        BaseDeviceEntity baseDeviceEntity = this.device;
        Intrinsics.checkExpressionValueIsNotNull(baseDeviceEntity, "mBaseDeviceInfo");
        loadRootFragment(R.id.container, BleLockAddPasswordFragment.Companion.newInstance("", intExtra, didValue, userManageEntity, stringExtra, longExtra, booleanExtra, baseDeviceEntity));
    }

    @NotNull
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_password;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Default-argument bridge: bit 0x40 of the mask falls back to isChange = false
        public static void launch$default(Companion companion, Context context, String did, int userPermission, UserManageEntity userManageEntity, String name, long groupId, boolean isChange, BaseDeviceEntity baseDeviceEntity, int mask, Object handler) {
            companion.launch(context, did, userPermission, userManageEntity, name, groupId, (mask & 0x40) != 0 ? false : isChange, baseDeviceEntity);
        }

        @JvmStatic
        public final void launch(@NotNull Context context, @NotNull String did, int userPermission, @Nullable UserManageEntity userManageEntity, @NotNull String name, long groupId, boolean isChange, @NotNull BaseDeviceEntity baseDeviceEntity) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(did, "did");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
            Intent intent = new Intent(context, BleLockAddPasswordActivity.class);
            intent.putExtra("did", did);
            intent.putExtra("userPermission", userPermission);
            intent.putExtra("userManageEntity", userManageEntity);
            intent.putExtra("name", name);
            intent.putExtra("groupId", groupId);
            intent.putExtra("isChange", isChange);
            intent.putExtra("device_info", baseDeviceEntity);
            context.startActivity(intent);
        }
    }
}
