/*
 * Binds ArticleModel items into the same item_article_list layout as ArtcileListAdapter, but a tap
 * opens LessonPlayerActivity instead of the article screen. The type is always shown. The tag is
 * hidden unless setShowTag(true) is called, which is the opposite default to ArtcileListAdapter.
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

// recommended lessons
public class RecomendAdapter extends MQRecyclerViewAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    /**
     * This is false by default, so tags stay hidden until setShowTag(true) is called.
     */
    boolean showTag;

    public RecomendAdapter(MQManager $) {
        super($);
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    @Override
    public RecomendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecomendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecomendViewHolder holder, int position) {
        final ArticleModel lesson = getDataSource().get(position);
        holder.tvTitle.setText(lesson.getTitle());
        holder.tvType.setText(lesson.getType());
        holder.tvTag.setText(lesson.getTag());
        // Visibility is set on every bind, so a recycled row does not keep the tag state of an
        // earlier item.
        holder.tvTag.setVisibility(showTag ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonPlayerActivity.open($.getActivity(BaseActivity.class), lesson.getId());
            }
        });
    }

    public static class RecomendViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        TextView tvType;

        TextView tvTag;

        public RecomendViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
