package com.drabevan.commonui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * The state view of a page (the view named "loading" in its layout): a spinner while loading, an
 * image with a text when the page is empty or failed. A tap on the failed state runs the retry
 * listener.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Run when the failed state is tapped; read at tap time.
     */
    @Nullable
    public View.OnClickListener mRetryListener;

    private final ProgressBar loadingView;
    private final LinearLayout stateView;
    private final ImageView stateImage;
    private final TextView stateText;

    private CharSequence emptyText;
    private int emptyImageRes;
    private CharSequence errorText;
    private int errorImageRes;
    private boolean errorShown;
    /** A page's own loading view (setLoadingLayout), shown instead of the progress bar. */
    @Nullable
    private View customLoadingView;
    /** A page's own empty view (setEmptyLayout), inflated when the empty state first shows. */
    @LayoutRes
    private int emptyLayoutRes;
    @Nullable
    private View customEmptyView;
    @Nullable
    private OnInflateListener inflateListener;

    /** Told when the page's own empty view has been inflated, to wire its buttons. */
    public interface OnInflateListener {
        void onInflate(@Nullable View layout);
    }

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER_HORIZONTAL);
        stateImage = new ImageView(context);
        stateView.addView(stateImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateView.addView(stateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateView.setOnClickListener(new RetryClickListener(this));
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView.setVisibility(GONE);
    }

    public void setOnRetryListener(@Nullable View.OnClickListener listener) {
        mRetryListener = listener;
    }

    /**
     * Makes the layout visible in its current state.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(GONE);
        }
        loadingView.setVisibility(customLoadingView == null ? VISIBLE : GONE);
        if (customLoadingView != null) {
            customLoadingView.setVisibility(VISIBLE);
        }
        stateView.setVisibility(GONE);
    }

    /**
     * Replaces the default progress bar of the loading state with the given layout.
     */
    public void setLoadingLayout(@LayoutRes int layoutRes) {
        int visibility = loadingView.getVisibility();
        if (customLoadingView != null) {
            visibility = customLoadingView.getVisibility();
            removeView(customLoadingView);
        }
        customLoadingView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        customLoadingView.setVisibility(visibility);
        loadingView.setVisibility(GONE);
        addView(customLoadingView);
    }

    public void showEmpty() {
        if (emptyLayoutRes == 0) {
            showState(emptyText, emptyImageRes, false);
            return;
        }
        showState(null, 0, false);
        stateView.setVisibility(GONE);
        if (customEmptyView == null) {
            customEmptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutRes, this, false);
            addView(customEmptyView);
            if (inflateListener != null) {
                inflateListener.onInflate(customEmptyView);
            }
        }
        customEmptyView.setVisibility(VISIBLE);
    }

    /**
     * Shows the given layout as the empty state instead of the image and text.
     */
    public void setEmptyLayout(@LayoutRes int layoutRes) {
        if (customEmptyView != null) {
            removeView(customEmptyView);
            customEmptyView = null;
        }
        emptyLayoutRes = layoutRes;
    }

    public void setOnInflateListener(@Nullable OnInflateListener listener) {
        inflateListener = listener;
    }

    public void showError() {
        showState(errorText, errorImageRes, true);
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
    }

    public void setEmptyImage(int imageRes) {
        emptyImageRes = imageRes;
    }

    /**
     * The text of the failed state; shown at once if that state is showing.
     */
    public void setErrorMessage(CharSequence message) {
        setErrorText(message);
    }

    public void setErrorText(CharSequence text) {
        errorText = text;
        if (errorShown) {
            stateText.setText(text);
        }
    }

    public void setErrorImageViewRes(int imageRes) {
        errorImageRes = imageRes;
    }

    private void showState(CharSequence text, int imageRes, boolean error) {
        errorShown = error;
        setVisibility(VISIBLE);
        if (customEmptyView != null) {
            customEmptyView.setVisibility(GONE);
        }
        loadingView.setVisibility(GONE);
        if (customLoadingView != null) {
            customLoadingView.setVisibility(GONE);
        }
        stateView.setVisibility(VISIBLE);
        stateView.setClickable(error);
        stateText.setText(text);
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
    }
}
