/*
 * Draws a rounded track across the whole view and, over it, a rounded fill whose width follows a
 * progress value from 0 to 100; setProgress clamps the value and asks for a redraw.
 */
package melody.offline.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The splash's progress bar: a track filled from the left, progress 0 to 100. */
public final class LaunchProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public LaunchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0x33FFFFFF);
        fill.setColor(0xFFFF6A3D);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped so the fill never passes either end: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives both bars fully rounded ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        // The fill width scales the view width by progress, so at 40 on a 300 px wide view the
        // fill ends at 120 px.
        canvas.drawRoundRect(0, 0, getWidth() * progress / 100f, getHeight(), radius, radius, fill);
    }
}
