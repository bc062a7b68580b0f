/*
 * Binds TpleEmpWorld items into one card layout showing subject, organisation name, an image, and
 * play, praise and share counts shortened by compareNum. A left spacer view is sized by row
 * position, so alternate rows get different offsets.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Adapter_EmpWorld_New extends BaseRecycleAdapter<TpleEmpWorld> {



    public Adapter_EmpWorld_New(Context context, List<TpleEmpWorld> list) {
        super(context, list);

    }

    @Override
    protected void ViewByDataUp(int postion, int TypeId, TpleEmpWorld tpleEmpWorld, RViewHold VHold) {

        String title = tpleEmpWorld.getSubject();
        String content = tpleEmpWorld.getOrganName();
        String imgPath = tpleEmpWorld.getImgPath();

        VHold.setText(R.id.tv_title, title)
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_msgNum, compareNum(tpleEmpWorld.getPlayNum()))
                .setText(R.id.tv_praiseNum, compareNum(tpleEmpWorld.getPraiseNum()))
                .setText(R.id.tv_shareNum, compareNum(tpleEmpWorld.getShareNum()));
        //设置图片
        ImageLoader.getInstance().displayImage(imgPath, VHold.getImageView(R.id.iv_pic));
        //设置左侧是否有填充色。。
        TextView tv_leftLine = VHold.getTextView(R.id.tv_leftLine);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) tv_leftLine.getLayoutParams();
        // Even positions get a 0 dp width and odd ones 6 dp, so rows 1, 3 and 5 show the filler.
        // The cast requires the spacer's parent to be a LinearLayout.
        layoutParams.width = (int) ((postion % 2 == 0) ? DisplayUtil.dip2px(context, 0f) :
                DisplayUtil.dip2px(context, 6f));
        tv_leftLine.setLayoutParams(layoutParams);

    }

    @Override
    protected int getItemVieRes(int viewType) {
        return R.layout.adapter_gold_hall_new;
    }

    /**
     * Empties the base adapter's list in place, refills it and redraws.
     */
    public void update(List<TpleEmpWorld> knowledgeList) {
        getList().clear();
        getList().addAll(knowledgeList);

        notifyDataSetChanged();
    }

    //压缩浏览量
    private String compareNum(int mAccessNum) {

        String str_msgNum = "";

        // Counts from 1000 to 9999 are shown in thousands with a k suffix: 1234 gives 1.234,
        // printed as 1.2k. Counts of 10000 and above use units of ten thousand with a w suffix:
        // 25000 gives 2.5w.
        if (mAccessNum >= 1000 && mAccessNum < 10000) {

            float mNum = mAccessNum / 1000f;

            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            str_msgNum = new StringBuilder(String.format("%.1f", mNum).toString()).append("k").toString();

        } else if (mAccessNum >= 10000) {

            float mNum = mAccessNum / 10000f;

            str_msgNum = new StringBuilder(String.format("%.1f", mNum).toString()).append("w").toString();

        } else {
            // Values below 1000, negatives included, are printed as they are.
            str_msgNum = String.valueOf(mAccessNum);
        }

        return str_msgNum;
    }
}
