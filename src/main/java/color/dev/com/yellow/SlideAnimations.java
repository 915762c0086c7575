/*
 * Plays the slide_up or slide_down animation on a view after a 50 ms start offset, then sets the
 * view to VISIBLE or GONE. If loading or starting the animation throws, the visibility is still
 * set, and a failure there is swallowed.
 */
package color.dev.com.yellow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

@SuppressWarnings("all")

public class SlideAnimations {

    public SlideAnimations() {

    }

    static final void slideUp(View paramView, Context paramContext) {
        try {
            Animation localAnimation = AnimationUtils.loadAnimation(paramContext, R.anim.slide_up);
            localAnimation.setStartOffset(50L);
            paramView.startAnimation(localAnimation);
            paramView.setVisibility(View.VISIBLE);
        } catch (Exception localException2) {
            // This fallback leaves the view in its intended visible state even when no animation
            // could play.
            try {
                paramView.setVisibility(View.VISIBLE);
            } catch (Exception localException1) {
                return;
            }
        }
    }

    static final void slideDown(View paramView, Context paramContext) {
        try {
            Animation localAnimation = AnimationUtils.loadAnimation(paramContext, R.anim.slide_down);
            localAnimation.setStartOffset(50L);
            paramView.startAnimation(localAnimation);
            paramView.setVisibility(View.GONE);
        } catch (Exception localException2){
            try {
                // This fallback hides the view even when the slide-down animation could not be
                // loaded or started.
                paramView.setVisibility(View.GONE);
            } catch (Exception localException1) {
                return;
            }
        }
    }
}
