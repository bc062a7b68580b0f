/*
 * Binds one group's row with its name, step count, 1-based rank and a bar whose width follows the
 * step count scaled to the row's measured width. The width is set in a one-shot pre-draw listener
 * because the row has no measured width until layout has run. The position also picks the bar
 * color, and for the first row only it shows a badge image in place of the rank number.
 */
package com.evletix.life.ehome.ui.sport.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;

import java.util.List;

public class Adapter_TeamPkChild extends BaseRecycleAdapter<TpleOtherGroupStep> {


    public Adapter_TeamPkChild(Context context, List<TpleOtherGroupStep> list) {
        super(context, list);

    }

    @Override
    protected int getItemVieRes(int ItemTypeId) {

        return R.layout.sport_team_pk_item_layout;
    }

    @Override
    protected void ViewByDataUp(int postion, int TypeId, final TpleOtherGroupStep data,RViewHold ViewHold) {

        ViewHold.setText( R.id.tv_team, data.getGroupName())
        .setText(R.id.tv_steps,data.getStep())
        .setText( R.id.tv_rank,(postion+1)+"" );

        final LinearLayout ll = (LinearLayout)ViewHold.getView( R.id.ll );
        final View pb_progressbar = ViewHold.getView( R.id.progressbar );

        ViewTreeObserver vto = ViewHold.getView( R.id.ll ).getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override

            public boolean onPreDraw() {
                // The listener removes itself first, so the width is computed once per bind rather
                // than before every frame.
                ll.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = ll.getMeasuredWidth();

                // scale the step count down so the bar fits into the row width
                int x = (int)(Integer.parseInt( data.getStep() )/width+1);

                LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) pb_progressbar.getLayoutParams();
                linearParams.width = Integer.parseInt( data.getStep() ) /x;

                pb_progressbar.setLayoutParams(linearParams);

                return true;
            }

        });



        // Every branch sets the rank background, with 0 clearing it for positions past the first,
        // because recycled rows may still carry the first-place badge. Position 0 also blanks the
        // rank text set above so only the badge shows. Positions 0 to 4 each get their own bar
        // color, and all later positions share one.
        switch ( postion ){

            case 0:
                ViewHold.getTextView( R.id.tv_rank ).setText( "" );
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource(R.drawable.team_pk_1 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#48CFC4"));
                break;
            case 1:
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource( 0 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#FFAC44"));
                break;
            case 2:
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource( 0 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#EE694A"));
                break;
            case 3:
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource( 0 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#F74C81"));
                break;
            case 4:
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource( 0 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#7A70FF"));
                break;
            default:
                ViewHold.getTextView( R.id.tv_rank ).setBackgroundResource( 0 );
                pb_progressbar.setBackgroundColor(Color.parseColor( "#FDC106"));
                break;
        }

    }



}
