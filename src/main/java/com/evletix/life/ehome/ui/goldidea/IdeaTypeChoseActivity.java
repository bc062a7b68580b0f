/*
 * Lets the user pick an idea category and returns it to the caller. initControl binds the list
 * view to the shared data list and sends getTitle; onSucceed appends the fetched titles and
 * refreshes the list. Tapping a row sets result code 103 with the title id under typeId and its
 * name under type, then finishes.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IdeaTypeChoseActivity extends BaseActivity implements TplRequest.RemoteCallListener{
    private ListView mLv_type;
    private TypeChoseAdapter mTypeChoseAdapter;
    /**
     * Backing list shared with the adapter; onSucceed adds to it, so the adapter shows the new
     * rows after notifyDataSetChanged.
     */
    private List<TpleKnowTitle> data = new ArrayList<TpleKnowTitle>();

    public IdeaTypeChoseActivity() {
        layoutResID=R.layout.activity_idea_type_chose;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("类别");
        mLv_type = (ListView) findViewById(R.id.lv_type);
        mTypeChoseAdapter = new TypeChoseAdapter(data);
        mLv_type.setAdapter(mTypeChoseAdapter);
        mLv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("typeId", data.get(position).getKnowledgeTitleId());
                intent.putExtra("type", data.get(position).getTitleName());
                // The caller has to match result code 103 to read typeId and type.
                setResult(103, intent);
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.ideaService, "getTitle", apiBaseRequest);
        tplRequest.execute();
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getTitle")) {
            ListResponse<TpleKnowTitle> listResponse = (ListResponse) response;
            List<TpleKnowTitle> listResponseData = listResponse.getData();
            // A null or empty reply leaves the list empty, with no message.
            if (listResponseData != null && listResponseData.size() != 0) {
                // Appends rather than replaces; the request is sent once per initControl, so the
                // titles are added once.
                data.addAll(listResponseData);
                // The adapter is already created in initControl before the request is sent, so
                // this normally takes the notify branch.
                if (mTypeChoseAdapter==null){
                    mTypeChoseAdapter = new TypeChoseAdapter(data);
                    mLv_type.setAdapter(mTypeChoseAdapter);
                }else {
                    mTypeChoseAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Failures are ignored here; the list just stays as it was.
     */
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }
}
