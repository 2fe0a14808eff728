/*
 * ButterKnife binder for UserExperiencePlanFragment: the constructor finds three views in the
 * source view, writes them into the fragment's fields and routes the link's clicks to onClicks,
 * and unbind undoes all of it.
 */
package com.evririo.aqara.user.minepage.setting.view.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public final class UserExperiencePlanFragment_ViewBinding implements Unbinder {
    public UserExperiencePlanFragment target;
    public View clickView;

    @UiThread
    public UserExperiencePlanFragment_ViewBinding(UserExperiencePlanFragment target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // findRequiredView throws IllegalStateException naming the field and method when the id is
        // missing, so a broken layout fails at bind time.
        View clickView = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_show_user_experience, "field 'tvShowUserExperience' and method 'onClicks'");
        target.tvShowUserExperience = Utils.castView(clickView, com.evririo.aqara.R.id.tv_show_user_experience, "field 'tvShowUserExperience'", TextView.class);
        this.clickView = clickView;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has run its
        // reset, so a quick double tap opens the page only once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClicks(view);
            }
        });
        target.cellUserExperiencePlan = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.cell_user_experience_plan, "field 'cellUserExperiencePlan'", CommonCell.class);
    }

    @Override
    public void unbind() {
        UserExperiencePlanFragment target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleBar = null;
            target.tvShowUserExperience = null;
            target.cellUserExperiencePlan = null;
            // Removing the listener cuts the reference from the view back to the fragment held by
            // the anonymous class.
            this.clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
