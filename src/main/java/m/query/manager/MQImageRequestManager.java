/*
 * Loads images from a URL into the image view of an MQElement through Glide. Overloads add a
 * placeholder, a fixed size, a cross-fade, MQCircleTransform, or every field of an
 * MQImageRequestOption. Each loading path first asks isAllow whether the manager's context can
 * still take a request. It then builds a new RequestBuilder from Glide.with on that context,
 * applies per-request options and a transition, and starts the request with into. Any exception
 * thrown while building or starting a request is caught and printed, so the call still returns
 * normally.
 */
package m.query.manager;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.main.optimize.MQCornersTransformation;
import m.query.model.MQImageRequestOption;
import m.query.model.MQSize;

public class MQImageRequestManager {

    /**
     * Source of the context and, when it wraps an activity, of that activity; read again on every
     * request rather than cached here.
     */
    MQManager manager;

    /**
     * Private, so instances come only from instance, which builds a new one on every call.
     */
    private MQImageRequestManager(MQManager manager) {
        this.manager = manager;
    }

    public static MQImageRequestManager instance(MQManager manager) {
        return new MQImageRequestManager(manager);
    }

    /**
     * Gate for every load: false with no context; with an activity, false once it is finishing, so
     * no request starts for a screen that is closing; true for any other non-null context.
     */
    private boolean isAllow() {
        if (manager.getContext() != null) {
            return manager.isActivity() ? !manager.getActivity().isFinishing() : true;
        }

        return false;
    }

    /**
     * Plain load with Glide's defaults; when isAllow is false nothing is requested and the view is
     * left untouched.
     */
    public void load(MQElement element, String url) {
        try {
            if (isAllow()) {
                Glide.with(manager.getContext()).load(url).into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(MQElement element, String url, int placeholder) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions().placeholder(placeholder);
                RequestManager request = Glide.with(manager.getContext());
                // Applied to this request's builder only: the RequestManager is shared by every
                // request of the context, so its default options would reach them all.
                request.load(url).apply(options).into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * override asks Glide to decode at the given width and height in pixels instead of the view's
     * measured size.
     */
    public void load(MQElement element, String url, MQSize size) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions().override(size.getWidth(), size.getHeight());
                RequestManager request = Glide.with(manager.getContext());
                request.load(url).apply(options).into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one request from the option's fields and reads nothing else from the option. The
     * listener is told only of a successful load.
     */
    public void load(MQElement element, final MQImageRequestOption option) {
        try {
            if (isAllow()) {
                String url = option.getUrl();

                RequestBuilder<Drawable> load = Glide
                        .with(manager.getContext())
                        .load(url);

                // A fade duration of 0 selects Glide's default cross-fade length; any other value
                // is taken as milliseconds, so 400 gives a 400 ms fade.
                if (option.isFadeIn()) {
                    load.transition(option.getFadeInDuration() == 0 ?
                            new DrawableTransitionOptions().crossFade() :
                            new DrawableTransitionOptions().crossFade(option.getFadeInDuration()));
                }

                RequestOptions options = new RequestOptions();

                // A positive single value sizes both sides, e.g. 200 gives 200 by 200;
                // overrideSize is consulted only when that value is 0 or less.
                if (option.getOverride() > 0) {
                    options = options.override(option.getOverride());
                } else if (option.getOverrideSize() != null) {
                    options = options
                            .override(option.getOverrideSize().getWidth(),
                                    option.getOverrideSize().getHeight());
                }

                if (option.isCircle()) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                // With circle also set, both transforms are passed together, circle first and then
                // the corners, replacing the circle-only transform set above; without circle only
                // the corners apply.
                if (option.getRoundAngle() > 0) {
                    MQCornersTransformation corners = new MQCornersTransformation(manager.getContext(), option.getRoundAngle());
                    options = option.isCircle() ?
                            options.transforms(new MQCircleTransform(), corners) :
                            options.transform(corners);
                }

                // Resource ids: a value of 0 or below sets no error drawable.
                if (option.getError() > 0) {
                    options = options.error(option.getError());
                }

                // Likewise, 0 or below leaves the request without a placeholder.
                if (option.getPlaceHolder() > 0) {
                    options = options.placeholder(option.getPlaceHolder());
                }

                // apply and transition change this builder in place, so their return values are
                // not needed.
                load.apply(options);

                // A custom target so the listener can be told: super shows the drawable in the
                // view, then the listener receives that same drawable. Nothing calls the listener
                // when loading fails.
                load.into(new DrawableImageViewTarget(element.toImageView()) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (option.getOnLoadListener() != null) {
                            option.getOnLoadListener().onLoad(resource);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cross-fades the loaded image in with Glide's default duration.
     */
    public void loadFadeIn(MQElement element, String url) {
        try {
            if (isAllow()) {
                RequestBuilder<Drawable> load = Glide
                        .with(manager.getContext())
                        .load(url);
                load.transition(new DrawableTransitionOptions().crossFade());

                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * durationMS is the cross-fade length in milliseconds.
     */
    public void loadFadeIn(MQElement element, String url, int durationMS) {
        try {
            if (isAllow()) {
                RequestBuilder<Drawable> load = Glide
                        .with(manager.getContext())
                        .load(url);

                load.transition(new DrawableTransitionOptions().crossFade(durationMS));
                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the timed cross-fade with MQCircleTransform; with isCircle false the options are
     * empty and the call behaves like loadFadeIn(element, url, durationMS).
     */
    public void loadFadeIn(MQElement element, String url, int durationMS, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions();
                if (isCircle) {
                    options = options
                            .transform(new MQCircleTransform());
                }
                RequestBuilder<Drawable> load = Glide
                        .with(manager.getContext())
                        .load(url);

                load.apply(options);

                load.transition(new DrawableTransitionOptions().crossFade(durationMS));
                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the timed circle variant but with Glide's default fade length.
     */
    public void loadFadeIn(MQElement element, String url, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions();
                if (isCircle) {
                    options = options
                            .transform(new MQCircleTransform());
                }
                RequestBuilder<Drawable> load = Glide
                        .with(manager.getContext())
                        .load(url);

                load.apply(options);
                load.transition(new DrawableTransitionOptions().crossFade());
                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with isCircle false.
     */
    public void loadFadeInOverride(MQElement element, String url, int sizePX) {
        loadFadeInOverride(element, url, sizePX, false);
    }

    /**
     * The single sizePX value and the optional circle are applied to this request only, as in the
     * placeholder overload of load.
     */
    public void loadFadeInOverride(MQElement element, String url, int sizePX, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions();
                // One value sets both sides, e.g. 300 decodes at 300 by 300 pixels.
                options = options.override(sizePX);

                if (isCircle) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                RequestManager request = Glide
                        .with(manager.getContext());

                RequestBuilder<Drawable> load = request.load(url).apply(options);


                load.transition(new DrawableTransitionOptions().crossFade());
                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFadeInOverride(MQElement element, String url, MQSize size) {
        loadFadeInOverride(element, url, size, false);
    }

    /**
     * Like the sizePX form, but with separate width and height taken from size.
     */
    public void loadFadeInOverride(MQElement element, String url, MQSize size, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions();
                options = options.override(size.getWidth(), size.getHeight());

                if (isCircle) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                RequestManager request = Glide
                        .with(manager.getContext());

                RequestBuilder<Drawable> load = request.load(url).apply(options);

                load.transition(new DrawableTransitionOptions().crossFade());
                load.into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
