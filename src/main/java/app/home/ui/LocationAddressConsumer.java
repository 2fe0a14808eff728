package app.home.ui;

import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import app.position.state.SelectState;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the areas found for the phone's located address and tells the address picker: the first
 * area becomes the "my location" row, which leads to its area list.
 */
public final class LocationAddressConsumer implements Consumer<List<LocationEntity>> {

    public static final LocationAddressConsumer INSTANCE = new LocationAddressConsumer();

    private LocationAddressConsumer() {
    }

    @Override
    public void accept(List<LocationEntity> locations) {
        SelectState state = new SelectState();
        if (locations != null && !locations.isEmpty()) {
            LocationEntity location = locations.get(0);
            state.setLocation(location);
            state.setAddress(location.name);
            state.setNextAddressList(true);
        }
        EventBus.getDefault().post(state);
    }
}
