/*
 * Holds the seven text views of one item_expert_master row and fills them from a TpleTpMaster.
 * Both list adapters create one per inflated view and call bind each time the view is shown.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTpMaster;

/**
 * 达人文章一行（item_expert_master）的控件和填充，ExpertLeftListAdapter 与 TaipingKnowledgeAdapter 共用。
 */
class TpMasterRow {
    private final TextView tvTitle;
    private final TextView tvClassify;
    private final TextView tvOrgName;
    private final TextView tvTime;
    private final TextView tvReadNum;
    private final TextView tvPraiseNum;
    private final TextView tvMessageNum;

    /**
     * The IDs are looked up once, when the row is created. The given view must be an inflated
     * item_expert_master that contains all seven IDs.
     */
    TpMasterRow(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvClassify = (TextView) view.findViewById(R.id.tv_classify);
        tvOrgName = (TextView) view.findViewById(R.id.tv_org_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvReadNum = (TextView) view.findViewById(R.id.tv_readNum);
        tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
        tvMessageNum = (TextView) view.findViewById(R.id.tv_message_count);
    }

    /**
     * bind sets all seven views on every call, so a recycled row keeps nothing from an earlier
     * item.
     */
    void bind(TpleTpMaster master) {
        tvTitle.setText(master.getTitle());
        tvClassify.setText(master.getTitleName());
        tvOrgName.setText(master.getOrganName());
        // A 19-character "date time" value is cut to its first 10 characters. A value of 10
        // characters or fewer is shown unchanged, and a null value shows as empty text.
        String fcd = master.getFcd();
        // 只显示日期部分（yyyy-MM-dd）
        tvTime.setText(fcd != null && fcd.length() > 10 ? fcd.substring(0, 10) : fcd);
        // Each count is appended to its label after a space, such as "阅读 " followed by the number.
        tvReadNum.setText("阅读 " + master.getReadNum());
        tvPraiseNum.setText("点赞 " + master.getPraiseNum());
        tvMessageNum.setText("留言 " + master.getMessageNum());
    }
}
