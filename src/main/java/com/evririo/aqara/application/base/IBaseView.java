package com.evririo.aqara.application.base;

import app.core.common.base.mvp.BaseView;

/**
 * The view type of the app's screens, the one an IBasePresenter is attached to.
 */
public interface IBaseView extends BaseView {
}
