/*
 * Shows a user's PK run records in a ListView and lets the user start a pending run from its row.
 * getView fills each row from its record, choosing the button and points display by run state, and
 * wires the start button to a GPS-signal check. Starting sends a modifyRunPkByStart request
 * through TplRequest with this adapter as the callback, and the tapped record is kept in a field
 * until the reply arrives. On success SportingActivity is opened for that run; on failure the
 * server's message is shown as a toast.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.ui.sport.SportsMainActivity;
import com.evletix.life.ehome.util.Utils;

import java.util.List;

public class SportsMyPKAdapter extends BaseAdapter implements TplRequest.RemoteCallListener{
    private Context ctxt;
    private List<TpleRunRecords> list;
    /**
     * Record whose start request is in flight; it is set in modifyRunPkByStart and read in
     * onSucceed. A second tap before the reply replaces it, so the activity opens for the last
     * record tapped.
     */
    private TpleRunRecords runRecords;
    private int type;
    /**
     * The list is kept as given and must be non-null, because getCount reads its size.
     */
    public SportsMyPKAdapter(Context context,List<TpleRunRecords> list) {
        this.ctxt = context;
        this.list=list;
    }
    /**
     * Replaces the whole list and redraws; the list must be non-null for the same reason.
     */
    public void setData(List<TpleRunRecords> list){
        this.list=list;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.sports_pk_item_layout, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_pk_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_pk_author);
            viewHolder.tvData = (TextView) convertView.findViewById(R.id.tv_pk_data);
            viewHolder.tvDis = (TextView) convertView.findViewById(R.id.tv_pk_dis);
            viewHolder.tvPerpon = (TextView) convertView.findViewById(R.id.tv_pk_perpon);
            viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.tv_pk_points);
            viewHolder.btnStart = (TextView) convertView.findViewById(R.id.btn_start);
            viewHolder.tvPerponTitle = (TextView) convertView.findViewById(R.id.tv_pk_perpon_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset before the switch so that a row recycled from an ended run shows the button again
        // unless this record's state is 3.
        viewHolder.btnStart.setVisibility(View.VISIBLE);
        // States 1 and 2 share one display: a "开始" button and a participant count as current/max,
        // such as 3/10. State 3 hides the button and shows "已结束" with the bonus points, where null
        // points show as 0.
        switch (list.get(position).getRunState()){
            case 1:
            case 2:
                viewHolder.btnStart.setVisibility(View.VISIBLE);
                viewHolder.btnStart.setText("开始");
                viewHolder.tvPoints.setVisibility(View.GONE);
                viewHolder.tvPerponTitle.setText("参与人数:");
                viewHolder.tvPerponTitle.setTextColor(ctxt.getResources().getColor(R.color.color_9F9F9F));
                viewHolder.tvPerpon.setText(list.get(position).getRunPk().getCurrEmpCount()+"/"+list.get(position).getRunPk().getMaxEmpCount());
                viewHolder.tvPerpon.setTextColor(ctxt.getResources().getColor(R.color.color_9F9F9F));
                break;
            case 3:
                viewHolder.btnStart.setVisibility(View.GONE);
                viewHolder.tvPoints.setVisibility(View.VISIBLE);
                viewHolder.tvPoints.setText("已结束");
                viewHolder.tvPoints.setTextColor(ctxt.getResources().getColor(R.color.color_9F9F9F));
                viewHolder.tvPerponTitle.setText("获取积分:");
                viewHolder.tvPerponTitle.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
                viewHolder.tvPerpon.setText(list.get(position).getBonusPoints()==null?"0":""+list.get(position).getBonusPoints());
                viewHolder.tvPerpon.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
                break;
        }

        viewHolder.tvTitle.setText(list.get(position).getRunPk().getSubject());
        viewHolder.tvAuthor.setText(list.get(position).getRunPk().getEmployee().getName());
        // The PK's time is formatted by Utils.getDateToString2.
        viewHolder.tvData.setText(Utils.getDateToString2(list.get(position).getRunPk().getTime()));
        // A null distance is shown as "0公里".
        viewHolder.tvDis.setText((list.get(position).getDistance()==null?"0":list.get(position).getDistance())+"公里");
        // A new listener is set on every bind, so a recycled row's button always acts on the
        // record at its current position.
        viewHolder.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The run starts only when gpsCount is above 1; with no SportsMainActivity (the
                // list opened from a home message) it counts as 2, as SportsFragment shows it.
                // Otherwise a toast is shown and no request is sent.
                if ((SportsMainActivity.mInstance == null ? 2 : SportsMainActivity.mInstance.gpsCount) > 1) {
                    modifyRunPkByStart(list.get(position));
                }else {
                    Toast.makeText(ctxt,"当前PGS信号弱，无法定位",Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Tells the server that this PK run starts.
     */
    private void modifyRunPkByStart(TpleRunRecords runRecords){
        // Stored first because onSucceed receives only the method name and response, and it needs
        // this record to build the intent.
        this.runRecords=runRecords;
        StringRequest req = new StringRequest();
        // The request's only parameter is the run record's ID.
        req.setParam(runRecords.getRunRecordsId());
        TplRequest request = new TplRequest(ctxt, true, this,
                RemoteService.runService, "modifyRunPkByStart", req);
        // The reply comes back through onSucceed or onFailed on this adapter.
        request.execute();
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public void onSucceed(String apiMethod, ApiBaseResponse response) {
        // The method name is the same string passed to TplRequest in modifyRunPkByStart, the only
        // request this adapter sends.
        if ("modifyRunPkByStart".equals(apiMethod)) {
            Intent intent = new Intent(ctxt, SportingActivity.class);
            // The extras carry sportType 5, the record's ID under "runRecords" and the PK's
            // distance under "maxDistance".
            intent.putExtra("sportType",5);
            intent.putExtra("runRecords",runRecords.getRunRecordsId());
            intent.putExtra("maxDistance",runRecords.getRunPk().getDistance());
            ctxt.startActivity(intent);
        }
    }

    @Override
    public boolean onFailed(String apiMethod, ApiBaseResponse response) {
        // Shows the message from the server's response for the failed request.
        Toast.makeText(ctxt,response.getRspMessage(),Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    /**
     * Caches the row's views in its tag so they are looked up only when the row is first inflated.
     */
    class ViewHolder {
        public TextView tvTitle, tvAuthor,tvData,tvDis,tvPerpon,tvPoints,tvPerponTitle;
        TextView btnStart;
    }
}
