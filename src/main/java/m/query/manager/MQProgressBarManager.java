/*
 * Drives a ProgressBar held by an MQElement on a 0 to 100 scale. Each new value is set at once or
 * animated by a ValueAnimator that steps the bar from its current progress. One animator is kept
 * in currentValueAnimator; starting a new animation cancels the running one, so the newest target
 * wins.
 */
package m.query.manager;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import m.query.main.MQElement;

public class MQProgressBarManager {
    ValueAnimator currentValueAnimator;
    MQElement progressBar;

    /**
     * Fixes the scale at 0 to 100 and starts empty, which matches the clamping done in progress.
     */
    MQProgressBarManager(MQElement progressBar) {
        this.progressBar = progressBar;
        progressBar.toView(ProgressBar.class).setMax(100);
        progressBar.toView(ProgressBar.class).setProgress(0);
    }

    public static MQProgressBarManager instance(MQElement progressBar) {
        return new MQProgressBarManager(progressBar);
    }

    public void progress(int progress) {
        progress(progress, true);
    }

    /**
     * Values are clamped, e.g. 150 becomes 100 and -5 becomes 0. The animation starts from
     * whatever the bar shows now, so a call during another animation continues from the mid-way
     * value.
     */
    public void progress(int progress, int durationMS) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        if (currentValueAnimator != null) {
            currentValueAnimator.cancel();
        }

        currentValueAnimator = ValueAnimator.ofInt(progressBar.toView(ProgressBar.class).getProgress(), progress);
        currentValueAnimator.setDuration(durationMS);
        currentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                progressBar.toView(ProgressBar.class).setProgress(value);
            }
        });
        currentValueAnimator.start();
    }

    /**
     * With animation false the value is set directly; with true it is animated over 500 ms, e.g.
     * from 40 to 100 the bar passes through each value between in half a second.
     */
    public void progress(int progress, boolean animation) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 100) {
            progress = 100;
        }

        if (!animation) {
            progressBar.toView(ProgressBar.class).setProgress(progress);
        } else {
            if (currentValueAnimator != null) {
                currentValueAnimator.cancel();
            }

            currentValueAnimator = ValueAnimator.ofInt(progressBar.toView(ProgressBar.class).getProgress(), progress);
            currentValueAnimator.setDuration(500);
            currentValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    progressBar.toView(ProgressBar.class).setProgress(value);
                }
            });
            currentValueAnimator.start();
        }
    }
}
