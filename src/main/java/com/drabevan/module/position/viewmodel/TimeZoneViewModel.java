package com.drabevan.module.position.viewmodel;

import com.drabevan.external.base.viewmodel.BaseViewModel;

/**
 * The view model of the time-zone page (TimeZoneFragment), held in the fragment's own store.
 */
public final class TimeZoneViewModel extends BaseViewModel {
}
