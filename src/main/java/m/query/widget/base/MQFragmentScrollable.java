/*
 * A ViewPager whose setFragments installs a FragmentPagerAdapter over the given fragment and title
 * lists, then moves to a page. The adapter's FragmentManager comes from unwrapping the context to
 * its FragmentActivity, then searching that activity's fragments, and theirs recursively, for the
 * deepest one whose view contains this pager.
 */
package m.query.widget.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import java.util.List;

/**
 * A ViewPager of fragments with page titles.
 */
public class MQFragmentScrollable extends ViewPager {

    public MQFragmentScrollable(Context context) {
        super(context);
    }

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getPageTitle reads titles by the same position as fragments, so titles needs an entry for
     * every fragment. Both lists are read when the adapter asks, not copied here.
     */
    public void setFragments(final List<Fragment> fragments, final List<String> titles, int current) {
        setAdapter(new FragmentPagerAdapter(fragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        setCurrentItem(current);
    }

    /**
     * The child FragmentManager of the innermost fragment whose view holds this pager, else the
     * activity's. Pagers nested in fragments so keep their pages apart even with the same view id.
     */
    private FragmentManager fragmentManager() {
        Context context = getContext();
        // Unwraps ContextWrapper layers such as a themed context. If no layer is a
        // FragmentActivity, the cast below throws ClassCastException.
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentManager activityManager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment holder = findHolder(activityManager.getFragments());
        return holder != null ? holder.getChildFragmentManager() : activityManager;
    }

    private Fragment findHolder(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && holds(fragment.getView())) {
                // Searching children before returning makes the deepest holder win. Example: a
                // pager inside child fragment C of fragment P gets C's child manager, not P's.
                Fragment inner = findHolder(fragment.getChildFragmentManager().getFragments());
                return inner != null ? inner : fragment;
            }
        }
        return null;
    }

    private boolean holds(View view) {
        if (view == null) {
            return false;
        }
        // Walks up from this pager through its parents. It is true when the fragment's root view
        // is this pager or one of its ancestors.
        for (ViewParent parent = this; parent != null; parent = parent.getParent()) {
            if (parent == view) {
                return true;
            }
        }
        return false;
    }
}
