/*
 * Binds ArticleModel items to item_article_list rows showing the title, type and tag, and opens
 * ArticleDetailActivity for that article on a tap. setHideType and setHideTag hide the type or tag
 * view on rows bound after the call. Both flags start false, so both views show by default.
 */
package com.valsanor.gqedu.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.activity.ArticleDetailActivity;
import com.valsanor.gqedu.main.activity.BaseActivity;
import com.valsanor.gqedu.model.response.ArticleModel;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.main.MQManager;

public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {

    boolean hideType;

    boolean hideTag;

    public ArtcileListAdapter(MQManager $) {
        super($);
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    @Override
    public ArtcileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtcileListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtcileListViewHolder holder, int position) {
        final ArticleModel article = getDataSource().get(position);
        holder.tvTitle.setText(article.getTitle());
        holder.tvType.setText(article.getType());
        // Visibility is set on every bind, not only when hiding, because a recycled holder keeps
        // the visibility of the row it showed before.
        holder.tvType.setVisibility(hideType ? View.GONE : View.VISIBLE);
        holder.tvTag.setText(article.getTag());
        holder.tvTag.setVisibility(hideTag ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // $.getActivity supplies the hosting activity as the BaseActivity that open
                // requires.
                ArticleDetailActivity.open($.getActivity(BaseActivity.class), article.getId());
            }
        });
    }

    /**
     * Finds the three text views once per inflated row, so binding does not search the view tree
     * each time.
     */
    public static class ArtcileListViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        TextView tvType;

        TextView tvTag;

        public ArtcileListViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
