/*
 * Draws a text view as a node on a vertical line: a centred circle that can be stroked, filled or
 * both, line segments above and/or below it, an optional bitmap scaled into the circle's square,
 * and then the text itself on top. Line and circle styles are held as enum ordinals, taken from
 * XML attributes or from the setters, and onDraw switches on those numbers. Measuring defaults to
 * a 60 dp square. Each layout change sets the circle diameter to 60% of the width and sizes the
 * text to fit inside it.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evletix.life.ehome.R;

/**
 * mutiline_circle textview
 */
public class CircleTextView extends TextView {
	private Paint paintNormal;
	private Paint paintLine;
	private Paint paintCircleStroke;
	private Paint paintCircleFill;
	private Bitmap backImg;
	private Bitmap mBgBitmap;
	private int lineColor;
	private int backgroundColor;
	private int borderColor;
	private int width;
	private int height;
	/**
	 * Hold enum ordinals, and onDraw's case labels are those ordinals, so reordering either enum
	 * changes what gets drawn.
	 */
	private int circleType;
	private int linesType;
	private static final int WIDTH_DEFAULT = 60;
	private static final int HEIGHT_DEFAULT = 60;
	private static final float CIRCLERATIO = 0.6f;
	/**
	 * Circle diameter in pixels; it is computed only in onLayout and stays 0 until the first
	 * layout.
	 */
	private float doubleRadius;
	private boolean canCircle;

	/**
	 * Ordinals 0 to 4 match the case labels in onDraw's line switch.
	 */
	public enum LinesType {
		BOTTOM_LINE, //        只有下边有线段
		TOP_LINE, //           只有上面有线段
		BOTH_LINE, //          全部有线段
		NONE,//				     隐藏线段   且  画圆圈
		NO_CIRCLE //          贯穿线段，不画圆圈

	}

	//	圆圈 样式
	public enum CircleType {
		STROKE, //描边
		FILL, //填充
		FILL_AND_STROKE//全部
	}

	public CircleTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);

	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs,
					R.styleable.circle_textview);
			// Attributes are read by their index in the styleable array. When attrs is null the
			// int fields keep Java's default 0: BOTTOM_LINE, STROKE and fully transparent colours.
			linesType = attributes.getInt(0, LinesType.BOTTOM_LINE.ordinal());
			circleType = attributes.getInt(1,
					CircleType.STROKE.ordinal());
			lineColor = attributes.getColor(4, 0xffe4e4e4);
			backgroundColor = attributes.getColor(2, 0xff0087e3);
			borderColor = attributes.getColor(3, 0xffb0b0b0);
			attributes.recycle();
		}

		//默认尺寸换算为像素
		height = (int) (HEIGHT_DEFAULT * context.getResources()
				.getDisplayMetrics().density);
		// 60 dp at density 2 becomes 120 px.
		width = (int) (WIDTH_DEFAULT * context.getResources().getDisplayMetrics().density);

		paintNormal = new Paint();
//如果是一个STROKE的画笔，会按照画笔的宽度加粗
		paintNormal.setStyle(Paint.Style.STROKE);//设置画笔空心
		paintNormal.setAntiAlias(true);
		paintLine = new Paint();
		paintLine.setColor(lineColor);
		paintLine.setStrokeWidth(2);
		paintLine.setAntiAlias(true);
		paintCircleStroke = new Paint();
		paintCircleStroke.setColor(borderColor);
		paintCircleStroke.setStyle(Paint.Style.STROKE);
		paintCircleStroke.setStrokeWidth(3);
		paintCircleStroke.setAntiAlias(true);
		paintCircleFill = new Paint();
		paintCircleFill.setColor(backgroundColor);
		paintCircleFill.setStyle(Paint.Style.FILL);
		paintCircleFill.setAntiAlias(true);

		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getMeasureSpec(widthMeasureSpec, this.width);
		int height = getMeasureSpec(heightMeasureSpec, this.height);
		setMeasuredDimension(width, height);
	}

	/**
	 * AT_MOST caps the default at the offered size, EXACTLY takes the offered size, and
	 * UNSPECIFIED keeps the default. With a 120 px default, AT_MOST 100 gives 100 and AT_MOST 200
	 * gives 120.
	 */
	private int getMeasureSpec(int measureSpec, int defaultSize) {
		int result = defaultSize;
		int specSize = MeasureSpec.getSize(measureSpec);
		int specMode = MeasureSpec.getMode(measureSpec);
		if (specMode == MeasureSpec.AT_MOST) {
			if (specSize < result) {
				result = specSize;
			}
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Fields are replaced by the actual laid-out size, so drawing uses real dimensions rather
		// than the defaults.
		if (changed) {
			height = getHeight();
			width = getWidth();
			doubleRadius = width * CIRCLERATIO;
			int length = getText().length();
			if (length == 0) {
				length = 2;
			}
			// Unit 0 is pixels, and the size is diameter / (characters + 0.5). A 120 px width
			// gives a 72 px diameter; two characters give 72 / 2.5 = 28.8, truncated to 28 px.
			// Empty text is sized as two characters. Text set later does not resize until the
			// layout changes.
			setTextSize(0, (int) (doubleRadius / (length + 0.5)));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset on every draw, because only NO_CIRCLE clears it.
		canCircle = true;
		//  绘制线
		switch (linesType) {
		case 0:
			drawBottomLine(canvas, paintLine);
			break;
		case 1:
			drawTopLine(canvas, paintLine);
			break;
		case 2:
			drawTopLine(canvas, paintLine);
			drawBottomLine(canvas, paintLine);
			break;
		case 3:
			break;
		case 4:
			drawFillLine(canvas, paintLine);
			canCircle = false;
			break;
		default:
			break;
		}
		//画圆圈
		if (canCircle) {
			switch (circleType) {
			case 0:
				drawCircle(canvas, paintCircleStroke);
				break;
			case 1:
				drawCircle(canvas, paintCircleFill);
				break;
			// Fill is drawn first so the border ends up on top of it.
			case 2:
				drawCircle(canvas, paintCircleFill);
				drawCircle(canvas, paintCircleStroke);
				break;
			default:
				break;
			}
		}
		//背景图片
		if (backImg != null) {
			// The bitmap is drawn after the circle but before super.onDraw, so the text stays on
			// top of it.
			drawBackImg(canvas, null, backImg);
		}
		super.onDraw(canvas);
	}

	private void drawBackImg(Canvas canvas, Paint paint, Bitmap bm) {
		if (bm != null) {
			int bmWidth = bm.getWidth();
			int bmHeight = bm.getHeight();
			// Each axis is scaled separately to the diameter, so a non-square bitmap is stretched.
			// A 144 x 72 bitmap with a 72 px diameter scales by 0.5 and 1.0.
			float scaleWidht = doubleRadius * 1.0f / bmWidth;
			float scaleHeight = doubleRadius * 1.0f / bmHeight;
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidht, scaleHeight);
			canvas.save();
			// Moves the origin so the diameter-sized square is centred in the view.
			canvas.translate(((width - doubleRadius) * 0.5f),
					((height - doubleRadius) * 0.5f));
			canvas.drawBitmap(bm, matrix, paint);
			canvas.restore();
		}
	}

	/**
	 * android.graphics.Canvas.drawLine(float arg0, float arg1, float arg2, float arg3, android.graphics.Paint)
	 */
	private void drawTopLine(Canvas canvas, Paint paint) {
		// Runs from the top edge to the circle's top. With height 120 and diameter 72 that is y =
		// 0 to 24.
		canvas.drawLine(width * 0.5f, 0, (width * 0.5f),
				(int) ((height - doubleRadius) * 0.5f), paint);
	}

	private void drawBottomLine(Canvas canvas, Paint paint) {
		// Continues from the circle's bottom, 24 + 72 = 96, down to the bottom edge at 120.
		canvas.drawLine(width * 0.5f,
				(int) ((height - doubleRadius) * 0.5f) + doubleRadius,
				(width * 0.5f), height, paint);
	}

	private void drawFillLine(Canvas canvas, Paint paint) {
		canvas.drawLine(width * 0.5f, 0, (width * 0.5f), height, paint);
	}

	private void drawCircle(Canvas canvas, Paint paint) {
		// Radius is half the diameter, truncated to an int.
		canvas.drawCircle(width * 0.5f, height * 0.5f,
				(int) (doubleRadius * 0.5f), paint);
	}

	//    background
	public void setBackGroundImg(Bitmap bitmap) {
		// Only this setter calls invalidate; the type and colour setters below show their effect
		// on the next redraw.
		backImg = bitmap;
		invalidate();
	}

	public void setCircleType(CircleType type) {
		circleType = type.ordinal();
	}

	public void setLinesType(LinesType type) {
		linesType = type.ordinal();
	}

	public void setCircleBackgroundColor(int color) {
		paintCircleFill.setColor(color);
	}

	public void setCircleBorderColor(int color) {
		paintCircleStroke.setColor(color);
	}

	public void setLineColor(int color) {
		paintLine.setColor(color);
	}
}
