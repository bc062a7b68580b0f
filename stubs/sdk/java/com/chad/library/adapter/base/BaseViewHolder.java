// Stand-in for BRVAH 2.9's BaseViewHolder: a plain RecyclerView.ViewHolder; the app's holders find their own views.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
