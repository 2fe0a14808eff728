/*
 * Shows one home scene tile: an icon, a name label and a ribbon border that animates while the
 * scene runs. updateData fills the label and icon from a scene bean, updateState turns a numeric
 * execution status into a label and result icon, and startAnim and stopAnim show and hide the
 * ribbon. Every label change except updateName goes through updateSceneText, which picks the text
 * size. The static $default methods null out an omitted argument before forwarding, and a lazily
 * created map caches child lookups by view id.
 */
package com.evririo.aqara.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evririo.aqara.R;

import java.util.HashMap;

import app.device.common.DeviceResourceHelper;
import app.home.preview.HomeSceneBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeSceneItemView extends RelativeLayout {

    /**
     * Hidden at inflation and again by stopAnim; only startAnim makes it visible.
     */
    public ColoredRibbonView executeBorder;
    public ImageView sceneIcon;
    public TextView sceneName;
    /**
     * Margin added on each side of the measured text in updateSceneText; field initializers run
     * after the super constructor returns, so it is set before any update call.
     */
    public int paddingLeft = getResources().getDimensionPixelSize(R.dimen.px6);

    public HomeSceneItemView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the three child lookups below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_scene_item, this);
        sceneIcon = (ImageView) findViewById(R.id.scene_icon);
        sceneName = (TextView) findViewById(R.id.scene_name);
        executeBorder = (ColoredRibbonView) findViewById(R.id.execute_border);
        executeBorder.setVisibility(View.INVISIBLE);
    }

    public final void stopAnim() {
        executeBorder.setVisibility(View.INVISIBLE);
        executeBorder.stopAnimation();
    }

    // Default-argument bridge: bit 0 of the mask means the text was omitted.
    public static void updateSceneText$default(HomeSceneItemView homeSceneItemView, String sceneDesc, int mask, Object unused) {
        if ((mask & 1) != 0) {
            sceneDesc = null;
        }
        homeSceneItemView.updateSceneText(sceneDesc);
    }

    public final void updateSceneText(@Nullable String sceneDesc) {
        if (sceneDesc != null) {
            // Measures the text at the px14 size. For example, text 80px wide with paddingLeft 6
            // gives width 92, so a label wider than 92 keeps px14 and any narrower one gets px10.
            Rect rect = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(getResources().getDimension(R.dimen.px14));
            paint.getTextBounds(sceneDesc, 0, sceneDesc.length(), rect);
            int width = rect.width() + paddingLeft * 2;
            // Use the smaller text size when the text would not fit at the normal size
            if (sceneName.getWidth() > width) {
                sceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px14));
            } else {
                sceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px10));
            }
            sceneName.setText(sceneDesc);
            sceneName.invalidate();
        }
    }

    // Default-argument bridge: bit 0 of the mask means the name was omitted.
    public static void updateName$default(HomeSceneItemView homeSceneItemView, String name, int mask, Object unused) {
        if ((mask & 1) != 0) {
            name = null;
        }
        homeSceneItemView.updateName(name);
    }

    public final void updateName(@Nullable String name) {
        sceneName.setText(name);
        // Unlike updateSceneText, this always uses px14 whatever the text length, and a null name
        // is passed straight to the label.
        sceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px14));
    }

    public final void startAnim() {
        executeBorder.setVisibility(VISIBLE);
        executeBorder.setDuration(1000);
        executeBorder.startAnimation();
    }

    // Default-argument bridge: bit 0 of the mask means the bean was omitted.
    public static void updateData$default(HomeSceneItemView homeSceneItemView, HomeSceneBean homeSceneBean, int mask, Object unused) {
        if ((mask & 1) != 0) {
            homeSceneBean = null;
        }
        homeSceneItemView.updateData(homeSceneBean);
    }

    public final void updateData(@Nullable HomeSceneBean sceneBean) {
        if (sceneBean != null) {
            String scene_name = sceneBean.getSceneName();
            // A null or empty name shows as "--" rather than a blank label.
            String text = (TextUtils.isEmpty(scene_name)) ? "--" : scene_name;
            updateSceneText(text);
            // With no icon string, the bundled default drawable is loaded through Glide and the
            // return skips the resource-helper call.
            if (TextUtils.isEmpty(sceneBean.getSceneIcon())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(sceneIcon).load(Integer.valueOf(R.drawable.scene_default));
                requestBuilder.into(sceneIcon);
                return;
            }
            DeviceResourceHelper.loadImageWithMode(sceneIcon, sceneBean.getSceneIcon(), 0, 2);
        }
    }

    public final void updateState(@Nullable Integer clusterStatus) {
        String text = getContext().getString(R.string.common_ifttt_executing);
        // Status 1 keeps the executing label and leaves the icon and ribbon alone; 2 means
        // failure, 4 gives the ongoing-execution label with the timeout icon, and 3 means success.
        // Null or any other value keeps the default executing label. Only 2, 3 and 4 swap the icon
        // and stop the animation.
        if (clusterStatus == null || clusterStatus != 1) {
            if (clusterStatus == null || clusterStatus != 2) {
                if (clusterStatus == null || clusterStatus != 4) {
                    if (clusterStatus != null && clusterStatus == 3) {
                        text = getContext().getString(R.string.execute_success);
                        DeviceResourceHelper.loadImageWithMode(sceneIcon, "", R.drawable.ic_home_scene_execute_done, 0);
                        stopAnim();
                    }
                } else {
                    text = getContext().getString(R.string.common_ifttt_ongoing_execution);
                    DeviceResourceHelper.loadImageWithMode(sceneIcon, "", R.drawable.ic_home_scene_execute_timeout, 0);
                    stopAnim();
                }
            } else {
                text = getContext().getString(R.string.common_execute_fail);
                DeviceResourceHelper.loadImageWithMode(sceneIcon, "", R.drawable.ic_home_scene_execute_wrong, 0);
                stopAnim();
            }
        } else {
            text = getContext().getString(R.string.common_ifttt_executing);
        }
        // Runs for every status, so status labels are sized by the same fit rule as scene names.
        updateSceneText(text);
    }
    /**
     * Keyed by boxed view id and created on first lookup.
     */
    public HashMap viewCache;

    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(i);
        // A null result is stored but reads back as null, so a missing id is searched again on
        // every call.
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    /**
     * Keeps the map allocated; later lookups fill it again from findViewById.
     */
    public void clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
