/*
 * The constructor finds nine buttons in the root view and keeps each in a field. It sends each
 * button's clicks, through a debouncing listener, to target.onBtnClick with the clicked view, so
 * one handler serves them all and tells them apart by id. unbind reverses this and may run only
 * once; afterwards the binding holds no reference to the activity or its views.
 */
package com.evririo.aqara.architecture.ui.testpage;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evririo.aqara.R;

/**
 * ButterKnife binding of TestDBActivity, written in the generated form (the tree lacked it): sets
 * onBtnClick as the click listener of each button its @OnClick names; unbind clears them.
 */
public class TestDBActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind call is detected.
   */
  private TestDBActivity target;

  /**
   * One field per button, kept only so unbind can remove its listener.
   */
  private View viewBtnAdd;
  private View viewBtnRemove;
  private View viewBtnAdd2;
  private View viewBtnRemove2;
  private View viewBtnShow;
  private View viewBtnShow2;
  private View viewBtnAdd3;
  private View viewBtnShow3;
  private View viewBtnAction;

  /**
   * Uses the activity's decor view as root, so ids are looked up across the whole window.
   */
  @UiThread
  public TestDBActivity_ViewBinding(TestDBActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDBActivity_ViewBinding(final TestDBActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when R.id.btn_add is not under source; the last argument only
    // describes this binding in that error's message.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnClick'");
    viewBtnAdd = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step posted after the last accepted click, so a double tap within that gap calls
    // onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onBtnClick can switch on its id.
        target.onBtnClick(p0);
      }
    });
    // The same find, store and listen steps repeat for each remaining button.
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onBtnClick'");
    viewBtnRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add2, "method 'onBtnClick'");
    viewBtnAdd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove2, "method 'onBtnClick'");
    viewBtnRemove2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show, "method 'onBtnClick'");
    viewBtnShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show2, "method 'onBtnClick'");
    viewBtnShow2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add3, "method 'onBtnClick'");
    viewBtnAdd3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show3, "method 'onBtnClick'");
    viewBtnShow3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onBtnClick'");
    viewBtnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first marks the binding cleared, so a repeated call fails here before the
    // view fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's hold on the anonymous listener, which captures
    // target; nulling the field drops the binding's hold on the view.
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnRemove.setOnClickListener(null);
    viewBtnRemove = null;
    viewBtnAdd2.setOnClickListener(null);
    viewBtnAdd2 = null;
    viewBtnRemove2.setOnClickListener(null);
    viewBtnRemove2 = null;
    viewBtnShow.setOnClickListener(null);
    viewBtnShow = null;
    viewBtnShow2.setOnClickListener(null);
    viewBtnShow2 = null;
    viewBtnAdd3.setOnClickListener(null);
    viewBtnAdd3 = null;
    viewBtnShow3.setOnClickListener(null);
    viewBtnShow3 = null;
    viewBtnAction.setOnClickListener(null);
    viewBtnAction = null;
  }
}
