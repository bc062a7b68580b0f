/*
 * Binds each outer row to a list of group steps and shows that list in a nested MyRecyclerView
 * from the row layout, driven by an Adapter_TeamPkChild. The nested layout manager refuses
 * vertical scrolling, so the outer list does all the scrolling.
 */
package com.evletix.life.ehome.ui.sport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;
import com.evletix.life.ehome.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

//TODO 这里还有级联的Adapter，注意处理
public class Adapter_OtherTeamPk extends BaseRecycleAdapter< List<TpleOtherGroupStep> > {



    public Adapter_OtherTeamPk(Context context, List<List<TpleOtherGroupStep>> list) {
        super(context, list);
    }




    @Override
    protected int getItemVieRes(int ItemTypeId) {

        return R.layout.adapter_other_item_2;
    }

    @Override
    protected void ViewByDataUp(int postion, int TypeId, List<TpleOtherGroupStep> data, RViewHold ViewHold) {

        MyRecyclerView recyclerView = (MyRecyclerView) ViewHold.getView( R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        Adapter_TeamPkChild adapter;
        // A recycled row already carries a child adapter, so it is reused and only its list is
        // swapped.
        if(recyclerView.getAdapter() != null){
            adapter = (Adapter_TeamPkChild) recyclerView.getAdapter();
        }else{
            adapter = new Adapter_TeamPkChild(context, new ArrayList<TpleOtherGroupStep>());
        }

        // The inner list is read from _list at this position, not from the data argument. A null
        // or empty entry gets a fresh empty list, so a reused row never keeps the steps of the row
        // it showed before.
        if(_list.get( postion ) != null && _list.get( postion ).size() > 0) {
            adapter.setList( _list.get( postion ) );
        }else{
            adapter.setList( new ArrayList<TpleOtherGroupStep>());
        }
        recyclerView.setAdapter( adapter );


    }




}
