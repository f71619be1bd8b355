package m.query.manager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import java.util.List;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Pages a RecyclerView: builds the adapter through its (MQManager) constructor and sets it on the
 * list. A pull on a SwipeRefreshLayout parent restarts from page 1 and calls onRefresh; scrolling
 * to the end calls onLoadMore while the last page was full and no load is running. The listener
 * answers with loadData or error.
 */
public class MQRefreshManager<T extends MQRecyclerViewAdapter> {
    private T adapter;
    private int pageSize;
    private int page = 1;
    private boolean loading;
    private boolean refreshing;
    private boolean hasMore = true;
    private SwipeRefreshLayout refreshLayout;
    private MQRefreshListener listener;

    public MQRefreshManager(MQManager $, Class<T> adapterClass, MQElement list, int pageSize, MQRefreshListener listener) {
        this.pageSize = pageSize;
        this.listener = listener;
        try {
            adapter = adapterClass.getConstructor(MQManager.class).newInstance($);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        RecyclerView recyclerView = list.toRecycleView();
        recyclerView.setAdapter(adapter);

        ViewParent parent = recyclerView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) parent;
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    void refresh() {
        refreshing = true;
        loading = true;
        listener.onRefresh(this);
    }

    void loadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        listener.onLoadMore(this);
    }

    /**
     * The page to load next, from 1; 1 while a pull is being answered.
     */
    public int getPage() {
        return refreshing ? 1 : page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * A loaded page: refresh replaces the items, else they are appended. A page shorter than the
     * page size is the last one.
     */
    @SuppressWarnings("unchecked")
    public void loadData(boolean refresh, List data) {
        if (refresh) {
            page = 1;
            adapter.setDataSource(data);
        } else {
            adapter.addDataSource(data);
        }
        page++;
        hasMore = data != null && data.size() >= pageSize;
        stop(refresh);
    }

    /**
     * A failed load: the page and the items stay, so the next load asks for that page again.
     */
    public void error(boolean refresh) {
        stop(refresh);
    }

    private void stop(boolean refresh) {
        loading = false;
        if (refresh) {
            refreshing = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public T getAdapter() {
        return adapter;
    }

    public interface MQRefreshListener {
        void onRefresh(MQRefreshManager refreshManager);

        void onLoadMore(MQRefreshManager refreshManager);
    }
}
