/*
 * Draws a circular progress dial: a ring of dark dots, white dots over the first progress
 * positions, a white radial tick where progress ends, a white tick at the top, and a thin inner
 * circle. Geometry is recomputed from the view width in every onDraw. The dark ring is drawn
 * before the white pass, and each pass first resets the colour of the shared mDottedLinePaint.
 */
package com.evletix.life.ehome.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evletix.life.ehome.R;

public class SportProgressBar extends View {

    private int mCentre;// 圆心
    private int mRadius;//半径
    private Paint mPaint;//画笔
    private Paint mDottedLinePaint;//画笔
    private Paint mLinePain;//画笔
    /**
     * With 50 positions each step is 2π/50 ≈ 0.1257 rad, or 7.2 degrees.
     */
    private double mDottedLineCount=50;//总共线条
    /**
     * Stroke width in pixels of the white lines drawn with mLinePain.
     */
    private float mDottedLineHeight=3;//线段高度
    private int mLineDistance=20;//线段距离最外层距离
    private float mExternalDottedLineRadius;///外圆线条半径
    private float mInsideDottedLineRadius;//内圆线条半径
    private int progress;//进度


    public SportProgressBar(Context context) {
        this(context,null);
    }

    public SportProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mDottedLinePaint=new Paint();
        mDottedLinePaint.setStyle(Paint.Style.FILL);
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp4));
        mDottedLinePaint.setColor(getResources().getColor(R.color.color_083C83));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //防锯齿
        mPaint.setStyle(Paint.Style.STROKE);  //空心圆
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp2));  //线条宽度
        mPaint.setColor(getResources().getColor(R.color.color_32B1DF)); //颜色

        mLinePain=new Paint();
        mLinePain.setAntiAlias(true);  //防锯齿
        mLinePain.setStyle(Paint.Style.FILL);  //实心
        mLinePain.setStrokeWidth(mDottedLineHeight);  //线条宽度
        mLinePain.setColor(getResources().getColor(R.color.white)); //颜色
    }

    /**
     * The style arguments are not passed on; this and the four-argument constructor chain down to
     * the two-argument one.
     */
    public SportProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public SportProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 获取到圆心的x坐标
         */
        mCentre = getWidth() / 2;
        /**
         * 获取半径
         */
        mRadius = mCentre - 3;
        // For a 400 px wide view: centre 200, mRadius 197, outer radius 197-5-20 = 172, inner 162,
        // inner circle 147. The vertical centre also uses half the width.
        mExternalDottedLineRadius=mRadius-5-mLineDistance;
        mInsideDottedLineRadius=mExternalDottedLineRadius-10;
        //画出背景虚线
        drawDottedLineArc(canvas);
        //画白色的虚线
        drawRunDottedLineArc(canvas);

        ///画最里面圆
        canvas.drawCircle(mCentre, mCentre, mInsideDottedLineRadius - 15, mPaint); // 绘制圆圈，进度条背景
    }

    /**
     * 画白色运动虚线
     * @param canvas
     */
    private void drawRunDottedLineArc(Canvas canvas) {
        mDottedLinePaint.setColor(getResources().getColor(R.color.white));
        ///每一段的弧度
        float evenryDegrees=(float) (Math.PI*2/mDottedLineCount);
        ///开始的弧度
        float startDegress=(float) (Math.PI*2)+evenryDegrees;
        float degrees=0.0f;
        float startX=0;
        float startY=0;
        float stopX=0;
        float stopY=0;
        // Angles run clockwise from twelve o'clock, as x adds sin and y subtracts cos on a y-down
        // canvas. Starting at 2π plus one step puts white index i on ring position i+1, so
        // progress 0 or less draws nothing and progress n covers positions 1 to n.
        for(int i=0;i<progress;i++){
            degrees=i*evenryDegrees+startDegress; ///圆心到起始坐标的角度
            ///圆心到坐标的bc边，即点的x坐标
            startX=mCentre+(float)Math.sin(degrees)*mInsideDottedLineRadius;
            ///圆心到坐标的ac边，即点的y坐标
            startY=mCentre-(float)Math.cos(degrees)*mInsideDottedLineRadius;
            // The last step draws a line from the inner to the outer radius at ring position
            // progress, where the dark pass leaves out its dot.
            if(i==progress-1){
                ///画进度末端的瘦长线条
                stopX=mCentre+(float)Math.sin(degrees)*mExternalDottedLineRadius;
                stopY=mCentre-(float)Math.cos(degrees)*mExternalDottedLineRadius;
                canvas.drawLine(startX, startY, stopX, stopY, mLinePain);
            }else{
                canvas.drawCircle(startX, startY, 3, mDottedLinePaint); ///画虚线
            }
        }

    }

    ///画静态背景虚线
    private void drawDottedLineArc(Canvas canvas) {
        mDottedLinePaint.setColor(getResources().getColor(R.color.color_083C83));
        ///每一段的弧度
        float evenryDegrees=(float) (Math.PI*2/mDottedLineCount);
        ///开始的弧度
        float startDegress=(float) (Math.PI*2);
        float degrees=0.0f;
        float startX=0;
        float startY=0;
        float stopX=0;
        float stopY=0;
        for(int i=0;i<mDottedLineCount;i++){
            degrees=i*evenryDegrees; ///圆心到起始坐标的角度
            ///圆心到坐标的bc边，即点的x坐标
            startX=mCentre+(float)Math.sin(degrees)*mInsideDottedLineRadius;
            ///圆心到坐标的ac边，即点的y坐标
            startY=mCentre-(float)Math.cos(degrees)*mInsideDottedLineRadius;
            // Ring position 0 is at the top, where a 10 px white line rises from the inner radius
            // instead of a dot.
            if(i==0||degrees==startDegress){
                ///画圆顶部瘦长线条
                canvas.drawLine(startX, startY, startX, startY-10, mLinePain);
            }else if(i==0||i==progress){
                ///当前进度位置不画点
            }else{
                stopX=mCentre+(float)Math.sin(degrees)*mExternalDottedLineRadius;
                stopY=mCentre-(float)Math.cos(degrees)*mExternalDottedLineRadius;
                canvas.drawCircle(startX, startY, 3, mDottedLinePaint); ///画虚线
            }
        }
    }




    /**
     * 设置圆形进度
     */
    public synchronized void setProgress( int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this may be called from any
        // thread.
        postInvalidate();
    }


}
