/*
 * Shows a list of survey subjects as single choice, multiple choice, yes/no and free text rows,
 * and keeps the answers in the static maps of TaiPingSubjectActivity. submitMap maps a subject id
 * to its chosen option ids or its answer text, and map maps an option id to the text typed for it.
 * getView picks a layout through getItemViewType and rebuilds every option view on each call.
 * While status is "0" or "1" it seeds submitMap from options the server marks "Y" or from a stored
 * text result, then draws checked states from submitMap. The listeners write each change back
 * through the private helpers, record the row in positions and call the activity's updateQuestNum
 * and save2File, plus saveMap for text. The Context must be a TaiPingSubjectActivity, because the
 * listeners cast it.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleQuestOption;
import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.ui.greenlife.PostPicDetailActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaiPingSubjectActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The answer state is static: submitMap and map belong to TaiPingSubjectActivity and positions is
 * static here, so adapter instances that exist at the same time all read and write the same
 * answers.
 */
public class TaipingSubjectAdapter extends BaseAdapter{
	
	/**
	 * Subjects by row position. Listeners call data.get on the position stored in a view tag when
	 * the event fires, so the list content at that moment decides which subject is written.
	 */
	private List<TpleQuestSubject> data; 
	
	/**
	 * Added to the row position to number the questions across pages. For example, offset 10 at
	 * position 0 gives "Q11.", and position 4 gives "Q15.".
	 */
	private int offset;
	
	/**
	 * Used to inflate views and cast to TaiPingSubjectActivity for updateQuestNum, save2File and
	 * saveMap. A Context of any other type makes those casts throw ClassCastException at the first
	 * answer change.
	 */
	private Context ctx;
	
	/**
	 * Raw status string. Only "0" and "1" let getView copy server-marked answers into submitMap.
	 */
	private String status;
	
	/**
	 * True only for status "0" or "1". It decides whether option rows, checkboxes and the text
	 * field accept input.
	 */
	private boolean canQuest;
	
	/**
	 * Scratch value for the multiple choice limit. It is recomputed right before every comparison,
	 * so nothing carries over from one row to the next.
	 */
	private int maxCount;
	
	/**
	 * Views of the text row built most recently. getView assigns them again each time it renders a
	 * text row and uses them only within that call and its listeners.
	 */
	private ImageView iv_quesion_input;
	
	private TextView tv_question_input;
	
	private TextView tv_qustion_input_result;
	
	private TextView tv_question_num_input;
	
	private EditText et_qustion_input;
	
    /**
     * View type for subType "4". It uses the single choice layout, but all of its picture options
     * go into one group.
     */
    private static final int CHOICE_YESORNO = 3;
    
    Map<String, TextView> controlColorMap = new TreeMap<>();
	
	/**
	 * Positions of rows that hold an answer. The TreeSet keeps them sorted and free of duplicates,
	 * and updateData empties it.
	 */
	public static Set<Integer> positions = new TreeSet<>();
	
	/**
	 * status must not be null because equals is called on it. The list is kept by reference, so
	 * updateData's clear and addAll change the caller's list object.
	 */
	public TaipingSubjectAdapter(String status, List<TpleQuestSubject> tpleQuestSubjectList, Context ctx, int offset) { 
		if (status.equals("0") || status.equals("1")) {
			canQuest = true;
		}else{
			canQuest = false;
		}
		this.status = status;
		this.ctx=ctx;
		data = tpleQuestSubjectList;
		this.offset = offset;
	}
	
	/**
	 * BaseAdapter's default of one plus four gives five types. ListView needs every value
	 * getItemViewType returns, here 0 to 3, to be below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount()+4;
	}
	
    /**
     * Maps subType to a view type: "1" gives CHOICE_SINGLE (0), "2" gives CHOICE_DOUBLE (1) and
     * "4" gives CHOICE_YESORNO (3). Any other string, such as "3", becomes CHOICE_TEXT (2). A null
     * subType throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        TpleQuestSubject tpleQuestSubject = data.get(position);
        return  tpleQuestSubject.getSubType().equals("1")?CHOICE_SINGLE:tpleQuestSubject.getSubType().equals("2")?CHOICE_DOUBLE:tpleQuestSubject.getSubType().equals("4")?CHOICE_YESORNO:CHOICE_TEXT;
    }
    
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View type values. getView also compares CHOICE_TEXT against the literal 2.
	 */
	public static final int CHOICE_SINGLE = 0;
	public static final int CHOICE_DOUBLE = 1;
	public static final int CHOICE_TEXT = 2;
	
	/**
	 * Maps a subject id to a map of option id to RadioButton for single choice and yes/no rows.
	 * Each render of such a row replaces the entry, and checked listeners read it to uncheck the
	 * other buttons of the same subject.
	 */
	private Map<String,Map<String,RadioButton>> radioMap = new TreeMap();

	private Map<String, String> temp = new TreeMap<>();
	
	/**
	 * Works in three steps. It reuses or inflates the row by view type, fills the header and
	 * rebuilds every option view, then attaches listeners. Option views are inflated again on each
	 * call, and each branch attaches its check listener after the first setChecked calls, so
	 * restoring state here does not fire the listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder4 holder4 = null;
		int type = getItemViewType(position);		
		// Holders are built only for types 0, 1 and 3. A text row gets no holder in this switch
		// and is inflated further down.
		if(convertView==null){
			switch (type) {
			case CHOICE_SINGLE:
				convertView=View.inflate(ctx,R.layout.item_question_single2,null);
				holder1=new ViewHolder1();
				holder1.tv_question_single2=(TextView) convertView.findViewById(R.id.tv_question_single2);
				holder1.rg_question_single2=(RadioGroup) convertView.findViewById(R.id.rg_question_single2);
				holder1.rg_question_single2_right=(RadioGroup) convertView.findViewById(R.id.rg_question_single2_right);
				holder1.rg_question_single_text=(RadioGroup) convertView.findViewById(R.id.rg_question_single_text);
				holder1.iv_qustion_single=(ImageView) convertView.findViewById(R.id.iv_qustion_single);
				holder1.tv_question_num=(TextView) convertView.findViewById(R.id.tv_question_num);
				convertView.setTag(holder1);
				break;
			case CHOICE_DOUBLE:
				convertView=View.inflate(ctx,R.layout.item_question_manycheck,null);
				holder2=new ViewHolder2();
				holder2.tv_question_input=(TextView) convertView.findViewById(R.id.tv_question_input);
				holder2.tv_question_num_input=(TextView) convertView.findViewById(R.id.tv_question_num_input);
				holder2.ll_question_input=(LinearLayout) convertView.findViewById(R.id.ll_question_input);
				holder2.ll_question_input_right=(LinearLayout) convertView.findViewById(R.id.ll_question_input_right);
				holder2.ll_question_input_text=(LinearLayout) convertView.findViewById(R.id.ll_question_input_text);
				holder2.iv_question_manycheck=(ImageView) convertView.findViewById(R.id.iv_question_manycheck);
				convertView.setTag(holder2);
				break;
			case CHOICE_YESORNO:
				convertView=View.inflate(ctx,R.layout.item_question_single2,null);
				holder4=new ViewHolder4();
				holder4.tv_question_single2=(TextView) convertView.findViewById(R.id.tv_question_single2);
				holder4.rg_question_single2=(RadioGroup) convertView.findViewById(R.id.rg_question_single2);
				holder4.rg_question_single_text=(RadioGroup) convertView.findViewById(R.id.rg_question_single_text);
				holder4.iv_qustion_single=(ImageView) convertView.findViewById(R.id.iv_qustion_single);
				holder4.tv_question_num=(TextView) convertView.findViewById(R.id.tv_question_num);
				convertView.setTag(holder4);
				break;
			default:
				break;
			}
		}else {
			// ListView only hands back a convertView of the same view type, so the tag holds the
			// holder class that matches type.
			switch (type) {
			case CHOICE_SINGLE:
				holder1= (ViewHolder1) convertView.getTag();
				break;
			case CHOICE_DOUBLE:
				holder2= (ViewHolder2) convertView.getTag();
				break;
			case CHOICE_YESORNO:
				holder4= (ViewHolder4) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Text rows are inflated on every call, recycled or not, and their views go into adapter
		// fields. Each EditText therefore starts with no TextWatcher from an earlier subject.
		if (type == 2) {
			convertView = View.inflate(ctx,R.layout.item_question_input,null);
			tv_question_input = (TextView) convertView.findViewById(R.id.tv_question_input);
			tv_question_num_input = (TextView) convertView.findViewById(R.id.tv_question_num_input);
			iv_quesion_input = (ImageView) convertView.findViewById(R.id.iv_quesion_input);
			et_qustion_input = (EditText) convertView.findViewById(R.id.et_qustion_input);
			et_qustion_input.setText("");
			tv_qustion_input_result = (TextView) convertView.findViewById(R.id.tv_qustion_input_result);
		}
		// Final so the anonymous listeners can use it. Listeners that need the subject when the
		// event fires look it up again from data by tag.
		final TpleQuestSubject tpleQuestSubject = data.get(position);
		switch (type) {
		case CHOICE_SINGLE://单选题
			// Number label, for example offset 0 at position 2 gives "Q3. ".
			holder1.tv_question_num.setText("Q"+(offset+position+1)+". ");
			holder1.tv_question_single2.setText(tpleQuestSubject.getTitle()+"(单选)");
			// A recycled row still holds the option views of the subject it showed before, so all
			// three groups are emptied before new options are added.
			holder1.rg_question_single2.removeAllViews();//移除所有视图
			holder1.rg_question_single2_right.removeAllViews();
			holder1.rg_question_single_text.removeAllViews();
			// The subject picture is loaded through ImageLoader and opens full screen through
			// photoPreview when tapped. It is hidden when the subject has none.
			if (!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
				ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(),holder1.iv_qustion_single);
				holder1.iv_qustion_single.setVisibility(View.VISIBLE);
				holder1.iv_qustion_single.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photoPreview(tpleQuestSubject.getPicUrl());
					}
				});
			}else {
				holder1.iv_qustion_single.setVisibility(View.GONE);
			}
			final List<TpleQuestOption> tpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
			// Collects this subject's RadioButtons by option id. It is stored in radioMap after
			// the loop, which runs before any user tap can reach the listeners that read it.
			final Map<String,RadioButton> radio = new TreeMap();
			for (int i = 0; i < tpleQuestOptionList.size(); i++) {
				final TpleQuestOption tpleQuestOption = tpleQuestOptionList.get(i);
				// An option with a picture uses the picture layout in two columns. One without a
				// picture uses the plain layout in rg_question_single_text.
				if (!TextUtils.isEmpty(tpleQuestOption.getPicUrl())) {
					View view = View.inflate(ctx, R.layout.item_question_single_haspic, null);
					final LinearLayout ll_qustion_single_haspic = (LinearLayout) view.findViewById(R.id.ll_qustion_single_haspic);
					// The row and the button both carry the row position. Listeners turn it back
					// into a subject with data.get.
					ll_qustion_single_haspic.setTag(position);
					final TextView tv_qustion_single_haspic = (TextView) view.findViewById(R.id.tv_qustion_single_haspic);
					ImageView lv_qustion_single_haspic = (ImageView) view.findViewById(R.id.lv_qustion_single_haspic);
					final RadioButton rb_qustion_single_haspic = (RadioButton) view.findViewById(R.id.rb_qustion_single_haspic);
					rb_qustion_single_haspic.setTag(position);
					radio.put(tpleQuestOption.getOptionId(),rb_qustion_single_haspic);
					if (canQuest) {
						ll_qustion_single_haspic.setClickable(true);
						ll_qustion_single_haspic.setEnabled(true);
					} else {
						ll_qustion_single_haspic.setClickable(false);
						ll_qustion_single_haspic.setEnabled(false);
					}
					// Tapping the option picture opens that picture alone, separate from the row
					// click.
					lv_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoPreview(tpleQuestOption.getPicUrl());
						}
					});
					// An option the server marks "Y" counts as an existing answer. While the quiz
					// is still editable it is copied into submitMap and saved only when no choice
					// is stored yet for that subject.
					if (tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
						if (status.equals("1") || status.equals("0")) {
							List<String> arrayList = new ArrayList<>();
							arrayList.add(tpleQuestOption.getOptionId());
							TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							positions.add(position);
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						rb_qustion_single_haspic.setChecked(true);
						tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					} else if (tpleQuestOption.getIsOption().equals("N")) {
						rb_qustion_single_haspic.setChecked(false);
						tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
					}
					// submitMap is applied last, so a locally stored choice checks its button even
					// after the server's "Y" option was skipped by keepsLocalChoice.
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
							List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
							if (list.contains(tpleQuestOption.getOptionId())) {
								rb_qustion_single_haspic.setChecked(true);
								tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
							}
					}
					ImageLoader.getInstance().displayImage(tpleQuestOption.getPicUrl(),lv_qustion_single_haspic);
					// Without content, the label is a fixed text chosen by sort: one text for "A"
					// and the other for any other sort.
					if (!TextUtils.isEmpty(tpleQuestOption.getContent())) {
						tv_qustion_single_haspic.setText(tpleQuestOption.getSort()+"."+tpleQuestOption.getContent());
					} else {
						if ("A".equals(tpleQuestOption.getSort())) {
						tv_qustion_single_haspic.setText("正确");
						} else {
						tv_qustion_single_haspic.setText("错误");
						}
					}
					// Row taps go through single_has_pic_click, which only toggles the button. The
					// check listener below does the storing.
					ll_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							single_has_pic_click(tpleQuestOption, ll_qustion_single_haspic, rb_qustion_single_haspic);
						}
					});
					// Fires on every real change, including the unchecks that the loop inside
					// sends to sibling buttons. Each sibling runs its own uncheck path before
					// has_single_checked stores this option.
					rb_qustion_single_haspic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int rb_tag= (int)rb_qustion_single_haspic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(rb_tag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
								// The siblings are unchecked first because their uncheck path can
								// remove the subject's entry. has_single_checked, called after the
								// loop, then puts the entry back with only this option.
								Map<String, RadioButton> map = radioMap.get(subjectId);
								Set<String> set = map.keySet();
								for (final String id : set) {
									if (!tpleQuestOption.getOptionId().equals(id)) {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(false);
									}else {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(true);
										tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									}
								}
								has_single_checked(tpleQuestOption, rb_tag);
								positions.add(position);
							}else {
								tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
								has_single_uncheck(tpleQuestOption, rb_tag);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Picture options alternate between two columns: indexes 0, 2 and 4 go to the
					// left group, and 1, 3 and 5 go to the right group.
					if (i % 2 == 0) {
						holder1.rg_question_single2.addView(view, layoutParams);
					} else {
						holder1.rg_question_single2_right.addView(view, layoutParams);
					}
				} else {
					View view = View.inflate(ctx, R.layout.item_question_ratiobutton_nopic, null);
					final RadioButton rb_radio_nopic = (RadioButton) view.findViewById(R.id.rb_radio_nopic);
					final TextView tv_radio_nopic = (TextView) view.findViewById(R.id.tv_radio_nopic);
					LinearLayout ll_nopic = (LinearLayout) view.findViewById(R.id.ll_nopic);
					// The button itself never takes touches. Only the ll_nopic row does, and only
					// while canQuest holds.
					if (canQuest) {
						rb_radio_nopic.setClickable(false);
						rb_radio_nopic.setEnabled(false);
						ll_nopic.setEnabled(true);
						ll_nopic.setClickable(true);
					} else {
						rb_radio_nopic.setEnabled(false);
						ll_nopic.setEnabled(false);
						rb_radio_nopic.setClickable(false);
						ll_nopic.setClickable(false);
					}
					// Same seeding as the picture option. A server "Y" replaces the subject's list
					// with this id only when nothing is stored yet and status is "0" or "1". With
					// any other status it only checks the button.
					if (tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
						if (status.equals("1") || status.equals("0")) {
							List<String> arrayList = new ArrayList<>();
							arrayList.add(tpleQuestOption.getOptionId());
							TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
							positions.add(position);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						rb_radio_nopic.setChecked(true);
						tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
					} else if (tpleQuestOption.getIsOption().equals("N")) {
						rb_radio_nopic.setChecked(false);
						tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
					}
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
						List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
						if (list.contains(tpleQuestOption.getOptionId())) {
							rb_radio_nopic.setChecked(true);
							tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
						}
					}
					// The tag is set after the first setChecked calls but before any listener can
					// read it.
					rb_radio_nopic.setTag(position);
					radio.put(tpleQuestOption.getOptionId(),rb_radio_nopic);
					if (!TextUtils.isEmpty(tpleQuestOption.getContent())) {
						tv_radio_nopic.setText(tpleQuestOption.getSort() + "." + tpleQuestOption.getContent());
					} else {
						if ("A".equals(tpleQuestOption.getSort())) {
							tv_radio_nopic.setText("正确");
						} else {
							tv_radio_nopic.setText("错误");
						}
					}
					// A checked button is unchecked when its id is first in the stored list or
					// when the subject has no entry, and otherwise it stays checked. An unchecked
					// button is checked and becomes the subject's only stored id. setChecked also
					// fires the listener below, which stores and saves, so this handler only
					// refreshes the count.
					ll_nopic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag= (int)rb_radio_nopic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(tag);
							if (rb_radio_nopic.isChecked()) {
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
									if (list.get(0).equals(tpleQuestOption.getOptionId())) {
										rb_radio_nopic.setChecked(false);
									}
								}else {
									rb_radio_nopic.setChecked(false);
									TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								}
							}else {
								rb_radio_nopic.setChecked(true);
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								List<String> list = new ArrayList<String>();
								list.add(tpleQuestOption.getOptionId());
								TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
						}
					});
					// On check, every other button of the subject is unchecked through radioMap,
					// then the subject's list is replaced with this id. On uncheck, the whole
					// subject entry is dropped. The put after the loop is the one that survives,
					// because each sibling's uncheck removed the entry first.
					rb_radio_nopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int tag= (int)rb_radio_nopic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(tag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								//判断该subjectId对应的map集合RadioButton全部设置为false然后除了该条选项
								tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
								Map<String, RadioButton> map = radioMap.get(subjectId);
								Set<String> set = map.keySet();
								for (final String id : set) {
									if (!tpleQuestOption.getOptionId().equals(id)) {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(false);
									}else {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(true);
										// The chosen button's own text gets the fixed color
										// #55B374. tv_radio_nopic above gets color_237dcb.
										radioButton.setTextColor(Color.parseColor("#55B374"));
									}
								}
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								List<String> arrayList = new ArrayList<>();
								arrayList.add(tpleQuestOption.getOptionId());
								TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
								positions.add(position);
							} else {
								tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					// Plain options fill the width and stack in one group.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					holder1.rg_question_single_text.addView(view, layoutParams);
				}
			}
			// Replaces any earlier map for this subject, so radioMap points only at the buttons
			// from the latest render.
			radioMap.put(tpleQuestSubject.getSubjectId(),radio);
			break;
		case CHOICE_DOUBLE://多选题
			holder2.tv_question_num_input.setText("Q"+(offset+position+1)+".");
			holder2.tv_question_input.setText(tpleQuestSubject.getTitle()+"(多选)");
			holder2.ll_question_input.removeAllViews();
			holder2.ll_question_input_right.removeAllViews();
			holder2.ll_question_input_text.removeAllViews();
			// The subject picture starts hidden. It is shown inside the option loop when the
			// subject has one.
			holder2.iv_question_manycheck.setVisibility(View.GONE);
			List<TpleQuestOption> MutilTpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
			for (int i = 0; i < MutilTpleQuestOptionList.size(); i++) {
				final TpleQuestOption MutilTpleQuestOption = MutilTpleQuestOptionList.get(i);
				// The layout is chosen by the subject's picture, not the option's. With a subject
				// picture, each option uses item_qustion_checkbody in two columns; without one,
				// each uses item_question_checkbox_nopic in a single column. The option's own
				// picture is handled inside both.
				if (!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
					ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(),holder2.iv_question_manycheck);
					holder2.iv_question_manycheck.setVisibility(View.VISIBLE);
					holder2.iv_question_manycheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoPreview(tpleQuestSubject.getPicUrl());
						}
					});
					View view = View.inflate(ctx, R.layout.item_qustion_checkbody,null);
					final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
					TextView tv_question_body=(TextView) view.findViewById(R.id.tv_qustion_body);
					tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
					cb_qustion_body.setTag(position);
					final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_mutil);
					ll_mutil.setTag(position);
					// A server "Y" option is added to the subject's list when it is not there yet,
					// so every "Y" option of the multiple choice subject stays in submitMap.
					if (MutilTpleQuestOption.getIsOption().equals("Y")) {
						// There is no keepsLocalChoice test here, so server ids are added to a
						// list that may already hold the user's own ticks.
						if (status.equals("1") || status.equals("0")) {
							addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
							positions.add(position);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						cb_qustion_body.setChecked(true);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					} else if (MutilTpleQuestOption.getIsOption().equals("N")) {
						cb_qustion_body.setChecked(false);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
					}
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
						List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
						if (list.contains(MutilTpleQuestOption.getOptionId())) {
							cb_qustion_body.setChecked(true);
							tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
						}
					}
					ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
					final TextView tv_qustion_body = (TextView) view.findViewById(R.id.tv_qustion_body);
					// Unlike the single choice rows, the checkbox stays enabled while canQuest
					// holds. When canQuest is false, both the row and the box are disabled and
					// unclickable.
					if (canQuest) {
						ll_mutil.setEnabled(true);
						cb_qustion_body.setEnabled(true);
						ll_mutil.setClickable(true);
					}else {
						ll_mutil.setEnabled(false);
						cb_qustion_body.setEnabled(false);
						ll_mutil.setClickable(false);
						cb_qustion_body.setClickable(false);
					}
					if (!TextUtils.isEmpty(MutilTpleQuestOption.getPicUrl())) {
						ImageLoader.getInstance().displayImage(MutilTpleQuestOption.getPicUrl(), iv_qustion_body);
						iv_qustion_body.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								photoPreview(MutilTpleQuestOption.getPicUrl());
							}
						});
						iv_qustion_body.setVisibility(View.VISIBLE);
					}else {
						iv_qustion_body.setVisibility(View.GONE);
					}
					// Multiple choice labels always use sort plus content, with no fixed fallback
					// text.
					tv_qustion_body.setText(MutilTpleQuestOption.getSort() + "." +MutilTpleQuestOption.getContent());
					// Row taps go through mutil_click, which only toggles the box. Storage happens
					// in the change listener below.
					ll_mutil.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mutil_click(MutilTpleQuestOption, cb_qustion_body, ll_mutil);
							TaipingSubjectAdapter.this.positions.add(position);
						}
					});
					// The checkbox tag gives the row position. When a check is refused at the
					// limit, setChecked(false) enters this listener again on the uncheck path.
					// checkbox_uncheck then finds the id absent and leaves submitMap as it is, but
					// the count and file are still refreshed.
					cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int cbTag= (int)cb_qustion_body.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(cbTag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									// The limit is selectMax when it is set, otherwise the option
									// count. With selectMax "2" and two ids stored, a third check
									// is undone: the box is unchecked again and not stored. A
									// selectMax that is not a number makes parseInt throw.
									String selectMax = tpleQuestSubject.getSelectMax();
									if (!TextUtils.isEmpty(selectMax)) {
										maxCount = Integer.parseInt(selectMax);
									}else {
										maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
									}
									if (TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size() == maxCount) {
										cb_qustion_body.setChecked(false);
									}else {
										tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
										checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
										positions.add(position);
									}
								}else {
									tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
									positions.add(position);
								}
							}else{
									// Unchecking removes this id from the subject's list, and the
									// subject entry goes once the list is empty.
									tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
									checkbox_uncheck(MutilTpleQuestOption, subjectId);
									positions.remove(position);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					// Two columns: even option indexes go to ll_question_input and odd ones to
					// ll_question_input_right.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i % 2 == 0) {
						holder2.ll_question_input.addView(view,layoutParams);
					}else {
						holder2.ll_question_input_right.addView(view,layoutParams);
					}
				} else {
					// Same flow as the picture variant, with one full-width column and ll_nopic as
					// the row that is tapped.
					View view = View.inflate(ctx, R.layout.item_question_checkbox_nopic,null);
					final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
					TextView tv_question_body=(TextView) view.findViewById(R.id.tv_qustion_body);
					tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
					cb_qustion_body.setTag(position);
					final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_nopic);
					ll_mutil.setTag(position);
					if (MutilTpleQuestOption.getIsOption().equals("Y")) {
						if (status.equals("1") || status.equals("0")) {
							addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
							positions.add(position);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						cb_qustion_body.setChecked(true);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					} else if (MutilTpleQuestOption.getIsOption().equals("N")) {
						cb_qustion_body.setChecked(false);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
					}
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
						List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
						if (list.contains(MutilTpleQuestOption.getOptionId())) {
							cb_qustion_body.setChecked(true);
							tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
						}
					}
					ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
					final TextView tv_qustion_body = (TextView) view.findViewById(R.id.tv_qustion_body);
					if (canQuest) {
						ll_mutil.setEnabled(true);
						cb_qustion_body.setEnabled(true);
						ll_mutil.setClickable(true);
					}else {
						ll_mutil.setEnabled(false);
						cb_qustion_body.setEnabled(false);
						ll_mutil.setClickable(false);
						cb_qustion_body.setClickable(false);
					}
					if (!TextUtils.isEmpty(MutilTpleQuestOption.getPicUrl())) {
						ImageLoader.getInstance().displayImage(MutilTpleQuestOption.getPicUrl(), iv_qustion_body);
						iv_qustion_body.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								photoPreview(MutilTpleQuestOption.getPicUrl());
							}
						});
						iv_qustion_body.setVisibility(View.VISIBLE);
					}else {
						iv_qustion_body.setVisibility(View.GONE);
					}
					tv_qustion_body.setText(MutilTpleQuestOption.getSort() + "." +MutilTpleQuestOption.getContent());
					ll_mutil.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mutil_click(MutilTpleQuestOption, cb_qustion_body, ll_mutil);
							TaipingSubjectAdapter.this.positions.add(position);
						}
					});
					cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int cbTag= (int)cb_qustion_body.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(cbTag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									// Same limit rule as above: selectMax when it is set,
									// otherwise the number of options.
									String selectMax = tpleQuestSubject.getSelectMax();
									if (!TextUtils.isEmpty(selectMax)) {
										maxCount = Integer.parseInt(selectMax);
									}else {
										maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
									}
									if (TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size() == maxCount) {
										cb_qustion_body.setChecked(false);
									}else {
										tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
										checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
										positions.add(position);
									}
								}else {
									tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
									positions.add(position);
								}
							}else{
								tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
								checkbox_uncheck(MutilTpleQuestOption, subjectId);
								positions.remove(position);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// All plain options stack in ll_question_input_text.
					holder2.ll_question_input_text.addView(view,layoutParams);
				}
			}
			break;
		case CHOICE_TEXT://问答题
			// Uses the adapter fields that were just filled for this freshly inflated text row.
			tv_question_num_input.setText("Q"+(offset+position+1)+".");
			tv_question_input.setText(tpleQuestSubject.getTitle());
			// A text subject with no options shows only its number and title. Otherwise the answer
			// is keyed by subject id in submitMap and by the first option's id in map.
			if (tpleQuestSubject.getTpleQuestOptionList().size() != 0) {
				final TpleQuestOption tpleQuestOption = tpleQuestSubject.getTpleQuestOptionList().get(0);
				// This subject id is read back from the tag after the watchers are attached.
				et_qustion_input.setTag(tpleQuestSubject.getSubjectId()); 
				if (!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
					ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(), iv_quesion_input);
					iv_quesion_input.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoPreview(tpleQuestSubject.getPicUrl());
						}
					});
					iv_quesion_input.setVisibility(View.VISIBLE);
				}else {
					iv_quesion_input.setVisibility(View.GONE);
				}
				if (canQuest) {
					et_qustion_input.setEnabled(true);
				}else {
					et_qustion_input.setEnabled(false);
				}
				// With no server result, the field is shown, enabled only while canQuest holds,
				// and every edit is mirrored into submitMap and map.
				if (TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
					et_qustion_input.setVisibility(View.VISIBLE);
					tv_qustion_input_result.setVisibility(View.GONE);
					et_qustion_input.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						// Empty text drops the answer from both maps, but only when one was
						// stored. Non-empty text replaces the subject's list with a one-item list
						// holding the text. Each keystroke rewrites both maps and saves both
						// files: typing "ab" stores ["a"] and then ["ab"].
						@Override
						public void afterTextChanged(Editable s) {
							if (TextUtils.isEmpty(s.toString())) {
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									TaiPingSubjectActivity.map.remove(tpleQuestOption.getOptionId());
									TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
									positions.remove(position);
									((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
									((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
									((TaiPingSubjectActivity) ctx).saveMap(TaiPingSubjectActivity.map);
								}
							} else {
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									TaiPingSubjectActivity.map.remove(tpleQuestOption.getOptionId());
									TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
									List<String> list = new ArrayList<>();
									list.add(s.toString());
									TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
									positions.add(position);
									TaiPingSubjectActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
								}else {
									List<String> list = new ArrayList<>();
									list.add(s.toString());
									TaiPingSubjectActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
									TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
									positions.add(position);
								}
								((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
								((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
								((TaiPingSubjectActivity) ctx).saveMap(TaiPingSubjectActivity.map);
							}
						}
					});
				} else {
					// A server result exists. It seeds both maps only while status allows and
					// nothing is stored for the subject yet, so a local edit already in submitMap
					// is kept.
					tv_qustion_input_result.setVisibility(View.VISIBLE);
					et_qustion_input.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
						if ((status.equals("1") || status.equals("0")) && !TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
							List<String> arrayList = new ArrayList<>();
							arrayList.add(tpleQuestOption.getQuestResult());
							TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
							TaiPingSubjectActivity.map.put(tpleQuestOption.getOptionId(), tpleQuestOption.getQuestResult());
							positions.add(position);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
							((TaiPingSubjectActivity) ctx).saveMap(TaiPingSubjectActivity.map);
						}
						// When answers can change, the result is put into the field before the
						// watcher is attached, so filling it saves nothing. Otherwise the result
						// is shown read-only in tv_qustion_input_result and the field is hidden.
						if (canQuest) {
							et_qustion_input.setText(tpleQuestOption.getQuestResult());
							et_qustion_input.setVisibility(View.VISIBLE);
							tv_qustion_input_result.setVisibility(View.GONE);
							et_qustion_input.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {

								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {
									if (TextUtils.isEmpty(s.toString())) {
										if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
											TaiPingSubjectActivity.map.remove(tpleQuestOption.getOptionId());
											TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
											positions.remove(position);
											((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
											((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
											((TaiPingSubjectActivity) ctx).saveMap(TaiPingSubjectActivity.map);
										}
									} else {
										if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
											TaiPingSubjectActivity.map.remove(tpleQuestOption.getOptionId());
											TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
											List<String> list = new ArrayList<>();
											list.add(s.toString());
											TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
											positions.add(position);
											TaiPingSubjectActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
										}else {
											List<String> list = new ArrayList<>();
											list.add(s.toString());
											TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
											TaiPingSubjectActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
											positions.add(position);
										}
										((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
										((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
										((TaiPingSubjectActivity) ctx).saveMap(TaiPingSubjectActivity.map);
									}
								}
							});
						} else {
							tv_qustion_input_result.setText(tpleQuestOption.getQuestResult());
							tv_qustion_input_result.setVisibility(View.VISIBLE);
							et_qustion_input.setVisibility(View.GONE);
						}
					}
				}
					// Runs after any watcher is attached. The tag holds this subject's id, so the
					// stored text is restored into this row. Where a watcher is attached, setting
					// that text fires afterTextChanged, which writes the same text back and saves.
					// When nothing is stored, setText("") leaves the maps unchanged.
					String tag = (String) et_qustion_input.getTag();
					if (tag.equals(tpleQuestSubject.getSubjectId())) {
						if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
							List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
							String string = list.get(0);
							et_qustion_input.setText(string);
						}else {
							et_qustion_input.setText("");
						}
					}

			}
			break;
		// Same as single choice, except that every picture option goes into rg_question_single2,
		// rg_question_single2_right is not used, and the buttons are collected in radio4.
		case CHOICE_YESORNO:
			holder4.tv_question_num.setText("Q"+(offset+position+1)+". ");
			holder4.tv_question_single2.setText(tpleQuestSubject.getTitle()+"(单选)");
			holder4.rg_question_single2.removeAllViews();//移除所有视图
			holder4.rg_question_single_text.removeAllViews();
			if (!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
				ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(),holder4.iv_qustion_single);
				holder4.iv_qustion_single.setVisibility(View.VISIBLE);
				holder4.iv_qustion_single.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						photoPreview(tpleQuestSubject.getPicUrl());
					}
				});
			}else {
				holder4.iv_qustion_single.setVisibility(View.GONE);
			}
			final List<TpleQuestOption> tpleQuestOptionList4 = tpleQuestSubject.getTpleQuestOptionList();
			final Map<String,RadioButton> radio4 = new TreeMap();
			for (int i = 0; i < tpleQuestOptionList4.size(); i++) {
				final TpleQuestOption tpleQuestOption4 = tpleQuestOptionList4.get(i);
				if (!TextUtils.isEmpty(tpleQuestOption4.getPicUrl())) {
					View view = View.inflate(ctx, R.layout.item_question_single_haspic, null);
					final LinearLayout ll_qustion_single_haspic = (LinearLayout) view.findViewById(R.id.ll_qustion_single_haspic);
					ll_qustion_single_haspic.setTag(position);
					final TextView tv_qustion_single_haspic = (TextView) view.findViewById(R.id.tv_qustion_single_haspic);
					ImageView lv_qustion_single_haspic = (ImageView) view.findViewById(R.id.lv_qustion_single_haspic);
					final RadioButton rb_qustion_single_haspic = (RadioButton) view.findViewById(R.id.rb_qustion_single_haspic);
					rb_qustion_single_haspic.setTag(position);
					radio4.put(tpleQuestOption4.getOptionId(),rb_qustion_single_haspic);
					if (canQuest) {
						ll_qustion_single_haspic.setClickable(true);
						ll_qustion_single_haspic.setEnabled(true);
					}else {
						ll_qustion_single_haspic.setClickable(false);
						ll_qustion_single_haspic.setEnabled(false);
					}
					lv_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							photoPreview(tpleQuestOption4.getPicUrl());
						}
					});
					// Seeding as in single choice: a server "Y" is stored only when status is "0"
					// or "1" and no choice is stored for the subject yet.
					if (tpleQuestOption4.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
						if (status.equals("1") || status.equals("0")) {
							List<String> arrayList = new ArrayList<>();
							arrayList.add(tpleQuestOption4.getOptionId());
							TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),arrayList);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							positions.add(position);
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						rb_qustion_single_haspic.setChecked(true);
						tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					}else if (tpleQuestOption4.getIsOption().equals("N")){
						rb_qustion_single_haspic.setChecked(false);
						tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));

					}
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
						List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
						if (list.contains(tpleQuestOption4.getOptionId())) {
							rb_qustion_single_haspic.setChecked(true);
							tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
						}
					}
					ImageLoader.getInstance().displayImage(tpleQuestOption4.getPicUrl(),lv_qustion_single_haspic);
					if (!TextUtils.isEmpty(tpleQuestOption4.getContent())) {
						tv_qustion_single_haspic.setText(tpleQuestOption4.getSort()+"."+tpleQuestOption4.getContent());
					} else {
						if ("A".equals(tpleQuestOption4.getSort())) {
							tv_qustion_single_haspic.setText("正确");
						} else {
							tv_qustion_single_haspic.setText("错误");
						}
					}
					ll_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							single_has_pic_click(tpleQuestOption4, ll_qustion_single_haspic, rb_qustion_single_haspic);
						}
					});
					// Same sibling handling as the single choice picture listener: siblings are
					// unchecked through radioMap, then has_single_checked stores this option
					// alone.
					rb_qustion_single_haspic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int rb_tag = (int)rb_qustion_single_haspic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(rb_tag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
								Map<String, RadioButton> map = radioMap.get(subjectId);
								Set<String> set = map.keySet();
								for (final String id : set) {
									if (!tpleQuestOption4.getOptionId().equals(id)) {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(false);
									}else {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(true);
										tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									}
								}
								has_single_checked(tpleQuestOption4,rb_tag);
								positions.add(position);
							}else {
								tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
								has_single_uncheck(tpleQuestOption4,rb_tag);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					// Picture options share one group here, instead of the two columns used by the
					// single choice layout.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					holder4.rg_question_single2.addView(view, layoutParams);
				} else {
					View view = View.inflate(ctx, R.layout.item_question_ratiobutton_nopic, null);
					final RadioButton rb_radio_nopic = (RadioButton) view.findViewById(R.id.rb_radio_nopic);
					final TextView tv_radio_nopic = (TextView) view.findViewById(R.id.tv_radio_nopic);
					LinearLayout ll_nopic = (LinearLayout) view.findViewById(R.id.ll_nopic);
					if (canQuest) {
						rb_radio_nopic.setClickable(false);
						rb_radio_nopic.setEnabled(false);
						ll_nopic.setEnabled(true);
						ll_nopic.setClickable(true);
					} else {
						rb_radio_nopic.setEnabled(false);
						ll_nopic.setEnabled(false);
						rb_radio_nopic.setClickable(false);
						ll_nopic.setClickable(false);
					}
					if (tpleQuestOption4.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
						if (status.equals("1") || status.equals("0")) {
							List<String> arrayList = new ArrayList<>();
							arrayList.add(tpleQuestOption4.getOptionId());
							TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
							positions.add(position);
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
						rb_radio_nopic.setChecked(true);
						tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
					} else if (tpleQuestOption4.getIsOption().equals("N")) {
						rb_radio_nopic.setChecked(false);
						tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
					}
					if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
						List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
						if (list.contains(tpleQuestOption4.getOptionId())) {
							rb_radio_nopic.setChecked(true);
							tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
						}
					}
					rb_radio_nopic.setTag(position);
					radio4.put(tpleQuestOption4.getOptionId(),rb_radio_nopic);
					if (!TextUtils.isEmpty(tpleQuestOption4.getContent())) {
						tv_radio_nopic.setText(tpleQuestOption4.getSort() + "." + tpleQuestOption4.getContent());
					} else {
						if ("A".equals(tpleQuestOption4.getSort())) {
							tv_radio_nopic.setText("正确");
						} else {
							tv_radio_nopic.setText("错误");
						}
					}
					// Same toggle rules as the plain single choice row click. The check listener
					// does the storing and saving, and this handler only refreshes the count.
					ll_nopic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tag= (int)rb_radio_nopic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(tag);
							if (rb_radio_nopic.isChecked()) {
								if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
									List<String> list = TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId());
									if (list.get(0).equals(tpleQuestOption4.getOptionId())) {
										rb_radio_nopic.setChecked(false);
									}
								}else {
									rb_radio_nopic.setChecked(false);
									TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								}
							}else {
								rb_radio_nopic.setChecked(true);
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								List<String> list = new ArrayList<String>();
								list.add(tpleQuestOption4.getOptionId());
								TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
						}
					});
					// On check, the subject's list is replaced with this option's id after the
					// siblings are unchecked. On uncheck, the subject entry is dropped.
					rb_radio_nopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int tag= (int)rb_radio_nopic.getTag();
							TpleQuestSubject tpleQuestSubject = data.get(tag);
							String subjectId = tpleQuestSubject.getSubjectId();
							if(isChecked){
								//判断该subjectId对应的map集合RadioButton全部设置为false然后除了该条选项
								tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
								Map<String, RadioButton> map = radioMap.get(subjectId);
								Set<String> set = map.keySet();
								for (final String id : set) {
									if (!tpleQuestOption4.getOptionId().equals(id)) {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(false);
									}else {
										RadioButton radioButton = map.get(id);
										radioButton.setChecked(true);
										radioButton.setTextColor(Color.parseColor("#55B374"));
									}
								}
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								List<String> arrayList = new ArrayList<>();
								arrayList.add(tpleQuestOption4.getOptionId());
								TaiPingSubjectActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
								positions.add(position);
							} else {
								tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
								TaiPingSubjectActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
							}
							((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
							((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
						}
					});
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					holder4.rg_question_single_text.addView(view, layoutParams);
				}
			}
			// Replaces any earlier button map for this yes/no subject.
			radioMap.put(tpleQuestSubject.getSubjectId(),radio4);
			break;
		default:
			break;
		}
		// For a text row this is the view inflated in this call, not the convertView that was
		// passed in.
		return convertView;
	}

	private int dip2px(int dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Adds a server-selected option to the subject's list in submitMap, once. */
	private void addServerOption(String subjectId, String optionId) {
		List<String> arrayList = TaiPingSubjectActivity.submitMap.get(subjectId);
		// A missing entry gets a new list in submitMap before the add, so the id lands in the
		// stored list. For example, stored ["a"] plus "b" gives ["a","b"], and adding "a" again
		// leaves it unchanged.
		if (arrayList == null) {
			arrayList = new ArrayList<String>();
			TaiPingSubjectActivity.submitMap.put(subjectId, arrayList);
		}
		if (!arrayList.contains(optionId)) {
			arrayList.add(optionId);
		}
	}

	/** True while answers can change and the user's own choice for the subject is already stored. */
	private boolean keepsLocalChoice(String subjectId) {
		// Single choice and yes/no rows call this so that a re-render keeps the user's pick
		// instead of the server's "Y" option.
		return (status.equals("1") || status.equals("0")) && TaiPingSubjectActivity.submitMap.containsKey(subjectId);
	}

	/**
	 * Replaces the rows and the numbering offset, clears the shared positions set, recomputes
	 * canQuest from the new status, then redraws. submitMap and radioMap are left alone, so
	 * answers keyed by subject id carry over to rows with the same subject.
	 */
	public void updateData(String status, List<TpleQuestSubject> tpleQuestSubjectList, int offset) {
		data.clear();
		this.offset = offset;
		positions.clear();
		if (status.equals("0") || status.equals("1")) {
			canQuest = true;
		} else {
			canQuest = false;
		}
		data.addAll(tpleQuestSubjectList);
		notifyDataSetChanged();
	}
	
	/**
	 * 单选带图片的小条条点击
	 * @param tpleQuestOption
	 * @param ll_qustion_single_haspic
	 * @param rb_qustion_single_haspic
	 */
	private void single_has_pic_click(TpleQuestOption tpleQuestOption, LinearLayout ll_qustion_single_haspic, RadioButton rb_qustion_single_haspic) {
		// Only toggles the button, and each setChecked fires the check listener, which stores the
		// change. A checked button reads the subject's stored list and is unchecked; both tags
		// hold the row position, so the tag comparison also ends in an uncheck. An unchecked
		// button is checked. The count is then refreshed and the map saved again.
		if (rb_qustion_single_haspic.isChecked()) {
			int rb_tag = (int) rb_qustion_single_haspic.getTag();
			int ll_tag = (int) ll_qustion_single_haspic.getTag();
			TpleQuestSubject tpleQuestSubject = data.get(rb_tag);
			String subjectId = tpleQuestSubject.getSubjectId();//题id
			List<String> list = TaiPingSubjectActivity.submitMap.get(subjectId);
			if (list.get(0).equals(tpleQuestOption.getOptionId())) {
				rb_qustion_single_haspic.setChecked(false);
			} else {
				if (rb_tag != ll_tag) {

				}  else {
					rb_qustion_single_haspic.setChecked(false);
				}
			}
		} else {
			int rb_tag = (int) rb_qustion_single_haspic.getTag();
			int ll_tag = (int) ll_qustion_single_haspic.getTag();
			if (rb_tag != ll_tag) {

			}  else {
				rb_qustion_single_haspic.setChecked(true);
			}
		}
		((TaiPingSubjectActivity) ctx).updateQuestNum(TaiPingSubjectActivity.submitMap.size());
		((TaiPingSubjectActivity) ctx).save2File(TaiPingSubjectActivity.submitMap);
	}

	/**
	 * 带图片单选被选中时(选定RadioButton的监听)
	 * @param tpleQuestOption
	 * @param rb_tag
	 */
	private void has_single_checked(TpleQuestOption tpleQuestOption, int rb_tag) {
		// When a list is stored, it is reused in place: it is emptied and this id added, so it
		// holds exactly one id. Otherwise a new one-item list is put. For example, ["x"] becomes
		// ["y"].
		TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
		String subjectId = singleTpleQuestSubject.getSubjectId();
		if (TaiPingSubjectActivity.submitMap.get(subjectId) != null) {
			List<String> list = TaiPingSubjectActivity.submitMap.get(subjectId);
			list.clear();
			list.add(tpleQuestOption.getOptionId());
		} else {
			List<String> arrayList = new ArrayList<>();
			arrayList.add(tpleQuestOption.getOptionId());
			TaiPingSubjectActivity.submitMap.put(subjectId, arrayList);
		}
	}

    /**
     * 带图片的单选题，点击RadioButton不选中（取消监听）
     * @param tpleQuestOption
     * @param rb_tag
     */
	private void has_single_uncheck(TpleQuestOption tpleQuestOption, int rb_tag) {
		// Drops the subject only when this option's id is in its stored list. Unchecking a sibling
		// that was never stored therefore leaves the new choice alone.
		TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
		String subjectId = singleTpleQuestSubject.getSubjectId();
		List<String> list = TaiPingSubjectActivity.submitMap.get(subjectId);
			if (list != null && list.size() != 0 && list.contains(tpleQuestOption.getOptionId())) {
				TaiPingSubjectActivity.submitMap.remove(subjectId);
			}
	}

	/**
	 * 多选点击条条事件
	 * @param MutilTpleQuestOption
	 * @param cb_qustion_body
	 * @param ll_mutil
	 */
	private void mutil_click(TpleQuestOption MutilTpleQuestOption, CheckBox cb_qustion_body, LinearLayout ll_mutil) {
		// Only toggles the checkbox; the change listener does the storing. Checking is refused
		// when the stored count already equals the limit, for example selectMax "3" with three
		// stored ids leaves the box unchecked. Unchecking is never refused. Both tags hold the row
		// position, so they match.
		int mutilTag= (int)ll_mutil.getTag();
		int cbTag= (int)cb_qustion_body.getTag();
		TpleQuestSubject tpleQuestSubject = data.get(cbTag);
		String subjectId = tpleQuestSubject.getSubjectId();
		if (mutilTag == cbTag) {
			if (cb_qustion_body.isChecked()) {
				cb_qustion_body.setChecked(false);
			}else {
				if (TaiPingSubjectActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
					String selectMax = tpleQuestSubject.getSelectMax();
					if (!TextUtils.isEmpty(selectMax)) {
						maxCount = Integer.parseInt(selectMax);
					}else {
						maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
					}
					if (maxCount != TaiPingSubjectActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size()) {
						cb_qustion_body.setChecked(true);
					}
				}else {
					cb_qustion_body.setChecked(true);
				}
			}
		}
	}

	/**
	 * 多选取消选中监听
	 * @param MutilTpleQuestOption
	 * @param subjectId
	 */
	private void checkbox_uncheck(TpleQuestOption MutilTpleQuestOption, String subjectId) {
		// Removes one id and drops the subject once its list is empty. For example, ["a","b"]
		// without "a" gives ["b"], and removing "b" as well removes the subject entry.
		if(TaiPingSubjectActivity.submitMap.containsKey(subjectId)){
			List<String> list = TaiPingSubjectActivity.submitMap.get(subjectId);
			if (list.contains(MutilTpleQuestOption.getOptionId())) {
				list.remove(MutilTpleQuestOption.getOptionId());
				if (list == null || list.size() == 0) {
					TaiPingSubjectActivity.submitMap.remove(subjectId);
				}
			}
		}
	}

	/**
	 * 多选 选中监听
	 * @param MutilTpleQuestOption
	 * @param tpleQuestSubject
	 */
	private void checkbox_checked(TpleQuestOption MutilTpleQuestOption, TpleQuestSubject tpleQuestSubject) {
		// Appends the id with no duplicate check, unlike addServerOption. A subject with no entry
		// gets a new one-item list.
		String subjectId = tpleQuestSubject.getSubjectId();
		if (TaiPingSubjectActivity.submitMap.containsKey(subjectId)) {
			List<String> list = TaiPingSubjectActivity.submitMap.get(subjectId);
			list.add(MutilTpleQuestOption.getOptionId());
		}else {
			List<String> arrayList = new ArrayList<>();
			arrayList.add(MutilTpleQuestOption.getOptionId());
			TaiPingSubjectActivity.submitMap.put(subjectId,arrayList);
		}
	}

	/**
	 * Opens PostPicDetailActivity with a one-item list under "picList", starting at index 0.
	 */
	public void photoPreview(String url) {
		Intent intent = new Intent(ctx, PostPicDetailActivity.class);
		List<String> list = new ArrayList<>();
		list.add(url);
		intent.putExtra("picList", (Serializable) list);
		intent.putExtra("position", 0);
		ctx.startActivity(intent);
	}
	
	/**
	 * Cached views of a single choice row: two picture columns, one group for plain options, the
	 * subject picture and the number label.
	 */
	static class ViewHolder1{
		TextView tv_question_single2;
		RadioGroup rg_question_single2;
		public RadioGroup rg_question_single_text;
		RadioGroup rg_question_single2_right;
		ImageView iv_qustion_single;
		TextView tv_question_num;
	}
	/**
	 * Cached views of a multiple choice row. ll_question_input and ll_question_input_right are the
	 * two picture-layout columns, and ll_question_input_text is the plain column.
	 */
	static class ViewHolder2{
		TextView tv_question_num_input;
		TextView tv_question_input;
		LinearLayout ll_question_input;
		LinearLayout ll_question_input_right;
		LinearLayout ll_question_input_text;
		ImageView iv_question_manycheck;
	}
	static class ViewHolder3{
		TextView tv_question_input;
		ImageView iv_quesion_input;
		EditText et_qustion_input;
		TextView tv_qustion_input_result;
	}
	
	/**
	 * Like ViewHolder1 without the right column, for yes/no rows.
	 */
	private class ViewHolder4{
		TextView tv_question_single2;
		RadioGroup rg_question_single2;
		public RadioGroup rg_question_single_text;
		ImageView iv_qustion_single;
		TextView tv_question_num;
	}
}
