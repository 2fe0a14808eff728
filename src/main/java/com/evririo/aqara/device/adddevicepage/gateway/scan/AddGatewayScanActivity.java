/*
 * Hosts a zxing CaptureFragment, turns its first decode result into an activity result, and then
 * closes. Two starters set up the intent: one passes the add-device categories to match the code
 * against, the other passes a connect type and the fromRn flag. onAnalyzeSuccess branches on that
 * flag, and in the list branch findDevice walks the categories taken from the intent. A failed
 * decode also finishes with RESULT_OK, carrying result_type 2.
 */
package com.evririo.aqara.device.adddevicepage.gateway.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the QR code on a device to add it. From the add-device list, the code is matched against
 * the listed device types (a type matches when the code names its model or one of its product
 * ids): the caller gets result_type 1 with the type ("entity") and the code ("identifyCode"), or
 * result_type 2 when nothing matches. From a React Native page the code goes back as it is
 * ("result"), with the connect type the page asked for.
 */
public class AddGatewayScanActivity extends BaseActivity<Object> implements CodeUtils.AnalyzeCallback {

    /**
     * Both starters use this request code, and callers match onActivityResult on it.
     */
    public static final int REQUEST_SCAN = 19321;
    public static final String KEY_CATEGORIES = "categories";
    public static final String KEY_CONNECT_TYPE = "extra_connect_type";
    public static final String KEY_FROM_RN = "fromRn";
    public static final int RESULT_TYPE_DEVICE = 1;
    public static final int RESULT_TYPE_FAILED = 2;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.btn_flash)
    public ImageButton mFlashBtn;

    /**
     * Flash state for this screen. It starts off and is flipped by the flash button.
     */
    public boolean flashOn;

    public static void start(Activity activity, List<AddDeviceListCategoryEntitiy> categoryEntities, boolean isM1Gateway) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddGatewayScanActivity.class);
        // A null list is sent as an empty one, in which case findDevice finds nothing and the
        // result is type 2. The copy into an ArrayList is needed because
        // putParcelableArrayListExtra takes an ArrayList.
        intent.putParcelableArrayListExtra(KEY_CATEGORIES,
                categoryEntities == null ? new ArrayList<>() : new ArrayList<>(categoryEntities));
        activity.startActivityForResult(intent, REQUEST_SCAN);
    }

    public static void start(Activity activity, String connectType, boolean fromRn) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddGatewayScanActivity.class);
        intent.putExtra(KEY_CONNECT_TYPE, connectType);
        intent.putExtra(KEY_FROM_RN, fromRn);
        activity.startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gateway_scan);
        ButterKnife.bind(this);
        mTitleBar.setTextCenter(getString(R.string.add_device));
        // The capture fragment is added here and reports back through this activity's
        // onAnalyzeSuccess and onAnalyzeFailed.
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_scan_container, captureFragment)
                .commit();
    }

    @OnClick(R.id.btn_flash)
    public void toggleFlash() {
        flashOn = !flashOn;
        // CodeUtils.isLightEnable switches the torch. The button's selected state mirrors flashOn,
        // so its drawable can show on or off.
        CodeUtils.isLightEnable(flashOn);
        mFlashBtn.setSelected(flashOn);
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        Intent data = new Intent();
        // From React Native, the raw text goes back unmatched, together with the connect type that
        // start put in, and with no result_type.
        if (getIntent().getBooleanExtra(KEY_FROM_RN, false)) {
            data.putExtra("result", result);
            data.putExtra(KEY_CONNECT_TYPE, getIntent().getStringExtra(KEY_CONNECT_TYPE));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        CategoryDeviceItemEntity item = findDevice(result);
        // Every outcome on this path, match or not, is reported as RESULT_OK. Callers tell the
        // outcomes apart by result_type.
        if (item == null) {
            data.putExtra("result_type", RESULT_TYPE_FAILED);
        } else {
            data.putExtra("result_type", RESULT_TYPE_DEVICE);
            data.putExtra("entity", item);
            data.putExtra("identifyCode", result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAnalyzeFailed() {
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_TYPE_FAILED);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The listed device type the code names, by model or product id; null if none. */
    private CategoryDeviceItemEntity findDevice(String code) {
        // A null or empty decode result matches nothing.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<AddDeviceListCategoryEntitiy> categories = getIntent().getParcelableArrayListExtra(KEY_CATEGORIES);
        if (categories == null) {
            return null;
        }
        // Types are tried in category order and then list order. Within a type, the model is
        // checked before its product ids, and the first hit wins. Matching is by substring: a code
        // "ABC-P42-XYZ" matches a type whose pid is "P42", unless an earlier type's model or pid
        // also occurs in that code.
        for (AddDeviceListCategoryEntitiy category : categories) {
            for (CategoryDeviceItemEntity item : category.getDevicelist()) {
                // Empty models and pids are skipped, because every string contains the empty
                // string and would match any code.
                if (!TextUtils.isEmpty(item.getModel()) && code.contains(item.getModel())) {
                    return item;
                }
                if (item.getPids() != null) {
                    for (String pid : item.getPids()) {
                        if (!TextUtils.isEmpty(pid) && code.contains(pid)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }
}
