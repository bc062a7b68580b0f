/*
 * Lets the user arrange knowledge title tiles in an EasyTipDragView, which is loaded from and
 * saved to the remote knowledgeService. onCreate starts the getTitles request and sets up three
 * callbacks. Tapping a tile returns its position with result code 202, while completing an edit
 * sends the tile ids, in their current order, through saveTitles. When saving succeeds, the
 * activity returns result 201 with a changed flag. While the drag view is open, the back key goes
 * to it first.
 */
package com.evletix.life.ehome.ui.element;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleRequest;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleResponse;
import com.evletix.life.ehome.ui.element.easytagdragview.EasyTipDragView;
import com.evletix.life.ehome.ui.element.easytagdragview.bean.SimpleTitleTip;
import com.evletix.life.ehome.ui.element.easytagdragview.bean.Tip;
import com.evletix.life.ehome.ui.element.easytagdragview.widget.TipItemView;

import java.util.ArrayList;
import java.util.List;

public class MenuSelectActivity extends AppCompatActivity implements TplRequest.RemoteCallListener {

    private EasyTipDragView easyTipDragView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_select);
        loadTitleData();


        easyTipDragView = (EasyTipDragView) findViewById(R.id.easy_tip_drag_view);


        easyTipDragView.setSelectedListener(new TipItemView.OnSelectedListener() {
            @Override
            public void onTileSelected(Tip entity, int position, View view) {
                toast(((SimpleTitleTip) entity).getTip());
                Intent data = new Intent();
                // The tapped tile's index, as reported by the drag view, goes back to the caller
                // under result code 202.
                data.putExtra("position", position);


                setResult(202, data);

                finish();
            }
        });

        easyTipDragView.setDataResultCallback(new EasyTipDragView.OnDataChangeResultCallback() {
            @Override
            public void onDataChangeResult(ArrayList<Tip> tips) {
                // Only logs the changed tips; nothing is saved until onComplete.
                Log.i("heheda", tips.toString());
            }
        });

        easyTipDragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
            @Override
            public void onComplete(ArrayList<Tip> tips) {
                // Collects one id per tip in list order, so tips with ids 3, 1 and 5 send [3, 1,
                // 5].
                int[] mData = new int[tips.size()];
                for (int i = 0; i < tips.size(); i++) {
                    SimpleTitleTip tip = (SimpleTitleTip) tips.get(i);
                    int id = tip.getId();

                    mData[i] = id;
                }

                // The activity stays open here and closes only when onSucceed receives the
                // saveTitles response.
                saveData(mData);

            }
        });
        // Opens the panel at once; its tiles are filled in when the getTitles response arrives.
        easyTipDragView.open();


    }

    private void saveData(int[] mData) {
        GetKnowTitleRequest knowTitleRequest = new GetKnowTitleRequest();
        knowTitleRequest.setTitleIds(mData);

        // Reuses the getTitles request type, but it carries the ordered ids and calls the
        // saveTitles method.
        final TplRequest request2 = new TplRequest(MenuSelectActivity.this, true, this, RemoteService.knowledgeService, "saveTitles", knowTitleRequest);

        request2.execute();
    }

    private void loadTitleData() {
        // This request is sent with no fields set; its response carries both the selected and the
        // unselected title lists.
        GetKnowTitleRequest apiBaseRequest = new GetKnowTitleRequest();
        final TplRequest request2 = new TplRequest(MenuSelectActivity.this, true, this, RemoteService.knowledgeService, "getTitles", apiBaseRequest);

        request2.execute();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the drag view is open, back goes to it first. If it consumes the key
                // nothing else happens; otherwise the activity closes. When the view is closed,
                // the default back handling runs.
                if (easyTipDragView.isOpen()) {
                    if (easyTipDragView.onKeyBackDown()) {
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        if (method.equals("getTitles")) {
            GetKnowTitleResponse knowTitleResponse = (GetKnowTitleResponse) response;

            List<TpleKnowTitle> selectedTitle = knowTitleResponse.getSelectedTitle();
            List<TpleKnowTitle> unSelectedTitle = knowTitleResponse.getUnSelectedTitle();
            // The add area is filled only when unselected titles exist, while the selected titles
            // are always passed to the drag area.
            if (unSelectedTitle != null && unSelectedTitle.size() != 0) {
                easyTipDragView.setAddData(TipDataModel.getAddTips(unSelectedTitle));
            }

            easyTipDragView.setDragData(TipDataModel.getDragTips(selectedTitle));
        } else if (method.equals("saveTitles")) {
            Intent data = new Intent();
            data.putExtra("changed", true);

            // 201 tells the caller the title order was saved, which is separate from the 202
            // result for a tile tap.
            setResult(201, data);

            finish();
        }


    }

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
