/*
 * Renders a list of survey subjects as single-choice, multi-choice or free-text rows and keeps the
 * user's answers in static collections owned by QuizDetailActivity: submitMap maps a subject id to
 * its chosen option ids or its typed text, map maps an option id to typed text, and positions
 * collects the row positions that were answered. Each listener that changes an answer then calls
 * updateQuestNum with submitMap's size and save2File (text rows also call saveMap), casting the
 * context, so the adapter only works when it is created with a QuizDetailActivity. Status "0" or
 * "1" makes answers editable and lets server-flagged options seed submitMap during binding. Option
 * views are inflated anew on every bind.
 */
package com.evletix.life.ehome.ui.pollandquestion;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Row positions passed to the binding methods are the adapter's own positions; offset only shifts
 * the displayed question number, and data is the caller's list itself, which updateData clears and
 * refills in place.
 */
public class QuizAdapter extends BaseAdapter {

	/**
	 * View type values returned by getItemViewType; they must stay within 0 to
	 * getViewTypeCount()-1, which the three values 0, 1 and 2 do.
	 */
	public static final int CHOICE_SINGLE = 0; // 单选
	public static final int CHOICE_DOUBLE = 1; // 多选
	public static final int CHOICE_TEXT = 2;

	/**
	 * Static, so it is shared by every adapter instance and outlives a single screen; rows add
	 * their position when an answer is set, some removal paths take it out again, and updateData
	 * clears it.
	 */
	public static Set<Integer> positions = new TreeSet<>();
	Map<String, TextView> controlColorMap = new TreeMap<String, TextView>();
	
	/**
	 * Recomputed right before each limit check from the subject's selectMax, or from its option
	 * count when selectMax is empty, so between checks it holds the limit of whichever subject was
	 * checked last.
	 */
	private int maxCount;
	
	public String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private List<TpleQuestSubject> data;
	private Context ctx;
	/**
	 * Added to the zero-based position to number questions: offset 10 and position 0 give "Q11.".
	 */
	private int offset;
	/**
	 * True only for status "0" or "1"; decides whether option rows and the text box accept input.
	 */
	private boolean canQuest;
	/**
	 * Views of the most recently built text row; getView overwrites them for each text row it
	 * inflates and setAnswerItem reads them right after, so those two calls must stay paired with
	 * no other row bound in between.
	 */
	private TextView tv_question_num_input;
	private TextView tv_question_input;
	private ImageView iv_quesion_input;
	private EditText et_qustion_input;
	private TextView tv_qustion_input_result;
	private String status;
	/**
	 * Subject id to (option id to RadioButton) for single-choice rows; setSingleItem replaces a
	 * subject's entry on every bind, and the checked listeners look it up at click time to uncheck
	 * the other options of the same subject.
	 */
	private Map<String, Map<String, RadioButton>> radioMap = new TreeMap<String, Map<String, RadioButton>>();
	private Map<String,String> temp = new TreeMap<String,String>();


	/**
	 * status is compared with equals, so it must not be null; the list is kept by reference, not
	 * copied.
	 */
	public QuizAdapter(String status, List<TpleQuestSubject> tpleQuestSubjectList, Context ctx, int offset) {
		if (status.equals("0") || status.equals("1")) {
			canQuest = true;
		} else {
			canQuest = false;
		}
		this.status = status;
		this.ctx = ctx;
		this.data = tpleQuestSubjectList;
		this.offset = offset;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one type; adding two gives three, matching the values 0 to 2 from
		// getItemViewType.
		return super.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		TpleQuestSubject tpleQuestSubject = data.get(position);
		int type;
		// Any subType other than "1" or "2" is treated as free text; a null subType throws here.
		if (tpleQuestSubject.getSubType().equals("1")) {
			type = CHOICE_SINGLE;
		} else if (tpleQuestSubject.getSubType().equals("2")) {
			type = CHOICE_DOUBLE;
		} else {
			type = CHOICE_TEXT;
		}

		return type;
	}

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
	 * Picks the layout by view type, reuses cached holders for the two choice types, then hands
	 * the subject to the matching binder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		int type = getItemViewType(position);

		// A fresh row is built and its holder stored as the tag only for the two choice types; a
		// text row leaves convertView null here and is inflated below.
		if (convertView == null) {
			switch (type) {
			case CHOICE_SINGLE:
				convertView = View.inflate(ctx,R.layout.item_question_single2, null);
				holder1 = new ViewHolder1();
				holder1.tv_question_single2 = (TextView) convertView.findViewById(R.id.tv_question_single2);
				holder1.tv_question_num = (TextView) convertView.findViewById(R.id.tv_question_num);
				holder1.rg_question_single2 = (RadioGroup) convertView.findViewById(R.id.rg_question_single2);
				holder1.rg_question_single2_right = (RadioGroup) convertView.findViewById(R.id.rg_question_single2_right);
				holder1.rg_question_single_text = (RadioGroup) convertView.findViewById(R.id.rg_question_single_text);
				holder1.iv_qustion_single = (ImageView) convertView.findViewById(R.id.iv_qustion_single);
				convertView.setTag(holder1);
				break;
			case CHOICE_DOUBLE:	//多选
				convertView = View.inflate(ctx,R.layout.item_question_manycheck, null);
				holder2 = new ViewHolder2();
				holder2.tv_question_input = (TextView) convertView.findViewById(R.id.tv_question_input);
				holder2.tv_question_num_input = (TextView) convertView.findViewById(R.id.tv_question_num_input);
				holder2.ll_question_input = (LinearLayout) convertView.findViewById(R.id.ll_question_input);
				holder2.ll_question_input_right = (LinearLayout) convertView.findViewById(R.id.ll_question_input_right);
				holder2.ll_question_input_text = (LinearLayout) convertView.findViewById(R.id.ll_question_input_text);
				holder2.iv_question_manycheck = (ImageView) convertView.findViewById(R.id.iv_question_manycheck);
				
				convertView.setTag(holder2);
				break;

			}
		} else {
			// Because the view type is reported, a recycled view comes from the same type, so the
			// tag holds the matching holder; text rows ignore the recycled view.
			switch (type) {
			case CHOICE_SINGLE:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case CHOICE_DOUBLE:
				holder2 = (ViewHolder2) convertView.getTag();
				break;

			}
		}

		// Text rows are inflated anew on every call, so each bind gets an EditText without a
		// TextWatcher left over from another position; the views go into fields instead of a
		// holder.
		if (type == CHOICE_TEXT) {
			convertView = View.inflate(ctx,R.layout.item_question_input, null);
			tv_question_input = (TextView) convertView.findViewById(R.id.tv_question_input);
			tv_question_num_input = (TextView) convertView.findViewById(R.id.tv_question_num_input);
			iv_quesion_input = (ImageView) convertView.findViewById(R.id.iv_quesion_input);
			et_qustion_input = (EditText) convertView.findViewById(R.id.et_qustion_input);
			et_qustion_input.setText(""); //内容清空
			tv_qustion_input_result = (TextView) convertView.findViewById(R.id.tv_qustion_input_result);
		}
		TpleQuestSubject tpleQuestSubject = data.get(position);

		switch (type) {
		case CHOICE_SINGLE:
			setSingleItem(position, parent, holder1, tpleQuestSubject);
			break;
		case CHOICE_DOUBLE:
			setDoubleItem(position, parent, holder2, tpleQuestSubject);
			break;
		case CHOICE_TEXT:
			// holder2 is null for text rows; setAnswerItem works on the fields set just above.
			setAnswerItem(position, parent, holder2, tpleQuestSubject);
			break;
		}

		return convertView;
	}

	/**
	 * Fills the text row from the subject's first option: with no server result the EditText
	 * starts empty and a watcher mirrors every change into submitMap and map; with a result the
	 * answer is either seeded into submitMap and shown editable, or shown read-only. A subject
	 * with no options leaves the row with only its number and title.
	 */
	private void setAnswerItem(final int position, ViewGroup parent,ViewHolder2 holder2, final TpleQuestSubject tpleQuestSubject) {
		
		tv_question_num_input.setText("Q"+ (offset + position + 1)+".");
		tv_question_input.setText(tpleQuestSubject.getTitle());
		
		if(tpleQuestSubject.getTpleQuestOptionList().size()!=0){
			// Text subjects carry their answer on the first option; any further options are
			// ignored.
			final TpleQuestOption tpleQuestOption = tpleQuestSubject.getTpleQuestOptionList().get(0); //文本题只有一个选项
			// The tag lets the final block below check that the EditText belongs to this subject
			// before restoring text.
			et_qustion_input.setTag(tpleQuestSubject.getSubjectId());
			if(!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())){
				ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(), iv_quesion_input); //加载图片
				iv_quesion_input.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	//图片预览
						photoPreview(tpleQuestSubject.getPicUrl());
					}
				});
				iv_quesion_input.setVisibility(View.VISIBLE);
			}else{
				iv_quesion_input.setVisibility(View.GONE);
			}
			
			if (canQuest) {
				et_qustion_input.setEnabled(true);
			} else {
				et_qustion_input.setEnabled(false);
			}
			
			// Empty server result: start in edit mode. The watcher is attached after the
			// setText("") in getView, so that clearing does not fire it.
			if(TextUtils.isEmpty(tpleQuestOption.getQuestResult())){
				et_qustion_input.setVisibility(View.VISIBLE);
				tv_qustion_input_result.setVisibility(View.GONE);
				et_qustion_input.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
					@Override
					public void afterTextChanged(Editable s) {
						// Clearing the box removes the subject and option entries and the
						// position, so an emptied answer no longer counts toward submitMap.size().
						if (TextUtils.isEmpty(s.toString())) {
							if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
								QuizDetailActivity.map.remove(tpleQuestOption.getOptionId());
								QuizDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								positions.remove(position);
								((QuizDetailActivity) ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
								((QuizDetailActivity) ctx).save2File(QuizDetailActivity.submitMap);
								((QuizDetailActivity) ctx).saveMap(QuizDetailActivity.map);
							}
						}else { //输入不为空
							// Non-empty text replaces any previous entry with a single-element
							// list holding the whole text; it fires on each keystroke, so typing
							// "ok" first stores ["o"] and then ["ok"] under the subject id, with
							// the same text under the option id.
							if(QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
								QuizDetailActivity.map.remove(tpleQuestOption.getOptionId());
								QuizDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
								List<String> list = new ArrayList<String>();
								list.add(s.toString());
								QuizDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), list);
								positions.add(position);
								QuizDetailActivity.map.put(tpleQuestOption.getOptionId(), s.toString());
							}else{
								List<String> list = new ArrayList<String>();
								list.add(s.toString());
								QuizDetailActivity.map.put(tpleQuestOption.getOptionId(), s.toString());
								QuizDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), list);
								positions.add(position);
							}
							
							((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
							((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
							((QuizDetailActivity)ctx).saveMap(QuizDetailActivity.map);
						}
					}
				});
			}else{
				// A stored server result first switches the row to the result TextView; the
				// editable case below switches it back.
				tv_qustion_input_result.setVisibility(View.VISIBLE);
				et_qustion_input.setVisibility(View.GONE);
				
				if(!TextUtils.isEmpty(tpleQuestOption.getQuestResult())){ //有结果
					// The server answer is copied into submitMap only while answers are editable
					// and no local entry exists, so an edit made earlier in the session is not
					// overwritten when the row binds again.
					if((status.equals("1") || status.equals("0")) && !QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){ //处理中 待处理
						List<String> arrayList = new ArrayList<String>();
						arrayList.add(tpleQuestOption.getQuestResult());
						QuizDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
						QuizDetailActivity.map.put(tpleQuestOption.getOptionId(), tpleQuestOption.getQuestResult());
						positions.add(position);
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
						((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
						((QuizDetailActivity)ctx).saveMap(QuizDetailActivity.map);
					}
					
					if (canQuest) { //答案可修改
						// Set before the watcher is added below, so prefilling does not trigger a
						// save.
						et_qustion_input.setText(tpleQuestOption.getQuestResult());	//从结果集中获取答案
						et_qustion_input.setVisibility(View.VISIBLE);
						tv_qustion_input_result.setVisibility(View.GONE);
						
						et_qustion_input.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start,int before, int count) {}
							@Override
							public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
							@Override
							public void afterTextChanged(Editable s) {
								if (TextUtils.isEmpty(s.toString())) {
									
									if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
										QuizDetailActivity.map.remove(tpleQuestOption.getOptionId());
										QuizDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
										positions.remove(position);
										((QuizDetailActivity) ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
										((QuizDetailActivity) ctx).save2File(QuizDetailActivity.submitMap);
										((QuizDetailActivity) ctx).saveMap(QuizDetailActivity.map);
									}
								}else { //输入不为空
									if(QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
										QuizDetailActivity.map.remove(tpleQuestOption.getOptionId());
										QuizDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
										List<String> list = new ArrayList<String>();
										list.add(s.toString());
										QuizDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), list);
										positions.add(position);
										QuizDetailActivity.map.put(tpleQuestOption.getOptionId(), s.toString());
									}else{
										List<String> list = new ArrayList<String>();
										list.add(s.toString());
										QuizDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), list);
										QuizDetailActivity.map.put(tpleQuestOption.getOptionId(), s.toString());
										positions.add(position);
									}
									((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
									((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
									((QuizDetailActivity)ctx).saveMap(QuizDetailActivity.map);
								}
							}
						});
					}else{
						// Locked status: the answer is shown as plain text and no watcher is
						// attached.
						tv_qustion_input_result.setText(tpleQuestOption.getQuestResult());
						tv_qustion_input_result.setVisibility(View.VISIBLE);
						et_qustion_input.setVisibility(View.GONE);
					}
				}
			}
			
			// Restores the stored answer, which takes precedence over the server value; where a
			// watcher is attached, setText here fires it and saves the same text again, while
			// setText("") for a subject absent from submitMap reaches the empty branch, which does
			// nothing without an entry.
			String tag = (String) et_qustion_input.getTag();
			if(tag.equals(tpleQuestSubject.getSubjectId())){
				if(QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
					List<String> list = QuizDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
					// Text answers are stored as a one-element list, so the first entry is the
					// full text.
					String string = list.get(0);
					et_qustion_input.setText(string);
				}else{
					et_qustion_input.setText("");
				}
			}
		}	
	}


	/**
	 * 设置多选
	 * @param position
	 * @param parent
	 * @param holder2
	 * @param tpleQuestSubject
	 */
	private void setDoubleItem(final int position, final ViewGroup parent, ViewHolder2 holder2, final TpleQuestSubject tpleQuestSubject) {
			holder2.tv_question_num_input.setText("Q"+(offset + position + 1) + ".");
			holder2.tv_question_input.setText(tpleQuestSubject.getTitle() + "(多选)");
			// Option views are rebuilt on every bind, so the containers of a recycled holder are
			// emptied first.
			holder2.ll_question_input.removeAllViews();
			holder2.ll_question_input_right.removeAllViews();
			holder2.ll_question_input_text.removeAllViews();
			
			List<TpleQuestOption> MutilTpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
			// With a subject picture, options go into two columns by index parity (0, 2, 4 left;
			// 1, 3 right); without one, all options stack in ll_question_input_text.
			for (int i = 0; i < MutilTpleQuestOptionList.size(); i++) {
				final TpleQuestOption MutilTpleQuestOption = MutilTpleQuestOptionList.get(i);
				if(!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())){
					ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(), holder2.iv_question_manycheck); //加载图片
					holder2.iv_question_manycheck.setVisibility(View.VISIBLE);
					
					holder2.iv_question_manycheck.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								photoPreview(tpleQuestSubject.getPicUrl());
						}
					});
					
					View view = View.inflate(ctx,R.layout.item_qustion_checkbody , null);
					final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
					final TextView tv_question_body =  (TextView) view.findViewById(R.id.tv_qustion_body);
					tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
					// The checkbox and its row both carry the adapter position; mutil_click
					// compares the two tags, and the checked listener uses the checkbox tag to
					// find the subject in data.
					cb_qustion_body.setTag(position); //存位置
					
					final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_mutil);
					ll_mutil.setTag(position);
					// Each "Y" option is added to the subject's list in submitMap, so after
					// binding every "Y" option of the subject is stored there.
					if(MutilTpleQuestOption.getIsOption().equals("Y")){
						if(status.equals("1") || status.equals("0")){
							//向集合中添加参数
							addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
							positions.add(position);
							((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
							((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
						}
						// The checked listener is attached further down, so these programmatic
						// checks during binding change only the display, not submitMap.
						cb_qustion_body.setChecked(true);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					}else if(MutilTpleQuestOption.getIsOption().equals("N")){ //未被选中
						//设置默认
						cb_qustion_body.setChecked(false);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
					}
					
					// Local selections stored in submitMap are checked on top of the server flags,
					// so an option flagged "N" but chosen locally ends up checked; a flag other
					// than "Y" or "N" leaves the checkbox as inflated unless this step checks it.
					if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) { 
						List<String> list = QuizDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
							if(list.contains(MutilTpleQuestOption.getOptionId())){
								cb_qustion_body.setChecked(true);
								tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
							}
					}
					
					final ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
					TextView tv_qustion_body = (TextView) view.findViewById(R.id.tv_qustion_body);
					
					// When answers are locked, the row and the checkbox are both disabled and
					// unclickable, so neither listener below can fire from a touch.
					if (canQuest) {
						ll_mutil.setEnabled(true);
						cb_qustion_body.setEnabled(true);
						ll_mutil.setClickable(true);
					} else {
						ll_mutil.setEnabled(false);
						cb_qustion_body.setEnabled(false);
						ll_mutil.setClickable(false);
						cb_qustion_body.setClickable(false);
					}
					
					if(!TextUtils.isEmpty(MutilTpleQuestOption.getPicUrl())){
						ImageLoader.getInstance().displayImage(MutilTpleQuestOption.getPicUrl(), iv_qustion_body); //加载图片
						iv_qustion_body.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									photoPreview(MutilTpleQuestOption.getPicUrl());
							}
						});
						iv_qustion_body.setVisibility(View.VISIBLE);
					}else{
						iv_qustion_body.setVisibility(View.GONE);
					}
					// The label is sort and content joined by a dot, e.g. sort 2 and content "Tea"
					// give "2.Tea".
					tv_qustion_body.setText(MutilTpleQuestOption.getSort() +"."+ MutilTpleQuestOption.getContent());
					
					//多选条目点击事件
					ll_mutil.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mutil_click(MutilTpleQuestOption, cb_qustion_body,ll_mutil);
							positions.add(position);
						}
					});
					
					//多选checkbox事件相应
					cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The row position comes from the tag and selects the subject whose
							// list is edited.
							int cbTag = (int) cb_qustion_body.getTag(); //根据tag获取位置
							TpleQuestSubject tpleQuestSubject2 = data.get(cbTag);
							String subjectId = tpleQuestSubject2.getSubjectId();
							if (isChecked) { //多选题按钮选择时触发
								if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject2.getSubjectId())) {
									
									String selectMax = tpleQuestSubject2.getSelectMax();
									if(!TextUtils.isEmpty(selectMax)){
										// selectMax must be a number string, otherwise parseInt
										// throws NumberFormatException; e.g. selectMax "2" with
										// two ids stored means a third check is reverted, and an
										// empty selectMax with four options sets the limit to
										// four.
										maxCount = Integer.parseInt(selectMax); //此多选题限定的最大个数--视为可点击次数
									}else{
										maxCount = tpleQuestSubject2.getTpleQuestOptionList().size(); //选项的个数
									}
									
									// At the limit the option is not recorded in submitMap and the
									// checkbox is unchecked again.
									if (QuizDetailActivity.submitMap.get(tpleQuestSubject2.getSubjectId()).size() == maxCount) {
										
										// The listener is detached around the revert so that the
										// unchecked branch below does not run; it would otherwise
										// drop this row's position and recolor the text while the
										// subject still holds its answers.
										buttonView.setOnCheckedChangeListener(null);
										buttonView.setChecked(false);
										buttonView.setOnCheckedChangeListener(this);
									} else {
										tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
										checkbox_checked(MutilTpleQuestOption, tpleQuestSubject2);
										positions.add(position);
									}
								} else {
									// With no entry for the subject nothing can be at the limit,
									// so the option is stored directly.
									tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									checkbox_checked(MutilTpleQuestOption, tpleQuestSubject2);
									positions.add(position);
								}
							} else { //已经选中---点击一次取消
								// Unchecking removes the option, and checkbox_uncheck also removes
								// the subject once its list is empty.
								tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
								checkbox_uncheck(MutilTpleQuestOption, subjectId);
								positions.remove(position);
							}	
							((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
							((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
						}
					});
				
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the
					// content.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2); //LayoutParams
					if (i % 2 == 0) {
						holder2.ll_question_input.addView(view, layoutParams);
					} else {
						holder2.ll_question_input_right.addView(view, layoutParams);
					}
					
				}else{
					// No subject picture: the same seeding, restoring, locking and listener logic
					// runs on the no-picture option layout, whose tappable row is ll_nopic.
					holder2.iv_question_manycheck.setVisibility(View.GONE);
					View view = View.inflate(ctx,R.layout.item_question_checkbox_nopic, null);
					final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
					final TextView tv_question_body =  (TextView) view.findViewById(R.id.tv_qustion_body);
					tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
					cb_qustion_body.setTag(position); //存位置
					
					final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_nopic);
					ll_mutil.setTag(position);
					if(MutilTpleQuestOption.getIsOption().equals("Y")){ //已经选中
						// Editable status only: the "Y" option is merged into the subject's list
						// without duplicates, then the count and file are updated.
						if(status.equals("1") || status.equals("0")){
							//向集合中添加参数
							addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
							positions.add(position);
							((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
							((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
						}
						
						// As in the picture branch, this check comes before the listener is
						// attached, so it does not write to submitMap.
						cb_qustion_body.setChecked(true);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
					}else if(MutilTpleQuestOption.getIsOption().equals("N")){ //未被选中
						//设置默认
						cb_qustion_body.setChecked(false);
						tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
					}
					
					if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) { 
						List<String> list = QuizDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
							if(list.contains(MutilTpleQuestOption.getOptionId())){
								cb_qustion_body.setChecked(true);
								tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
							}
					}
					
					final ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
					TextView tv_qustion_body = (TextView) view.findViewById(R.id.tv_qustion_body);
					
					if (canQuest) {
						ll_mutil.setEnabled(true);
						cb_qustion_body.setEnabled(true);
						ll_mutil.setClickable(true);
					} else {
						ll_mutil.setEnabled(false);
						cb_qustion_body.setEnabled(false);
						ll_mutil.setClickable(false);
						cb_qustion_body.setClickable(false);
					}
					
					if(!TextUtils.isEmpty(MutilTpleQuestOption.getPicUrl())){
						ImageLoader.getInstance().displayImage(MutilTpleQuestOption.getPicUrl(), iv_qustion_body); //加载图片
						iv_qustion_body.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									photoPreview(MutilTpleQuestOption.getPicUrl());
							}
						});
						iv_qustion_body.setVisibility(View.VISIBLE);
					}else{
						iv_qustion_body.setVisibility(View.GONE);
					}
					tv_qustion_body.setText(MutilTpleQuestOption.getSort() +"."+ MutilTpleQuestOption.getContent());
					
					//多选条目点击事件
					ll_mutil.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mutil_click(MutilTpleQuestOption, cb_qustion_body,ll_mutil);
							positions.add(position);
						}
					});
					
					//多选checkbox事件相应
					cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int cbTag = (int) cb_qustion_body.getTag(); //根据tag获取位置
							TpleQuestSubject tpleQuestSubject2 = data.get(cbTag);
							String subjectId = tpleQuestSubject2.getSubjectId();
							if (isChecked) { //多选题按钮选择时触发
								if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject2.getSubjectId())) {
									
									String selectMax = tpleQuestSubject2.getSelectMax();
									if(!TextUtils.isEmpty(selectMax)){
										maxCount = Integer.parseInt(selectMax); //此多选题限定的最大个数--视为可点击次数
									}else{
										maxCount = tpleQuestSubject2.getTpleQuestOptionList().size(); //选项的个数
									}
									
									// Same limit check as the picture branch: when the subject's
									// list is already at maxCount, the new check is reverted with
									// the listener detached.
									if (QuizDetailActivity.submitMap.get(tpleQuestSubject2.getSubjectId()).size() == maxCount) {
										
										buttonView.setOnCheckedChangeListener(null);
										buttonView.setChecked(false);
										buttonView.setOnCheckedChangeListener(this);
									} else {
										tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
										checkbox_checked(MutilTpleQuestOption, tpleQuestSubject2);
										positions.add(position);
									}
								} else {
									tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
									checkbox_checked(MutilTpleQuestOption, tpleQuestSubject2);
									positions.add(position);
								}
							} else { //已经选中---点击一次取消
								tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
								checkbox_uncheck(MutilTpleQuestOption, subjectId);
								positions.remove(position);
							}	
							((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
							((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
						}
					});
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2); //LayoutParams
					
					// Every no-picture option goes into the single text column, in list order.
					holder2.ll_question_input_text.addView(view, layoutParams);
				}
			}
	}

	/**
	 * 设置单选
	 * @param position
	 * @param parent
	 * @param holder1
	 * @param singleTpleQuestSubject
	 */
	private void setSingleItem(final int position, final ViewGroup parent, ViewHolder1 holder1, final TpleQuestSubject singleTpleQuestSubject) {
		holder1.tv_question_num.setText("Q"+(offset + position + 1) + ". ");
		holder1.tv_question_single2.setText(singleTpleQuestSubject.getTitle() + "(单选)");

		// Recycled holders still contain the previous subject's options, so all three containers
		// are emptied before rebuilding.
		holder1.rg_question_single2.removeAllViews(); //清除所有侧视图
		holder1.rg_question_single2_right.removeAllViews(); //清除所有侧视图
		holder1.rg_question_single_text.removeAllViews();
		
		if(!TextUtils.isEmpty(singleTpleQuestSubject.getPicUrl())){ // 加载图片
			ImageLoader.getInstance().displayImage(singleTpleQuestSubject.getPicUrl(), holder1.iv_qustion_single); //加载图片
			holder1.iv_qustion_single.setVisibility(View.VISIBLE);
			holder1.iv_qustion_single.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						photoPreview(singleTpleQuestSubject.getPicUrl());
					
				}
			});
		}else{
			holder1.iv_qustion_single.setVisibility(View.GONE);
		}
		
		List<TpleQuestOption> tpleQuestOptionList = singleTpleQuestSubject.getTpleQuestOptionList();
		
		// Filled while the loop builds each option and stored in radioMap only after the loop; the
		// listeners read radioMap at click time, when the map is complete.
		Map<String, RadioButton> radio = new TreeMap<String, RadioButton>();
		for (int i = 0; i < tpleQuestOptionList.size(); i++) { //在同一个题目中进行对比
			final TpleQuestOption tpleQuestOption = tpleQuestOptionList.get(i); //根据选项进行判断
			// Options with a picture go into two columns by index parity; options without one go
			// into rg_question_single_text, each with its own layout and listeners.
			if(!TextUtils.isEmpty(tpleQuestOption.getPicUrl())){ //单选题选项中是否有图片
				View view = View.inflate(ctx,
						R.layout.item_question_single_haspic, null);
				final LinearLayout ll_qustion_single_haspic = (LinearLayout) view.findViewById(R.id.ll_qustion_single_haspic);
				// The row and the button hold the same position, which single_has_pic_click
				// compares before toggling.
				ll_qustion_single_haspic.setTag(position); //为了给radiobutton使用       ---设置选项窗口tag
				final TextView tv_qustion_single_haspic = (TextView) view.findViewById(R.id.tv_qustion_single_haspic);
				final ImageView lv_qustion_single_haspic = (ImageView) view.findViewById(R.id.lv_qustion_single_haspic);
				final RadioButton rb_qustion_single_haspic = (RadioButton) view.findViewById(R.id.rb_qustion_single_haspic);
				rb_qustion_single_haspic.setTag(position);
				radio.put(tpleQuestOption.getOptionId(), rb_qustion_single_haspic);
				
				// Only the row container is locked here; the RadioButton keeps the state set in
				// its layout.
				if(canQuest){
					ll_qustion_single_haspic.setClickable(true);
					ll_qustion_single_haspic.setEnabled(true);
				}else{
					ll_qustion_single_haspic.setClickable(false);
					ll_qustion_single_haspic.setEnabled(false);
				}
				
				lv_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						photoPreview(tpleQuestOption.getPicUrl());
					}
				});
				
				// A server "Y" flag applies only when no local choice for the subject is stored
				// while editable. Example: options a ("Y") and b, with submitMap holding [b] from
				// an earlier tap: a is not forced on, and the restore step below checks b instead.
				// In locked status keepsLocalChoice is false, so the flag is always shown.
				if(tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(singleTpleQuestSubject.getSubjectId())){
					if(status.equals("1") || status.equals("0")){
						//向集合中添加参数
						List<String> arrayList = new ArrayList<String>();
						arrayList.add(tpleQuestOption.getOptionId());
						// Editable status writes a fresh single-element list, replacing whatever
						// the subject held.
						QuizDetailActivity.submitMap.put(singleTpleQuestSubject.getSubjectId(), arrayList);
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
						positions.add(position);
						((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
					}
					rb_qustion_single_haspic.setChecked(true);
					tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
				}else if(tpleQuestOption.getIsOption().equals("N")){ //未被选中
					rb_qustion_single_haspic.setChecked(false);
					tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
				}
				
				// Marks the locally stored option; this runs before the listener is attached, so
				// it does not write back.
				if (QuizDetailActivity.submitMap.containsKey(singleTpleQuestSubject.getSubjectId())) { //判断集合中是否包含此题目
					List<String> list = QuizDetailActivity.submitMap.get(singleTpleQuestSubject.getSubjectId());
						if(list.contains(tpleQuestOption.getOptionId())){
							rb_qustion_single_haspic.setChecked(true);
							tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
						}
				}
				
				//设置控件数据
				ImageLoader.getInstance().displayImage(tpleQuestOption.getPicUrl(), lv_qustion_single_haspic); //加载图片
				tv_qustion_single_haspic.setText(tpleQuestOption.getSort()+"."+tpleQuestOption.getContent());
				
				ll_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						single_has_pic_click(tpleQuestOption, ll_qustion_single_haspic,rb_qustion_single_haspic);
					}
				});
				
				// Checking walks the subject's buttons in radioMap and unchecks the others, and
				// each such uncheck runs that button's own listener first. Example: submitMap
				// holds [a] and the user checks b; a's listener calls has_single_uncheck(a), which
				// removes the subject because its list contains a, then has_single_checked(b)
				// stores [b]. setChecked(true) on b fires nothing because b is already checked.
				rb_qustion_single_haspic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						int rb_tag = (int) rb_qustion_single_haspic.getTag(); //获取rb中的标签        得到设置数据的窗口标签
						String subjectId = data.get(rb_tag).getSubjectId();
						if (isChecked) { //按条目中文字（子项）
							tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
							Map<String, RadioButton> map = radioMap.get(subjectId);
							Set<String> keySet = map.keySet();
							for (String optionId : keySet) {
								if(!tpleQuestOption.getOptionId().equals(optionId)){ //不是点击的选项
									map.get(optionId).setChecked(false);
								}else{
									map.get(optionId).setChecked(true);
									tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
								}
							}
							has_single_checked(tpleQuestOption, rb_tag);
							positions.add(position);
						} else {
							// Unchecking removes the subject only if its stored list holds this
							// option; see has_single_uncheck.
							tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
							has_single_uncheck(tpleQuestOption, rb_tag);
						}
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
						((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
					}
				});
				
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2); //LayoutParams
				if (i % 2 == 0) {
					holder1.rg_question_single2.addView(view, layoutParams);
				} else {
					holder1.rg_question_single2_right.addView(view, layoutParams);
				}
			}else{

				View view = View.inflate(ctx,R.layout.item_question_ratiobutton_nopic, null);
			    final RadioButton rb_radio_nopic = (RadioButton) view.findViewById(R.id.rb_radio_nopic);
				final TextView tv_radio_nopic = (TextView) view.findViewById(R.id.tv_radio_nopic);
				LinearLayout ll_nopic = (LinearLayout) view.findViewById(R.id.ll_nopic);
				
				// For no-picture options the button itself never takes touches; ll_nopic handles
				// them while editable.
				if(canQuest){
					rb_radio_nopic.setClickable(false);
					rb_radio_nopic.setEnabled(false);
					
					ll_nopic.setEnabled(true);
					ll_nopic.setClickable(true);
				}else{
					rb_radio_nopic.setEnabled(false);
					ll_nopic.setEnabled(false);
					
					rb_radio_nopic.setClickable(false);
					ll_nopic.setClickable(false);
				}
				
				if(tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(singleTpleQuestSubject.getSubjectId())){
					if(status.equals("1") || status.equals("0")){
						//向集合中添加参数
						List<String> arrayList = new ArrayList<String>();
						arrayList.add(tpleQuestOption.getOptionId());
						QuizDetailActivity.submitMap.put(singleTpleQuestSubject.getSubjectId(), arrayList);
						positions.add(position);
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
						((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
					}
					rb_radio_nopic.setChecked(true);
					tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
				}else if(tpleQuestOption.getIsOption().equals("N")){ //未被选中
					rb_radio_nopic.setChecked(false);
					tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
				}
				
				if (QuizDetailActivity.submitMap.containsKey(singleTpleQuestSubject.getSubjectId())) { //判断集合中是否包含此题目
					List<String> list = QuizDetailActivity.submitMap.get(singleTpleQuestSubject.getSubjectId());
						if(list.contains(tpleQuestOption.getOptionId())){
							rb_radio_nopic.setChecked(true);
							tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
						}
				}
				// The tag is set after the seeding steps, which do not read it, and before the
				// listeners that do.
				rb_radio_nopic.setTag(position);
			
				radio.put(tpleQuestOption.getOptionId(), rb_radio_nopic);
				tv_radio_nopic.setText(tpleQuestOption.getSort()+". "+tpleQuestOption.getContent());// 设置内容
				
				// Tapping a checked option whose id is the stored answer unchecks it, and the
				// listener then removes the subject; if another id is stored, nothing changes.
				// Tapping an unchecked option checks it, which runs the listener (replace answer,
				// save) before the same replacement is repeated here.
				ll_nopic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) rb_radio_nopic.getTag();
						TpleQuestSubject tpleQuestSubject2 = data.get(tag);
						if(rb_radio_nopic.isChecked()){  //点击事件
							if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject2.getSubjectId())) {
								List<String> list = QuizDetailActivity.submitMap.get(tpleQuestSubject2.getSubjectId());
								if(list.get(0).equals(tpleQuestOption.getOptionId())){ //题目中包含此条目
									rb_radio_nopic.setChecked(false);
								}
							}else{
								rb_radio_nopic.setChecked(false);
								QuizDetailActivity.submitMap.remove(tpleQuestSubject2.getSubjectId());
							}
						}else{ //未被选中来执行
							rb_radio_nopic.setChecked(true);
							QuizDetailActivity.submitMap.remove(tpleQuestSubject2.getSubjectId());
							List<String> list = new ArrayList<String>();
							list.add(tpleQuestOption.getOptionId());
							QuizDetailActivity.submitMap.put(tpleQuestSubject2.getSubjectId(), list);
						}
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
					}
				});
				
				//radioButton 点击事件 ---点击条目单选按钮执行 (根据标签)
				rb_radio_nopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						int tag = (int) rb_radio_nopic.getTag();
						TpleQuestSubject tpleQuestSubject2 = data.get(tag);
						String subjectId = tpleQuestSubject2.getSubjectId();
						if (isChecked) { //按条目中文字（子项）
							tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
							Map<String, RadioButton> map = radioMap.get(subjectId);
							Set<String> keySet = map.keySet();
							for (String optionId : keySet) {
								if(!tpleQuestOption.getOptionId().equals(optionId)){ //不是点击的选项
									map.get(optionId).setChecked(false);
								}else{
									RadioButton radioButton = map.get(optionId);
									radioButton.setChecked(true);
									// The chosen button's own text gets a fixed color, separate
									// from the color set on tv_radio_nopic above.
									radioButton.setTextColor(Color.parseColor("#55B374"));
								}
							}
							QuizDetailActivity.submitMap.remove(tpleQuestSubject2.getSubjectId());
							List<String> list = new ArrayList<String>();
							list.add(tpleQuestOption.getOptionId());
							QuizDetailActivity.submitMap.put(tpleQuestSubject2.getSubjectId(), list);
							positions.add(position);
						} else {
							tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
							// Any uncheck drops the whole subject entry, not only this option.
							QuizDetailActivity.submitMap.remove(tpleQuestSubject2.getSubjectId());
						}
						
						//将submit 提交记录存到文件中
						((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
						((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
					}
				});
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2); //LayoutParams
				holder1.rg_question_single_text.addView(view, layoutParams);
			}
		}
		// Replaces the previous button map for this subject, so later checks toggle only the
		// buttons of the latest bind.
		radioMap.put(singleTpleQuestSubject.getSubjectId(), radio);
		
	}


	/**
	 * dp转为像素
	 * @param dpValue
	 * @return
	 */
	private int dip2px(int dpValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Cached views of a single-choice row. Option buttons are added inside inflated layouts rather
	 * than as direct RadioButton children, so these groups do not enforce a single choice;
	 * radioMap does.
	 */
	static class ViewHolder1 {
		TextView tv_question_single2;
		TextView tv_question_num;
		RadioGroup rg_question_single2;
		RadioGroup rg_question_single2_right;
		RadioGroup rg_question_single_text;
		ImageView iv_qustion_single;
	}

	/**
	 * Cached views of a multi-choice row: number and title, two picture columns, one text column
	 * and the subject image.
	 */
	static class ViewHolder2 {
		TextView tv_question_input;
		TextView tv_question_num_input;
		LinearLayout ll_question_input;
		LinearLayout ll_question_input_right;
		LinearLayout ll_question_input_text;
		ImageView iv_question_manycheck;
	}


	static class ViewHolder3 {
		TextView tv_question_input;
		EditText et_qustion_input;
		TextView tv_qustion_input_result;
		ImageView iv_quesion_input;
	}

	/** Adds a server-selected option to the subject's list in submitMap, once. */
	private void addServerOption(String subjectId, String optionId) {
		List<String> arrayList = QuizDetailActivity.submitMap.get(subjectId);
		if (arrayList == null) {
			arrayList = new ArrayList<String>();
			QuizDetailActivity.submitMap.put(subjectId, arrayList);
		}
		// Rebinding the row runs this again for each "Y" option, and the contains check keeps the
		// list from growing with duplicates.
		if (!arrayList.contains(optionId)) {
			arrayList.add(optionId);
		}
	}

	/** True while answers can change and the user's own choice for the subject is already stored. */
	private boolean keepsLocalChoice(String subjectId) {
		return (status.equals("1") || status.equals("0")) && QuizDetailActivity.submitMap.containsKey(subjectId);
	}

	/**
	 *判断状态
	 * @param status
	 * @param datas
	 * @param offset
	 */
	public void updateData(String status, List<TpleQuestSubject> datas, int offset) {
		// This is the list the constructor received, so the caller's list is emptied too.
		data.clear(); //清除原来数据
		this.offset = offset;
		this.status = status;
		positions.clear();	// 清除原选项
		//在处理中和待处理的状态 可以调整答案
		if (status.equals("0") || status.equals("1")) {
			canQuest = true;
		} else {
			canQuest = false;
		}
			data.addAll(datas);
			notifyDataSetChanged(); 
	}

	/**
	 * 有图的单选
	 * @param tpleQuestOption
	 * @param ll_qustion_single_haspic
	 * @param rb_qustion_single_haspic
	 */
	private void single_has_pic_click(TpleQuestOption tpleQuestOption,LinearLayout ll_qustion_single_haspic,RadioButton rb_qustion_single_haspic) {
		// Both tags hold the row position set in setSingleItem, so for rows built there rb_tag
		// equals ll_tag: a tap on a checked option unchecks it and a tap on an unchecked one
		// checks it. The button's listener updates submitMap synchronously, so the count and save
		// below see the new state.
		if(rb_qustion_single_haspic.isChecked()){ //点击的按钮已经被选中 (要取消)
			int rb_tag = (int) rb_qustion_single_haspic.getTag();
			int ll_tag = (int) ll_qustion_single_haspic.getTag();
			String subjectId = data.get(rb_tag).getSubjectId();
			List<String> list = QuizDetailActivity.submitMap.get(subjectId);
			if(list.get(0).equals(tpleQuestOption.getOptionId())){ //题目中包含此条目
				rb_qustion_single_haspic.setChecked(false);
			}else if(rb_tag == ll_tag){
				rb_qustion_single_haspic.setChecked(false);
			}
		}else{ //未选中状态
			int rb_tag = (int) rb_qustion_single_haspic.getTag();
			int ll_tag = (int) ll_qustion_single_haspic.getTag();
			if(rb_tag==ll_tag){
				rb_qustion_single_haspic.setChecked(true);
			}
		}
		((QuizDetailActivity)ctx).updateQuestNum(QuizDetailActivity.submitMap.size());
		((QuizDetailActivity)ctx).save2File(QuizDetailActivity.submitMap);
	}
	
	/**
	 * 有图的单选的选择事件
	 * @param tpleQuestOption
	 * @param rb_tag
	 */
	private void has_single_checked(TpleQuestOption tpleQuestOption, int rb_tag) {
		// An existing list is cleared and reused, so the subject keeps exactly one option id.
		TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
		//向集合中添加参数
		String subjectId = singleTpleQuestSubject.getSubjectId();
		if(QuizDetailActivity.submitMap.get(subjectId)!=null){
			List<String> list = QuizDetailActivity.submitMap.get(subjectId);
			list.clear(); //将原先的内容清除
			list.add(tpleQuestOption.getOptionId());
		}else{
			List<String> arrayList = new ArrayList<String>();
			arrayList.add(tpleQuestOption.getOptionId());
			QuizDetailActivity.submitMap.put(subjectId, arrayList);
		}
	}


	/**
	 * 有图的单选取消选中
	 * @param tpleQuestOption
	 * @param rb_tag
	 */
	private void has_single_uncheck(TpleQuestOption tpleQuestOption, int rb_tag) {
		TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
		String subjectId = singleTpleQuestSubject.getSubjectId();
		List<String> list = QuizDetailActivity.submitMap.get(subjectId);
		// Removal happens only when the stored list contains this option, so unchecking a button
		// that is not the stored answer leaves the answer unchanged.
		if(list!=null && list.size() != 0){
			if(list.contains(tpleQuestOption.getOptionId())){	//存在子项
				QuizDetailActivity.submitMap.remove(subjectId); //移除掉题号及选项
			}
		}
	}

	/**
	 * 多选条目点击事件(子条目)
	 * @param MutilTpleQuestOption
	 * @param cb_qustion_body
	 * @param ll_mutil
	 */
	private void mutil_click(final TpleQuestOption MutilTpleQuestOption,final CheckBox cb_qustion_body, LinearLayout ll_mutil) {
		// Both tags were set to the same position in setDoubleItem, so the toggle below runs for
		// rows built there.
		int mutilTag=(int)ll_mutil.getTag(); //存的位置
		int cbTag = (int)cb_qustion_body.getTag();

		TpleQuestSubject tpleQuestSubject2 = data.get(cbTag); //获取数据中位置为cbTag对象
		tpleQuestSubject2.getSubjectId();
		if(mutilTag == cbTag){
			// A checked box is unchecked outright; an unchecked one is checked only while the
			// subject holds fewer than maxCount options, e.g. selectMax "3" with three stored ids
			// leaves it unchecked. setChecked runs the checkbox listener, which does the storing.
			if(cb_qustion_body.isChecked()){
				cb_qustion_body.setChecked(false);
			}else{
				if (QuizDetailActivity.submitMap.containsKey(tpleQuestSubject2.getSubjectId())) {
					
					String selectMax = tpleQuestSubject2.getSelectMax();
					if(!TextUtils.isEmpty(selectMax)){
						maxCount = Integer.parseInt(selectMax); //此多选题限定的最大个数--视为可点击次数
					}else{
						maxCount = tpleQuestSubject2.getTpleQuestOptionList().size(); //选项的个数
					}
					
					if (maxCount != QuizDetailActivity.submitMap.get(tpleQuestSubject2.getSubjectId()).size()) {
						cb_qustion_body.setChecked(true);
					}
				}else{
					cb_qustion_body.setChecked(true);
				}
			}
		}
	}

	/**
	 * 多选 取消选中事件
	 * @param MutilTpleQuestOption
	 * @param subjectId
	 */
	private void checkbox_uncheck(final TpleQuestOption MutilTpleQuestOption, String subjectId) {
		// Removes the option by value; a list left empty takes the subject out of submitMap, so an
		// unanswered subject no longer counts in its size.
		if (QuizDetailActivity.submitMap.containsKey(subjectId)) {
			List<String> list = QuizDetailActivity.submitMap.get(subjectId);
			if(list.contains(MutilTpleQuestOption.getOptionId())){ //题目中包含此条目
				list.remove(MutilTpleQuestOption.getOptionId());
				if(list==null || list.size()==0){
					QuizDetailActivity.submitMap.remove(subjectId);
				}
			}
		}
	}

	/**
	 * 多选 选中事件
	 * @param MutilTpleQuestOption
	 * @param tpleQuestSubject2
	 */
	private void checkbox_checked(final TpleQuestOption MutilTpleQuestOption, TpleQuestSubject tpleQuestSubject2) {
		
			// Appends to the subject's list and creates the list on the first choice; the
			// selection limit is checked by the caller before this runs.
			String subjectId2 = tpleQuestSubject2.getSubjectId();
			if (QuizDetailActivity.submitMap.containsKey(subjectId2)) {
				List<String> list = QuizDetailActivity.submitMap.get(subjectId2);
				list.add(MutilTpleQuestOption.getOptionId());
			} else {
				List<String> arrayList = new ArrayList<String>();
				arrayList.add(MutilTpleQuestOption.getOptionId());
				QuizDetailActivity.submitMap.put(subjectId2, arrayList);
			}
		
	}
	
	/**
	 * 图片预览
	 * @param picUrl 大图的url
	 */
	public void photoPreview(String picUrl) {
		// Opens PostPicDetailActivity with a one-element picture list under "picList" and start
		// index 0; ArrayList is Serializable, which the cast relies on.
		Intent intent = new Intent(ctx, PostPicDetailActivity.class);
		List<String> arrayList = new ArrayList<String>();
		arrayList.add(picUrl);
		intent.putExtra("picList", (Serializable) arrayList);
		intent.putExtra("position", 0);
		ctx.startActivity(intent);
	}
	
	
}
