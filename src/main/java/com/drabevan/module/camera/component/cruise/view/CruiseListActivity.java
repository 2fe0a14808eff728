/*
 * Hosts either the cruise list fragment or the cruise edit fragment in a single container,
 * choosing between them by the "type" extra. The companion start methods write that type and its
 * parameters into an Intent, and initData reads them back in the same order. The add path first
 * initialises the activity-scoped CameraViewModel with the device's did and model, then opens an
 * empty editor. The edit path opens the editor for a given id, and an Intent with no type shows
 * the list.
 */
package com.drabevan.module.camera.component.cruise.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.viewmodel.CameraViewModel;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@Route(path = "/camera/CameraCruiseList")
public final class CruiseListActivity extends BaseActivity {

  /**
   * initData compares these three values against the "type" extra, so a start method and initData
   * must agree on each string.
   */
  @NotNull
  public static final String TYPE_LIST = "curise_list";
  @NotNull
  public static final String TYPE_EDIT = "cruise_edit";
  @NotNull
  public static final String TYPE_ADD = "cruise_add";
  public static final Companion COMPANION = new Companion(null);
  /**
   * Caches views looked up by id. The map is created on first lookup.
   */
  public HashMap viewCache;
  /**
   * The ViewModel is created or reused on first access, using this activity's ViewModelStore and
   * its default factory through the two provider lambdas.
   */
  public final Lazy cameraViewModelLazy =
      new ViewModelLazy(Reflection.getOrCreateKotlinClass(CameraViewModel.class),
          new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));

  @JvmStatic
  public static final void startEdit(@NotNull Activity context, int id) {
    COMPANION.startEdit(context, id);
  }

  @JvmStatic
  public static final void startList(@NotNull Activity context, @NotNull Bundle args) {
    COMPANION.startList(context, args);
  }

  @JvmStatic
  public static final void startAdd(@NotNull Activity context, @NotNull String did,
      @NotNull String model) {
    COMPANION.startAdd(context, did, model);
  }

  @Override
  public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.camera_activity_cruise_list;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // With no extras at all, type is null and the list fragment is shown with null arguments.
    Object type = getIntent().getExtras() != null
        ? getIntent().getExtras().get("type") : null;
    // Because areEqual(null, x) is false for every constant, none of the branches below runs after
    // this one, so only one root fragment is loaded.
    if (type == null) {
      CruiseListFragment fragment = CruiseListFragment.Companion.newInstance(getIntent().getExtras());
      loadRootFragment(R.id.fragment_container, fragment);
    }
    if (Intrinsics.areEqual(type, TYPE_LIST)) {
      CruiseListFragment fragment = CruiseListFragment.Companion.newInstance(getIntent().getExtras());
      loadRootFragment(R.id.fragment_container, fragment);
    } else if (Intrinsics.areEqual(type, TYPE_ADD)) {
      // A missing did or model becomes "", so initDevice never receives null.
      String did = getIntent().getExtras() != null
          ? getIntent().getExtras().getString("did") : null;
      if (did == null) {
        did = "";
      }
      Intrinsics.checkExpressionValueIsNotNull(did, "intent.extras?.getString(\"did\") ?: \"\"");

      String model = getIntent().getExtras() != null
          ? getIntent().getExtras().getString("model") : null;
      if (model == null) {
        model = "";
      }
      Intrinsics.checkExpressionValueIsNotNull(model, "intent.extras?.getString(\"model\") ?: \"\"");

      // Mask 4 selects the default value for the third parameter, so the null passed in that
      // position is ignored.
      CameraViewModel.initDevice$default(getCameraViewModel(), did, model, null, 4, null);
      CruiseEditFragment fragment = CruiseEditFragment.Companion.newInstance();
      loadRootFragment(R.id.fragment_container, fragment);
    } else if (Intrinsics.areEqual(type, TYPE_EDIT)) {
      // Bundle.getInt returns 0 for an absent key, so id is null only when there are no extras. An
      // edit Intent that lacks an id therefore opens the editor for id 0.
      Integer id = getIntent().getExtras() != null
          ? getIntent().getExtras().getInt("id") : null;
      if (id != null) {
        CruiseEditFragment fragment = CruiseEditFragment.Companion.newInstanceWithId(id);
        loadRootFragment(R.id.fragment_container, fragment);
      }
    }
  }

  private CameraViewModel getCameraViewModel() {
    return (CameraViewModel) this.cameraViewModelLazy.getValue();
  }

  public void _$_clearFindViewByIdCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  public View _$_findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // When findViewById returns null, a null is cached, and the next call looks the view up again.
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public static final class Companion {

    @JvmStatic
    public final void startList(@NotNull Activity context,
        @NotNull Bundle args) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(args, "args");
      // If args contains its own "type" key, putExtras in startWithType overwrites TYPE_LIST.
      startWithType(context, TYPE_LIST, args);
    }

    @JvmStatic
    public final void startAdd(@NotNull Activity context, @NotNull String did,
        @NotNull String model) {
      Intent intent = new Intent(context, CruiseListActivity.class);
      intent.putExtra("type", TYPE_ADD);
      intent.putExtra("did", did);
      intent.putExtra("model", model);

      context.startActivity(intent);
    }

    @JvmStatic
    public final void startEdit(@NotNull Activity context, int id) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intent intent = new Intent(context, CruiseListActivity.class);
      intent.putExtra("type", TYPE_EDIT);
      // The id is stored as an int extra so that initData can read it back with getInt.
      intent.putExtra("id", id);
      context.startActivity(intent);
    }

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Sets the "type" extra first and then copies every key from args, so keys in args win on a
     * clash. A null args leaves only the type.
     */
    public final void startWithType(@NotNull Activity context,
        @NotNull String type,
        @Nullable Bundle args) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(type, "type");
      Intent intent = new Intent(context, CruiseListActivity.class);
      intent.putExtra("type", type);
      if (args != null) {
        intent.putExtras(args);
      }

      context.startActivity(intent);
    }

  }
}
