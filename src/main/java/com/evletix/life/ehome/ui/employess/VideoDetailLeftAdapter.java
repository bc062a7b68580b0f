/*
 * Binds each TpleEmpWorld into one list row: the subject, the organisation name, a play count
 * shortened by compareNum with the suffix 次播放, and an image loaded asynchronously by Universal
 * Image Loader. The nested holder finds the row's views once, so convert only assigns values when
 * BaseQuickAdapter hands it a holder and the item for a position.
 */
package com.evletix.life.ehome.ui.employess;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoDetailLeftAdapter extends BaseQuickAdapter<TpleEmpWorld, VideoDetailLeftAdapter.MyViewHolder>{


    public VideoDetailLeftAdapter(@LayoutRes int layoutResId, @Nullable List<TpleEmpWorld> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MyViewHolder helper, TpleEmpWorld item) {

        helper.mTv.setText(item.getSubject());
        helper.tv_orgName.setText(item.getOrganName());

        // For example, a play count of 1234 shows as "1.2k次播放", 25000 shows as "2.5w次播放" and 999
        // shows as "999次播放".
        String playNum = compareNum(item.getPlayNum());
        helper.tv_playCount.setText(playNum + "次播放");

        // ImageLoader is a process-wide singleton, and displayImage requires it to have been
        // initialised with a configuration before the first row binds.
        ImageLoader.getInstance().displayImage(item.getImgPath(), helper.mIv_pic);
    }

    /**
     * Caches the four views of an inflated row, so every id used here has to exist in the layout
     * passed to the adapter constructor.
     */
    public static class MyViewHolder extends BaseViewHolder {

        private final TextView mTv;
        private final TextView tv_orgName;
        private final TextView tv_playCount;
        private final RoundedImageView mIv_pic;

        public MyViewHolder(View view) {
            super(view);
            mTv = (TextView)view.findViewById(R.id.tv_title);
            tv_orgName = (TextView) view.findViewById(R.id.tv_orgName);
            tv_playCount = (TextView) view.findViewById(R.id.tv_playCount);
            mIv_pic = (RoundedImageView)view.findViewById(R.id.iv_pic);
        }
    }


    /**
     * Three ranges: 1000 to 9999 is divided by 1000 and gets "k", 10000 and up is divided by 10000
     * and gets "w", and anything lower, negatives included, is printed as is. %.1f rounds to one
     * decimal with the default locale, so 15500 becomes "1.6w".
     */
    private String compareNum(int playNum){
        if (playNum >= 1000 && playNum < 10000) {
            float f = playNum / 1000f;
            String num = String.format("%.1f",f).toString();
            return num + "k";
        } else if (playNum >= 10000) {
            float f = playNum / 10000f;
            String num = String.format("%.1f",f).toString();
            return num + "w";
        } else {
            return String.valueOf(playNum);
        }
    }
}
