/*
 * Binds ArticleModel items to item_article_big rows with the title, excerpt and hit count. A tap
 * opens LessonPlayerActivity with the item's id, so these items are treated as lessons.
 */
package com.valsanor.gqedu.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.main.activity.BaseActivity;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.model.response.ArticleModel;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.main.MQManager;

// lesson rows
public class ArtcileListBigAdapter extends MQRecyclerViewAdapter<ArtcileListBigAdapter.ArtcileListBigViewHolder, ArticleModel> {

    public ArtcileListBigAdapter(MQManager $) {
        super($);
    }

    @Override
    public ArtcileListBigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtcileListBigViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_big, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtcileListBigViewHolder holder, int position) {
        // The final local lets the click listener keep the item of this bind; a recycled holder
        // gets a new listener on its next bind.
        final ArticleModel lesson = getDataSource().get(position);
        holder.tvTitle.setText(lesson.getTitle());
        holder.tvDescription.setText(lesson.getExcerpt());
        // For example, 128 hits shows as "128人已学习".
        holder.tvClick.setText(lesson.getHits() + "人已学习");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonPlayerActivity.open($.getActivity(BaseActivity.class), lesson.getId());
            }
        });
    }

    public static class ArtcileListBigViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        TextView tvDescription;

        TextView tvClick;

        public ArtcileListBigViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvClick = (TextView) itemView.findViewById(R.id.tv_click);
        }
    }
}
