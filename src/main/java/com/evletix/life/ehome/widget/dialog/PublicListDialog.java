/*
 * Shows a centered list of strings in a dialog and passes the tapped row to a callback before
 * closing. createDialog builds the instance, sizes its window and keeps it in a static field.
 * setData then binds the views of that stored instance and installs the adapter. setTitleContent
 * works only after setData has looked up the title view. The inner adapter reads the dialog's list
 * field, not its constructor argument, so rows always show the list last passed to setData.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicListDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Set by each createDialog call and read by setData and onWindowFocusChanged, so when several
	 * dialogs exist, setData binds the views of the most recently created one.
	 */
	private static PublicListDialog customDialog = null;
	private Context context = null;
	private TextView tvTitle;
	private ListView listView;
	private List<String> list = new ArrayList<String>();
	private DialogItemClickListener listener;
	MyAdapter adapter;
	
	public PublicListDialog(Context context) {
		super(context);
		this.context = context;
	}

	public PublicListDialog(Context context, int theme, DialogItemClickListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		
	}

	/**
	 * The window is sized to 80% of the DisplayUtil height and width; for example, a 1080 by 1920
	 * display gives 864 by 1536.
	 */
	public static PublicListDialog createDialog(Context context, DialogItemClickListener listener) {
		customDialog = new PublicListDialog(context, R.style.CustomProgressDialog, listener);
		customDialog.setContentView(R.layout.public_list_dialog);
		customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customDialog.getWindow().getAttributes().height = (int) (DisplayUtil.getDisplayHight(context) * 0.80);
		customDialog.getWindow().getAttributes().width = (int) (DisplayUtil.getDisplayWidth(context) * 0.80);

		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(false);

		return customDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customDialog == null) {
			return;
		}

	}
	
	/**
	 * Must be called after createDialog, since the views come from the stored instance's content
	 * view. The list field is replaced only after setAdapter, so notifyDataSetChanged makes the
	 * list view re-read its count and rows from the new list.
	 */
	public void setData(List<String> list) {
		tvTitle = (TextView) customDialog.findViewById(R.id.dialog_title);
		listView = (ListView) customDialog.findViewById(R.id.lv_list);
		adapter = new MyAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		this.list = list;
		adapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {

		private Context ctxt;

		public MyAdapter(Context ctxt, List<String> list) {
			super();
			this.ctxt = ctxt;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_dialog_region_layout, null);
				viewHolder.tvContext = (TextView) convertView.findViewById(R.id.tv_context);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvContext.setText(list.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView tvContext;
		}
	}

	/**
	 * tvTitle is null until setData has run.
	 */
	public void setTitleContent(String str) {
		tvTitle.setText(str);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no null check, so the listener passed to createDialog must be non-null.
		listener.onDialogItemClick(parent, view, position, id);
		this.dismiss();
	}

	@Override
	public void onBackPressed() {
		// The back key closes the dialog even though createDialog sets setCancelable(false);
		// dismiss does not fire a cancel listener.
		this.dismiss();
	}

	public interface DialogItemClickListener {
		public void onDialogItemClick(final AdapterView<?> parent, final View view, final int position, long id);

	}
}
