/*
 * Lets the user pick a daily step target from 1000 to 50000, in steps of 1000, on a non-looping
 * wheel that starts at the value saved in the "targetStepNum" preferences. The enter button
 * returns the chosen target under "targetNum" with result code 102, and the back icon finishes
 * without a result; saving the preference is left to the caller.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

public class WheelViewActivity extends AppCompatActivity implements View.OnClickListener
{
	private int mTargetNum;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		
		mTargetNum = getSharedPreferences("targetStepNum",
				Context.MODE_APPEND).getInt("targetNum", 10000);
		final LoopView pickerView = (LoopView) findViewById(R.id.pickerView);
		final ArrayList<String> list = new ArrayList<>();
		// Builds 50 items, "1000步" through "50000步"; item index i stands for (i + 1) × 1000 steps.
		for (int i = 1; i <= 50; i++)
		{
			list.add(String.valueOf(i * 1000) + "步");
		}
		//设置数据
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(mTargetNum + "步");
		TextView tv_enter = (TextView) findViewById(R.id.enter);
		tv_enter.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		pickerView.setNotLoop();
		pickerView.setItems(list);
		pickerView.setCenterTextColor(getResources().getColor(R.color.color_666666));
		// Index is target / 1000 − 1, so 10000 selects index 9, the "10000步" item; a target that
		// is not a multiple of 1000 rounds down.
		pickerView.setInitPosition(mTargetNum / 1000 - 1);
		pickerView.setTextSize(25);
		pickerView.setItemsVisibleCount(5);
		pickerView.setDividerColor(getResources().getColor(R.color.color_ffffff));
		pickerView.setListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(int index)
			{
				// Inverse of the initial-position formula: index 0 gives 1000, index 49 gives
				// 50000.
				mTargetNum = (index + 1) * 1000;
				mTitle.setText(mTargetNum + "步");
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		Intent data = new Intent();
		data.putExtra("targetNum", mTargetNum);
		// 102 is the result code SportMainFragment.onActivityResult looks for.
		setResult(102, data);
		finish();
	}
	
	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}
}
