/*
 * A horizontal header bar that inflates an icon-and-title layout into itself and fills both from
 * XML attributes. The two- and three-argument constructors run init, which reads the styled
 * attributes, applies the background and full-size layout params, and sets the icon and title. The
 * inflated views are exposed through public fields for later changes.
 */
package com.evririo.aqara.ifttt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

public class IftttListHeader extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;

    /**
     * Skips init, so no layout is inflated and both view fields stay null.
     */
    public IftttListHeader(Context context) {
        super(context);
    }

    public IftttListHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IftttListHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The array must be recycled, which happens only after both attributes have been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ifttt_header);
        View view = inflate(context, R.layout.layout_ifttt_header_item, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setBackgroundResource(R.drawable.shape_ifttt_background);
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(lp);

        // Index 0 holds the icon resource and index 1 the title; -1 marks a missing icon, and the
        // layout's default image is then kept.
        int iconId = ta.getResourceId(0, -1);
        String title = ta.getString(1);

        iconView = (ImageView) view.findViewById(R.id.ifttt_icon);
        titleView = (TextView) view.findViewById(R.id.ifttt_title);
        if (iconId != -1) {
            iconView.setImageResource(iconId);
        }
        // An absent title attribute gives null, which shows as empty text.
        titleView.setText(title);
        ta.recycle();
    }
}
