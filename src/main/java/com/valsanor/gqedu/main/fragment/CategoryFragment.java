/*
 * Shows article categories as swipeable tabs. On init it fetches the category list once and builds
 * one CategoryListFragment per category. It hands those fragments and their names to the pager,
 * whose pages are then linked to the tab strip. A failed fetch shows only a toast and leaves the
 * pager without pages.
 */
package com.valsanor.gqedu.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.business.service.manager.ArticleManager;
import com.valsanor.gqedu.main.ProElement;
import com.valsanor.gqedu.model.response.CategoryModel;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class CategoryFragment extends BaseFragment {

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    ArticleManager articleManager;

    private List<CategoryModel> mCategorys;

    private List<Fragment> mFragments = new ArrayList<>();

    MyFragment myFragment;

    /**
     * The loading dialog opens before the request, and the callback closes it first, on success
     * and failure alike.
     */
    void loadCategorys() {
        $.openLoading();
        articleManager.loadCategories(53, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    mCategorys = result.getValue(List.class);
                    List<String> categoryNames = new ArrayList<>();
                    // Names and fragments are appended in the same order, so tab i carries the
                    // name of the category whose article list is page i.
                    for (CategoryModel category: mCategorys) {
                        categoryNames.add(category.getName());
                        mFragments.add(CategoryListFragment.instance(category.getId()));
                    }
                    // The pager gets its pages first, opening on page 0, so the tab strip attached
                    // on the next line has pages to build its tabs from.
                    vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, categoryNames, 0);
                    tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(MQElement view) {
        // The manager must be fetched before loadCategorys runs, because that method uses it
        // straight away.
        articleManager = AppComponent.from($).getArticleManager();

        loadCategorys();

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category;
    }


}
