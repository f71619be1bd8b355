/*
 * Holds one image request's settings behind fluent setters. Each setter returns this, so the calls
 * chain. The fields are plain values with no checks, and the loader reads them through the
 * getters. override and overrideSize are separate fields, as are circle and roundAngle. This class
 * sets no rule for which one wins when both are set.
 */
package m.query.model;

import android.graphics.drawable.Drawable;

/**
 * What MQImageRequestManager.load(element, option) applies to one request. Zero leaves override,
 * roundAngle, error and placeHolder unset.
 */
public class MQImageRequestOption {
    private String url;
    private boolean fadeIn;
    /**
     * Stored as given, with no unit or range enforced here.
     */
    private int fadeInDuration;
    private int override;
    /**
     * Null until set. It sits beside the single-number override rather than replacing it.
     */
    private MQSize overrideSize;
    private boolean circle;
    private int roundAngle;
    private int error;
    private int placeHolder;
    /**
     * Null unless set. It receives the loaded Drawable.
     */
    private MQOnLoadListener onLoadListener;

    public String getUrl() {
        return url;
    }

    /**
     * Example: new MQImageRequestOption().setUrl(u).setCircle(true).setPlaceHolder(id) builds a
     * whole option in one expression.
     */
    public MQImageRequestOption setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public MQImageRequestOption setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public int getFadeInDuration() {
        return fadeInDuration;
    }

    public MQImageRequestOption setFadeInDuration(int fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
        return this;
    }

    public int getOverride() {
        return override;
    }

    public MQImageRequestOption setOverride(int override) {
        this.override = override;
        return this;
    }

    public MQSize getOverrideSize() {
        return overrideSize;
    }

    public MQImageRequestOption setOverrideSize(MQSize overrideSize) {
        this.overrideSize = overrideSize;
        return this;
    }

    public boolean isCircle() {
        return circle;
    }

    public MQImageRequestOption setCircle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public int getRoundAngle() {
        return roundAngle;
    }

    public MQImageRequestOption setRoundAngle(int roundAngle) {
        this.roundAngle = roundAngle;
        return this;
    }

    public int getError() {
        return error;
    }

    public MQImageRequestOption setError(int error) {
        this.error = error;
        return this;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public MQImageRequestOption setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    public MQOnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public MQImageRequestOption setOnLoadListener(MQOnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        return this;
    }

    /**
     * Has a single method, so a lambda can implement it where the language level allows.
     */
    public interface MQOnLoadListener {
        void onLoad(Drawable drawable);
    }
}
