/*
 * Lists FM radio channels under three tabs (collected channels, categories and provinces) and
 * drives a player bar that shows the current channel, its play state and a progress bar. initViews
 * wires two MultiTypeAdapters: listAdapter draws the shared items list, which refreshItems
 * rebuilds from radioItems, and classifyAdapter shows the category or province choices inside
 * expandLayout. A tab click asks the presenter for data, and the show callbacks fill an adapter
 * only while currentTab still matches. Picking a category or province stores categoryId, and
 * showRadiosForCategory accepts only a reply for that id. Events delivered on the main thread keep
 * collect flags, play state and progress in step.
 */
package com.evririo.aqara.device.devicepage.gateway.fm.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.expand.ExpandableLayout;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;
import com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder.FMClassifyItemBinder;
import com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder.FMListBinder;
import com.evririo.aqara.device.devicepage.gateway.fm.view.viewbinder.FMLocalItemBinder;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;

import app.gateway.fmradio.FmRadioContract;
import app.gateway.fmradio.FmRadioPresenterImpl;
import app.device.fm.FmItemHolder;
import app.device.fm.FmItemWrapper;
import app.device.fm.RadioSelection;
import app.device.common.TimeUtils;

import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.Items;

public class GatewayFMCollectionActivity extends BaseActivity<FmRadioContract.FmRadioPresenter> implements View.OnClickListener, FmRadioContract.ChannelView {

    /**
     * Scale passed to TimeUtils.calcProgress when computing the progress bar value.
     */
    public static final int MAX_PROGRESS = 100;

    //ranking-排行 //synthesis-综合 //local-本地
    public static int TAB_RANKING = 0;
    public static int TAB_SYNTHESIS = 1;
    public static int TAB_LOCAL = 2;

    public View backView;
    public TextView titleText;
    public ProgressBar progressBar;
    public RelativeLayout playerBar;
    public ImageView playerIcon;
    public ImageView playerVolume;
    public ImageView playerPlay;
    public ImageView playerNext;
    public TextView playerTitle;

    public ExpandableLayout expandLayout;
    public RecyclerView classifyRecyclerView;
    public RecyclerView collectionRecyclerView;
    public MultiTypeAdapter classifyAdapter;
    public MultiTypeAdapter listAdapter;
    public ImageView searchIcon;
    public boolean playing = false;
    /**
     * Built with the activity and reused on every volume click. Only onStopTrackingTouch acts: it
     * sends the slider's final value to the presenter, so one drag gives one volume change rather
     * than one per step.
     */
    public BottomVolumeDialog volumeDialog = BottomVolumeDialog.newInstance(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            presenter.setVolume(seekBar.getProgress());
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    });

    /**
     * Holds one of the three tab constants. The show callbacks drop data meant for any other tab.
     */
    public int currentTab = TAB_RANKING;
    /**
     * Stored as a string. While it is empty the list still holds the collected channels, so the
     * ranking tab reloads them only when this is set.
     */
    public String categoryId;
    public TextView rankingView;
    public TextView synthesisView;
    public TextView localView;
    /**
     * Backing list of listAdapter. refreshItems changes it in place, so after a rebuild the
     * adapter needs only a notify, not a new setItems call.
     */
    public Items items = new Items();

    /**
     * Channels behind the list, either the collected set or one category's results. It is passed
     * to presenter.play along with the tapped item.
     */
    public List<FMRadioItemEntity> radioItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate layout
        setContentView(R.layout.activity_fm_collection);
        // EventBus rejects registering the same subscriber twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after setContentView because it looks up every view by id and ends by loading the
        // collected channels.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without it the bus keeps a reference to this
        // destroyed activity and goes on delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (radioItems != null) {
            radioItems.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(FmItemHolder wrapper) {
        // radioItems may still be null here; it is first set by showCollected at the end of
        // initViews.
        if (radioItems == null) {
            return;
        }
        // Matches by channel id, so every entry with that id takes the new collected flag. The
        // whole list is then redrawn.
        for (FMRadioItemEntity radio : radioItems) {
            if (radio.getChannelId().equals(wrapper.getItem().getChannelId())) {
                radio.setCollected(wrapper.getItem().isCollected());
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayChange(FmItemWrapper wrapper) {
        // Redraws the rows for the new play state, then records whether the item is playing and
        // refreshes the player bar from it.
        listAdapter.notifyDataSetChanged();
        playing = wrapper.getItem().isPlaying();
        updatePlayerBar(wrapper.getItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioInfoChange(RadioSelection wrapper) {
        // Events without a radio are ignored, which leaves the progress bar where it was.
        if (wrapper.getRadio() != null) {
            updateProgress(wrapper.getRadio());
        }
    }

    private void updateProgress(Radio radio) {
        // Converts the radio's start and end times into a value on the MAX_PROGRESS scale.
        int progress = TimeUtils.calcProgress(radio.getStartTime(), radio.getEndTime(), MAX_PROGRESS);
        progressBar.setProgress(progress);
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
    }

    @Override
    public FmRadioContract.FmRadioPresenter createPresenter() {
        return new FmRadioPresenterImpl();
    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public void showCollected(List<FMRadioItemEntity> channels) {
        // radioItems is replaced on any tab, but items and the list view are rebuilt only while
        // the ranking tab is active.
        radioItems = channels;
        if (currentTab == TAB_RANKING) {
            refreshItems();
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String error) {
        // Any presenter error closes the volume dialog when it is attached.
        if (volumeDialog.isAdded()) {
            volumeDialog.dismiss();
        }
    }

    @Override
    public void showChannels(List<RadioCategory> channels) {
        if (currentTab == TAB_SYNTHESIS) {
            // A null reply becomes an empty list, so setItems always gets a list and the previous
            // choices are cleared.
            if (channels == null) {
                channels = new ArrayList<>();
            }
            classifyAdapter.setItems(channels);
            classifyAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showHistory(List<Province> channels) {
        if (currentTab == TAB_LOCAL) {
            // Same null handling as showChannels, applied to province entries.
            if (channels == null) {
                channels = new ArrayList<>();
            }
            classifyAdapter.setItems(channels);
            classifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRadiosForCategory(String id, List<FMRadioItemEntity> radios) {
        // radioItems is replaced only when the reply matches categoryId, so later play clicks use
        // the displayed list.
        if (id.equals(categoryId)) {
            radioItems = radios;
            refreshItems();
            // Collapses the choice panel once results arrive, so the loaded radio list is visible.
            expandLayout.collapse(true);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        playerBar = findViewById(R.id.rl_player_bar);
        playerIcon = findViewById(R.id.iv_player_fm_icon);
        playerVolume = findViewById(R.id.iv_player_fm_volume);
        playerPlay = findViewById(R.id.iv_player_fm_play);
        playerNext = findViewById(R.id.iv_player_fm_next);
        playerTitle = findViewById(R.id.tv_player_fm_title);
        searchIcon = findViewById(R.id.iv_fm_search);
        // onClick tells views apart by their tag, so the same handler also serves views that carry
        // a radio, category or province tag.
        searchIcon.setOnClickListener(this);

        collectionRecyclerView = findViewById(R.id.recyclerview_fm_collection_list);
        listAdapter = new MultiTypeAdapter();
        collectionRecyclerView.setAdapter(listAdapter);
        // Both row types are registered because refreshItems mixes radio entries with spacer beans
        // in items.
        listAdapter.register(FMRadioItemEntity.class, new FMListBinder(this, true));
        listAdapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        listAdapter.setItems(items);

        classifyRecyclerView = findViewById(R.id.recyclerview_classify);
        rankingView = findViewById(R.id.tv_ranking);
        synthesisView = findViewById(R.id.tv_synthesis);
        localView = findViewById(R.id.tv_local);

        expandLayout = findViewById(R.id.expand_layout);
        classifyAdapter = new MultiTypeAdapter();
        classifyAdapter.register(RadioCategory.class, new FMClassifyItemBinder(this));
        classifyAdapter.register(Province.class, new FMLocalItemBinder(this));
        classifyRecyclerView.setAdapter(classifyAdapter);
        // Adds the px1 dimension above each classify row, on top of any existing top offset, which
        // leaves a thin gap between entries.
        classifyRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = getResources().getDimensionPixelSize(R.dimen.px1);
                outRect.set(outRect.left, outRect.top + space, outRect.right, outRect.bottom);
            }
        });
        initTabListeners();
        initPlayerListeners();
        initLayoutListener();

        // Loads the collected channels straight from the presenter. currentTab starts as
        // TAB_RANKING, so showCollected fills the list at once.
        List<FMRadioItemEntity> colls = presenter.getCollectedRadios();
        showCollected(colls);
    }

    private void initTabListeners() {
        rankingView.setOnClickListener(tabClickListener);
        synthesisView.setOnClickListener(tabClickListener);
        localView.setOnClickListener(tabClickListener);
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Ranking collapses the choice panel. It reloads the collected channels only when it
            // is reached from another tab after a category or province was picked, since only then
            // does the list hold other data.
            if (v == rankingView) {
                expandLayout.collapse(true);
                if (currentTab != TAB_RANKING) {
                    currentTab = TAB_RANKING;
                    if (!TextUtils.isEmpty(categoryId)) {
                        categoryId = null;
                        List<FMRadioItemEntity> colls = presenter.getCollectedRadios();
                        showCollected(colls);
                    }
                }
                updateTabSelection(TAB_RANKING);
            } else if (v == synthesisView) {
                // Synthesis and local both expand the panel, but they fetch their choices only on
                // a real tab change. A repeated click just expands the panel again.
                expandLayout.expand(true);
                if (currentTab != TAB_SYNTHESIS) {
                    currentTab = TAB_SYNTHESIS;
                    List<RadioCategory> channels = presenter.getChannels();
                    showChannels(channels);
                }
                updateTabSelection(TAB_SYNTHESIS);
            } else if (v == localView) {
                expandLayout.expand(true);
                if (currentTab != TAB_LOCAL) {
                    currentTab = TAB_LOCAL;
                    List<Province> history = presenter.getHistory();
                    showHistory(history);
                }
                updateTabSelection(TAB_LOCAL);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void updateTabSelection(int tab) {
        currentTab = tab;
        // All three tabs are reset to the unselected colour first. Exactly one tab is then marked
        // when tab matches a constant, and none is marked otherwise.
        rankingView.setBackgroundResource(R.color.fm_classify_item_bg_unselect);
        synthesisView.setBackgroundResource(R.color.fm_classify_item_bg_unselect);
        localView.setBackgroundResource(R.color.fm_classify_item_bg_unselect);
        if (tab == TAB_RANKING) {
            rankingView.setBackgroundResource(R.color.fm_classify_item_bg_select);
        } else if (tab == TAB_SYNTHESIS) {
            synthesisView.setBackgroundResource(R.color.fm_classify_item_bg_select);
        } else if (tab == TAB_LOCAL) {
            localView.setBackgroundResource(R.color.fm_classify_item_bg_select);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An untagged view is handled only if it is the search icon. Tagged views are dispatched
        // on the type of their tag.
        if (v.getTag() == null) {
            if (v.getId() == R.id.iv_fm_search) {
                openSearch();
            }
        } else if (v.getTag() instanceof FMRadioItemEntity) {
            FMRadioItemEntity radioItemEntity = (FMRadioItemEntity) v.getTag();
            // The favourite icon toggles collection based on the entry's current flag. Any other
            // view tagged with a radio plays that radio, with radioItems as the list.
            if (v.getId() == R.id.iv_fm_fav_view) {
                if (radioItemEntity.isCollected()) {
                    presenter.uncollect(radioItemEntity);
                } else {
                    presenter.collect(radioItemEntity);
                }
            } else {
                presenter.play(radioItemEntity, radioItems);
            }
        } else if (v.getTag() instanceof RadioCategory) {
            RadioCategory entity = (RadioCategory) v.getTag();
            // An entry with an empty name goes back to the ranking tab instead of loading a
            // category.
            if (TextUtils.isEmpty(entity.getRadioCategoryName())) {
                rankingView.callOnClick();
            } else {
                // Stored before the request so that a later showRadiosForCategory with the same id
                // is accepted; for example, category id 5 gives categoryId "5".
                categoryId = entity.getId() + "";
                presenter.searchRadios(categoryId);
            }
        } else if (v.getTag() instanceof Province) {
            Province entity = (Province) v.getTag();
            if (TextUtils.isEmpty(entity.getProvinceName())) {
                rankingView.callOnClick();
            } else {
                // Provinces store their code the same way but load through loadCategory.
                categoryId = entity.getProvinceCode() + "";
                presenter.loadCategory(categoryId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_player_bar:
                    Intent intent = new Intent(GatewayFMCollectionActivity.this, GatewayFMPlayerActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_player_fm_play:
                    // playing decides between pause and play. Both calls pass null rather than a
                    // chosen item.
                    if (playing) {
                        presenter.pause(null);
                    } else {
                        presenter.play(null, null);
                    }
                    break;
                case R.id.iv_player_fm_volume:
                    // The dialog receives the presenter's current volume before it is shown, so it
                    // opens at that level.
                    volumeDialog.updateProgress(presenter.getVolume());
                    volumeDialog.show(getSupportFragmentManager(), "BottomVolumeDialog");
                    break;
                case R.id.iv_player_fm_next:
                    presenter.next();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void updatePlayerBar(FMRadioItemEntity data) {
        // A null radio leaves the bar, its icon and the playing flag unchanged.
        if (data != null) {
            // The bar and progress bar are made visible the first time a radio is shown.
            if (playerBar.getVisibility() != View.VISIBLE) {
                playerBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            // Applies CenterCrop and then RoundedCorners, the latter given the px21 dimension,
            // before the icon is shown.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.px21)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this).load(data.getImgUrl()).apply(options).into(playerIcon);
            playerTitle.setText(data.getName());
            playing = data.isPlaying();
            // Redraws the play button from the playing flag just copied off the item.
            updatePlayButton();
        }
    }

    private void openSearch() {
        Intent intent = new Intent(this, GatewayFMSearchActivity.class);
        startActivity(intent);
    }


    private void updatePlayButton() {
        if (playing) {
            playerPlay.setImageResource(R.mipmap.fm_play_white);
        } else {
            playerPlay.setImageResource(R.mipmap.fm_pause_white);
        }
    }

    private void initPlayerListeners() {
        playerPlay.setOnClickListener(playerClickListener);
        playerBar.setOnClickListener(playerClickListener);
        playerVolume.setOnClickListener(playerClickListener);
        playerNext.setOnClickListener(playerClickListener);
    }

    private void refreshItems() {
        items.clear();
        // A null or empty radioItems leaves items empty with no spacers. Otherwise, for example,
        // three radios give five rows: a top spacer, the three radios and a bottom spacer.
        if (radioItems != null && radioItems.size() > 0) {
            items.add(new CommonRvSpaceBean(true, false));
            items.addAll(radioItems);
            items.add(new CommonRvSpaceBean(false, true));
        }
    }

    private void initLayoutListener() {
        // Runs after the first global layout. It shows the presenter's current radio in the bar
        // and calls playCurrent, then removes itself so later layout passes do not repeat the
        // work.
        ViewTreeObserver vto = playerIcon.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePlayerBar(presenter.getCurrentRadio());
                presenter.playCurrent();
                playerIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
