/*
 * Shows a paged, refreshable article list for the fixed category id "52", using the big-item
 * adapter. onInit sets up a vertical list and a refresh manager, then starts the first load.
 * Refresh and load-more both call load, with refresh set to true or false.
 */
package com.valsanor.gqedu.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.business.service.manager.ArticleManager;
import com.valsanor.gqedu.main.ProElement;
import com.valsanor.gqedu.main.adapter.ArtcileListBigAdapter;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class LessonListFragment extends BaseFragment {

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListBigAdapter> refreshManager;

    int pagesize = 10;

    /**
     * loading controls the blocking dialog and is true only for the first load from onInit. The
     * page and page size come from the refresh manager at call time.
     */
    void load(final boolean loading, final boolean refresh){
        if(loading) {
            $.openLoading();
        }
        articleManager.loadArticles(
                "52",
                -1,
                refreshManager.getPage(),
                refreshManager.getPageSize(),
                new ResultCallback() {
                    @Override
                    public void onResult(OperationResult result) {
                        if(loading) {
                            $.closeLoading();
                        }
                        // The refresh flag tells the manager whether the articles answer a refresh
                        // or a load-more request; a failure is passed on with the same flag.
                        if(result.isSuccess()) {
                            List articles = result.getValue(List.class);
                            refreshManager.loadData(refresh, articles);
                        }
                        else {
                            refreshManager.error(refresh);
                        }

                    }
                });
    }

    @Override
    public void onInit(MQElement view) {
        articleManager = AppComponent.from($).getArticleManager();

        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(layoutManager);
        // The listener maps refresh to load(false, true) and load-more to load(false, false), so
        // neither one shows the blocking dialog.
        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {

                load(false, false);
            }
        });

        load(true, true);

    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }


}
