package n.v.c.h.rangeseek;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

/**
 * An OnRangeChangedListener that does nothing on each event, so a listener overrides only the
 * events it handles.
 */
public class RangeChangedListenerAdapter implements OnRangeChangedListener {

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }
}
