/*
 * Lists the brands of one appliance type so the user can match an IR remote by brand. onCreateView
 * reads the gateway id, the type's name and its category id from the arguments, builds a
 * one-column list, and loads the brands from the server only while the list is still empty.
 * Tapping a brand builds a brand-matching MatchStepFragment with the same gateway, name and
 * category plus that brand's id, and hands it to notifyActivityFragment. The loaded brands are
 * kept in items, which outlives the view, so a view rebuilt on the same instance shows them again
 * without another request.
 */
package com.evririo.aqara.device.meldador.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.BrandsItem;
import com.evririo.aqara.device.meldador.match.binder.MatchBrandsBinder;

import java.util.List;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The brands of an appliance type (meldador/categories/brands); the chosen brand's remotes are
 * then matched step by step.
 */
public class MatchBrandsFragment extends MatchBaseFragment {

    public String deviceId;
    public String deviceName;
    public int categoryId;
    /**
     * Backs the adapter and is kept across view rebuilds; each new adapter wraps this same list.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    /**
     * onCreateView reads these three arguments back through getArguments(), so an instance built
     * with the bare constructor has no arguments and fails there.
     */
    public static MatchBrandsFragment newInstance(String did, String name, int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("name", name);
        bundle.putInt("categoryId", categoryId);
        MatchBrandsFragment fragment = new MatchBrandsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_match_list, container, false);
        deviceId = getArguments().getString("did");
        deviceName = getArguments().getString("name");
        categoryId = getArguments().getInt("categoryId");
        TitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.ir_match_choose_brand));
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter(items);
        // The click listener expects each row's view to carry its BrandsItem as its tag. Only the
        // brand id, not the whole item, is passed on to the matching step.
        adapter.register(BrandsItem.class, new MatchBrandsBinder(v -> {
            BrandsItem brand = (BrandsItem) v.getTag();
            notifyActivityFragment(MatchStepFragment.newInstanceByBrand(deviceId, deviceName, categoryId, brand.getBrandId()), true);
        }));
        recyclerView.setAdapter(adapter);
        // A list already filled on this instance is shown as it is, so coming back to this page
        // does not fetch the brands again.
        if (items.isEmpty()) {
            loadBrands();
        }
        return view;
    }

    private void loadBrands() {
        showLoading4(false);
        IftttRepository.getBrandsByCategory(categoryId, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // The reply can arrive after the fragment has left its activity. In that case
                // nothing is touched, and that includes the loading indicator.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                // A null result from the parse leaves the list empty instead of failing, and
                // clearing first keeps a repeated load from doubling the rows.
                List<BrandsItem> brands = JSON.parseArray(data, BrandsItem.class);
                items.clear();
                if (brands != null) {
                    items.addAll(brands);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                onError2(code, message);
            }
        });
    }
}
