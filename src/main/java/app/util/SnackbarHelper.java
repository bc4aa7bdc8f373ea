package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Messages over a screen and fading views in and out.
 */
public class SnackbarHelper {

    public static void showMessage(View view, String text, Context context) {
        showMessage(view, text);
    }

    public static void showMessage(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Fades the view in or out over durationMs, leaving it VISIBLE or GONE.
     */
    public static void animateVisibility(View view, boolean visible, int durationMs) {
        view.animate().cancel();
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().setDuration(durationMs).alpha(visible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
