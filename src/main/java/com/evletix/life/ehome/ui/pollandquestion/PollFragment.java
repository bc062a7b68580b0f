/*
 * Shows votes in a paged pull-to-refresh XListView. PollPresenterImpl does the loading and calls
 * back through the IPollFragmentView methods to build or update the adapter, toggle refresh and
 * load-more, and swap in the no-data panel. Pages hold ten rows: refresh asks for offset 0 and
 * load-more for the current row count. Tapping a row disables the list, remembers the row's index
 * and asks the presenter about that vote id; startPollDetailActivity or any failure callback
 * re-enables the list. While isFlashOne is set, a reload fetches only the page holding the
 * remembered row and redraws those rows in place instead of replacing the adapter.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelRequest;
import com.evletix.life.ehome.ui.pollandquestion.presenter.PollPresenterImpl;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollFragmentView;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class PollFragment extends Fragment implements AdapterView.OnItemClickListener, IPollFragmentView {


    private XListView poll_listview;
    private Handler mHandler;

    private PollAdapter adapter;
    /**
     * Inflated once and kept, so later onCreateView calls reuse the same view tree and its list
     * contents.
     */
    private View mView;
    private LinearLayout ll_nodata;

    private List<TpleVote> voteList = new ArrayList<>();
    private PollPresenterImpl presenterImpl;
    /**
     * True until the first setAdapter call, and onCreateView only starts a load while it is true.
     */
    private boolean isFirst = true;
    /**
     * Zero-based index in the adapter's data of the last tapped row, which is the list position
     * minus the header row; it is -1 until a tap.
     */
    private int position = -1;
    /**
     * When true, loads start at the page holding position and responses redraw single rows rather
     * than replacing the adapter; refresh and load-more reset it to false.
     */
    private boolean isFlashOne = false;

    public List<Poll> pollList;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.poll_listview,null);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again; returning it while it still has a parent makes attaching it
        // throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null){
            parent.removeView(mView);
        }
        poll_listview = (XListView) mView.findViewById(R.id.poll_listview);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);
        poll_listview.setPullLoadEnable(true);
        poll_listview.setXListViewListener(this);
        mHandler = new Handler();
        presenterImpl = new PollPresenterImpl(getActivity(),this);
        if (isFirst){
            loadFData(true);
        }
        poll_listview.setOnItemClickListener(this);
        return mView;
    }

    /**
     * Rounds position down to the start of its ten-row page, e.g. position 23 gives 23/10*10 = 20;
     * without isFlashOne it loads from offset 0. It does nothing before onCreateView has built the
     * presenter.
     */
    public void loadFData(boolean isShow){
       if (presenterImpl != null) {
           if (isFlashOne){
               presenterImpl.loadData(position/10 *10, isShow);
           }else{
               presenterImpl.loadData(0, isShow);
           }
       }
    }

    public void setFlashOne(boolean flashOne) {
        isFlashOne = flashOne;
    }

    @Override
    public void onRefresh() {
        isFlashOne = false;
        // After a 2000 ms delay it reloads from offset 0, then stops the header and footer
        // indicators right after the request is issued.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenterImpl.loadData(0,false);
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        isFlashOne = false;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter != null){
                    // The offset is the number of rows already shown, e.g. 20 rows requests offset
                    // 20; nothing is requested while no adapter exists.
                    presenterImpl.loadData(adapter.getListSize(),false);
                    onLoad();
                }
            }
        }, 2000);
    }

    @Override
    public void setRefreshEnable(boolean refresh) {
        poll_listview.setPullRefreshEnable(refresh);
    }

    @Override
    public void setAdapter(List<TpleVote> list) {
        // Last index of the ten-row page holding position: position 23 gives (2 + 1) * 10 - 1 =
        // 29.
        int currentPageMaxIndex = (position/ 10 + 1) * 10 - 1;
        if (isFlashOne){
            // Clamps to the adapter's last index, e.g. 25 rows gives j = 24, then redraws rows 24
            // down to 23 from the new list, which must be indexed like the adapter's full list.
            int j = currentPageMaxIndex <= adapter.getListSize()-1 ? currentPageMaxIndex : adapter.getListSize() - 1;
            for ( int i = j; i >= position; i--) {
                    adapter.notifyDataSetChanged(poll_listview, i, list.get(i));
            }

        }else{
            // Full load: a fresh adapter replaces any earlier one.
            adapter = new PollAdapter(list, getActivity());
            poll_listview.setAdapter(adapter);
        }
        isFirst = false;
    }

    @Override
    public void notifyAdapter(List<TpleVote> list) {
        int currentPageMaxIndex = (position/ 10 + 1) * 10 - 1;

        // Same partial redraw as setAdapter, but a full response is copied into the existing
        // adapter instead of replacing it; nothing happens before an adapter exists.
        if (adapter != null) {
            if (isFlashOne) {
                int j = currentPageMaxIndex <= adapter.getListSize()-1 ? currentPageMaxIndex : adapter.getListSize() - 1;
                for ( int i = j; i >= position; i--) {
                    adapter.notifyDataSetChanged(poll_listview, i, list.get(i));
                }
            } else {
                adapter.update(list);
            }
        }
    }

    @Override
    public void onLoad() {
        poll_listview.stopRefresh();
        poll_listview.stopLoadMore();
        poll_listview.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void startPollDetailActivity(String isVote,String voteId) {
        // Undoes the disabling done in onItemClick.
        poll_listview.setClickable(true);
        poll_listview.setEnabled(true);
        Intent intent = new Intent(getActivity(), PollDetailActivity.class);
        intent.putExtra("voteID", voteId);
        intent.putExtra("isVote", isVote);
        // Request code 901 tags the result coming back from the detail screen.
        startActivityForResult(intent, 901);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the presenter's loading indicator when the fragment leaves the foreground.
        presenterImpl.closeLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so data rows start at 1; the list is disabled to block
        // further taps until a callback re-enables it.
        if (position != 0) {
            poll_listview.setClickable(false);
            poll_listview.setEnabled(false);
        }
        if (position != 0){
            new GetVoteDelRequest();
            if (adapter != null) {
                // position - 1 maps the list row to the adapter's data index.
                presenterImpl.getIsVote(adapter.getPollData().get(position-1).getVoteId());
            }
            this.position = position - 1;
        }

    }

    @Override
    public void NoDataPicVisable(boolean isVisable) {
        // Shows either the no-data panel or the list, never both.
        if (isVisable) {
            ll_nodata.setVisibility(View.VISIBLE);
            poll_listview.setVisibility(View.GONE);
        }else{
            ll_nodata.setVisibility(View.GONE);
            poll_listview.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setLoadEnable(boolean load) {
        poll_listview.setPullLoadEnable(load);
    }

    @Override
    public void onFail(String method, ApiBaseResponse response) {
        // Each failure callback re-enables the list, so a failed lookup after a tap does not leave
        // it locked.
        poll_listview.setClickable(true);
        poll_listview.setEnabled(true);
    }

    @Override
    public void onLicenseExpired() {
        poll_listview.setClickable(true);
        poll_listview.setEnabled(true);
    }

    @Override
    public void onNoNetworkException() {
        poll_listview.setClickable(true);
        poll_listview.setEnabled(true);
    }

    @Override
    public void onCanceled() {
        poll_listview.setClickable(true);
        poll_listview.setEnabled(true);
    }
}
