package m.query.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * A fragment whose content is made the first time the user sees it: onCreateElement, then
 * onFirstUserVisible. Later showings and hidings (pager page changes, resume and pause) call
 * onUserVisible / onUserInvisible. A fragment not in a pager is visible as soon as its view is
 * made. The content is kept when the view is torn down and made again.
 */
public abstract class MQLazyFragment extends Fragment {
    protected MQManager $;

    private FrameLayout rootView;
    private boolean viewCreated;
    private boolean elementCreated;
    private boolean resumedOnce;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        $ = new MQManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (!elementCreated && getUserVisibleHint()) {
            firstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (!elementCreated) {
                firstUserVisible();
            } else {
                onUserVisible();
            }
        } else if (elementCreated) {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumedOnce && elementCreated && getUserVisibleHint()) {
            onUserVisible();
        }
        resumedOnce = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (elementCreated && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    private void firstUserVisible() {
        elementCreated = true;
        onCreateElement();
        onFirstUserVisible();
    }

    /**
     * Makes the content; subclasses call setMainElement here.
     */
    protected void onCreateElement() {
    }

    /**
     * Inflates the layout into this fragment's view, fading it in when animated, and hands its
     * element to the listener.
     */
    public void setMainElement(int layoutId, boolean animated, MQLazyFragmentSetElementListener listener) {
        View view = LayoutInflater.from(rootView.getContext()).inflate(layoutId, rootView, false);
        rootView.addView(view);
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300).start();
        }
        if (listener != null) {
            listener.onFinish($.element(view));
        }
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public interface MQLazyFragmentSetElementListener {
        void onFinish(MQElement element);
    }
}
