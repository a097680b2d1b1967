/*
 * Draws the coupon ticket background. On the left is a colored title strip with a vertical label;
 * on the right is a body in the selected or normal color, with half-circle notches cut at the top
 * and bottom of the divider between them. The picture is rendered once into a bitmap the size of
 * the view and cached in background. setTab and setSelectedState change the colors or label, drop
 * the cache and invalidate, and onDraw rebuilds the bitmap on the next draw.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.internal.resource.GameResourceKeys;

public class CouponTabView extends FrameLayout
{
  public Drawable background;
  public boolean selected;
  /**
   * Color of the title strip and the outlines; setTab replaces it according to the tab kind.
   */
  public int tabColor = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponGeneralTextColor);
  public int colorSelected = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponSelectBgColor);
  public int colorUnselected = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponNormalBgColor);
  /**
   * Radius of the notches on the divider.
   */
  public int circleRadius = ResourceFacade.getDimen(GameResourceKeys.CouponDimenKeys.couponRoundSize);
  /**
   * Fill color of the body, switched by setSelectedState between the selected and normal colors.
   */
  public int currentColor = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponNormalBgColor);
  /**
   * Tab 0 shows labels[0], tab 2 shows labels[1], and tab 1 shows labels[2].
   */
  public String[] labels = { "通用卷", "多用劵", "专用劵" };
  public TextView label;
  public Paint paint = new Paint();
  public int titleWidth = ResourceFacade.getDimen(GameResourceKeys.CouponDimenKeys.couponTitleWidth);
  public Rect rect = new Rect();
  public int strokeWidth = 1;
  public int tabIndex = 0;
  /**
   * CLEAR mode erases the pixels it draws over, which produces the transparent notches.
   */
  public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

  public CouponTabView(Context context)
  {
    super(context);
    // Giving the layout a background drawable makes the framework call onDraw for this
    // FrameLayout, which otherwise skips its own drawing.
    setBackgroundColor(Color.TRANSPARENT);
    this.label = new TextView(context);
    this.label.setTextColor(Color.WHITE);
    this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceFacade.getDimen(GameResourceKeys.CouponDimenKeys.couponTitleTextSize));
    this.label.setGravity(Gravity.CENTER);
    this.label.setSingleLine(false);
    this.label.setText(this.labels[0]);
    // one character wide, so the label wraps into a vertical column
    int labelWidth = (int)this.label.getPaint().measureText("龉") + 2;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(labelWidth, -1);
    // Centers the label column inside the title strip; for example, titleWidth 60 and labelWidth
    // 20 give a left margin of 20.
    params.leftMargin = ((this.titleWidth - labelWidth) / 2);
    addView(this.label, params);
    this.paint.setAntiAlias(true);
  }

  public Drawable createBackground()
  {
    int height = getHeight();
    int width = getWidth();
    Bitmap bitmap = null;
    try
    {
      // A zero width or height, as before the first layout, makes createBitmap throw. The catch
      // below then leaves bitmap null.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      if (bitmap != null)
      {
        Canvas canvas = new Canvas(bitmap);
        this.paint.setColor(this.tabColor);
        this.paint.setStyle(Paint.Style.FILL);
        // The left strip runs from x 0 to titleWidth and is filled with the tab color.
        this.rect.set(0, 0, this.titleWidth, height);
        canvas.drawRect(this.rect, this.paint);
        this.paint.setColor(this.currentColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.rect.set(this.titleWidth, 0, width, height);
        canvas.drawRect(this.rect, this.paint);
        this.paint.setColor(this.tabColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        // Outlines the body in the tab color with a stroke strokeWidth pixels wide.
        this.rect.set(this.titleWidth, 0, width, height);
        canvas.drawRect(this.rect, this.paint);
        // cut out and outline half circles at the top and bottom of the divider
        this.paint.setColor(this.currentColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);
        // The circle is centered on the divider at y -radius/2, so only its lower part falls
        // inside the bitmap. With radius 10 the center is at -5, and the notch reaches 5 pixels
        // down.
        canvas.drawCircle(this.titleWidth, -this.circleRadius / 2, this.circleRadius, this.paint);
        // The xfermode is reset before drawing the outline; otherwise the stroke would erase
        // pixels as well.
        this.paint.setXfermode(null);
        this.paint.setColor(this.tabColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        canvas.drawCircle(this.titleWidth, -this.circleRadius / 2, this.circleRadius, this.paint);
        this.paint.setColor(this.currentColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);
        // Mirror notch at the bottom, centered radius/2 below the view's height.
        canvas.drawCircle(this.titleWidth, this.circleRadius / 2 + height, this.circleRadius, this.paint);
        this.paint.setXfermode(null);
        this.paint.setColor(this.tabColor);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(this.titleWidth, height + this.circleRadius / 2, this.circleRadius, this.paint);
      }
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    // Returns null when the bitmap could not be made; onDraw then draws nothing and tries again on
    // a later pass.
    if (bitmap != null)
      return new BitmapDrawable(bitmap);
    return null;
  }

  public void setSelectedState(boolean selected)
  {
    this.selected = selected;
    this.currentColor = this.selected ? this.colorSelected : this.colorUnselected;
    this.background = null;
    invalidate();
  }

  /**
   * An unknown tab value keeps the previous color and label but still updates tabIndex and
   * triggers a redraw.
   */
  public void setTab(int tab)
  {
    if (tab == 0)
    {
      this.tabColor = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponGeneralTextColor);
      this.label.setText(this.labels[0]);
    }
    else if (tab == 2)
    {
      this.tabColor = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponMutipleTextColor);
      this.label.setText(this.labels[1]);
    }
    else if (tab == 1)
    {
      this.tabColor = ResourceFacade.getColor(GameResourceKeys.CouponColorKeys.couponDedicateTextColor);
      this.label.setText(this.labels[2]);
    }
    this.background = null;
    this.tabIndex = tab;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The bitmap is rebuilt only after a tab change, a selection change or a failed build. A size
    // change alone does not rebuild it, so the cached bitmap is stretched to the new bounds.
    if (this.background == null)
      this.background = createBackground();
    if (this.background != null)
    {
      this.background.setBounds(0, 0, getWidth(), getHeight());
      this.background.draw(canvas);
    }
  }
}
