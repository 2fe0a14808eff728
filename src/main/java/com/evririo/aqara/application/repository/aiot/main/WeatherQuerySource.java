/*
 * Supplies the body of a Single for weather data. Each subscription calls
 * OverviewAPI.obtainWeatherInfo with the stored query and passes the emitter to a new
 * WeatherQueryCallback, which completes the Single; every subscription sends a fresh request.
 */
package com.evririo.aqara.application.repository.aiot.main;

import com.evririo.aqara.overview.bean.WeatherQueryEntity;

import app.repository.aiot.main.OverviewAPI;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.jetbrains.annotations.NotNull;

public final class WeatherQuerySource implements SingleOnSubscribe<WeatherQueryEntity> {
    public final String $query;

    public WeatherQuerySource(String query) {
        this.$query = query;
    }

    @Override
    public final void subscribe(@NotNull SingleEmitter<WeatherQueryEntity> emitter) {
        OverviewAPI.Companion.obtainWeatherInfo(this.$query, new WeatherQueryCallback(emitter));
    }
}
