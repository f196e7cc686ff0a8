package turbo.princessdolllauncher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * An analog clock drawn from four drawables: the dial and the hour, minute and second hands. Each
 * is drawn over the whole square in the middle of the view, the hands drawn pointing at 12 and
 * turned about the centre to the current time. While attached it redraws once a second.
 */
public class AnalogClock extends View {

    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable secondHand;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialResource(int drawableRes) {
        dial = load(drawableRes);
    }

    public void setHourResource(int drawableRes) {
        hourHand = load(drawableRes);
    }

    public void setMinuteResource(int drawableRes) {
        minuteHand = load(drawableRes);
    }

    public void setSecondResource(int drawableRes) {
        secondHand = load(drawableRes);
    }

    private Drawable load(int drawableRes) {
        return drawableRes == 0 ? null : getContext().getDrawable(drawableRes);
    }

    /** Redraws the clock with the drawables set and the time of now. */
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        draw(canvas, dial, 0f, left, top, size);
        draw(canvas, hourHand, hours * 30f, left, top, size);
        draw(canvas, minuteHand, minutes * 6f, left, top, size);
        draw(canvas, secondHand, seconds * 6f, left, top, size);
    }

    private void draw(Canvas canvas, Drawable drawable, float degrees, int left, int top, int size) {
        if (drawable == null)
            return;
        canvas.save();
        canvas.rotate(degrees, left + size / 2f, top + size / 2f);
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
        canvas.restore();
    }
}
