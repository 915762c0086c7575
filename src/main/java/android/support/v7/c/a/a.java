package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawable that wraps another drawable and forwards drawing, state, bounds, level, alpha, filters
 * and tint to it, while acting as its callback so the wrapped drawable's redraws and scheduling
 * reach whoever hosts this wrapper.
 */
public class a extends Drawable implements Drawable.Callback
{
  /**
   * The wrapped drawable. It can be set to null through a(), but almost every method dereferences
   * it without a check, so it must be non-null before this drawable is used.
   */
  private Drawable a_4;

  public a(Drawable paramDrawable)
  {
    a(paramDrawable);
  }

  public void draw(Canvas paramCanvas)
  {
    this.a_4.draw(paramCanvas);
  }

  public int getChangingConfigurations()
  {
    return this.a_4.getChangingConfigurations();
  }

  public Drawable getCurrent()
  {
    return this.a_4.getCurrent();
  }

  public int getIntrinsicHeight()
  {
    return this.a_4.getIntrinsicHeight();
  }

  public int getIntrinsicWidth()
  {
    return this.a_4.getIntrinsicWidth();
  }

  public int getMinimumHeight()
  {
    return this.a_4.getMinimumHeight();
  }

  public int getMinimumWidth()
  {
    return this.a_4.getMinimumWidth();
  }

  public int getOpacity()
  {
    return this.a_4.getOpacity();
  }

  public boolean getPadding(Rect paramRect)
  {
    return this.a_4.getPadding(paramRect);
  }

  public int[] getState()
  {
    return this.a_4.getState();
  }

  public Region getTransparentRegion()
  {
    return this.a_4.getTransparentRegion();
  }

  /**
   * Returns the wrapped drawable itself, so changes made through it skip this wrapper.
   */
  public Drawable b()
  {
    return this.a_4;
  }

  /**
   * Any redraw request from the wrapped drawable is passed on as a redraw of this wrapper,
   * whichever drawable asked.
   */
  public void invalidateDrawable(Drawable paramDrawable)
  {
    invalidateSelf();
  }

  public boolean isAutoMirrored()
  {
    return DrawableCompat.isAutoMirrored(this.a_4);
  }

  public boolean isStateful()
  {
    return this.a_4.isStateful();
  }

  public void jumpToCurrentState()
  {
    DrawableCompat.jumpToCurrentState(this.a_4);
  }

  /**
   * Keeps the wrapped drawable's bounds equal to this wrapper's bounds on every change.
   */
  protected void onBoundsChange(Rect paramRect)
  {
    this.a_4.setBounds(paramRect);
  }

  protected boolean onLevelChange(int paramInt)
  {
    return this.a_4.setLevel(paramInt);
  }

  /**
   * Frames the wrapped drawable schedules are scheduled on this wrapper's own callback.
   */
  public void scheduleDrawable(Drawable paramDrawable, Runnable paramRunnable, long paramLong)
  {
    scheduleSelf(paramRunnable, paramLong);
  }

  public void setAlpha(int paramInt)
  {
    this.a_4.setAlpha(paramInt);
  }

  public void setAutoMirrored(boolean paramBoolean)
  {
    DrawableCompat.setAutoMirrored(this.a_4, paramBoolean);
  }

  public void setChangingConfigurations(int paramInt)
  {
    this.a_4.setChangingConfigurations(paramInt);
  }

  public void setColorFilter(ColorFilter paramColorFilter)
  {
    this.a_4.setColorFilter(paramColorFilter);
  }

  public void setDither(boolean paramBoolean)
  {
    this.a_4.setDither(paramBoolean);
  }

  public void setFilterBitmap(boolean paramBoolean)
  {
    this.a_4.setFilterBitmap(paramBoolean);
  }

  public void setHotspot(float paramFloat1, float paramFloat2)
  {
    DrawableCompat.setHotspot(this.a_4, paramFloat1, paramFloat2);
  }

  public void setHotspotBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    DrawableCompat.setHotspotBounds(this.a_4, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public boolean setState(int[] paramArrayOfInt)
  {
    return this.a_4.setState(paramArrayOfInt);
  }

  public void setTint(int paramInt)
  {
    DrawableCompat.setTint(this.a_4, paramInt);
  }

  public void setTintList(ColorStateList paramColorStateList)
  {
    DrawableCompat.setTintList(this.a_4, paramColorStateList);
  }

  public void setTintMode(PorterDuff.Mode paramMode)
  {
    DrawableCompat.setTintMode(this.a_4, paramMode);
  }

  /**
   * Detaches the old drawable's callback before the swap, so the old drawable can no longer
   * invalidate or schedule through this wrapper; the new one is attached only when it is non-null.
   */
  public void a(Drawable paramDrawable)
  {
    if (this.a_4 != null)
      this.a_4.setCallback(null);
    this.a_4 = paramDrawable;
    if (paramDrawable != null)
      paramDrawable.setCallback(this);
  }

  /**
   * Because of the short-circuit, the wrapped drawable is only told about the visibility change
   * when the wrapper's own state did not change.
   */
  public boolean setVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
    return (super.setVisible(paramBoolean1, paramBoolean2)) || (this.a_4.setVisible(paramBoolean1, paramBoolean2));
  }

  public void unscheduleDrawable(Drawable paramDrawable, Runnable paramRunnable)
  {
    unscheduleSelf(paramRunnable);
  }
}
