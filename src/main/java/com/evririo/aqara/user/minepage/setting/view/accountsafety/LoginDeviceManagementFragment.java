/*
 * Lists the devices signed in to the account. The view is inflated from its layout and ButterKnife
 * binds it. A MultiTypeAdapter over the items list then draws each LoginDeviceBean with
 * LoginDeviceViewBinder. The fragment adds nothing to items itself: whoever fills the list has to
 * notify adapter afterwards.
 */
package com.evririo.aqara.user.minepage.setting.view.accountsafety;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.user.minepage.setting.view.accountsafety.viewbinder.LoginDeviceViewBinder;

import app.rx.consumer.bean.LoginDeviceBean;
import butterknife.ButterKnife;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The devices signed in to the account (account security, tag 2): one row per device
 * (LoginDeviceViewBinder) in loginDeviceListView.
 */
public class LoginDeviceManagementFragment extends BaseFragment<IBasePresenter<?>> {

    /**
     * Factory holder. newInstance returns a fresh fragment without arguments.
     */
    public static final Companion companion = new Companion();

    /**
     * Used in onViewCreated right after binding, so it must be set by then.
     */
    public RecyclerView loginDeviceListView;
    /**
     * The adapter reads this same list, so changes show once the adapter is notified.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_device_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        adapter = new MultiTypeAdapter(items);
        // The binder is registered before the adapter is attached, so the first layout finds a
        // binder for LoginDeviceBean. Items of any other class have no binder.
        adapter.register(LoginDeviceBean.class, new LoginDeviceViewBinder());
        loginDeviceListView.setLayoutManager(new LinearLayoutManager(getContext()));
        loginDeviceListView.setAdapter(adapter);
    }

    public static final class Companion {
        public LoginDeviceManagementFragment newInstance() {
            return new LoginDeviceManagementFragment();
        }
    }
}
