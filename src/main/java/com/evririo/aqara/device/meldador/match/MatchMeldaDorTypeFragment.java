/*
 * This is the first step of adding an IR remote to a gateway. It fills a three-column grid with
 * the appliance types parsed from the server's category list, followed by one locally built custom
 * type, and routes a tap by its category id. A set-top box goes to the operator page and any other
 * server type goes to the brand list; both are built with the gateway id, the type's localized
 * name and its category id, and handed to notifyActivityFragment. The custom type is instead
 * created on the server at once with no keys, and then goes straight to the naming step. As with
 * the brand list, the types in items outlive the view, so a list that is already filled is not
 * fetched again.
 */
package com.evririo.aqara.device.meldador.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.ControllerType;
import com.evririo.aqara.device.meldador.bean.ControllerTypeSet;
import com.evririo.aqara.device.meldador.match.settopbox.SetTopBoxOperatorFragment;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.home.ui.PositionManager;
import app.main.core.device.common.BaseEditPresenter;
import app.meldador.model.RefreshEvent;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The first step of adding an IR remote to a gateway: the appliance types the server lists
 * (meldador/categories) and the custom type. A set-top box is matched by its operator, the other
 * types by brand; a custom remote is made at once (its keys are learned on its page) and named.
 */
public class MatchMeldaDorTypeFragment extends MatchBaseFragment {

    public String deviceId;
    public String model;
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    /**
     * onCreateView reads did and model back through getArguments(), so an instance must be built
     * here and not with the bare constructor.
     */
    public static MatchMeldaDorTypeFragment newInstance(String did, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        MatchMeldaDorTypeFragment fragment = new MatchMeldaDorTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_match_list, container, false);
        deviceId = getArguments().getString("did");
        model = getArguments().getString("model");
        TitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.ir_match_choose_type));
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new MultiTypeAdapter(items);
        // The click listener expects each cell's view to carry its ControllerType as its tag.
        adapter.register(ControllerType.class, new MatchMeldaDorTypeBinder(v -> onTypeClicked((ControllerType) v.getTag())));
        recyclerView.setAdapter(adapter);
        // The types are only requested while the list is empty, so a view rebuilt on the same
        // instance reuses the types it already has.
        if (items.isEmpty()) {
            loadTypes();
        }
        return view;
    }

    private void loadTypes() {
        showLoading4(false);
        IftttRepository.getCategories(new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // This guard skips a reply that arrives after the fragment has left its activity,
                // and so leaves the views untouched.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                // Clearing first keeps a repeated load from doubling the grid. The custom type is
                // appended after the server's types, so it always fills the last cell.
                items.clear();
                items.addAll(ControllerTypeSet.parse(data).getTypeList());
                items.add(ControllerType.getCustomControllerType(getActivity()));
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

    private void onTypeClicked(ControllerType type) {
        // The same localized name goes to every branch. For a custom remote it becomes the new
        // remote's name on the server.
        String name = BaseEditPresenter.pickLocalizedValue(type.getNameMap());
        // The custom type is checked before the set-top box. Any category id that is neither of
        // the two goes to the brand list.
        if (type.getCategoryId() == ControllerType.TYPE_CUSTOM) {
            addCustomController(name);
        } else if (type.getCategoryId() == ControllerType.TYPE_SET_TOP_BOX) {
            notifyActivityFragment(SetTopBoxOperatorFragment.newInstance(deviceId, name, type.getCategoryId()), true);
        } else {
            notifyActivityFragment(MatchBrandsFragment.newInstance(deviceId, name, type.getCategoryId()), true);
        }
    }

    /** Adds a custom remote, with no keys yet, to the gateway under name; the last step names it. */
    private void addCustomController(String name) {
        showLoading4(false);
        // The new remote is placed in the currently selected position and starts with an empty key
        // list, so it can be named before any key exists.
        IftttRepository.addCustomController(deviceId, PositionManager.getDefault().getCurrentPositionId(), name,
                new java.util.ArrayList<>(), new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String did) {
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        // The reply's data is used as the new remote's did, and this gateway
                        // becomes its parent in the naming step. RefreshEvent is posted before
                        // that step is shown.
                        dismissLoading();
                        RefreshEvent.post();
                        notifyActivityFragment(MatchStepFragment.nameStep(did, deviceId, name), true);
                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        // On failure the error is reported and the user stays on the type grid, so
                        // they can tap again.
                        dismissLoading();
                        onError2(code, message);
                    }
                });
    }
}
