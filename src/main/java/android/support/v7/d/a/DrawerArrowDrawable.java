/*
 * Draws a menu icon of three horizontal bars that morphs into an arrow as progress goes from 0 to
 * 1, stroking one Path centred in the bounds. The constructor reads colour, thickness, gap, bar
 * and arrow lengths and size from the theme's drawer-arrow style. Each setter except
 * setColorFilter changes the paint or a field and invalidates only when the value differs. draw()
 * interpolates every dimension by progress and rebuilds the path around the origin. It then
 * translates to the bounds' centre and may rotate the canvas, depending on layout direction,
 * flipped and spinBars.
 */
package android.support.v7.d.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;
import android.view.View;

public class DrawerArrowDrawable extends Drawable {
    /**
     * Angle of each head stroke at full progress, in radians. It is also used to derive barOffset
     * from the stroke width.
     */
    private static final float ARROW_ANGLE = ((float) Math.toRadians(45.0d));
    private float arrowHeadLength;
    private float arrowShaftLength;
    private float barLength;
    private float barOffset;
    /**
     * Reported as both the intrinsic width and the intrinsic height, so the drawable is square.
     */
    private final int drawableSize;
    private boolean flipped = false;
    private float gapBetweenBars;
    /**
     * Selects the flip rule in draw(); the initial 2 makes flipping follow a right-to-left layout.
     */
    private int direction = 2;

    /**
     * Linear interpolation: progress 0 gives from and 1 gives to. For example, from 10, to 20 and
     * progress 0.25 give 12.5. Progress outside 0..1 extrapolates.
     */
    private static float interpolate(float from, float to, float progress) {
        return ((to - from) * progress) + from;
    }
    private boolean spinBars;
    /**
     * 0 draws the bars and 1 draws the arrow; setProgress stores the value without clamping it.
     */
    private float progress;
    private final Paint paint;
    private final Path path;

    public DrawerArrowDrawable(Context context) {
        this.paint = new Paint();
        this.path = new Path();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // Reads the attributes with the drawerArrowStyle theme attribute and a fallback style.
        // Each read below falls back to 0 (spinBars to true) when the attribute is absent, and the
        // array is recycled once all reads are done.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        setColor(a.getColor(R.styleable.DrawerArrowToggle_color, 0));
        // Goes through the setter because setThickness also derives barOffset from the width.
        setThickness(a.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        setSpinBars(a.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        setGapBetweenBars(Math.round(a.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.drawableSize = a.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        // Bar and head lengths are rounded to whole pixels; the shaft length is kept fractional.
        this.barLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.arrowHeadLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.arrowShaftLength = a.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        a.recycle();
    }

    public void setThickness(float strokeWidth) {
        if (this.paint.getStrokeWidth() != strokeWidth) {
            this.paint.setStrokeWidth(strokeWidth);
            // Half the stroke times cos 45°. For example, stroke 2 gives 1 × 0.7071 ≈ 0.707.
            // draw() uses it to trim the shaft ends and pull the head strokes onto the shaft at
            // full progress.
            this.barOffset = (float) (strokeWidth / 2.0f * Math.cos(ARROW_ANGLE));
            invalidateSelf();
        }
    }

    public void setColor(int color) {
        if (color != this.paint.getColor()) {
            this.paint.setColor(color);
            invalidateSelf();
        }
    }

    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    /**
     * Unlike the other setters, this has no equality check and always invalidates.
     */
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
        invalidateSelf();
    }

    public void setSpinBars(boolean spin) {
        if (this.spinBars != spin) {
            this.spinBars = spin;
            invalidateSelf();
        }
    }

    public void setGapBetweenBars(float gap) {
        if (gap != this.gapBetweenBars) {
            this.gapBetweenBars = gap;
            invalidateSelf();
        }
    }

    public void setFlipped(boolean flipped) {
        if (this.flipped != flipped) {
            this.flipped = flipped;
            invalidateSelf();
        }
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    public void draw(Canvas canvas) {
        int rotation;
        Rect bounds = getBounds();
        boolean flip;
        // Direction 0 never flips and 1 always flips. Direction 3 flips when the layout direction is
        // 0, and any other value, including the default 2, flips when it is 1.
        switch (this.direction) {
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR) {
                    flip = true;
                } else {
                    flip = false;
                }
                break;
            case 0:
                flip = false;
                break;
            case 1:
                flip = true;
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                    flip = true;
                } else {
                    flip = false;
                }
                break;
        }
        // Diagonal of a square whose side is arrowHeadLength, √(2·L²); for example, L = 8 gives
        // about 11.31.
        float arrowHeadDiagonal = (float) Math.sqrt(this.arrowHeadLength * this.arrowHeadLength * 2.0f);
        float headBarLength = interpolate(this.barLength, arrowHeadDiagonal, this.progress);
        float arrowLength = interpolate(this.barLength, this.arrowShaftLength, this.progress);
        // Amount trimmed from each end of the middle bar, rounded. For example, barOffset 0.707 at
        // progress 1 rounds to 1.
        float shaftCut = Math.round(interpolate(0.0f, this.barOffset, this.progress));
        float headAngle = interpolate(0.0f, ARROW_ANGLE, this.progress);
        // Without flip the canvas turns from -180° to 0°, reaching -90° at progress 0.5; with flip
        // it turns from 0° to 180°.
        float canvasRotation = interpolate(flip ? 0.0f : -180.0f, flip ? 180.0f : 0.0f, this.progress);
        // At progress 0 the angle is 0, so the width equals barLength and the height is 0, and the
        // outer strokes are flat bars.
        float headWidth = Math.round(headBarLength * Math.cos(headAngle));
        float headHeight = Math.round(headBarLength * Math.sin(headAngle));
        // Clears the path while keeping its storage, because the whole shape is rebuilt on every
        // draw.
        this.path.rewind();
        // Vertical offset of the outer strokes. With gap 3 and stroke 2 it is 5 at progress 0 and
        // -0.707 at progress 1, where the strokes meet the shaft.
        float topBottomBarOffset = interpolate(this.gapBetweenBars + this.paint.getStrokeWidth(), -this.barOffset, this.progress);
        // The shape is centred horizontally on the origin, so the later rotation pivots about its
        // middle.
        float arrowEdgeLeft = -arrowLength / 2.0f;
        this.path.moveTo(arrowEdgeLeft + shaftCut, 0.0f);
        this.path.rLineTo(arrowLength - (shaftCut * 2.0f), 0.0f);
        // The top and bottom strokes start at the same left edge and mirror each other in y.
        this.path.moveTo(arrowEdgeLeft, topBottomBarOffset);
        this.path.rLineTo(headWidth, headHeight);
        this.path.moveTo(arrowEdgeLeft, -topBottomBarOffset);
        this.path.rLineTo(headWidth, -headHeight);
        this.path.close();
        // The save/restore pair keeps the translate and rotate from leaking into the caller's
        // canvas state.
        canvas.save();
        float strokeWidth = this.paint.getStrokeWidth();
        // The y position takes (height − 3·stroke − 2·gap) as an int, divides it by 4 in integer
        // arithmetic, doubles it, then adds 1.5·stroke + gap. For example, height 24, stroke 2 and
        // gap 3 give 12 → 3 → 6, plus 6, so 12.
        canvas.translate(bounds.centerX(), (float) ((float) ((int) (bounds.height() - 3.0f * strokeWidth - this.gapBetweenBars * 2.0f) / 4 * 2) + (strokeWidth * 1.5d + this.gapBetweenBars)));
        if (this.spinBars) {
            // The XOR reverses the spin when exactly one of the layout flip and the flipped
            // setting is true.
            if (flip ^ this.flipped) {
                rotation = -1;
            } else {
                rotation = 1;
            }
            canvas.rotate(rotation * canvasRotation);
        } else if (flip) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    public int getOpacity() {
        // Translucent, because the stroke is anti-aliased and may be partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Square size from the drawableSize attribute, 0 if it is absent.
     */
    public int getIntrinsicWidth() {
        return this.drawableSize;
    }

    public int getIntrinsicHeight() {
        return this.drawableSize;
    }
}
