/*
 * Works as an RxJava flatMap step: each batch of card descriptors becomes one data query for the
 * fixed position, and the JSON array it answers is split so each element flows on as a separate
 * string.
 */
package com.evririo.aqara.main.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.common.net.api.MainPageAPI;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Queries the data of one batch of card descriptors and emits each card's block (one JSON object
 * per subject) as its own string.
 */
public class DataStrFlatMap implements Function<List<Object>, ObservableSource<String>> {

    private final String positionId;

    public DataStrFlatMap(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public ObservableSource<String> apply(List<Object> batch) {
        // The descriptors are sent as one JSON array, so one call covers the whole batch.
        JSONArray deviceInfoList = new JSONArray(batch);
        return MainPageAPI.queryMainPageData(positionId, deviceInfoList)
                .toObservable()
                .flatMap(response -> {
                    List<String> blocks = new ArrayList<>();
                    JSONArray array = JSON.parseArray(response);
                    // An answer that parses to null gives an empty stream instead of an error.
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            // Each element is written back to JSON text, so later steps get the
                            // block as a string.
                            blocks.add(array.getJSONObject(i).toJSONString());
                        }
                    }
                    return Observable.fromIterable(blocks);
                });
    }
}
