package com.evririo.aqara.application.base;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * The presenter type of the app's screens: one that is attached to and detached from its view.
 */
public interface IBasePresenter<V extends BaseView> extends BasePresenter2<V> {
}
