/*
 * Shows one category's articles as a paged, refreshable list. instance stores the category id, and
 * onInit reads it back, sets up a vertical list with a refresh manager, and starts the first load.
 * Pull-to-refresh and load-more both go through load, differing only in their flags.
 */
package com.valsanor.gqedu.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.business.service.manager.ArticleManager;
import com.valsanor.gqedu.main.ProElement;
import com.valsanor.gqedu.main.adapter.ArtcileListAdapter;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class CategoryListFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    int pagesize = 10;

    int categoryId;

    /**
     * The id goes into the arguments as well as the field because the system recreates fragments
     * with the no-argument constructor and restores only their arguments; onInit reads it back
     * from there.
     */
    public static CategoryListFragment instance(int categoryId) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.categoryId = categoryId;
        Bundle arguments = new Bundle();
        arguments.putInt("categoryId", categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * loading shows and hides the blocking dialog and is true only for the first load from onInit.
     * The page and page size are read from the refresh manager at call time, so the manager
     * decides which page is requested.
     */
    void load(final boolean loading, final boolean refresh){
        if(loading) {
            $.openLoading();
        }
        articleManager.loadArticles(
                categoryId + "",
                -1,
                refreshManager.getPage(),
                refreshManager.getPageSize(),
                new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if(loading) {
                    $.closeLoading();
                }
                if(result.isSuccess()) {
                    // The refresh flag tells the manager whether these articles answer a refresh
                    // or a load-more request.
                    List articles = result.getValue(List.class);
                    refreshManager.loadData(refresh, articles);
                }
                else {
                    // No message is shown on failure; the manager is only told which kind of
                    // request failed.
                    refreshManager.error(refresh);
                }

            }
        });
    }

    @Override
    public void onInit(MQElement view) {
        if(getArguments() != null){
            categoryId = getArguments().getInt("categoryId");
        }
        // When the argument is missing the id stays 0, and in that case it falls back to 16.
        if(categoryId == 0){
            categoryId = 16;
        }

        articleManager = AppComponent.from($).getArticleManager();

        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(layoutManager);
        // pagesize (10) becomes the page size that load later reads back through getPageSize.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {

                load(false, false);
            }
        });
        // The adapter is told to hide its type and tag parts for every item of this list.
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);

        load(true, true);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }


}
