package app.alert.picker;

import org.jetbrains.annotations.NotNull;

/**
 * A pending choice of a security mode on the home alert log page: while the selection request runs
 * its loading state is on, and the page resets it when the request ends.
 */
public final class AlertPicker {
    @NotNull
    private final LoadingState loadingState = new LoadingState();

    @NotNull
    public LoadingState loadingState() {
        return loadingState;
    }

    public static final class LoadingState {
        private boolean loading;

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}
