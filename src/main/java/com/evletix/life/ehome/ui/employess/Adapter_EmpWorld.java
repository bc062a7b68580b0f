/*
 * Binds TpleEmpWorld items into rows of one shared layout, showing one of three variants per row:
 * text only, a single image, or an image grid. getItemType collects the item's non-null image
 * paths into mImgPathList and picks the variant from their count. ViewByDataUp then shows the
 * matching view, fills it, and for the multi-image case hands mImgPathList to a nested grid
 * adapter. That field is shared state, so the grid shows the paths gathered by the most recent
 * getItemType call.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.custom.GrideViewScroll;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Adapter_EmpWorld extends BaseRecycleAdapter<TpleEmpWorld> {

    /**
     * Holds the paths collected by the last getItemType call; each call assigns a new list rather
     * than clearing the old one.
     */
    private List<String> mImgPathList;
    private static final int typeOne = 0;
    private static final int typeTwo = 1;//括号内代表1张图片的情况
    private static final int typeThree = 2;//括号内代表有多张图片的情况

    public Adapter_EmpWorld(Context context, List<TpleEmpWorld> list) {
        super(context, list);

    }

    @Override
    protected void ViewByDataUp(int postion, int TypeId, TpleEmpWorld tpleEmpWorld, RViewHold VHold) {

        // Only the content view that matches the type code gets true, because all three variants
        // live in one layout.
        VHold.setViewVisbleByGone(R.id.tv_content, (TypeId == typeOne))
                .setViewVisbleByGone(R.id.iv_pic, (TypeId == typeTwo))
                .setViewVisbleByGone(R.id.gridView, (TypeId == typeThree));

        String title = tpleEmpWorld.getSubject();
        String introduce = tpleEmpWorld.getIntroduce();
        String imgPath = tpleEmpWorld.getImgPath();
        String fcd = tpleEmpWorld.getFcd();

        // fcd must be non-null and at least 10 characters long, otherwise substring throws; only
        // its first 10 characters are shown.
        VHold.setText(R.id.tv_title, title)
                .setText(R.id.tv_time, fcd.substring(0, 10))
                .setText(R.id.tv_org_name, tpleEmpWorld.getOrganName());

        switch (TypeId) {
            case typeOne:
                VHold.setText(R.id.tv_content, introduce);
                break;
            case typeTwo:
                ImageLoader.getInstance().displayImage(imgPath, VHold.getImageView(R.id.iv_pic));
                break;
            case typeThree:
                // A new grid adapter is built on every bind and reads mImgPathList, not the bound
                // item, so it relies on getItemType having run last for this same item.
                ItemGridAdapter itemGridAdapter = new ItemGridAdapter(mImgPathList);
                GrideViewScroll mGrideViewScroll = (GrideViewScroll) VHold.getView(R.id.gridView);
                mGrideViewScroll.setAdapter(itemGridAdapter);
                break;

        }
    }

    @Override
    protected int getItemVieRes(int viewType) {

        // Every view type uses the same layout; the variants differ only in which views
        // ViewByDataUp leaves visible.
        return R.layout.layout_emp_item_type_one;
    }

    @Override
    protected int getItemType(int postion, TpleEmpWorld tpleEmpWorld) {

        mImgPathList = new ArrayList<>();

        if (tpleEmpWorld.getImgPath() != null) {
            mImgPathList.add(tpleEmpWorld.getImgPath());
        }
        if (tpleEmpWorld.getImgPath2() != null) {
            mImgPathList.add(tpleEmpWorld.getImgPath2());
        }
        if (tpleEmpWorld.getImgPath3() != null) {
            mImgPathList.add(tpleEmpWorld.getImgPath3());
        }
        if (tpleEmpWorld.getImgPath4() != null) {
            mImgPathList.add(tpleEmpWorld.getImgPath4());
        }

        // Only non-null paths are counted. Example: imgPath and imgPath3 set and the others null
        // gives a size of 2, which selects typeThree.
        int itemType = typeOne;

        if (mImgPathList.size() == 1) {
            //1张图片的情况
            itemType = typeTwo;
        } else if (mImgPathList.size() == 0) {
            //无图片的情况
            itemType = typeOne;
        } else if (mImgPathList.size() > 1) {
            //多张图片的情况
            itemType = typeThree;
        }
        return itemType;
    }

    /**
     * Empties the base adapter's list in place, refills it from knowledgeList and redraws.
     */
    public void update(List<TpleEmpWorld> knowledgeList) {
        getList().clear();
        getList().addAll(knowledgeList);

        notifyDataSetChanged();
    }

    private class ItemGridAdapter extends BaseAdapter {
        private final List<String> mList;

        public ItemGridAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call turns off clicking, pressing and the enabled state on the grid view that
            // hosts these cells.
            parent.setClickable(false);
            parent.setPressed(false);
            parent.setEnabled(false);
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                // Cells inflate without a parent and are recycled through a holder kept in the
                // view tag, so the image view is looked up once per cell.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_pic, null, false);
                mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_pic_item);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            String imgPath = mList.get(position);
            ImageLoader.getInstance().displayImage(imgPath, mViewHolder.mImageView);

            return convertView;

        }

        class ViewHolder {
            ImageView mImageView;
        }
    }
}
