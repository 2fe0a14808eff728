/*
 * Supplies the empty list behind MoreScenesViewModel's otherHomeList lazy delegate, created on the
 * first getOtherHomeList call; addAll and clearAll then change that one list in place.
 */
package com.evririo.aqara.ifttt.morescenespage;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OtherHomeListFactory extends Lambda<ArrayList<MoreSceneWrapper>> implements Function0<ArrayList<MoreSceneWrapper>> {
    public static final OtherHomeListFactory INSTANCE = new OtherHomeListFactory();
    
    @NotNull
    @java.lang.Override()
    public final ArrayList<MoreSceneWrapper> invoke() {
        return new ArrayList<>();
    }
    
    public OtherHomeListFactory() {
        super(0);
    }
}
