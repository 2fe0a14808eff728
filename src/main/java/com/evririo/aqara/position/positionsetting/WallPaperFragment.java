/*
 * Shows a wallpaper preview for a position. The chosen background is loaded by Glide into one
 * ImageView, and a preview overlay that depends on the locale is loaded into another. Callers
 * create it through newInstance, which stores the position id and the last wallpaper URL as
 * arguments. When the view is built, initView reads those arguments, uses the last wallpaper only
 * if no URL was set earlier, and shows it. setSelectedBackground can swap the image later, and
 * both images use the same lazily built request options.
 */
package com.evririo.aqara.position.positionsetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import n.v.c.language.LocaleHelper;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WallPaperFragment extends BaseFragment<IBasePresenter<?>> {

    /**
     * Stays empty until initView reads it from the arguments.
     */
    @NotNull private String positionId = "";
    @NotNull private String bgUrl = "";
    private ImageView realImage;
    private ImageView coverImage;
    // Localized preview image shown over the wallpaper
    private final int drawableId = (LocaleHelper.isChinese() ? R.mipmap.family_setting_wallpaper_preview : R.mipmap.family_setting_wallpaper_preview_en);
    @NotNull
    public static final String POSITION_ID_ARG = "position_id";
    @NotNull
    public static final String LAST_WALLPAPER_ARG = "last_wallpaper";
    public static final Companion Companion = new Companion();
    /**
     * On the first getMOptions() call, RequestOptionsProvider builds the options, and both image
     * loads reuse that same object afterwards.
     */
    private final Lazy mOptions$delegate = LazyKt.lazy(RequestOptionsProvider.INSTANCE);

    private RequestOptions getMOptions() {
        return (RequestOptions)mOptions$delegate.getValue();
    }

    private void initView(View view) {
        // Missing arguments give empty strings instead of null.
        positionId = getArguments() != null ? getArguments().getString(POSITION_ID_ARG, "") : "";
        realImage = view != null ? (ImageView)view.findViewById(R.id.iv_bg_real) : null;
        coverImage = view != null ? (ImageView)view.findViewById(R.id.iv_bg_cover) : null;
        // Example: if setSelectedBackground("a") ran before the view existed, realImage was null
        // and nothing loaded, but bgUrl is "a". That value is kept and loaded here instead of the
        // argument.
        if (TextUtils.isEmpty(bgUrl)) {
            bgUrl = (getArguments() != null ? getArguments().getString(LAST_WALLPAPER_ARG, "") : "");
        }

        setSelectedBackground(bgUrl);
    }

    public final void setSelectedBackground(@NotNull final String bgUrl) {
        Activity activity = getActivity();
        if (activity != null) {
            if (realImage != null) {
                // The application context ties the request to the application's lifecycle rather
                // than this fragment's.
                Glide.with(activity.getApplicationContext()).load(bgUrl).apply(getMOptions()).into(realImage);
            }
        }

        // The URL is stored even when nothing could be loaded, so that initView can show it once
        // the view exists.
        this.bgUrl = bgUrl;
    }

    @NotNull
    public final String getBgUrl() {
        return this.bgUrl;
    }

    @NotNull
    public final String getPositionId() {
        return this.positionId;
    }

    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        this.initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            if (coverImage != null) {
                // The overlay gets the same crop and rounded corners as the wallpaper, so the two
                // line up.
                Glide.with(activity.getApplicationContext()).load(drawableId).apply(getMOptions()).into(coverImage);
            }

        }
    }

    @JvmStatic
    @NotNull
    public static final WallPaperFragment newInstance(@NotNull String positionId, @Nullable String lastWallpaper) {
        return Companion.newInstance(positionId, lastWallpaper);
    }

    public View _$_findCachedViewById(int viewId) {
        if (viewCache == null) {
           viewCache = new HashMap();
        }

        // A null result is stored, but it counts as a miss, so the lookup runs again on the next
        // call.
        View cachedView = (View)viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }

        return cachedView;
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops views from the destroyed hierarchy being returned after the
        // view is created again.
        this._$_clearFindViewByIdCache();
    }

    private HashMap viewCache;

    public static final class Companion {
        @JvmStatic
        @NotNull
        public final WallPaperFragment newInstance(@NotNull String positionId, @Nullable String lastWallpaper) {
            Bundle extra = new Bundle();
            extra.putString(POSITION_ID_ARG, positionId);
            // A null wallpaper is stored as an empty string, so reading the argument never gives
            // null.
            extra.putString(LAST_WALLPAPER_ARG, lastWallpaper != null ? lastWallpaper : "");
            WallPaperFragment fragment = new WallPaperFragment();
            fragment.setArguments(extra);
            return fragment;
        }

        Companion() {
        }
    }
}
