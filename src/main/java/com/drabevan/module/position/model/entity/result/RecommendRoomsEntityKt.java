package com.drabevan.module.position.model.entity.result;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002", d2 = {"RECOMMEND_ROOM", "", "module-position_debug"}, k = 2, mv = {1, 4, 2})
public final class RecommendRoomsEntityKt {
    @NotNull
    public static final String RECOMMEND_ROOM = "recommend_room";
}
