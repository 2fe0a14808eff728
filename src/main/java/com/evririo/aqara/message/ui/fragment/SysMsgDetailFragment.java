/*
 * Shows one system message passed in as a serialized MessageEntity and, while it is still unread,
 * asks the shared MsgCenterViewModel to mark it read. Companion.newInstance stores the entity in
 * the arguments under EXTRA_DATA. onViewCreated binds the views through ButterKnife and sets up
 * the title bar. onLazyInitView then reads the arguments, fills in the title, body and time, and
 * starts the read request. When the read succeeds, the same entity is posted to the view model's
 * read-message data, where other observers of that view model can react.
 */
package com.evririo.aqara.message.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import butterknife.ButterKnife;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.message.bean.MessageEntity;
import com.evririo.aqara.message.viewmodel.MsgCenterViewModel;
import com.evririo.aqarahome.R;

import java.io.Serializable;
import java.util.HashMap;

import app.net.scene.ApiResult;
import app.location.timezone.PositionHelper;
import app.device.util2.DateUtils3;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import me.yokeyword.fragmentation.ISupportFragment;

public final class SysMsgDetailFragment extends com.evririo.aqara.application.base.BaseFragment<com.evririo.aqara.application.base.IBasePresenter<?>> {
    
    @org.jetbrains.annotations.NotNull()
    @butterknife.BindView(R.id.title_bar)
    public com.evririo.aqara.common.ui.titlebar.TitleBar titleBar;
    @org.jetbrains.annotations.NotNull()
    @butterknife.BindView(com.evririo.aqara.R.id.tv_msg_title)
    public android.widget.TextView tvMsgTitle;
    @org.jetbrains.annotations.NotNull()
    @butterknife.BindView(com.evririo.aqara.R.id.tv_time)
    public android.widget.TextView tvTime;
    @org.jetbrains.annotations.NotNull()
    @butterknife.BindView(com.evririo.aqara.R.id.tv_detail)
    public android.widget.TextView tvDetail;
    // The view model is shared with the hosting activity
    public final kotlin.Lazy msgCenterViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(MsgCenterViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());
    /**
     * Argument key shared by newInstance, which writes the entity, and onLazyInitView, which reads
     * it back.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String EXTRA_DATA = "extra_data";
    /**
     * Lookup cache for _$_findCachedViewById, mapping view ids to views; it is created on first
     * use and emptied in onDestroyView.
     */
    public java.util.HashMap _$_findViewCache;
    @org.jetbrains.annotations.NotNull()
    public static final com.evririo.aqara.message.ui.fragment.SysMsgDetailFragment.Companion Companion = new Companion();
    
    /**
     * Resolving the lazy delegate creates the view model from the activity's store on first call,
     * so it must only be called while the fragment is attached, or requireActivity throws.
     */
    private final com.evririo.aqara.message.viewmodel.MsgCenterViewModel getMsgCenterViewModel() {
        return (MsgCenterViewModel) msgCenterViewModel$delegate.getValue();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.common.ui.titlebar.TitleBar getTitleBar() {
        return titleBar;
    }
    
    public final void setTitleBar(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.common.ui.titlebar.TitleBar titleBar) {
        this.titleBar = titleBar;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvMsgTitle() {
        return tvMsgTitle;
    }
    
    public final void setTvMsgTitle(@org.jetbrains.annotations.NotNull()
    android.widget.TextView tvMsgTitle) {
        this.tvMsgTitle = tvMsgTitle;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvTime() {
        return tvTime;
    }
    
    public final void setTvTime(@org.jetbrains.annotations.NotNull()
    android.widget.TextView tvTime) {
        this.tvTime = tvTime;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvDetail() {
        return tvDetail;
    }
    
    public final void setTvDetail(@org.jetbrains.annotations.NotNull()
    android.widget.TextView tvDetail) {
        this.tvDetail = tvDetail;
    }
    
    public SysMsgDetailFragment() {
        super();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public android.view.View onCreateView(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        return inflater.inflate(com.evririo.aqara.R.layout.fragment_sys_message_detail, container, false);
    }
    
    @java.lang.Override()
    public void onLazyInitView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A missing bundle, a missing key or a value of another type all leave entity null, and
        // renderData then throws, so this fragment has to be built through newInstance.
        Bundle arguments = getArguments();
        MessageEntity entity = null;
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable(EXTRA_DATA);
            if (serializable instanceof MessageEntity) {
                entity = (MessageEntity) serializable;
            }
        }
        // renderData writes into the views bound in onViewCreated, so it relies on that binding
        // having run before this lazy init.
        renderData(entity);
        // Only unread messages are reported back as read
        if (entity != null && entity.unread > 0) {
            readMsg(entity.id, entity);
        }
    }
    
    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of titleBar or the text views, which stay unset until
        // then.
        ButterKnife.bind(this, view);
        titleBar.setTextCenter(getString(com.evririo.aqara.R.string.notification_details));
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                SysMsgDetailFragment.this.pop();
            }
        });
    }
    
    /**
     * The null check turns missing arguments into an explicit exception instead of a null
     * dereference on detail.headline.
     */
    private final void renderData(com.evririo.aqara.message.bean.MessageEntity detail) {
        if (detail == null) {
            throw new IllegalArgumentException("message detail data must not be null");
        }
        tvMsgTitle.setText(detail.headline);
        tvDetail.setText(detail.text);
        long time = detail.time;
        // A time of zero or less is treated as unset and shown as an empty string; a positive time
        // is formatted with format style 7 in the time zone that PositionHelper reports.
        if (time > 0L) {
            PositionHelper positionHelper = PositionHelper.getInstance();
            tvTime.setText(DateUtils3.formatTime(time, 7, positionHelper.getTimeZone()));
        } else {
            tvTime.setText("");
        }
    }
    
    private final void readMsg(int msgId, com.evririo.aqara.message.bean.MessageEntity msgEntity) {
        // Observes the read request with this fragment as lifecycle owner, so delivery stops once
        // the fragment is destroyed; each status update drives the loading indicator and feedback
        // below.
        getMsgCenterViewModel().readMsg(msgId).observe(this, new Observer<ApiResult<String>>() {
            @Override
            public final void onChanged(ApiResult<String> resource) {
                // 1: success, 2: failure, 3: loading
                int status = resource.getType();
                if (status != 1) {
                    if (status != 2) {
                        if (status == 3) {
                            SysMsgDetailFragment.this.showLoading4(false);
                        }
                    } else {
                        SysMsgDetailFragment.this.hideLoading2();
                        // Error code 20 gets a localized network-exception toast; any other
                        // failure shows the message carried by the result.
                        if (resource.getCode() == 20) {
                            SysMsgDetailFragment.this.showToast(
                                    SysMsgDetailFragment.this.getString(com.evririo.aqara.R.string.common_network_exception));
                        } else {
                            SysMsgDetailFragment.this.showToast(resource.getMessage());
                        }
                    }
                } else {
                    SysMsgDetailFragment.this.hideLoading2();
                    // Publishes the whole entity, not just msgId, to the read-message data of the
                    // activity-scoped view model, where observers outside this fragment can see
                    // it.
                    SysMsgDetailFragment.this.getMsgCenterViewModel().getReadMsgData().setValue(msgEntity);
                }
            }
        });
    }
    
    @java.lang.Override()
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    @java.lang.Override()
    public android.view.View _$_findCachedViewById(int viewId) {
        // The cache is allocated only when a view is first looked up this way.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        // On a miss the id is searched in the current root view; with no view yet, null is
        // returned and nothing is cached. A null from findViewById is stored, but get yields null
        // again, so the next call searches once more.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops references into the destroyed view hierarchy, so a recreated view is
        // looked up afresh instead of returning stale views.
        _$_clearFindViewByIdCache();
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final ISupportFragment newInstance(@org.jetbrains.annotations.NotNull()
        com.evririo.aqara.message.bean.MessageEntity data) {
            // Wraps the entity in a new Bundle under EXTRA_DATA, which onLazyInitView reads back
            // through getArguments.
            SysMsgDetailFragment fragment = new SysMsgDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_DATA, data);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Companion() {
            super();
        }
    }
}
