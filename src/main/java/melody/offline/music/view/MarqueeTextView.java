package melody.offline.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single line with MARQUEE: long text scrolls, since the view always reports focus.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    /**
     * Always true, so any check of focus treats this view as focused whatever its real state.
     */
    @Override
    public final boolean isFocused() {
        return true;
    }
}
