/*
 * Base for the app's lazily created fragments. When the element is created, it inflates the layout
 * id that onLayout returns. In the finish callback it first binds the subclass's annotated view
 * fields, and only then calls onInit with the root element. Subclasses can therefore use their
 * bound fields inside onInit but not before it.
 */
package com.valsanor.gqedu.main.fragment;

import android.support.v4.app.FragmentActivity;

import com.valsanor.gqedu.main.activity.BaseActivity;

import m.query.fragment.MQLazyFragment;
import m.query.main.MQElement;

public abstract class BaseFragment extends MQLazyFragment {

    /**
     * Returns null when the fragment has no host activity or the host is not a BaseActivity, so
     * callers must check the result.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity instanceof BaseActivity) {
            return (BaseActivity) fragmentActivity;
        }
        return null;
    }

    public boolean onAnimated() {return false;}

    public abstract int onLayout();

    public abstract void onInit(MQElement view);

    @Override
    protected void onCreateElement() {
        super.onCreateElement();
        setMainElement(onLayout(), onAnimated(), new MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement mqElement) {
                // bind the @MQBindElement fields before the subclass initialises its views
                $.binder(mqElement.toView(), BaseFragment.this);
                BaseFragment.this.onInit(mqElement);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }
}
