/*
 * Holds the text and state of a load-more entry, with factories for a hinted or a blank one.
 */
package app.empty.state;

import android.content.Context;

import com.evririo.aqara.R;

public class LoadMoreState {

    public static final int STATE_NORMAL = 0;


    public static final int STATE_LOADING = 1;


    public String text;
    public int state;

    /**
     * context must not be null, as the hint comes from R.string.pull_up_loading.
     */
    public static LoadMoreState createWithHint(Context context) {
        LoadMoreState result = new LoadMoreState();
        result.state = STATE_NORMAL;
        result.text = context.getString(R.string.pull_up_loading);
        return result;
    }

    public static LoadMoreState createBlank() {
        LoadMoreState result = new LoadMoreState();
        result.state = STATE_NORMAL;
        result.text = "";
        return result;
    }

}
