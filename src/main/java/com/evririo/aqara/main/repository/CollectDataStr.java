package com.evririo.aqara.main.repository;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Keeps every block string that passes in the given list and lets it through unchanged.
 */
public class CollectDataStr implements Function<String, String> {

    private final List<String> list;

    public CollectDataStr(List<String> list) {
        this.list = list;
    }

    @Override
    public String apply(String item) {
        list.add(item);
        return item;
    }
}
