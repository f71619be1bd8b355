package m.query.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * A RecyclerView adapter over a list of items it owns. Subclasses create and bind the holders.
 */
public abstract class MQRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<VH> {
    protected MQManager $;

    private List<M> dataSource = new ArrayList<>();

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    /**
     * Replaces the items with a copy of the list (null: no items).
     */
    public void setDataSource(List<M> dataSource) {
        this.dataSource = dataSource == null ? new ArrayList<M>() : new ArrayList<>(dataSource);
        notifyDataSetChanged();
    }

    public void addDataSource(List<M> dataSource) {
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        int start = this.dataSource.size();
        this.dataSource.addAll(dataSource);
        notifyItemRangeInserted(start, dataSource.size());
    }

    public List<M> getDataSource() {
        return dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}
