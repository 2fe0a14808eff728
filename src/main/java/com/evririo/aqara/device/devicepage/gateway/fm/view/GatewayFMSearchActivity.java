/*
 * Keeps a single result list, radios, which is handed to the adapter once in onCreate and refilled
 * in place by showRadios. The adapter and the play call therefore always read the same list. A
 * search starts from the keyboard's search action, and the presenter's results arrive back through
 * showRadios. Taps on rows and on collect toggles both reach onClick, because FMListBinder is
 * given this activity as its listener; the view id tells the two apart.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder.FMListBinder;

import java.util.ArrayList;
import java.util.List;

import app.gateway.fmradio.FmRadioContract;
import app.gateway.fmradio.FmRadioPresenterImpl;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The FM search, opened from the FM list's search icon: the keywords typed are searched in the
 * radio catalogue (the presenter keeps them as the device's search history) and the radios found
 * are listed; a row plays its radio, its toggle collects or uncollects it.
 */
public class GatewayFMSearchActivity extends BaseActivity<FmRadioContract.FmRadioPresenter> implements View.OnClickListener, FmRadioContract.RadioListView {

    public EditText searchEdit;
    public RecyclerView resultList;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * This must stay the same instance for the life of the page; assigning a new list instead of
     * clearing and refilling it would leave the adapter drawing the old one.
     */
    public List<FMRadioItemEntity> radios = new ArrayList<>();

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public FmRadioContract.FmRadioPresenter createPresenter() {
        return new FmRadioPresenterImpl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_search);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        resultList = findViewById(R.id.recyclerview_fm_search_list);
        // Passing true shows the collect toggle on every row, and this activity receives clicks
        // from both the row and the toggle.
        adapter.register(FMRadioItemEntity.class, new FMListBinder(this, true));
        adapter.setItems(radios);
        resultList.setAdapter(adapter);
        searchEdit = findViewById(R.id.et_fm_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with at least one character starts a query, so empty
                // input is never searched. Returning false for anything else leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().length() > 0) {
                    presenter.loadProgramList(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void showRadios(List<FMRadioItemEntity> channelInfos) {
        // A null result clears the list and shows no rows, the same as an empty one.
        radios.clear();
        if (channelInfos != null) {
            radios.addAll(channelInfos);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a radio are ignored, which also guards the cast below.
        if (!(v.getTag() instanceof FMRadioItemEntity)) {
            return;
        }
        FMRadioItemEntity radio = (FMRadioItemEntity) v.getTag();
        // The toggle only asks the presenter to collect or uncollect; the icon is not changed
        // here, so the row shows the new state only after it is bound again.
        if (v.getId() == R.id.iv_fm_fav_view) {
            if (radio.isCollected()) {
                presenter.uncollect(radio);
            } else {
                presenter.collect(radio);
            }
        } else {
            // Any other tagged view is the row itself, which plays its radio and passes the whole
            // current result list along with it.
            presenter.play(radio, radios);
        }
    }
}
