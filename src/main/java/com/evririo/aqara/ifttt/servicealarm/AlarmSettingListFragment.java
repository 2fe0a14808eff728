/*
 * Lists the alarm rules of one subjectId and index, and opens AlarmSettingEditFragment for a
 * tapped rule or for a new one. newInstance packs both ids into the arguments and onCreate reads
 * them back. onCreateView builds the list and registers RuleBinder. Each time the fragment becomes
 * visible, loadRules fetches the rules and replaces the list contents on the main thread. The
 * items list and the adapter are created once per fragment and share one backing list.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BackStackBaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.core.client.ifttt.IftttRepository;
import app.device.util2.MainThreadCallback;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The alarm rules of one value (index) of a service block (subjectId): each row opens the rule in
 * AlarmSettingEditFragment, the add button a new rule. The rules are read again whenever the page
 * shows, so a rule saved in the edit page appears when it comes back.
 */
public class AlarmSettingListFragment extends BackStackBaseFragment {
    /**
     * Filled from the arguments in onCreate; stays null when the fragment was created without
     * arguments, and is then passed on as null to the fetch and the edit page.
     */
    public String subjectId;
    public String index;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * The adapter's backing list: loadRules mutates this same instance and then notifies the
     * adapter, so it must never be replaced by another list.
     */
    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    public static AlarmSettingListFragment newInstance(String subjectId, String index) {
        // These keys must match the ones onCreate reads, or both ids arrive as null.
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        args.putString("index", index);
        AlarmSettingListFragment fragment = new AlarmSettingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subjectId = getArguments().getString("subjectId");
            index = getArguments().getString("index");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alarm_setting_list, container, false);
        titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.alarm_setting_list_title));
        recyclerView = root.findViewById(R.id.rv_alarm_rules);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The binder is registered before the adapter is set, so rule rows can bind. Only
        // ServiceAlarmRule items have a binder, so nothing else may be put into items.
        adapter.register(ServiceAlarmRule.class, new RuleBinder());
        recyclerView.setAdapter(adapter);
        // The cast on null selects the newInstance overload that takes a rule, passing no existing
        // rule so the edit page is opened for a new one.
        root.findViewById(R.id.tv_add_alarm_rule).setOnClickListener(v ->
                showFragment(AlarmSettingEditFragment.newInstance(subjectId, index, (ServiceAlarmRule) null), true));
        return root;
    }

    @Override
    public void initTitleBar(TitleBar.OnLeftClickListener leftListener) {
        // titleBar is only assigned in onCreateView, so this must run after the view has been
        // created.
        titleBar.setOnLeftClickListener(leftListener);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fetching on every visibility, not only once in onCreate, is what brings back a rule
        // saved or changed in the edit page when the user returns.
        loadRules();
    }

    private void loadRules() {
        IftttRepository.getInstance().fetchServiceAlarm(subjectId, index, new MainThreadCallback<ServiceAlarmEditEntity>() {
            @Override
            public void onSuccessMain(ServiceAlarmEditEntity entity) {
                // The reply can arrive after the fragment has left its activity. In that case it
                // is dropped instead of touching a page that is gone.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Clearing before adding makes each fetch a full replacement, so removed rules
                // disappear and repeated visits don't duplicate rows. A null rule list leaves the
                // page empty.
                items.clear();
                if (entity.getRules() != null) {
                    items.addAll(entity.getRules());
                }
                // The whole list changes at once, so the adapter is told to rebind everything
                // rather than a range.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Hands the failure code and message to the base fragment's error handling,
                // leaving the current rows as they were.
                onError2(code, message);
            }
        });
    }

    /** A rule row: its remark (or the rule id), the arrow; a tap opens the rule. */
    private class RuleBinder extends ItemViewBinder<ServiceAlarmRule, RuleBinder.Holder> {
        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.item_alarm_setting_rule, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull ServiceAlarmRule rule) {
            // A rule with an empty or null remark shows its rule id instead, so every row has a
            // label.
            holder.cell.setTvCellLeft(TextUtils.isEmpty(rule.getRemark()) ? rule.getRuleId() : rule.getRemark());
            // The listener is set on every bind, so a recycled row always opens the rule it
            // currently shows rather than an earlier one.
            holder.itemView.setOnClickListener(v ->
                    showFragment(AlarmSettingEditFragment.newInstance(subjectId, index, rule), true));
        }

        class Holder extends RecyclerView.ViewHolder {
            final CommonCell cell;

            Holder(View itemView) {
                super(itemView);
                // The cell is looked up once per holder and reused for every rule the holder later
                // binds.
                cell = itemView.findViewById(R.id.cell_alarm_rule);
            }
        }
    }
}
