/*
 * Shows one grid of selectable theme entries, either background pictures or app themes, chosen by
 * the mode flag given to the constructor. The constructor picks the matching item binder.
 * getAdapter lazily builds a MultiTypeAdapter with that binder registered for the mode's one item
 * class, and onCreateView inflates the layout and attaches the grid with its spacing. Data reaches
 * the adapter only through updateData, which can run before the view exists because getAdapter
 * creates the adapter on demand. Listeners reach the binder through the two setters, and only the
 * first listener set is kept.
 */
package com.evririo.aqara.user.minepage.setting.view.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aqara.module.access.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.user.bean.AppThemeData;
import com.evririo.aqara.user.minepage.setting.view.theme.viewbinder.ChangeBgBinder;
import com.evririo.aqara.user.minepage.setting.view.theme.viewbinder.ChangeThemeBinder;

import user.theme.ThemePicture;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import me.drakeet.multitype.ItemViewBinder;

@SuppressLint("ValidFragment")
public class ThemeTabFragment extends BaseFragment{



    /**
     * These stay null until setBgListener or setThemeListener is called; the binder is built in
     * the constructor with whatever these hold at that moment.
     */
    public ChangeBgBinder.ThemeBgListener bgListener;
    public ChangeThemeBinder.ThemeListener themeListener;

    /**
     * Only the list matching bgMode is set, and it holds the same list object the caller passed
     * in.
     */
    public List<ThemePicture> bgList;
    public List<AppThemeData> themeList;

    public RecyclerView recyclerView;

    public static final int SPAN_COUNT = 2;
    public MultiTypeAdapter adapter;

    /**
     * Holds either a ChangeBgBinder or a ChangeThemeBinder. setBgListener and setThemeListener
     * cast it, so each must be called only in its matching mode or a ClassCastException follows.
     */
    public ItemViewBinder binder;

    /**
     * true means ThemePicture items and false means AppThemeData items; only the constructor sets
     * it.
     */
    public boolean bgMode = true;

    public ThemeTabFragment(Context context, List list, boolean bgMode){
        this.bgMode = bgMode;

        if(bgMode){
            bgList = list;
            binder = new ChangeBgBinder(context, bgListener);
        }
        else{
            themeList = list;
            binder = new ChangeThemeBinder(context, themeListener);
        }
    }


    private void initRecyclerView(View view){
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int horizontalSpace = getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px36);
                int verticalSpace = getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px35);
                int spacing = horizontalSpace ;
                // items in the second column get half the horizontal spacing
                if (parent.getChildPosition(view) % SPAN_COUNT == 1){
                    spacing = horizontalSpace/2;
                }
                // Offsets are added to the existing rect and the bottom gets none, so vertical
                // gaps come only from each item's top. For example, with a horizontal space of 36
                // pixels, position 2 gets 36 on both sides while position 3 gets 18 on both sides.
                outRect.set(outRect.left + spacing, outRect.top + verticalSpace, outRect.right + spacing, outRect.bottom);
            }
        });
        // makes sure the adapter exists before it is attached
        getAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void resetViewCreated() {
        adapter = new MultiTypeAdapter();
        if(bgMode)
            adapter.register(ThemePicture.class, binder);
        else
            adapter.register(AppThemeData.class, binder);
    }


    /**
     * The list must be an ArrayList of the mode's item type or the cast throws. The adapter keeps
     * that same list object, and notifyDataSetChanged redraws every row rather than computing a
     * diff.
     */
    public void updateData(List list){
        if(bgMode){
            bgList = (ArrayList<ThemePicture>)list;
            getAdapter().setItems(bgList);
        }
        else{
            themeList = (ArrayList<AppThemeData>)list;
            getAdapter().setItems(themeList);
        }
        getAdapter().notifyDataSetChanged();
    }



    /**
     * A later call with another listener is ignored while one is set. In background mode the cast
     * fails.
     */
    public void setThemeListener(ChangeThemeBinder.ThemeListener listener){
        if(themeListener == null) {
            themeListener = listener;
            ((ChangeThemeBinder)binder).setListener(themeListener);
        }
    }


    /**
     * Creating the adapter on first use lets updateData and initRecyclerView run in either order
     * while sharing one instance.
     */
    public MultiTypeAdapter getAdapter() {
        if (adapter == null) {
            resetViewCreated();
        }
        return adapter;
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.fragment_change_theme,container,false);
        initRecyclerView(view);
        return view;
    }
    @Override
    public void onDestroy() {
        // This also empties the caller's lists, since the fields keep the references passed in,
        // and the adapter still points at them.
        if(bgList != null)
            bgList.clear();
        if(themeList != null)
            themeList.clear();
        super.onDestroy();
    }

    /**
     * As in setThemeListener, the first listener is kept and handed to the binder, here a
     * ChangeBgBinder.
     */
    public void setBgListener(ChangeBgBinder.ThemeBgListener listener){
        if(bgListener == null) {
            bgListener = listener;
            ((ChangeBgBinder) binder).setListener(bgListener);
        }
    }
}
