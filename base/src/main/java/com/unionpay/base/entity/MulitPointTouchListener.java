/*
 * Lets one finger drag and two fingers pinch-zoom an ImageView by editing its image matrix. First
 * touch switches the view to matrix scaling and snapshots the current matrix. Each move rebuilds
 * the matrix from that snapshot plus the total offset or scale since the gesture began, so small
 * steps do not pile up errors.
 */
package com.unionpay.base.entity;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的单指拖动与双指缩放
 */
public class MulitPointTouchListener implements View.OnTouchListener {

	/**
	 * Gesture modes: idle, one-finger drag, two-finger zoom.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private final Matrix matrix = new Matrix();
	/**
	 * Matrix at the start of the current drag or pinch; moves always begin from a copy of it.
	 */
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private float startX, startY, startDist, midX, midY;

	public MulitPointTouchListener(Context context) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Matrix scale type is needed for setImageMatrix to take effect.
			view.setScaleType(ImageView.ScaleType.MATRIX);
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = spacing(event);
			// A second finger landing within 10 px of the first is ignored and the drag continues.
			// This also keeps startDist well above zero for the division below.
			if (startDist > 10f) {
				savedMatrix.set(matrix);
				// The midpoint between the fingers at pinch start stays the zoom centre for the
				// whole pinch.
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so a finger left down after a pinch does not
			// drag until a new first touch.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM) {
				float dist = spacing(event);
				if (dist > 10f) {
					matrix.set(savedMatrix);
					// Scale is relative to the pinch start: fingers 100 px apart then and 150 px
					// now give 1.5 about the stored midpoint.
					float scale = dist / startDist;
					matrix.postScale(scale, scale, midX, midY);
				}
			}
			break;
		default:
			break;
		}
		// The matrix is applied after every event, and returning true keeps the rest of the
		// gesture coming to this listener.
		view.setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		// With one pointer the distance is 0, which fails both 10 px checks.
		if (event.getPointerCount() < 2) {
			return 0;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
