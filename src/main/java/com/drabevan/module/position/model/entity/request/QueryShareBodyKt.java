package com.drabevan.module.position.model.entity.request;

import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\u001a\u0018\u0010\0\u001a\u0012\u0012\u0004\u0012\u00020\u00020\u0001j\b\u0012\u0004\u0012\u00020\u0002`\u0003H\u0002\u00a8\u0006\u0004", d2 = {"getMessageStates", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "module-position_debug"}, k = 2, mv = {1, 4, 2})
public final class QueryShareBodyKt {
    public static final ArrayList<String> getMessageStates() {
        return CollectionsKt.arrayListOf(new String[]{"00", "01", "04", "06", "10", "11", "12", "13", "14", "15", "16", "17"});
    }
}
