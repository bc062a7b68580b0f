/*
 * Binds each TUserMsg into a message row showing the sender's name and avatar from the attached
 * TpleEmployee, plus the message date and content. The nested holder looks up the four views once,
 * and convert fills them for each position BaseQuickAdapter binds.
 */
package com.evletix.life.ehome.ui.employess;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoMessageAdapter extends BaseQuickAdapter<TUserMsg, VideoMessageAdapter.MyViewHolder> {

    public VideoMessageAdapter(@LayoutRes int layoutResId, @Nullable List<TUserMsg> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyViewHolder helper, TUserMsg item) {

        // Every message is expected to carry an employee, because getName and getHeadPortrait are
        // called on it with no null check.
        TpleEmployee tpleEmployee = item.getEmployee();

        helper.tv_name.setText(tpleEmployee.getName());
        // The date is shown exactly as the server string returns it, with no reformatting.
        helper.tv_time.setText(item.getMsgDate());
        helper.tv_content.setText(item.getMsgContent());

        // The avatar URL loads asynchronously into the recycled image view via the ImageLoader
        // singleton.
        ImageLoader.getInstance().displayImage(tpleEmployee.getHeadPortrait(),helper.iv_pic);
    }

    /**
     * Looks up the row's views by id when the row is inflated. Every id must exist in the layout
     * passed to the adapter.
     */
    static class MyViewHolder extends BaseViewHolder {

        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;
        public RoundedImageView iv_pic;

        public MyViewHolder(View view) {
            super(view);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_pic = (RoundedImageView) view.findViewById(R.id.iv_pic);
        }
    }

}
