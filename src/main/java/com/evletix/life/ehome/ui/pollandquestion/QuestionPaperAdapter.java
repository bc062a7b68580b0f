/*
 * Binds questionnaire records to list rows, caching each row's child views in a holder stored as
 * the view's tag. The numeric status picks the label, text colour and background. A non-empty
 * points value shows the points group, and the time column shows the submit time for status 2 and
 * the end time otherwise. update refills the held list in place and redraws.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleQuestionnaire;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionPaperAdapter extends BaseAdapter {

    /**
     * The list passed in is kept, not copied, so update changes the caller's list too.
     */
    private List<TpleQuestionnaire> list;
    private Context ctx;

    public QuestionPaperAdapter(FragmentActivity fragmentActivity, List<TpleQuestionnaire> list) {
        this.ctx = fragmentActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder vHolder;
        // Child views are inflated and looked up only when no recycled row is offered; recycled
        // rows reuse the holder from their tag.
        if (convertView == null) {
            vHolder = new viewHolder();
            convertView = View.inflate(ctx, R.layout.poll_papger_item, null);
            vHolder.pollPaperSubject = (TextView) convertView.findViewById(R.id.poll_tv_poll_title);
            vHolder.pollPaperStatus = (TextView) convertView.findViewById(R.id.poll_tv_pollstatus);
            vHolder.pollPaperFromcompany = (TextView) convertView.findViewById(R.id.poll_tv_poll_fromcompany);
            vHolder.pollPaperEndtime = (TextView) convertView.findViewById(R.id.tv_isshow_endtiem);
            vHolder.pollPaperIntegration = (TextView) convertView.findViewById(R.id.tv_poll_paper_integral);
            vHolder.pollIntegrationTitle = (TextView) convertView.findViewById(R.id.tv_integral_title);
            vHolder.line =(View) convertView.findViewById(R.id.line);
            convertView.setTag(vHolder);
        } else {
            vHolder = (viewHolder) convertView.getTag();
        }

        vHolder.pollPaperSubject.setText(list.get(position).getSubject());
        // Status must be a numeric string; a non-number or null throws NumberFormatException.
        // Codes outside 0 to 3 leave the label, colour and background as the recycled row last had
        // them.
        switch (Integer.parseInt(list.get(position).getStatus())) {
            case 0:
                vHolder.pollPaperStatus.setText("待答题");
                vHolder.pollPaperStatus.setTextColor(Color.RED);
                vHolder.pollPaperStatus.setBackgroundResource(R.drawable.quiz_shape_select);
                break;
            case 1:
                vHolder.pollPaperStatus.setText("进行中");
                vHolder.pollPaperStatus.setTextColor(Color.parseColor("#31DB4D"));
                vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_running);
                break;
            case 2:
                vHolder.pollPaperStatus.setText("已完成");
                vHolder.pollPaperStatus.setTextColor(Color.parseColor("#F9C650"));
                vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_compared);
                break;
            case 3:
                vHolder.pollPaperStatus.setText("已结束");
                vHolder.pollPaperStatus.setTextColor(Color.parseColor("#B1B1B1"));
                vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_end);
                break;
            default:
                break;
        }

        vHolder.pollPaperFromcompany.setText(list.get(position).getOrganName());
        // Points such as "5" show as "+ 5积分" along with their title and divider; an empty or null
        // value hides all three.
        if(!TextUtils.isEmpty(list.get(position).getPoints())){
            vHolder.pollPaperIntegration.setText("+ "+list.get(position).getPoints()+"积分");
            vHolder.pollPaperIntegration.setVisibility(View.VISIBLE);
            vHolder.pollIntegrationTitle.setVisibility(View.VISIBLE);
            vHolder.line.setVisibility(View.VISIBLE);
        }else{
            vHolder.pollPaperIntegration.setVisibility(View.GONE);
            vHolder.line.setVisibility(View.GONE);
            vHolder.pollIntegrationTitle.setVisibility(View.GONE);
        }
        // The same code as case 2 above picks the submit time; every other status shows the end
        // time.
        if (list.get(position).getStatus().equals("2")){
            vHolder.pollPaperEndtime.setText(list.get(position).getSubmitTime());
        }else {
            vHolder.pollPaperEndtime.setText(list.get(position).getEndTime());
        }


        return convertView;
    }

    /**
     * One holder per inflated row, holding its child views so binding skips findViewById.
     */
    class viewHolder {
        TextView pollPaperSubject;
        TextView pollPaperStatus;
        TextView pollPaperFromcompany;
        TextView pollPaperEndtime;
        TextView pollPaperIntegration;
        TextView pollIntegrationTitle;
        View line;
    }

    /**
     * Clears before copying, so passing this adapter's own list would leave it empty;
     * QuestionFragment passes its separate questionList.
     */
    public void update(List<TpleQuestionnaire> questionList) {
        list.clear();
        list.addAll(questionList);
        notifyDataSetChanged();
    }
    /**
     * QuestionFragment uses this count as the next page's offset.
     */
    public int getListSize() {
        return list.size();
    }

    /**
     * 转换 Date 时间格式
     */
    public final String StringPattern(String date, String oldPattern, String newPattern) {

        // Any null argument yields an empty string.
        if (date == null || oldPattern == null || newPattern == null) {
            return "";
        }
        // Both formats use the default locale; e.g. oldPattern "yyyyMMdd" with newPattern
        // "yyyy-MM-dd" re-renders the same day with dashes.
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern); // 实例化模板对象
        SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern); // 实例化模板对象

        Date d = null;
        try {
            // A parse error is caught and printed here rather than thrown to the caller.
            d = sdf1.parse(date); // 将给定的字符串中的日期提取出来
        } catch (Exception e) { // 如果提供的字符串格式有错误，则进行异常处理
            e.printStackTrace(); // 打印异常信息
        }
        return sdf2.format(d);
    }

}
