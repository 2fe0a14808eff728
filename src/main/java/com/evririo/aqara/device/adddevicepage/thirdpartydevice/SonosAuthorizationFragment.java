package com.evririo.aqara.device.adddevicepage.thirdpartydevice;

import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.utils.CollectionUtils;
import com.evririo.aqara.application.repository.command.BindRepository;
import com.evririo.aqara.network.callback.CommonObserver;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemFactory;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.bean.SonosBindBean;

import kotlin.jvm.internal.Intrinsics;
import d.y;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@y(bRW = {1, 1, 15}, bRX = {1, 0, 3}, bRY = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0014J\u0016\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\u0004H\u0016J\u0006\u0010\r\u001a\u00020\u0004J \u0010\u000e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\tH\u0014\u00a8\u0006\u0014", bRZ = {"Lcom/evririo/aqara/device/adddevicepage/thirdpartydevice/SonosAuthorizationFragment;", "Lcom/evririo/aqara/common/ui/lifehelper/DefaultSingleLifeHelperListFragment;", "()V", "configTitleBar", "", "titleBar", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "createShowItems", "", "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;", "sb", "Lcom/evririo/aqara/device/adddevicepage/bean/SonosBindBean;", "initData", "loadData", "onItemClickListener", "v", "Landroid/view/View;", "action", "", "viewBean", "app_homekitRelease"}, k = 1)
public final class SonosAuthorizationFragment extends DefaultSingleLifeHelperListFragment {
    private HashMap viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    public final void loadData() {
        BindRepository.getSonosBindState().subscribe(new CommonObserver() {
            @Override
            public void onResponse(Object response) {
                handleBindBean((SonosBindBean) response);
            }

            @Override
            public void onError(int i, String errorMessage) {
                Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
                SonosAuthorizationFragment.this.handleError(i, errorMessage);
                SonosAuthorizationFragment.this.getStatusLayout().showEmpty(SonosAuthorizationFragment.this.getContext(), SonosAuthorizationFragment.this.getString(R.string.common_no_data), null);
            }

            @Override
            public void a(c.a.c.c_2 disposable) {
                Intrinsics.checkParameterIsNotNull(disposable, "d");
                SonosAuthorizationFragment.this.disposables.h(disposable);
            }

            public void handleBindBean(SonosBindBean sonosBindBean) {
                Intrinsics.checkParameterIsNotNull(sonosBindBean, "sb");
                final List createShowItems = SonosAuthorizationFragment.this.createShowItems(sonosBindBean);
                if (!CollectionUtils.isEmpty(createShowItems)) {
                    SonosAuthorizationFragment.this.showItems(createShowItems);
                } else {
                    SonosAuthorizationFragment.this.getStatusLayout().showEmpty(SonosAuthorizationFragment.this.getContext(), SonosAuthorizationFragment.this.getString(R.string.common_no_data), null);
                }
            }
        });
    }

    @Override
    protected void onItemClickListener(View view, String action, LifeHelperItemViewBean lifeHelperItemViewBean) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(lifeHelperItemViewBean, "viewBean");
        super.onItemClickListener(view, action, lifeHelperItemViewBean);
        Object data = lifeHelperItemViewBean.getData();
        if (!(data instanceof SonosBindBean)) {
            data = null;
        }
        SonosBindBean sonosBindBean = (SonosBindBean) data;
        if (sonosBindBean != null) {
            if (sonosBindBean.isIsBind()) {
                CommonLifeHelperListActivity.Companion.start(getActivity(), SonosListFragment.class, sonosBindBean);
            } else {
                CommonLifeHelperListActivity.Companion.start(getActivity(), SonosLoginWebFragment.class, sonosBindBean);
            }
        }
    }

    private final List<LifeHelperItemViewBean> createShowItems(SonosBindBean sonosBindBean) {
        ArrayList arrayList = new ArrayList();
        LifeHelperItemViewBean itemViewBean = LifeHelperItemFactory.createItem(getString(R.string.device_sonos_voice_services), R.drawable.user_authorization, sonosBindBean.isIsBind() ? getString(R.string.device_authorized) : getString(R.string.device_unauthorized), "");
        itemViewBean.setData(sonosBindBean);
        d.l.b.ai.p(itemViewBean, "itemViewBean");
        arrayList.add(itemViewBean);
        return arrayList;
    }

    @Override
    protected void configTitleBar(TitleBar titleBar) {
        ai.t(titleBar, "titleBar");
        super.configTitleBar(titleBar);
        titleBar.setTextCenter(getString(R.string.device_third_party_auth));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
