/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, bounds, alpha, filter and
 * tint calls to it. Most calls go directly to the inner drawable, while auto-mirroring, hotspot,
 * tint and jump-to-state go through DrawableCompat. The wrapper also registers itself as the inner
 * drawable's callback, so invalidation and scheduling requests from the inner drawable are
 * re-issued as the wrapper's own and reach whatever callback the wrapper has. setWrappedDrawable
 * is where the inner drawable is swapped and the callback is moved.
 */
package android.support.v7.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback
{
  /**
   * The wrapped drawable. It can be set to null through setWrappedDrawable(), but almost every method dereferences
   * it without a check, so it must be non-null before this drawable is used.
   */
  private Drawable mDrawable;

  /**
   * Goes through setWrappedDrawable so the first drawable gets this wrapper as its callback, the
   * same as a later swap would.
   */
  public DrawableWrapper(Drawable paramDrawable)
  {
    setWrappedDrawable(paramDrawable);
  }

  public void draw(Canvas paramCanvas)
  {
    this.mDrawable.draw(paramCanvas);
  }

  public int getChangingConfigurations()
  {
    return this.mDrawable.getChangingConfigurations();
  }

  public Drawable getCurrent()
  {
    return this.mDrawable.getCurrent();
  }

  public int getIntrinsicHeight()
  {
    return this.mDrawable.getIntrinsicHeight();
  }

  public int getIntrinsicWidth()
  {
    return this.mDrawable.getIntrinsicWidth();
  }

  public int getMinimumHeight()
  {
    return this.mDrawable.getMinimumHeight();
  }

  public int getMinimumWidth()
  {
    return this.mDrawable.getMinimumWidth();
  }

  public int getOpacity()
  {
    return this.mDrawable.getOpacity();
  }

  public boolean getPadding(Rect paramRect)
  {
    return this.mDrawable.getPadding(paramRect);
  }

  public int[] getState()
  {
    return this.mDrawable.getState();
  }

  public Region getTransparentRegion()
  {
    return this.mDrawable.getTransparentRegion();
  }

  public Drawable getWrappedDrawable()
  {
    return this.mDrawable;
  }

  /**
   * The argument is ignored. Any invalidation from the inner drawable becomes invalidateSelf on
   * the wrapper, which passes it on to the wrapper's own callback, such as the hosting View.
   */
  public void invalidateDrawable(Drawable paramDrawable)
  {
    invalidateSelf();
  }

  public boolean isAutoMirrored()
  {
    return DrawableCompat.isAutoMirrored(this.mDrawable);
  }

  public boolean isStateful()
  {
    return this.mDrawable.isStateful();
  }

  public void jumpToCurrentState()
  {
    DrawableCompat.jumpToCurrentState(this.mDrawable);
  }

  /**
   * Keeps the inner drawable's bounds equal to the wrapper's, so draw renders it over the same
   * rectangle.
   */
  protected void onBoundsChange(Rect paramRect)
  {
    this.mDrawable.setBounds(paramRect);
  }

  /**
   * Returning the inner drawable's result lets Drawable.setLevel decide whether the wrapper needs
   * to be invalidated.
   */
  protected boolean onLevelChange(int paramInt)
  {
    return this.mDrawable.setLevel(paramInt);
  }

  /**
   * As with invalidateDrawable, the runnable is re-posted through the wrapper's own callback, and
   * unscheduleDrawable mirrors this for removal.
   */
  public void scheduleDrawable(Drawable paramDrawable, Runnable paramRunnable, long paramLong)
  {
    scheduleSelf(paramRunnable, paramLong);
  }

  public void setAlpha(int paramInt)
  {
    this.mDrawable.setAlpha(paramInt);
  }

  public void setAutoMirrored(boolean paramBoolean)
  {
    DrawableCompat.setAutoMirrored(this.mDrawable, paramBoolean);
  }

  public void setChangingConfigurations(int paramInt)
  {
    this.mDrawable.setChangingConfigurations(paramInt);
  }

  public void setColorFilter(ColorFilter paramColorFilter)
  {
    this.mDrawable.setColorFilter(paramColorFilter);
  }

  public void setDither(boolean paramBoolean)
  {
    this.mDrawable.setDither(paramBoolean);
  }

  public void setFilterBitmap(boolean paramBoolean)
  {
    this.mDrawable.setFilterBitmap(paramBoolean);
  }

  public void setHotspot(float paramFloat1, float paramFloat2)
  {
    DrawableCompat.setHotspot(this.mDrawable, paramFloat1, paramFloat2);
  }

  public void setHotspotBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    DrawableCompat.setHotspotBounds(this.mDrawable, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public boolean setState(int[] paramArrayOfInt)
  {
    return this.mDrawable.setState(paramArrayOfInt);
  }

  public void setTint(int paramInt)
  {
    DrawableCompat.setTint(this.mDrawable, paramInt);
  }

  public void setTintList(ColorStateList paramColorStateList)
  {
    DrawableCompat.setTintList(this.mDrawable, paramColorStateList);
  }

  public void setTintMode(PorterDuff.Mode paramMode)
  {
    DrawableCompat.setTintMode(this.mDrawable, paramMode);
  }

  /**
   * The old drawable's callback is cleared first, so it stops invalidating or scheduling through
   * this wrapper. A null argument leaves the wrapper with no inner drawable and no callback
   * registered.
   */
  public void setWrappedDrawable(Drawable paramDrawable)
  {
    if (this.mDrawable != null)
      this.mDrawable.setCallback(null);
    this.mDrawable = paramDrawable;
    if (paramDrawable != null)
      paramDrawable.setCallback(this);
  }

  public boolean setVisible(boolean paramBoolean1, boolean paramBoolean2)
  {
    return (super.setVisible(paramBoolean1, paramBoolean2)) || (this.mDrawable.setVisible(paramBoolean1, paramBoolean2));
  }

  public void unscheduleDrawable(Drawable paramDrawable, Runnable paramRunnable)
  {
    unscheduleSelf(paramRunnable);
  }
}
