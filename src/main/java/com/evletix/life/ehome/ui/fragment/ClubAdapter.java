/*
 * Adapter for the club list, showing a thumbnail, title and description per row. It keeps its own
 * copy of the data, so the list only changes through the constructor and updateSize. Paged loading
 * passes the whole accumulated list to updateSize each time rather than just the new page.
 */
package com.evletix.life.ehome.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleClub;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部列表：缩略图、标题、描述。
 */
public class ClubAdapter extends BaseAdapter {

    /**
     * Private copy owned by the adapter; callers' lists are only read, never kept.
     */
    private final List<TpleClub> mData = new ArrayList<>();

    public ClubAdapter(List<TpleClub> data) {
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club, parent, false);
            holder = new ViewHolder();
            holder.iv_club = (ImageView) convertView.findViewById(R.id.iv_club);
            holder.tv_club_title = (TextView) convertView.findViewById(R.id.tv_club_title);
            holder.tv_club_describe = (TextView) convertView.findViewById(R.id.tv_club_describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleClub club = mData.get(position);
        holder.tv_club_title.setText(club.getClubTitle());
        holder.tv_club_describe.setText(club.getClubDescribe());
        // 列表用缩略图，没有缩略图时用大图
        String picture = club.getThumbnail() != null && !club.getThumbnail().isEmpty() ? club.getThumbnail() : club.getClubPicture();
        // An empty thumbnail string counts as missing, so "" falls back to the full picture the
        // same way null does.
        ImageLoader.getInstance().displayImage(picture, holder.iv_club);
        return convertView;
    }

    /**
     * 用累计的全部数据替换列表内容（分页加载后调用）。
     */
    public void updateSize(List<TpleClub> list) {
        // list 可能就是调用方传给构造方法的同一个列表，先复制再清空
        List<TpleClub> copy = new ArrayList<>(list);
        // list must not be null; the copy above would already throw.
        mData.clear();
        mData.addAll(copy);
        // Required after replacing the contents, or the ListView keeps drawing the old rows and
        // counts.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_club;
        TextView tv_club_title;
        TextView tv_club_describe;
    }
}
