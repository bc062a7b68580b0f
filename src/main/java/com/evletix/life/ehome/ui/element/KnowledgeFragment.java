/*
 * A fragment that inflates the knowledge page layout and sets its tv_name text to "xx". It then
 * registers with the host activity so that each page change writes the page index into that text.
 * It must be hosted by ElementActivity, because getContext() is cast to that type. Registering
 * replaces any earlier listener, since the activity holds only one.
 */
package com.evletix.life.ehome.ui.element;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class KnowledgeFragment extends Fragment {
    private TextView mTextv;
    private ElementActivity mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = (ElementActivity) getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_knowledge_fragment, container,
                false);

        mTextv = (TextView) view.findViewById(R.id.tv_name);
        mTextv.setText("xx");
        initView();
        return view;
    }

    private void initView() {

        mContext.setOnPageSelectedChanerListener(new ElementActivity.OnPageSelectedChanerListener() {
            @Override
            public void onPageChange(int position) {
                mTextv.setText(position+"");
            }
        });
    }
}
