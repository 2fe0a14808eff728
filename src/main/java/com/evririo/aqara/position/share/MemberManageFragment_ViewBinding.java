/*
 * Binds the member-management screen's views to the fields of a MemberManageFragment and sends
 * clicks on five of them to that fragment's single onClick method. The constructor looks up every
 * view in the supplied root view and casts each one to its field's type. It also keeps the five
 * clickable views in its own fields, so that unbind can detach their listeners later. unbind is
 * meant to be called once after binding: it nulls the fragment's view fields and this binding's
 * references, and a second call throws IllegalStateException.
 */
package com.evririo.aqara.position.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public class MemberManageFragment_ViewBinding implements Unbinder {

    /**
     * Fragment that receives the bound views; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    public MemberManageFragment target;

    /**
     * Remark view, held here as well as in the fragment so unbind can still clear its click
     * listener after the fragment's field has been nulled; the next four fields serve the same
     * purpose for the other clickable views.
     */
    public View remarkView;

    public View editView;

    public View actionView;

    public View actionAcceptedView;

    public View remindView;

    /**
     * Must run on the UI thread with source as the fragment's inflated root. The ButterKnife
     * lookups throw when an id is missing from source or the view has another class, and the
     * string argument names the field in that error.
     */
    @UiThread
    public MemberManageFragment_ViewBinding(final MemberManageFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mIvMemberIcon = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.iv_member_icon, "field 'mIvMemberIcon'", ImageView.class);
        // Each clickable view is fetched untyped first, so the same View can be cast into the
        // fragment field and also receive the listener.
        remarkView = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_remark, "field 'mTvRemark' and method 'onClick'");
        target.mTvRemark = Utils.castView(remarkView, com.evririo.aqara.R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled. Every listener here forwards to the same target.onClick, which must tell the
        // views apart by v.
        remarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        editView = Utils.findRequiredView(source, com.evririo.aqara.R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
        target.mIvEdit = Utils.castView(editView, com.evririo.aqara.R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPhoneNum = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
        target.mTvEmail = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_email, "field 'mTvEmail'", TextView.class);
        actionView = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_action, "field 'mTvAction' and method 'onClick'");
        target.mTvAction = Utils.castView(actionView, com.evririo.aqara.R.id.tv_action, "field 'mTvAction'", TextView.class);
        actionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFillLayout = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.cl_fill_layout, "field 'mFillLayout'", ConstraintLayout.class);
        actionAcceptedView = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_action_accepted, "field 'mTvActionAccepted' and method 'onClick'");
        target.mTvActionAccepted = Utils.castView(actionAcceptedView, com.evririo.aqara.R.id.tv_action_accepted, "field 'mTvActionAccepted'", TextView.class);
        actionAcceptedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        remindView = Utils.findRequiredView(source, com.evririo.aqara.R.id.tv_remind, "field 'mRemindView' and method 'onClick'");
        target.mRemindView = Utils.castView(remindView, com.evririo.aqara.R.id.tv_remind, "field 'mRemindView'", TextView.class);
        remindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvInvitationTips = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_invite_tips, "field 'mTvInvitationTips'", TextView.class);
        target.mExpiredTimeView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_expired_time, "field 'mExpiredTimeView'", TextView.class);
        // The three spacer views are stored as plain View, with no cast.
        target.mSpaceOneView = Utils.findRequiredView(source, com.evririo.aqara.R.id.space_one, "field 'mSpaceOneView'");
        target.mSpaceTwoView = Utils.findRequiredView(source, com.evririo.aqara.R.id.space_two, "field 'mSpaceTwoView'");
        target.mSpaceThreeView = Utils.findRequiredView(source, com.evririo.aqara.R.id.space_three, "field 'mSpaceThreeView'");
        target.mInviteExpiredView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_invite_expired, "field 'mInviteExpiredView'", TextView.class);
        target.mInviteExpiredTips = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_invite_expire_tips, "field 'mInviteExpiredTips'", TextView.class);
        target.mInviteQuestion = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_invite_question, "field 'mInviteQuestion'", TextView.class);
        target.mInviteAnswer = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_invite_answer, "field 'mInviteAnswer'", TextView.class);
    }

    /**
     * Nulls the fragment's fields first and then removes the five listeners, using this binding's
     * own view references, because the fragment's references are already null by then.
     */
    @Override
    @CallSuper
    public void unbind() {
        MemberManageFragment target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mIvMemberIcon = null;
        target.mTvRemark = null;
        target.mIvEdit = null;
        target.mTvPhoneNum = null;
        target.mTvEmail = null;
        target.mTvAction = null;
        target.mFillLayout = null;
        target.mTvActionAccepted = null;
        target.mRemindView = null;
        target.mTvInvitationTips = null;
        target.mExpiredTimeView = null;
        target.mSpaceOneView = null;
        target.mSpaceTwoView = null;
        target.mSpaceThreeView = null;
        target.mInviteExpiredView = null;
        target.mInviteExpiredTips = null;
        target.mInviteQuestion = null;
        target.mInviteAnswer = null;

        // Removing each listener drops the anonymous listener that holds the fragment, so the
        // views no longer keep it reachable.
        remarkView.setOnClickListener(null);
        remarkView = null;
        editView.setOnClickListener(null);
        editView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        actionAcceptedView.setOnClickListener(null);
        actionAcceptedView = null;
        remindView.setOnClickListener(null);
        remindView = null;
    }
}
