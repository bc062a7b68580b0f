/*
 * Adapter for a read-only ranking list of quiz participants, showing rank, real name and points
 * for each entry. Rows are recycled through an EndHolder stored in the view's tag, and isEnabled
 * makes every row unclickable.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleQuiz;

import java.util.List;

class quizEndedAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes to the caller's list show up after the list view redraws.
     */
    private final List<TpleQuiz> mData;

    public quizEndedAdapter(List<TpleQuiz> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EndHolder holder;

        if (convertView == null) {
            holder = new EndHolder();

            // Inflating with the parent but without attaching it applies the row's layout
            // parameters, while leaving the ListView to add the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quizend_rank, parent, false);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);

            convertView.setTag(holder);
        } else {
            holder = (EndHolder) convertView.getTag();
        }
        TpleQuiz tpleQuiz = mData.get(position);
        String realName = tpleQuiz.getRealName();
        String rank = tpleQuiz.getRn();
        String jifen = tpleQuiz.getPoints();
        // Shows points when they are present; if points are null or empty, the score field is
        // shown instead.
        holder.tv_jifen.setText(TextUtils.isEmpty(jifen)?tpleQuiz.getScore():jifen);
        holder.tv_name.setText(realName);
        // An empty or null rank leaves the rank view as a recycled row last drew it. Ranks "1" to
        // "5" each get their own background. Ranks "6" to "10" share ranking_6. Anything else, for
        // example "12", shows the number with no background and a fixed text colour.
        if (!TextUtils.isEmpty(rank)){
            if (rank.equals("1")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_1);
            }else if (rank.equals("2")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_2);
            }else if (rank.equals("3")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_3);
            }else if (rank.equals("4")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_4);
            }else if (rank.equals("5")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_5);
            }else if (rank.equals("6")
                    || rank.equals("7")
                    || rank.equals("8")
                    || rank.equals("9")
                    || rank.equals("10")){
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackgroundResource(R.drawable.ranking_6);
            }else {
                holder.tv_rank.setText(rank);
                holder.tv_rank.setBackground(null);
                holder.tv_rank.setTextColor(Color.parseColor("#063881"));
            }
        }
        return convertView;
    }

    /**
     * Returning false for every position means no row can be selected or clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Caches the three text views of one row so that rebinding skips the view lookups.
     */
    static class EndHolder{
        TextView tv_rank;
        TextView tv_name;
        TextView tv_jifen;
    }
}
