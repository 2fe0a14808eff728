/*
 * Empty view model that adds nothing to BaseViewModel.
 */
package com.evririo.aqara.ifttt.repository;

import com.drabevan.external.base.viewmodel.BaseViewModel;

public class PresetPosViewMode extends BaseViewModel {
}
