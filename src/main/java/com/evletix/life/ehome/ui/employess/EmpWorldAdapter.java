/*
 * Shows TpleEmpWorld items in a list through one shared row layout with three variants: text only,
 * a single image, or a grid of images. getItemViewType collects each item's non-null image paths
 * into mImgPathList and picks the variant from their count. getView calls it first, sets view
 * visibility when it inflates a row, fills the text, and hands mImgPathList to a nested grid
 * adapter for multi-image rows. When mFromWhere is 2, rows also show an unread-count badge.
 */
package com.evletix.life.ehome.ui.employess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.custom.GrideViewScroll;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmpWorldAdapter extends BaseAdapter {
    private static final int typeOne = 0;
    private static final int typeTwo = 1;//括号内代表1张图片的情况
    private static final int typeThree = 2;//括号内代表有多张图片的情况

    /**
     * The constructor replaces this with its argument, so the adapter works on the caller's own
     * list and update changes that list.
     */
    private List<TpleEmpWorld> mData = new ArrayList<>();
    /**
     * Holds the paths gathered by the latest getItemViewType call; getView reads them for the grid
     * case.
     */
    private List<String> mImgPathList;
    /**
     * Defaults to 0; only the value 2 turns on the unread badge in getView.
     */
    private int mFromWhere;

    public EmpWorldAdapter(List<TpleEmpWorld> list) {

        mData = list;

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
    public int getItemViewType(int position) {
        TpleEmpWorld tpleEmpWorld = mData.get(position);

        mImgPathList = new ArrayList<>();

        String imagePath = tpleEmpWorld.getImgPath();
        if (imagePath != null) {
            mImgPathList.add(imagePath);
        }

        String imagePath2 = tpleEmpWorld.getImgPath2();
        if (imagePath2 != null) {
            mImgPathList.add(imagePath2);
        }
        String imagePath3 = tpleEmpWorld.getImgPath3();
        if (imagePath3 != null) {
            mImgPathList.add(imagePath3);
        }
        String imagePath4 = tpleEmpWorld.getImgPath4();
        if (imagePath4 != null) {
            mImgPathList.add(imagePath4);
        }

        // Example: only imgPath2 and imgPath4 non-null gives two paths and typeThree; no paths
        // gives typeOne.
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

    //3中view类型。。
    @Override
    public int getViewTypeCount() {
        // Tells the list to keep a separate recycle pool for each of the three type codes, so any
        // convertView passed to getView comes from a row of the same type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Calling this here refills mImgPathList with this position's paths before the grid
        // adapter below reads them.
        int itemViewType = getItemViewType(position);
        MyViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_emp_item_type_one, null, false);
            mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            mViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHolder.tvOrgName = (TextView) convertView.findViewById(R.id.tv_org_name);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mViewHolder.mGridView = (GrideViewScroll) convertView.findViewById(R.id.gridView);

            // Visibility is set only when a row is inflated; recycled rows keep it because
            // per-type pooling hands them back only for the same type.
            switch (itemViewType) {
                case typeOne:
                    mViewHolder.tvContent.setVisibility(View.VISIBLE);
                    mViewHolder.ivPic.setVisibility(View.GONE);
                    mViewHolder.mGridView.setVisibility(View.GONE);
                    break;
                case typeTwo:
                    mViewHolder.tvContent.setVisibility(View.GONE);
                    mViewHolder.ivPic.setVisibility(View.VISIBLE);
                    mViewHolder.mGridView.setVisibility(View.GONE);
                    break;
                case typeThree:
                    mViewHolder.tvContent.setVisibility(View.GONE);
                    mViewHolder.ivPic.setVisibility(View.GONE);
                    mViewHolder.mGridView.setVisibility(View.VISIBLE);
                    break;
            }
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        TpleEmpWorld tpleEmpWorld = mData.get(position);
        String title = tpleEmpWorld.getSubject();
        String introduce = tpleEmpWorld.getIntroduce();
        String imgPath = tpleEmpWorld.getImgPath();
        String fcd = tpleEmpWorld.getFcd();

        mViewHolder.tv_title.setText(title);
        // fcd must be non-null and at least 10 characters long, or substring throws.
        mViewHolder.tvTime.setText(fcd.substring(0, 10));//只需要取时间
        mViewHolder.tvOrgName.setText(tpleEmpWorld.getOrganName());

        switch (itemViewType) {
            case typeOne:

                mViewHolder.tvContent.setText(introduce);

                break;
            case typeTwo:

                ImageLoader.getInstance().displayImage(imgPath, mViewHolder.ivPic);
                break;
            case typeThree:

                // A new grid adapter is built on every bind from the paths collected above.
                ItemGridAdapter itemGridAdapter = new ItemGridAdapter(mImgPathList);
                mViewHolder.mGridView.setAdapter(itemGridAdapter);

                break;
        }

        // For any other mFromWhere value, the badge keeps the visibility set by the layout or by
        // an earlier bind.
        if (mFromWhere == 2) {
            // Example: 150 unread shows 99+, 5 shows 5, and 0 or less hides the badge while
            // keeping its space.
            if (tpleEmpWorld.getUnreadCount() > 99) {
                mViewHolder.tv_message.setVisibility(View.VISIBLE);
                mViewHolder.tv_message.setText("99+");
            } else if (tpleEmpWorld.getUnreadCount() > 0) {
                mViewHolder.tv_message.setVisibility(View.VISIBLE);
                mViewHolder.tv_message.setText(String.valueOf(tpleEmpWorld.getUnreadCount()));
            } else {
                mViewHolder.tv_message.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Clears and refills the list the constructor received, then redraws; rows show the new items
     * when they are next bound.
     */
    public void update(List<TpleEmpWorld> questionList) {

        mData.clear();
        mData.addAll(questionList);

        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself; rows already on screen pick up the new value when they are next
     * bound.
     */
    public void setFromWhere(int fromWhere) {
        mFromWhere = fromWhere;

    }

    /**
     * Grid adapter over one item's image paths; it keeps the list it is given rather than copying
     * it.
     */
    private class ItemGridAdapter extends BaseAdapter {
        private final List<String> mList;

        public ItemGridAdapter(List<String> imgPathList) {
            mList = imgPathList;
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
            // Cells inflate without a parent and are recycled through a holder kept in the view
            // tag, so the image view is looked up once per cell.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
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


    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class MyViewHolder {

        private TextView tv_title;
        private TextView tv_message;
        private TextView tvContent;
        private TextView tvOrgName;
        private TextView tvTime;
        private ImageView ivPic;
        private GrideViewScroll mGridView;
    }
}
