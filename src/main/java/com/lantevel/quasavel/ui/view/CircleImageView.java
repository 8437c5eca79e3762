/*
 * Draws an image cropped to a circle, with an optional ring around it. setImageBitmap keeps its
 * bitmap as given, and the other image setters convert their drawable through drawableToBitmap.
 * setup() then builds a clamped BitmapShader, derives the ring and inner-circle geometry from the
 * view size and border width, and fits the shader with a center-crop matrix, so onDraw only paints
 * one or two circles. setup() needs the laid-out size, so onSizeChanged reruns it. While a
 * constructor is still running, setup() is held back through mReady and mSetupPending.
 */
package com.lantevel.quasavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.stools.bluecallblocker.R;

public class CircleImageView
  extends ImageView
{
  /**
   * ARGB_8888 keeps an alpha channel, so transparent parts of a rendered drawable stay transparent
   * inside the circle.
   */
  private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
  private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
  private Paint mBitmapPaint;
  private BitmapShader mBitmapShader;
  private float mBorderCircleRadius;
  private Paint mBorderPaint;
  private RectF mBorderRect = new RectF();
  /**
   * Ring stroke width in pixels, where 0 draws no ring; the three-argument constructor replaces
   * the default 2 with the styled attribute.
   */
  private int mBorderWidth = 2;
  private int mBitmapHeight;
  private int mBitmapWidth;
  private Bitmap mBitmap;
  private int mBorderColor = -1;
  private ColorFilter mColorFilter;
  private RectF mDrawableRect;
  private float mInnerCircleRadius;
  /**
   * False until init() runs at the end of a constructor; a setup() call before then only sets
   * mSetupPending, which init() replays once the paints, matrix and rect exist.
   */
  private boolean mReady;
  private boolean mSetupPending;
  private Matrix mShaderMatrix;
  
  /**
   * Without attributes, the border keeps its field defaults: width 2 and color -1.
   */
  public CircleImageView(Context context)
  {
    super(context);
    mDrawableRect = new RectF();
    mShaderMatrix = new Matrix();
    mBitmapPaint = new Paint();
    mBorderPaint = new Paint();
    // init() comes last because a replayed setup() uses the paints, matrix and rect created just
    // above.
    init();
  }
  
  public CircleImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public CircleImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    mDrawableRect = new RectF();
    mShaderMatrix = new Matrix();
    mBitmapPaint = new Paint();
    mBorderPaint = new Paint();
    // Index 0 of the styleable is read as the border width in pixels and index 1 as the border
    // color; recycle() must follow both reads.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
    mBorderWidth = array.getDimensionPixelSize(0, 2);
    mBorderColor = array.getColor(1, -1);
    array.recycle();
    init();
  }
  
  private void init()
  {
    // Calls super directly, because this class's setScaleType accepts CENTER_CROP but never
    // forwards it to ImageView.
    super.setScaleType(DEFAULT_SCALE_TYPE);
    mReady = true;
    if (mSetupPending)
    {
      setup();
      mSetupPending = false;
    }
  }
  
  /**
   * Returns the bitmap to shade with, or null when there is no drawable or rendering runs out of
   * memory, and in that case setup() stops early. A BitmapDrawable hands back its own bitmap
   * without any rendering.
   */
  private Bitmap drawableToBitmap(Drawable drawable)
  {
    if (drawable == null) {
      return null;
    }
    if ((drawable instanceof BitmapDrawable)) {
      return ((BitmapDrawable)drawable).getBitmap();
    }
    try
    {
      Bitmap bitmap;
      // A ColorDrawable, or any drawable without an intrinsic size, is rendered into a 2x2 bitmap
      // that the shader then stretches.
      if ((drawable instanceof ColorDrawable) || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
        bitmap = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
      } else {
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), DEFAULT_BITMAP_CONFIG);
      }
      Canvas canvas = new Canvas(bitmap);
      // Bounds equal to the canvas make the drawable fill the whole bitmap, for example 48x32 for
      // a drawable with that intrinsic size.
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    }
    catch (OutOfMemoryError e)
    {
      return null;
    }
  }
  
  /**
   * Before layout, getWidth() and getHeight() are 0, so the geometry computed then is empty until
   * onSizeChanged calls this again with the real size.
   */
  private void setup()
  {
    if (!mReady)
    {
      mSetupPending = true;
      return;
    }
    if (mBitmap == null) {
      return;
    }
    // CLAMP repeats edge pixels outside the bitmap, which shows only where the scaled image fails
    // to cover the circle.
    mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    mBitmapPaint.setAntiAlias(true);
    mBitmapPaint.setShader(mBitmapShader);
    mBorderPaint.setStyle(Paint.Style.STROKE);
    mBorderPaint.setAntiAlias(true);
    mBorderPaint.setColor(mBorderColor);
    mBorderPaint.setStrokeWidth(mBorderWidth);
    mBitmapHeight = mBitmap.getHeight();
    mBitmapWidth = mBitmap.getWidth();
    mBorderRect.set(0.0F, 0.0F, getWidth(), getHeight());
    // The stroke is centered on its path, so subtracting the width keeps its outer edge inside the
    // view: a 100x100 view with border 2 gives radius 49, with the stroke spanning 48 to 50.
    mBorderCircleRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2.0F, (mBorderRect.width() - mBorderWidth) / 2.0F);
    // The rect is inset by the border on every side. For the same view it runs from 2 to 98, which
    // is 96 wide, and the next line gives an inner radius of 48. On a non-square view the smaller
    // side decides.
    mDrawableRect.set(mBorderWidth, mBorderWidth, mBorderRect.width() - mBorderWidth, mBorderRect.height() - mBorderWidth);
    mInnerCircleRadius = Math.min(mDrawableRect.height() / 2.0F, mDrawableRect.width() / 2.0F);
    updateShaderMatrix();
    invalidate();
  }
  
  /**
   * Center-crop fit: the cross-multiplied test compares aspect ratios without dividing, then the
   * image is scaled to fill the rect and centered along the overflowing axis. A 200x100 bitmap in
   * a 96x96 rect scales by 96/100 = 0.96 to 192x96, with dx = (96 - 192) / 2 = -48.
   */
  private void updateShaderMatrix()
  {
    float scale = 0.0F;
    float dx = 0.0F;
    float dy = 0.0F;
    mShaderMatrix.set(null);
    if (mBitmapWidth * mDrawableRect.height() > mDrawableRect.width() * mBitmapHeight)
    {
      scale = mDrawableRect.height() / mBitmapHeight;
      dx = (mDrawableRect.width() - mBitmapWidth * scale) * 0.5F;
    }
    else
    {
      scale = mDrawableRect.width() / mBitmapWidth;
      dy = (mDrawableRect.height() - mBitmapHeight * scale) * 0.5F;
    }
    mShaderMatrix.setScale(scale, scale);
    // Adding 0.5 and casting snaps the offset to whole pixels, and mBorderWidth moves the image
    // origin inside the ring to match mDrawableRect's left and top.
    mShaderMatrix.postTranslate((int)(dx + 0.5F) + mBorderWidth, (int)(dy + 0.5F) + mBorderWidth);
    mBitmapShader.setLocalMatrix(mShaderMatrix);
  }
  
  public int getBorderColor()
  {
    return mBorderColor;
  }
  
  public int getBorderWidth()
  {
    return mBorderWidth;
  }
  
  /**
   * Always reports CENTER_CROP, the only mode the shader matrix implements.
   */
  public ImageView.ScaleType getScaleType()
  {
    return DEFAULT_SCALE_TYPE;
  }
  
  /**
   * Any type other than CENTER_CROP throws, and CENTER_CROP itself is not passed on.
   */
  public void setScaleType(ImageView.ScaleType scaleType)
  {
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }
  
  /**
   * Passing false does nothing, while true throws IllegalArgumentException.
   */
  public void setAdjustViewBounds(boolean adjustViewBounds)
  {
    if (adjustViewBounds) {
      throw new IllegalArgumentException("adjustViewBounds not supported.");
    }
  }
  
  /**
   * A color change touches only the ring paint, so no geometry is rebuilt; repeating the current
   * color returns without invalidating.
   */
  public void setBorderColor(int borderColor)
  {
    if (borderColor == mBorderColor) {
      return;
    }
    mBorderColor = borderColor;
    mBorderPaint.setColor(mBorderColor);
    invalidate();
  }
  
  /**
   * The width feeds both radii and the inset rect, so this reruns setup() rather than just
   * updating the stroke.
   */
  public void setBorderWidth(int borderWidth)
  {
    if (borderWidth == mBorderWidth) {
      return;
    }
    mBorderWidth = borderWidth;
    setup();
  }
  
  /**
   * The filter goes onto mBitmapPaint rather than to ImageView, so it affects the circular image
   * but not the ring; the identity check skips a redundant redraw.
   */
  public void setColorFilter(ColorFilter cf)
  {
    if (cf == mColorFilter) {
      return;
    }
    mColorFilter = cf;
    mBitmapPaint.setColorFilter(mColorFilter);
    invalidate();
  }
  
  /**
   * ImageView's own drawing is not called. Both circles share the view center, computed with
   * integer division, and the ring is painted after the image, on top of it.
   */
  protected void onDraw(Canvas canvas)
  {
    if (getDrawable() == null) {
      return;
    }
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, mInnerCircleRadius, mBitmapPaint);
    if (mBorderWidth != 0) {
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderCircleRadius, mBorderPaint);
    }
  }
  
  /**
   * Radii and rects depend on getWidth() and getHeight(), so every size change rebuilds them.
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    setup();
  }
  
  public void setImageBitmap(Bitmap bm)
  {
    super.setImageBitmap(bm);
    mBitmap = bm;
    setup();
  }
  
  /**
   * Each image setter lets ImageView store the image first, then refreshes mBitmap and the shader;
   * setImageResource and setImageURI read the result back through getDrawable() because ImageView
   * does the loading.
   */
  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
    mBitmap = drawableToBitmap(drawable);
    setup();
  }
  
  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
    mBitmap = drawableToBitmap(getDrawable());
    setup();
  }
  
  public void setImageURI(Uri uri)
  {
    super.setImageURI(uri);
    mBitmap = drawableToBitmap(getDrawable());
    setup();
  }
}
