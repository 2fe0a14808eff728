/*
 * A view model that adds nothing to BaseViewModel.
 */
package com.drabevan.module.camera.lg.uplusbox.viewmodel;

import com.drabevan.external.base.viewmodel.BaseViewModel;

public class LocalGalleryListViewModel extends BaseViewModel {
}
