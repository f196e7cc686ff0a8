package turbo.princessdolllauncher.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shape (a circle by default) filled from the bottom to the progress value, 0 to 100, with a
 * wave on the water's surface, outlined by a border, and a title written in its centre.
 */
public class WaveLoadingView extends View {

    public enum ShapeType { CIRCLE, SQUARE, RECTANGLE, TRIANGLE }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private float borderWidth;
    private int amplitudeRatio = 50;
    private int progressValue;
    private String centerTitle;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shapePath = new Path();
    private final Path wavePath = new Path();

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(0xFF3F9FE0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF3F9FE0);
        borderWidth = 2 * density;
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setShadowLayer(3 * density, 0, 0, Color.BLACK);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /** Border width in pixels. */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /** Height of the wave's crests, in thousandths of the shape's height. */
    public void setAmplitudeRatio(int amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** How full the shape is, 0 (empty) to 100 (full). */
    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderWidth / 2f;
        RectF bounds = new RectF(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (bounds.width() <= 0 || bounds.height() <= 0)
            return;
        if (shapeType != ShapeType.RECTANGLE) {
            // Circle, square and triangle keep equal sides, centred in the view.
            float side = Math.min(bounds.width(), bounds.height());
            bounds.inset((bounds.width() - side) / 2f, (bounds.height() - side) / 2f);
        }
        shapePath.reset();
        switch (shapeType) {
            case CIRCLE:
                shapePath.addCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, Path.Direction.CW);
                break;
            case TRIANGLE:
                shapePath.moveTo(bounds.centerX(), bounds.top);
                shapePath.lineTo(bounds.right, bounds.bottom);
                shapePath.lineTo(bounds.left, bounds.bottom);
                shapePath.close();
                break;
            default:
                shapePath.addRect(bounds, Path.Direction.CW);
                break;
        }

        float progress = Math.max(0, Math.min(100, progressValue)) / 100f;
        float level = bounds.bottom - bounds.height() * progress;
        // An empty or full shape has a flat surface.
        float amplitude = progress == 0f || progress == 1f ? 0f : bounds.height() * amplitudeRatio / 1000f;
        int color = wavePaint.getColor();

        canvas.save();
        canvas.clipPath(shapePath);
        // The empty part shows a faint tint of the wave colour; a paler wave runs behind the front one.
        canvas.drawColor((color & 0x00FFFFFF) | 0x20000000);
        wavePaint.setAlpha(0x60 * Color.alpha(color) / 0xFF);
        canvas.drawPath(wave(bounds, level, amplitude, (float) Math.PI), wavePaint);
        wavePaint.setColor(color);
        canvas.drawPath(wave(bounds, level, amplitude, 0f), wavePaint);
        canvas.restore();

        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(shapePath, borderPaint);
        }

        if (centerTitle != null && !centerTitle.isEmpty()) {
            titlePaint.setTextSize(bounds.height() / 7f);
            float baseline = bounds.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2f;
            canvas.drawText(centerTitle, bounds.centerX(), baseline, titlePaint);
        }
    }

    /** The water below a sine surface at the given level: one full wave across the shape's width. */
    private Path wave(RectF bounds, float level, float amplitude, float phase) {
        wavePath.reset();
        wavePath.moveTo(bounds.left, bounds.bottom);
        int steps = 48;
        for (int i = 0; i <= steps; i++) {
            float x = bounds.left + bounds.width() * i / steps;
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * i / steps + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(bounds.right, bounds.bottom);
        wavePath.close();
        return wavePath;
    }
}
