/*
 * Draws an image clipped to a circle. When the drawable is a bitmap, it is scaled so its shorter
 * side spans the view's smaller dimension, centred through a shader matrix, painted as a filled
 * circle, and ringed with a stroked border. The border width and colour are read once from styled
 * attributes in the constructor. Any other drawable falls back to ImageView's own drawing.
 */
package com.raldeto.myfooddirectoryapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raldeto.myfooddirectoryapp.R;

/**
 * Round image: the bitmap is scaled to fill a circle, centred, with an optional border ring
 * (attributes border_width and border_color).
 */
public class M_CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public M_CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// A width of 0, the default, means no ring is drawn and the image fills the whole radius.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A BitmapShader needs a bitmap, so colour or vector drawables are drawn the normal way,
		// without clipping.
		if (!(getDrawable() instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The shorter side of the bitmap fills the circle's diameter.
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// This centres the scaled image so that only the longer side is cropped. For example, a
		// 100x100 view has radius 50. A 200x100 bitmap gives scale 100/100 = 1 and is shifted by
		// (100-200)/2 = -50 in x, so 50 px are lost from each side.
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// The image circle stops where the border begins. The stroke is centred on radius -
		// width/2, so it exactly covers the band from radius - width to radius and stays inside
		// the view.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}
}
