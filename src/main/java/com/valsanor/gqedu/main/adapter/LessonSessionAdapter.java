/*
 * Lists a lesson's sessions by name in item_lesson_session rows. It sets no click listener, so the
 * rows do not react to taps.
 */
package com.valsanor.gqedu.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.model.response.LessonModel;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.main.MQManager;

public class LessonSessionAdapter extends MQRecyclerViewAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonModel.Session> {

    public LessonSessionAdapter(MQManager $) {
        super($);
    }

    @Override
    public LessonSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LessonSessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson_session, parent, false));
    }

    @Override
    public void onBindViewHolder(LessonSessionViewHolder holder, int position) {
        // Each bind reads only the name of the session at that position in the data source.
        holder.tvName.setText(getDataSource().get(position).getName());
    }

    public static class LessonSessionViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public LessonSessionViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
