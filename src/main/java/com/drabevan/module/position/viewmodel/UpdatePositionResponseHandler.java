/*
 * RxJava map step run after a timezone update request, returning the passed response unchanged. On
 * success it writes the body's location id, time zone and default summer flag to the repository
 * for the body's position, then signals the home list to reload. updatePosition builds one per
 * request with its body.
 */
package com.drabevan.module.position.viewmodel;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.module.position.model.entity.request.UpdatePositionBody;
import com.drabevan.module.position.model.repository.PositionRepository;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class UpdatePositionResponseHandler<T, R> implements Function<ApiResponseWithJava<String>, ApiResponseWithJava<String>> {
    /**
     * The request body, kept so apply can copy its values into the repository once the server
     * accepts it.
     */
    public final UpdatePositionBody body;

    public UpdatePositionResponseHandler(UpdatePositionBody updatePositionBody) {
        this.body = updatePositionBody;
    }

    @Override
    public final ApiResponseWithJava<String> apply(@NotNull ApiResponseWithJava<String> response) {
        if (response.isSuccess()) {
            PositionRepository.Companion.getInstance().updateLocationIdAndTimeZone(this.body.getPositionId(), this.body.getLocationId(), this.body.getTimeZone());
            PositionRepository.Companion.getInstance().updateTimeZoneAutoSwitch(this.body.getPositionId(), this.body.getDefaultSummer());
            // Posts true to the home list refresh channel after a 100 ms delay, after both
            // repository writes are done.
            LiveEventBus.get("/position/_refresh_home_list_data").postDelay(true, 100);
        }
        return response;
    }
}
