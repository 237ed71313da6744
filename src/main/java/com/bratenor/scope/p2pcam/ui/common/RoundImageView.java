/*
 * Does rounded clipping in two passes that share one path. draw rebuilds m_clip from the current
 * size before anything is painted, and onDraw, which View.draw calls during that pass, reuses the
 * path to clip the image. The border is stroked after that clip is restored, so the stroke is not
 * cut by it.
 */
package com.bratenor.scope.p2pcam.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratenor.scope.R;

// An ImageView with rounded corners and a border (attributes of RoundedImageView); with round_background the
// view's background is clipped to the same corners
public class RoundImageView extends ImageView {
	private float m_corner_radius = 0;
	private float m_border_width = 0;
	private boolean m_round_background = false;
	private final Paint m_border_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path m_clip = new Path();
	private final RectF m_rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		m_corner_radius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		m_border_width = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		m_round_background = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		// With no border color set, the border is opaque black.
		m_border_paint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, 0xFF000000));
		a.recycle();
		m_border_paint.setStyle(Paint.Style.STROKE);
		m_border_paint.setStrokeWidth(m_border_width);
	}

	@Override
	public void draw(Canvas canvas) {
		m_rect.set(0, 0, getWidth(), getHeight());
		m_clip.reset();
		// The path is rebuilt on each draw, so it follows size changes.
		m_clip.addRoundRect(m_rect, m_corner_radius, m_corner_radius, Path.Direction.CW);
		int saved = canvas.save();
		if (m_round_background)
			canvas.clipPath(m_clip);
		super.draw(canvas);
		canvas.restoreToCount(saved);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saved = canvas.save();
		canvas.clipPath(m_clip);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
		// A zero width draws no border.
		if (m_border_width > 0) {
			// A stroke is centred on its path, so the rect is inset by half the width to keep the
			// border inside the view: a width of 4 insets each side by 2.
			float half = m_border_width / 2;
			m_rect.set(half, half, getWidth() - half, getHeight() - half);
			canvas.drawRoundRect(m_rect, m_corner_radius, m_corner_radius, m_border_paint);
		}
	}
}
