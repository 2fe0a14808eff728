/*
 * Shows a QR code that a camera gateway scans to join Wi-Fi and bind to the user's home. onCreate
 * binds the views, wires the click handlers and then resolves a home id from PositionManager;
 * loadRooms picks a room and requestQrCode fetches a bind key for it. The bind key is combined
 * with the Wi-Fi credentials from the launching intent to draw the code. Next returns the bind key
 * and home id to the caller, but only after the code exists and the user has ticked the "heard the
 * prompt" row.
 */
package com.evririo.aqara.device.adddevicepage.gateway.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.gateway.guide.AddGatewayResetGuideActivity;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import app.home.ui.PositionManager;
import app.device.util2.Base64Encoder;
import app.device.util2.MainThreadCallback;
import app.device.gateway.qrcode.QrCodeUtils;
import app.camera.p2p.CastHelper;
import app.device.DeviceRepository;
import app.locale.RegionHelper;

public class CameraScanActivity extends BaseActivity {

    /**
     * Serves as the request code for startActivityForResult and also as the result code passed to
     * setResult, so the caller sees 19610 in both places.
     */
    public static final int REQUEST_CODE = 19610;

    // Key used to XOR-scramble the Wi-Fi password placed in the QR code
    public final static String scrambleKey = "XOR_KEY_PLACEHOLDER";

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.iv_qrcode)
    public ImageView mIvQrcode;
    @BindView(R.id.tv_not_heard_anything)
    public TextView mTvNotHeardAnyThing;
    @BindView(R.id.layout_hear_hint_volue)
    public LinearLayout mHearVolumeLayout;
    @BindView(com.evririo.aqarahome.R.id.btn_next)
    public Button mNextBtn;
    @BindView(R.id.tv_voice_tips)
    public TextView mVoiceTipsView;

    public String wifiSsid;
    public String wifiPassword;
    public String homeId;
    public String bindKey;
    public boolean qrCodeReady = false;

    /**
     * Needs bindKey, wifiSsid and wifiPassword set first, and is called only from requestQrCode's
     * success path once bindKey is stored. Both branches emit b, d and l; they differ only in how
     * the credentials are written. For example, an English locale ends the string with "&l=en".
     */
    private String qrContentOf() {
        StringBuilder sb = new StringBuilder();
        String model = getIntent().getStringExtra("model");
        if (CastHelper.isCameraGwpagl01(model)) {
            sb.append("b=").append(bindKey)
                    .append("&d=").append(RegionHelper.getCurrentFastlinkUrl())
                    .append("&x=").append(QrCodeUtils.encodeToGbk(wifiSsid))
                    .append("&y=").append(QrCodeUtils.encodeToGbk(wifiPassword))
                    .append("&l=").append(Locale.getDefault().getLanguage().toLowerCase());
        } else {
            // For every other model, the SSID is UTF-8 Base64 under "s", and the password is
            // scrambled by xorWithKey and then Base64-encoded under "p".
            byte[] ssidBs = wifiSsid.getBytes(StandardCharsets.UTF_8);
            byte[] passBs = xorWithKey(wifiPassword).getBytes(StandardCharsets.UTF_8);
            sb.append("b=").append(bindKey)
                    .append("&d=").append(RegionHelper.getCurrentFastlinkUrl())
                    .append("&s=").append(Base64Encoder.encodeBase64(ssidBs, 0, ssidBs.length))
                    .append("&p=").append(Base64Encoder.encodeBase64(passBs, 0, passBs.length))
                    .append("&l=").append(Locale.getDefault().getLanguage().toLowerCase());
        }
        return sb.toString();
    }

    private void bindLoadingCancelListener() {
        // Credentials come only from the extras set by start or startWithModel; no check is made
        // here for missing values.
        wifiSsid = getIntent().getStringExtra("wifi");
        wifiPassword = getIntent().getStringExtra("pwd");
        // Starts from the current position id; a non-null current home replaces it with that
        // home's id. With neither available, the screen closes at once.
        homeId = PositionManager.getDefault().getCurrentPositionId();
        if (PositionManager.getDefault().getCurrentHome() != null) {
            homeId = PositionManager.getDefault().getCurrentHome().getHomeId();
        }
        if (homeId == null) {
            finish();
            return;
        }
        loadRooms(homeId);
    }

    private void loadRooms(String homeId) {
        // This loading dialog is dismissed only in requestQrCode's callbacks, so it stays up
        // across both network calls.
        showLoadingDialog();
        PositionManager.getDefault().loadRoomsDefault(homeId, 0, new MainThreadCallback<List<RoomsEntity>>() {
            @Override
            public void onFailedMain(int code, String message) {
                // The isDestroyed checks stop a late callback from touching views after the
                // activity has gone.
                if (isDestroyed()) {
                    return;
                }
                // If the room list cannot be loaded, the home id itself is used as the position
                // for the bind key.
                requestQrCode(homeId);
            }

            @Override
            public void onSuccessMain(List<RoomsEntity> roomsEntities) {
                if (isDestroyed()) {
                    return;
                }
                if (roomsEntities == null || roomsEntities.size() <= 0) {
                    requestQrCode(homeId);
                    return;
                }
                // Room choice: the first room marked default wins; otherwise the first room in the
                // list is used. For rooms [A, B(default)], B's id is sent.
                for (RoomsEntity roomsEntity : roomsEntities) {
                    if (roomsEntity.isDefault()) {
                        requestQrCode(roomsEntity.getRoomId());
                        return;
                    }
                }
                requestQrCode(roomsEntities.get(0).getRoomId());
            }
        });
    }

    private void showCopyDialog() {
        // Click tracking runs at the end of each handler, including the early-return path of Next.
        mTvNotHeardAnyThing.setOnClickListener(v -> {
            AddGatewayResetGuideActivity.startFromActivity(CameraScanActivity.this, DeviceGatewayEntity.GatewayType.CameraGateway);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mHearVolumeLayout.setOnClickListener(v -> {
            // The row's selected state works as a checkbox; the Next button's look follows it, but
            // whether Next acts is decided in its own handler.
            mHearVolumeLayout.setSelected(!mHearVolumeLayout.isSelected());
            if (mHearVolumeLayout.isSelected()) {
                mNextBtn.setBackground(getResources().getDrawable(R.drawable.round_btn_fill_2_blue_line_selector));
                mNextBtn.setTextColor(getResources().getColorStateList(R.color.selector_button_text_color));
            } else {
                mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
                mNextBtn.setTextColor(getResources().getColor(R.color.white));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mNextBtn.setOnClickListener(v -> {
            // Next does nothing until a QR bitmap has been drawn and the row is ticked.
            if (!qrCodeReady || !mHearVolumeLayout.isSelected()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("bindKey", bindKey);
            // The result carries homeId under "posId", not the room id the bind key was fetched
            // for.
            intent.putExtra("posId", homeId);
            setResult(REQUEST_CODE, intent);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        String model = getIntent().getStringExtra("model");
        // The alternate tip text appears only for an exact match of the model extra; start() sets
        // no model, so it always gets the default text.
        if ("lumi.camera.gwpagl01".equals(model)) {
            mVoiceTipsView.setText(R.string.camera_scan_qr_code_success_tips);
        }
    }

    public static final void start(Activity activity, String wifiSsid, String wifiPassword) {
        Intent intent = new Intent(activity, CameraScanActivity.class);
        intent.putExtra("wifi", wifiSsid);
        intent.putExtra("pwd", wifiPassword);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final void startWithModel(Activity activity, String wifiSsid, String wifiPassword, String model) {
        Intent intent = new Intent(activity, CameraScanActivity.class);
        intent.putExtra("wifi", wifiSsid);
        intent.putExtra("pwd", wifiPassword);
        intent.putExtra("model", model);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
        // Views must be bound before showCopyDialog touches them. Listeners are attached before
        // loading starts, which may finish the activity.
        ButterKnife.bind(this);
        showCopyDialog();
        bindLoadingCancelListener();
    }

    public void requestQrCode(String posId) {
        DeviceRepository.getInstance().fetchBindKey(posId, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // On failure qrCodeReady stays false, so Next stays inert until the screen is
                // reopened.
                showError(code, message);
            }

            @Override
            public void onSuccessMain(String s) {
                if (isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // bindKey must be stored before qrContentOf runs, because the QR text reads it.
                bindKey = s;
                // The same pixel size is used for width and height, giving a square code.
                int qrCodeWidth = getResources().getDimensionPixelOffset(R.dimen.px219);
                Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(qrContentOf(), qrCodeWidth, qrCodeWidth, null);
                mIvQrcode.setImageBitmap(bitmap);
                // The image view is set even when generation returns null, but readiness is
                // granted only for a real bitmap.
                if (bitmap != null) {
                    qrCodeReady = true;
                    if (mHearVolumeLayout.isSelected()) {
                        mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_round_blue));
                    } else {
                        mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_round_gray));
                    }
                }
            }
        });
    }

    private String xorWithKey(String where) {
        char[] buf = new char[where.length()];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = '\0';
        }
        // Each character is XORed with the key character at i mod the key's length, so the key
        // repeats over longer passwords. Where a character equals its key character the XOR gives
        // '\0', and the original character is kept instead. For example, 'A' (65) against 'B' (66)
        // gives char 3, while 'B' against 'B' stays 'B'.
        int j = scrambleKey.length();
        for (int i = 0, n = where.length(); i < n; i++) {
            buf[i] = (char) (where.charAt(i) ^ scrambleKey.charAt(i % j));
            if (buf[i] == '\0') {
                buf[i] = where.charAt(i);
            }
        }
        return new String(buf);
    }

}
