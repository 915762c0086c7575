/*
 * Two Robolectric tests. The first opens the thank-you activity with AppDriver's open helper and
 * checks that the background of logo_app2 is a running AnimationDrawable. The second checks
 * appcompat's DrawableWrapper: bounds, state, level and alpha set on the wrapper reach the wrapped
 * drawable, and the inner drawable's invalidations come back through the wrapper's callback with
 * the wrapper as their source. Replacing the wrapped drawable moves that callback to the new
 * drawable.
 */
package color.dev.com.yellow;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static color.dev.com.yellow.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ThankYouAndDrawableTest {

    @Test
    public void thankYouScreenRunsItsCoffeeAnimation() throws Exception {
        ActividadGraciasDonacion thanks = open(new Intent(app(), ActividadGraciasDonacion.class));
        // The cast requires logo_app2's background to be an AnimationDrawable, and isRunning
        // requires the activity to have started it before open returns.
        assertTrue(((AnimationDrawable) thanks.findViewById(R.id.logo_app2).getBackground()).isRunning());
    }

    @Test
    public void wrapperForwardsToItsDrawableAndSwapsIt() {
        GradientDrawable inner = new GradientDrawable();
        DrawableWrapper wrapper = new DrawableWrapper(inner);
        final ArrayList<Drawable> invalidated = new ArrayList<>();
        wrapper.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        wrapper.setBounds(1, 2, 30, 40);
        int[] pressed = {android.R.attr.state_pressed};
        wrapper.setState(pressed);
        wrapper.setLevel(5000);
        wrapper.setAlpha(77);
        assertEquals(new Rect(1, 2, 30, 40), inner.getBounds());
        assertArrayEquals(pressed, inner.getState());
        assertEquals(5000, inner.getLevel());
        assertEquals(77, inner.getAlpha());
        // Any invalidations caused by the setters above are dropped first, so the single expected
        // entry can only come from the inner drawable's invalidateSelf, passed on by the wrapper
        // as itself.
        invalidated.clear();
        inner.invalidateSelf();
        assertEquals(1, invalidated.size());
        assertSame(wrapper, invalidated.get(0));

        GradientDrawable next = new GradientDrawable();
        wrapper.setWrappedDrawable(next);
        // After the swap the old drawable no longer calls back to the wrapper, so its later
        // invalidateSelf reaches no one and the list stays empty.
        assertNull(inner.getCallback());
        assertSame(wrapper, next.getCallback());
        assertSame(next, wrapper.getWrappedDrawable());
        invalidated.clear();
        inner.invalidateSelf();
        assertTrue(invalidated.isEmpty());
    }
}
