/*
 * Supplies room-name tabs to a MagicIndicator common navigator. setRooms copies every room after
 * the first into the adapter's list and asks the navigator to rebuild, and getCount and
 * getTitleView then read that list by tab index. Each title view carries its index as its view tag
 * and shares one click listener, so setOnItemClickListener should run before the tabs are built
 * for the listener to reach them.
 */
package app.blockstate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.drabevan.arn.R;
import com.evririo.aqara.home.view.ScaleTransitionPagerTitleView;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;

public class RoomTabAdapter extends CommonNavigatorAdapter {

    public Context context;
    public View.OnClickListener itemClickListener;
    public List<RoomsEntity> rooms;


    public int paddingLarge;
    public int paddingSmall;

    public RoomTabAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<>();
        paddingSmall = context.getResources().getDimensionPixelSize(R.dimen.px10);
        paddingLarge = context.getResources().getDimensionPixelSize(R.dimen.px18);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return new WrapPagerIndicator(context);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        // The first tab gets no left padding so it starts flush with the strip's edge; every other
        // tab gets the small padding on both sides.
        if (index == 0) {
            titleView.setPadding(0, 0, paddingSmall, 0);
        } else {
            titleView.setPadding(paddingSmall, 0, paddingSmall, 0);
        }
        titleView.setNormalColor(Color.parseColor("#B3FFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        titleView.setText(rooms.get(index).getRoomName());
        // The tag lets the shared click listener tell tabs apart; tab 0 maps to the second room of
        // the list given to setRooms.
        titleView.setTag(index);
        titleView.setOnClickListener(itemClickListener);
        return titleView;
    }


    // The first room of the given list is not shown as a tab.
    public void setRooms(List<RoomsEntity> rooms) {
        // A null or empty list keeps the current tabs and skips the refresh. For rooms [A, B, C],
        // the tabs become B and C.
        if (rooms != null && rooms.size() > 0) {
            this.rooms.clear();
            for (int i = 0; i < rooms.size(); i++) {
                if ( i!=0 ) {
                    this.rooms.add(rooms.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }
}
