/*
 * Binds a list of question subjects to list rows of three kinds, single choice, multiple choice
 * and free text, chosen from each subject's sub type. Answers are held in static maps on
 * QuestionDetailActivity: submitMap holds, for each subject id, the chosen option ids or a
 * one-element list with the typed text, and map holds typed text by option id, while the static
 * positions set collects row positions that have been answered. On each bind, rows are first
 * seeded from server data ("Y" options, stored results) when status is "0" or "1", then redrawn
 * from submitMap so local answers show. User changes run through check or text listeners, which
 * edit the maps and then call updateQuestNum with submitMap.size() and save2File, plus saveMap for
 * text. Every one of those calls casts the context, so the adapter only works inside a
 * QuestionDetailActivity.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Single and multiple choice rows reuse recycled views through their holders and rebuild their
 * option lists on each bind, while text rows are inflated anew each time; every option widget
 * therefore gets fresh listeners bound to the current position.
 */
public class QuestAdapter extends BaseAdapter{

    private Context ctx;
    /**
     * This is the caller's list itself, not a copy, so updateData's clear and addAll change the
     * caller's list as well; listeners read subjects back from it by the position stored in a
     * widget tag.
     */
    private List<TpleQuestSubject> data;
    Map<String,TextView> controlColorMap =new TreeMap<>();

    /**
     * Views of the text row bound most recently; each text row bind overwrites all of them, and
     * the listeners attached during that bind use captured locals instead of these fields.
     */
    private TextView tv_question_input;
    private TextView tv_question_num_input;
    private ImageView iv_quesion_input;
    private EditText et_qustion_input;
    private TextView tv_qustion_input_result;

    /**
     * These three values are exactly what getItemViewType returns, and getView switches on them
     * for inflating, reusing and filling a row.
     */
    public static final int CHOICE_SINGLE=0;
    public static final int CHOICE_DOUBLE=1;
    public static final int CHOICE_TEXT=2;

    /**
     * Only "0" and "1" make canQuest true, and only those values let binding copy server answers
     * into submitMap; any other value shows answers read-only.
     */
    private String status;
    /**
     * Working value, set just before each comparison from the subject's selectMax, or from its
     * option count when selectMax is empty; for example selectMax "2" gives 2, and an empty
     * selectMax with 5 options gives 5.
     */
    private int maxCount;
    private boolean canQuest;
    /**
     * Added to the row position to number questions on this page, so that numbering carries on
     * from earlier pages.
     */
    private int offset;

    /**
     * Static, so it is shared by every adapter instance and survives the adapter; it holds raw row
     * positions without offset, and updateData clears it.
     */
    public static Set<Integer> positions = new TreeSet<>();
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L","M","N", "O", "P", "Q", "R", "S", "T", "U", "V", "W","X", "Y", "Z"};

    /**
     * Maps subject id to a map from option id to that subject's RadioButtons from the latest bind;
     * each single-choice bind replaces the subject's entry, and the radio listeners use it to
     * uncheck sibling buttons.
     */
    private Map<String,Map<String,RadioButton>> radioMap = new TreeMap<>();
    private Map<String,String> temp = new TreeMap<>();

    /**
     * BaseAdapter reports one view type by default, so this returns 3, which matches the three
     * values 0, 1 and 2 that getItemViewType can give.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount()+2;

    }

    /**
     * Sub type "1" maps to CHOICE_SINGLE and "2" to CHOICE_DOUBLE; any other value, for example
     * "3", is treated as a free-text row.
     */
    @Override
    public int getItemViewType(int position) {
        TpleQuestSubject tpleQuestSubject = data.get(position);
        int subtype=0;
        if(tpleQuestSubject.getSubType().equals("1")){
            subtype=0;
        }else if(tpleQuestSubject.getSubType().equals("2")){
            subtype=1;
        }else {
            subtype=2;
        }
        return subtype;
    }

    /**
     * Derives canQuest from status exactly as updateData does, and keeps the given list without
     * copying it.
     */
    public QuestAdapter(String status,List<TpleQuestSubject> returnKey, Context ctx,int offset) {
        if (status.equals("0") || status.equals("1")) {
            canQuest=true;
        }else{
            canQuest = false;
        }
        this.status=status;
        this.ctx = ctx;
        this.data = returnKey;
        this.offset = offset;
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
     * Resolves the row type, obtains a holder for a reused or new view, then fills the row for its
     * type; single and multiple choice rows rebuild all option views so that no option from
     * another subject survives recycling.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        // Only the two choice types are inflated and tagged with a holder here; a text row leaves
        // holder1 and holder2 null and gets its view in the block below.
        if (convertView == null) {
            switch (type) {
                case CHOICE_SINGLE:
                    convertView = View.inflate(ctx, R.layout.item_question_single2, null);
                    holder1 = new ViewHolder1();
                    holder1.tv_question_single2 = (TextView) convertView.findViewById(R.id.tv_question_single2);
                    holder1.rg_question_single2 = (RadioGroup) convertView.findViewById(R.id.rg_question_single2);
                    holder1.rg_question_single2_right = (RadioGroup) convertView.findViewById(R.id.rg_question_single2_right);
                    holder1.rg_question_single_text = (RadioGroup) convertView.findViewById(R.id.rg_question_single_text);
                    holder1.iv_qustion_single = (ImageView) convertView.findViewById(R.id.iv_qustion_single);
                    holder1.tv_question_num = (TextView) convertView.findViewById(R.id.tv_question_num);
                    convertView.setTag(holder1);
                    break;
                case CHOICE_DOUBLE:
                    convertView = View.inflate(ctx, R.layout.item_question_manycheck, null);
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
            // A recycled view always has the same type as this position because getItemViewType is
            // consistent, so the tag can be cast to the holder for that type.
            switch (type) {
                case CHOICE_SINGLE:
                    holder1 = (ViewHolder1)convertView.getTag();
                    break;
                case CHOICE_DOUBLE:
                    holder2 = (ViewHolder2)convertView.getTag();
                    break;
            }
        }
        // A text row discards any convertView and inflates a new layout on every bind, so no
        // TextWatcher from an earlier bind stays attached to the EditText; the text is cleared
        // before any watcher exists, so no callback fires.
        if(type==CHOICE_TEXT){
                View v = View.inflate(ctx, R.layout.item_question_input, null);
                convertView =v;
                tv_question_input = (TextView)convertView. findViewById(R.id.tv_question_input);
                tv_question_num_input = (TextView)convertView.findViewById(R.id.tv_question_num_input);
                iv_quesion_input = (ImageView)convertView. findViewById(R.id.iv_quesion_input);
                et_qustion_input = (EditText)convertView. findViewById(R.id.et_qustion_input);
                et_qustion_input.setText("");
                tv_qustion_input_result = (TextView)convertView. findViewById(R.id.tv_qustion_input_result);
        }

        // Final so that click and check listeners created below can use the subject bound to this
        // row.
        final TpleQuestSubject tpleQuestSubject = data.get(position);


        switch (type){
            case CHOICE_SINGLE:
                // The number shown is offset plus position plus one; with offset 10 and position 0
                // the label reads "Q11. ".
                holder1.tv_question_num.setText("Q"+(offset+position+1)+". ");
                holder1.tv_question_single2.setText(tpleQuestSubject.getTitle() + "(单选)");
                //移除掉原有的RadioButton项,重新填充
                holder1.rg_question_single2.removeAllViews();
                holder1.rg_question_single2_right.removeAllViews();
                holder1.rg_question_single_text.removeAllViews();
                 // With no picture URL, the image view is hidden so that a recycled row does not
                 // keep another subject's picture.
                 if(!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
                     //点击图片大图预览
                    ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(), holder1.iv_qustion_single);
                    holder1.iv_qustion_single.setVisibility(View.VISIBLE);
                    holder1.iv_qustion_single.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPreview(tpleQuestSubject.getPicUrl());
                        }
                    });
                 }else {
                     //隐藏试题图片的"占位置"控件
                     holder1.iv_qustion_single.setVisibility(View.GONE);
                 }

                List<TpleQuestOption> tpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
                // Collects this subject's buttons by option id while the options are built; it is
                // stored in radioMap only after the loop ends.
                Map<String, RadioButton> radio = new TreeMap<>();
                // Options that have a picture alternate between the left and right groups by
                // index, with indices 0 and 2 going left and 1 going right, and options without a
                // picture are stacked in the text group.
                for (int i = 0; i < tpleQuestOptionList.size(); i++) {
                    final TpleQuestOption tpleQuestOption = tpleQuestOptionList.get(i);
                    if (!TextUtils.isEmpty(tpleQuestOption.getPicUrl())) {
                        View view = View.inflate(ctx, R.layout.item_question_single_haspic, null);
                        final LinearLayout ll_qustion_single_haspic = (LinearLayout) view.findViewById(R.id.ll_qustion_single_haspic);
                        // The row layout and the radio button both carry the row position, which
                        // single_has_pic_click compares and the listener uses to find the subject
                        // again.
                        ll_qustion_single_haspic.setTag(position);
                        final TextView tv_qustion_single_haspic = (TextView) view.findViewById(R.id.tv_qustion_single_haspic);
                        //就地显示,查看大图
                        ImageView lv_qustion_single_haspic = (ImageView) view.findViewById(R.id.lv_qustion_single_haspic);
                        final RadioButton rb_qustion_single_haspic = (RadioButton) view.findViewById(R.id.rb_qustion_single_haspic);
                        rb_qustion_single_haspic.setTag(position);
                        radio.put(tpleQuestOption.getOptionId(), rb_qustion_single_haspic);
                        // When answering is not allowed, the row is neither clickable nor enabled,
                        // so taps cannot reach single_has_pic_click.
                        if (canQuest) {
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

                        // Options the server marks "Y" count as already answered. While status is
                        // "0" or "1", a bind with no entry for the subject yet stores just this
                        // option, adds the position to positions, and saves the map to file.
                        // A local choice already in submitMap is kept when the row is redrawn.
                        if (tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
                            if (status.equals("1") || status.equals("0")) {
                                List<String> arrayList = new ArrayList<String>();
                                arrayList.add(tpleQuestOption.getOptionId());
                                QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
                                ((QuestionDetailActivity) ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                positions.add(position);
                                ((QuestionDetailActivity) ctx).save2File(QuestionDetailActivity.submitMap);
                            }
                            rb_qustion_single_haspic.setChecked(true);
                            tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                        } else if (tpleQuestOption.getIsOption().equals("N")) {
                            rb_qustion_single_haspic.setChecked(false);
                            tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
                        }
                        // Local answers are applied after the server flags; for example, if the
                        // server marks option A "Y" but submitMap holds B, the seeding for A is
                        // skipped, A stays unchecked in the fresh view, and B is checked here.
                        if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                            List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                            if(list.contains(tpleQuestOption.getOptionId())){
                                rb_qustion_single_haspic.setChecked(true);
                                tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                            }
                        }

                        // The option picture loads into the row's own image view, and a tap on
                        // that image opens the preview instead of changing the choice.
                        ImageLoader.getInstance().displayImage(tpleQuestOption.getPicUrl(), lv_qustion_single_haspic);
                        tv_qustion_single_haspic.setText(tpleQuestOption.getSort() +"."+ tpleQuestOption.getContent());
                        // A tap anywhere on the option row toggles the button through
                        // single_has_pic_click, and the resulting check change is then handled by
                        // the listener below.
                        ll_qustion_single_haspic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                single_has_pic_click(tpleQuestOption, ll_qustion_single_haspic, rb_qustion_single_haspic);
                            }
                        });

                        // This listener is attached only after the checked state has been set from
                        // server and local data, so binding itself never runs it or writes to
                        // submitMap through it.
                        rb_qustion_single_haspic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // The subject is found again from the button's tag, not from the
                                // bound variable, though both refer to the row position set at
                                // bind time.
                                int rb_tag = (int) rb_qustion_single_haspic.getTag();
                                TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
                                String subjectId = singleTpleQuestSubject.getSubjectId();
                                if (isChecked) {
                                    tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                    // These buttons sit inside inflated option layouts rather than
                                    // directly in one RadioGroup, so only one per subject stays
                                    // checked because of this loop; unchecking the previously
                                    // chosen button runs its own listener, which removes the
                                    // subject from submitMap through has_single_uncheck.
                                    Map<String, RadioButton> map = radioMap.get(subjectId);
                                    Iterator<String> iterator = map.keySet().iterator();
                                    while (iterator.hasNext()) {
                                        String next = iterator.next();
                                        if (tpleQuestOption.getOptionId().equals(next)) {
                                            map.get(next).setChecked(true);
                                            tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                        } else {
                                            map.get(next).setChecked(false);
                                        }
                                    }
                                    // This must come after the loop: if has_single_checked ran
                                    // first, the sibling's uncheck callback would find the
                                    // subject's list now holding this option and remove the
                                    // subject again; with this order, choosing B over A leaves
                                    // submitMap holding [B].
                                    has_single_checked(tpleQuestOption, rb_tag);
                                    positions.add(position);
                                } else {
                                    // The subject entry is removed only when its recorded option
                                    // is this one, so unchecking a button that was never recorded
                                    // changes nothing.
                                    tv_qustion_single_haspic.setTextColor(ctx.getResources().getColor(R.color.color_333));
                                    has_single_uncheck(tpleQuestOption, rb_tag);
                                }
                                ((QuestionDetailActivity) ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                ((QuestionDetailActivity) ctx).save2File(QuestionDetailActivity.submitMap);
                            }
                        });
                        // Picture options wrap their content, so that two can sit side by side
                        // across the left and right groups.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        //有图片的则隔项插入
                        if (i % 2 == 0) {
                            holder1.rg_question_single2.addView(view, layoutParams);
                        } else {
                            holder1.rg_question_single2_right.addView(view, layoutParams);
                        }
                    } else {
                            //无图片的单选
                            View view = View.inflate(ctx, R.layout.item_question_ratiobutton_nopic, null);
                            // Options without a picture use a single full-width row layout.
                            final RadioButton rb_radio_nopic = (RadioButton) view.findViewById(R.id.rb_radio_nopic);
                            final  TextView tv_radio_nopic = (TextView) view.findViewById(R.id.tv_radio_nopic);
                        LinearLayout ll_nopic = (LinearLayout) view.findViewById(R.id.ll_nopic);
                        // The radio button itself is never clickable, so taps are handled only by
                        // the row layout, and when answering is not allowed the row is disabled as
                        // well.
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

                        // This is the same server seeding as for picture options: a "Y" option is
                        // stored as the subject's only choice unless a local choice already
                        // exists, and it is shown checked in every status.
                        if (tpleQuestOption.getIsOption().equals("Y") && !keepsLocalChoice(tpleQuestSubject.getSubjectId())) {
                                if (status.equals("1") || status.equals("0")) {
                                    List<String> arrayList = new ArrayList<String>();
                                    arrayList.add(tpleQuestOption.getOptionId());
                                    QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
                                    positions.add(position);
                                    ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                    ((QuestionDetailActivity) ctx).save2File(QuestionDetailActivity.submitMap);
                                }
                                rb_radio_nopic.setChecked(true);
                                tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
                            } else if (tpleQuestOption.getIsOption().equals("N")) {
                                rb_radio_nopic.setChecked(false);
                                tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
                            }
                        // A local choice found in submitMap overrides the server flags on display,
                        // exactly as for picture options.
                        if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                            List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                            if(list.contains(tpleQuestOption.getOptionId())){
                                rb_radio_nopic.setChecked(true);
                                tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
                                }
                            }

                            // The tag holds the row position, and the row click handler and the
                            // check listener both read it back to get the subject.
                            rb_radio_nopic.setTag(position);
                            radio.put(tpleQuestOption.getOptionId(), rb_radio_nopic);
                            tv_radio_nopic.setText( tpleQuestOption.getSort() + ". " + tpleQuestOption.getContent());

                            // Toggles the option on a row tap; the checked-state changes it makes
                            // run the check listener below, which keeps submitMap and sibling
                            // buttons in step.
                            ll_nopic.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int tag = (int) rb_radio_nopic.getTag();
                                    TpleQuestSubject tpleQuestSubject = data.get(tag);
                                    // A checked option is unchecked only when it is the recorded
                                    // first choice or the subject has no entry; if submitMap
                                    // records a different option first, the tap leaves the button
                                    // checked.
                                    if (rb_radio_nopic.isChecked()) {
                                        if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
                                            List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                                            if(list.get(0).equals(tpleQuestOption.getOptionId())){
                                                rb_radio_nopic.setChecked(false);
                                            }
                                        }else{
                                            rb_radio_nopic.setChecked(false);
                                            QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                        }
                                    } else {
                                        // Checking fires the listener, which unchecks siblings and
                                        // records this option; the next lines then store a new
                                        // single-element list for the subject with the same
                                        // option.
                                        rb_radio_nopic.setChecked(true);
                                        QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                        List<String> list = new ArrayList<String>();
                                        list.add(tpleQuestOption.getOptionId());
                                        QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                    }
                                    ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                }
                            });

                            // Attached after binding has set the checked state, so only
                            // user-driven changes, or changes from sibling buttons, reach it.
                            rb_radio_nopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    int tag = (int) rb_radio_nopic.getTag();
                                    TpleQuestSubject tpleQuestSubject = data.get(tag);
                                    String subjectId = tpleQuestSubject.getSubjectId();
                                    if (isChecked) {
                                        tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
                                        // The radio buttons are nested in item layouts, so
                                        // exclusivity comes from unchecking every other button
                                        // stored for this subject in radioMap.
                                        Map<String, RadioButton> map = radioMap.get(subjectId);
                                        Iterator<String> iterator = map.keySet().iterator();
                                        while (iterator.hasNext()) {
                                            String next = iterator.next();
                                            if (tpleQuestOption.getOptionId().equals(next)) {
                                                RadioButton radioButton = map.get(next);
                                                radioButton.setChecked(true);
                                                // Colors the radio button's own text, which is
                                                // separate from the label in tv_radio_nopic that
                                                // changes color above.
                                                radioButton.setTextColor(Color.parseColor("#55B374"));
                                            } else {
                                                map.get(next).setChecked(false);
                                            }
                                        }
                                        // Replaces whatever the subject held with a one-element
                                        // list for this option, so a single-choice subject never
                                        // records two options.
                                        QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                        List<String> list = new ArrayList<String>();
                                        list.add(tpleQuestOption.getOptionId());
                                        QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                        positions.add(position);
                                    } else {
                                        // Unlike has_single_uncheck, this removes the subject
                                        // regardless of which option it recorded, so a sibling's
                                        // uncheck callback would remove an entry this button had
                                        // just stored.
                                        tv_radio_nopic.setTextColor(parent.getResources().getColor(R.color.color_333));
                                        QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                        }
                                        ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                        ((QuestionDetailActivity) ctx).save2File(QuestionDetailActivity.submitMap);
                                    }
                                });
                                // Options without a picture take the full row width in the text
                                // group.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                holder1.rg_question_single_text.addView(view, layoutParams);
                            }
                        }
                // Stored after the loop so the map lists all of this subject's buttons from this
                // bind, replacing those of any earlier bind.
                radioMap.put(tpleQuestSubject.getSubjectId(), radio);
                break;
            case CHOICE_DOUBLE:
            // Numbering for multiple choice follows the same formula as for single choice, offset
            // plus position plus one.
            holder2.tv_question_num_input.setText("Q"+(offset+position+1)+".");
            holder2.tv_question_input.setText(tpleQuestSubject.getTitle() + "(多选)");
                //类型为多选题时则移除原有的items选项
            holder2.ll_question_input.removeAllViews();
            holder2.ll_question_input_right.removeAllViews();
            holder2.ll_question_input_text.removeAllViews();
                List<TpleQuestOption> MutilTpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
            // Each option gets a new view, and the layout is chosen from whether the subject has a
            // picture, not the option.
            for (int i = 0; i < MutilTpleQuestOptionList.size(); i++) {
                final TpleQuestOption MutilTpleQuestOption = MutilTpleQuestOptionList.get(i);
                    // When the subject has a picture, it is loaded again for every option, and
                    // options alternate between the left and right columns by index.
                    if (!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())) {
                        //多选大题部分图片
                        ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(), holder2.iv_question_manycheck);
                        holder2.iv_question_manycheck.setVisibility(View.VISIBLE);
                        holder2.iv_question_manycheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoPreview(tpleQuestSubject.getPicUrl());
                            }
                        });
                        //试题带图片时的多选分项
                        View view = View.inflate(ctx, R.layout.item_qustion_checkbody, null);
                        // The label's tag holds the option id and the check box's tag holds the
                        // row position; the listeners read back only the row position.
                        final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
                        final TextView tv_question_body = (TextView) view.findViewById(R.id.tv_qustion_body);
                        tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
                        cb_qustion_body.setTag(position);
                        final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_mutil);
                        ll_mutil.setTag(position);
                        // Each "Y" option is added to the subject's list in submitMap, so after
                        // binding every "Y" option of a multiple-choice subject is recorded.
                        if (MutilTpleQuestOption.getIsOption().equals("Y")) {
                            if (status.equals("1") || status.equals("0")) {
                                addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
                                positions.add(position);
                                ((QuestionDetailActivity) ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                            }
                            cb_qustion_body.setChecked(true);
                            tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                        } else if (MutilTpleQuestOption.getIsOption().equals("N")) {
                            cb_qustion_body.setChecked(false);
                            tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
                        }
                                // After server seeding, every option recorded locally for the
                                // subject is checked and colored, so local additions show even
                                // when the server marked them "N".
                                if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                                    List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                        if(list.contains(MutilTpleQuestOption.getOptionId())){
                                        cb_qustion_body.setChecked(true);
                                        tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                }
                        }

                       // The option image view is shown only when the option itself has a picture;
                       // that check comes below.
                       final ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
                        //多选小项文字
                        final TextView tv_qustion_body =  (TextView) view.findViewById(R.id.tv_qustion_body);

                        // When answering is not allowed, both the row and the check box are
                        // disabled, so neither taps nor direct presses change answers.
                        if(canQuest) {
                            ll_mutil.setEnabled(true);
                            cb_qustion_body.setEnabled(true);
                            ll_mutil.setClickable(true);
                        }else{
                            ll_mutil.setEnabled(false);
                            cb_qustion_body.setEnabled(false);
                            ll_mutil.setClickable(false);
                            cb_qustion_body.setClickable(false);
                        }
                        // Option pictures are previewed on tap, and rows without one hide the
                        // image view so that no other picture shows through.
                        if (!TextUtils.isEmpty(MutilTpleQuestOption.getPicUrl())) {
                            ImageLoader.getInstance().displayImage(MutilTpleQuestOption.getPicUrl(), iv_qustion_body);
                            iv_qustion_body.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    photoPreview(MutilTpleQuestOption.getPicUrl());
                                }
                            });
                            iv_qustion_body.setVisibility(View.VISIBLE);
                        } else {
                            iv_qustion_body.setVisibility(View.GONE);
                        }
                        tv_qustion_body.setText(MutilTpleQuestOption.getSort() +"."+ MutilTpleQuestOption.getContent());
                        // Row taps go through mutil_click, which refuses a new check at the
                        // maximum; positions still gets this row even when the tap changed
                        // nothing.
                        ll_mutil.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mutil_click(MutilTpleQuestOption, cb_qustion_body, ll_mutil);
                                positions.add(position);
                            }
                        });
                                // Runs for direct presses and for setChecked calls from
                                // mutil_click, enforcing the maximum again before anything is
                                // recorded.
                                cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        int cbTag = (int) cb_qustion_body.getTag();
                                        TpleQuestSubject tpleQuestSubject = data.get(cbTag);
                                        String subjectId = tpleQuestSubject.getSubjectId();
                                        if (isChecked) {
                                            if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
                                                // For example, with selectMax "3" and three options
                                                // recorded, the new check is reverted; with two
                                                // recorded, it is added as the third.
                                                String selectMax = tpleQuestSubject.getSelectMax();
                                                if (!TextUtils.isEmpty(selectMax)) {
                                                    maxCount = Integer.parseInt(selectMax);
                                                } else {
                                                    maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
                                                }
                                                // When the recorded count already equals maxCount,
                                                // the new option is not recorded and the box is
                                                // unchecked again. positions is left unchanged.
                                                if (maxCount == QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size()) {
                                                    //已到达最大值
                                                    buttonView.setOnCheckedChangeListener(null);
                                                    // The listener is detached first so that this revert
                                                    // does not re-enter onCheckedChanged with false,
                                                    // which would run checkbox_uncheck and remove this
                                                    // row from positions.
                                                    buttonView.setChecked(false);
                                                    buttonView.setOnCheckedChangeListener(this);
                                                } else {
                                                    tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                                    checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
                                                    positions.add(position);
                                                }
                                            }else{
                                                // The subject has no entry yet, so the first checked
                                                // option always fits under any maximum of at least
                                                // one.
                                                tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                                checkbox_checked(MutilTpleQuestOption,tpleQuestSubject);
                                                positions.add(position);
                                            }
                                        } else {
                                            // Set has no remove by index, so this removes the row
                                            // number itself, and it does so even while other
                                            // options of the subject stay checked.
                                            tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
                                            checkbox_uncheck(MutilTpleQuestOption,subjectId);
                                            positions.remove(position);
                                        }
                                        ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                        ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                                    }
                                });

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Indices 0, 2, 4 go to the left column and 1, 3, 5 to the right.
                        if (i % 2 == 0) {
                            holder2.ll_question_input.addView(view, layoutParams);
                        } else {
                            holder2.ll_question_input_right.addView(view, layoutParams);
                        }
                    } else {

                            //多选小项文字
                            View view = View.inflate(ctx, R.layout.item_question_checkbox_nopic, null);
                            // Subjects without a picture use a single column of text check boxes
                            // that is otherwise bound like the picture variant.
                            final CheckBox cb_qustion_body = (CheckBox) view.findViewById(R.id.cb_qustion_body);
                            final TextView tv_question_body = (TextView) view.findViewById(R.id.tv_qustion_body);
                            tv_question_body.setTag(MutilTpleQuestOption.getOptionId());
                            cb_qustion_body.setTag(position);
                        // The row container here has the id ll_nopic, yet it is held in ll_mutil,
                        // so the click handling is shared with the picture variant.
                        final LinearLayout ll_mutil = (LinearLayout) view.findViewById(R.id.ll_nopic);
                        ll_mutil.setTag(position);
                        // Each "Y" option is merged into the subject's list without duplicates,
                        // while the status allows storing.
                        if (MutilTpleQuestOption.getIsOption().equals("Y")) {
                            if (status.equals("1") || status.equals("0")) {
                                addServerOption(tpleQuestSubject.getSubjectId(), MutilTpleQuestOption.getOptionId());
                                positions.add(position);
                                ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                            }
                            cb_qustion_body.setChecked(true);
                            tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                        } else if (MutilTpleQuestOption.getIsOption().equals("N")) {
                            cb_qustion_body.setChecked(false);
                            tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_333));
                        }
                        // Locally recorded options are checked after server seeding, matching the
                        // picture variant.
                        if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
                            List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                            if (list.contains(MutilTpleQuestOption.getOptionId())) {
                                cb_qustion_body.setChecked(true);
                                tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                            }
                        }

                        final ImageView iv_qustion_body = (ImageView) view.findViewById(R.id.iv_qustion_body);
                        //多选小项文字
                        final TextView tv_qustion_body =  (TextView) view.findViewById(R.id.tv_qustion_body);

                        // Enabling follows canQuest, as in the picture variant.
                        if(canQuest) {
                            ll_mutil.setEnabled(true);
                            cb_qustion_body.setEnabled(true);
                            ll_mutil.setClickable(true);
                        }else{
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
                        } else {
                            iv_qustion_body.setVisibility(View.GONE);
                        }
                        tv_qustion_body.setText(MutilTpleQuestOption.getSort() +"."+ MutilTpleQuestOption.getContent());
                        // As in the picture variant, positions takes the row whether or not the
                        // tap changed the selection.
                        ll_mutil.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mutil_click(MutilTpleQuestOption, cb_qustion_body, ll_mutil);
                                positions.add(position);
                            }
                        });
                        // Enforces the same maximum of selectMax or the option count before
                        // recording, and reverts a check beyond it with the listener detached.
                        cb_qustion_body.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                int cbTag = (int) cb_qustion_body.getTag();
                                TpleQuestSubject tpleQuestSubject = data.get(cbTag);
                                String subjectId = tpleQuestSubject.getSubjectId();
                                if (isChecked) {
                                    if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
                                        String selectMax = tpleQuestSubject.getSelectMax();
                                        if (!TextUtils.isEmpty(selectMax)) {
                                            maxCount = Integer.parseInt(selectMax);
                                        } else {
                                            maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
                                        }
                                        // A full list rejects the new check; for example, with
                                        // selectMax "1" and one option recorded, a second check is
                                        // undone at once.
                                        if (maxCount == QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size()) {
                                            //已到达最大值
                                            buttonView.setOnCheckedChangeListener(null);
                                            // The listener is detached during the revert so the
                                            // unchecked callback does not remove the option or the
                                            // row position.
                                            buttonView.setChecked(false);
                                            buttonView.setOnCheckedChangeListener(this);
                                        } else {
                                            tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                            checkbox_checked(MutilTpleQuestOption, tpleQuestSubject);
                                            positions.add(position);
                                        }
                                    }else{
                                        tv_question_body.setTextColor(ctx.getResources().getColor(R.color.color_237dcb));
                                        checkbox_checked(MutilTpleQuestOption,tpleQuestSubject);
                                        positions.add(position);
                                    }
                                } else {
                                    tv_question_body.setTextColor(parent.getResources().getColor(R.color.color_333));
                                    checkbox_uncheck(MutilTpleQuestOption,subjectId);
                                    positions.remove(position);
                                }
                                ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                            }
                        });
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Text options go below one another in the full-width group.
                            holder2.ll_question_input_text.addView(view, layoutParams);
                        }

            }
            break;
            case CHOICE_TEXT:
                // The fields set just above belong to this row's freshly inflated view.
                tv_question_num_input.setText("Q"+(offset+position+1)+".");
                tv_question_input.setText(tpleQuestSubject.getTitle());
                // A text subject with no options shows only its number and title; the break also
                // skips the prefill from submitMap at the end of this case.
                if(tpleQuestSubject.getTpleQuestOptionList().size()==0){
                    break;
                }
                // A text row uses only the first option, whose id keys the typed text in
                // QuestionDetailActivity.map.
                final TpleQuestOption tpleQuestOption = tpleQuestSubject.getTpleQuestOptionList().get(0);
                // The subject id placed here is read back at the end of this case before the
                // EditText is prefilled from submitMap.
                et_qustion_input.setTag(tpleQuestSubject.getSubjectId());
                if(!TextUtils.isEmpty(tpleQuestSubject.getPicUrl())){
                    ImageLoader.getInstance().displayImage(tpleQuestSubject.getPicUrl(),iv_quesion_input);
                    iv_quesion_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPreview(tpleQuestSubject.getPicUrl());
                        }
                    });
                    iv_quesion_input.setVisibility(View.VISIBLE);
                }else{
                    iv_quesion_input.setVisibility(View.GONE);
                }
                    // A disabled EditText still receives text set in code, so prefilling below
                    // works even when answering is not allowed.
                    if (canQuest) {
                        et_qustion_input.setEnabled(true);
                    }else{
                        et_qustion_input.setEnabled(false);
                    }
                //问答题
                if(TextUtils.isEmpty(tpleQuestOption.getQuestResult())){
                    // With no stored result the EditText is shown and its watcher records typing
                    // into both maps.
                    et_qustion_input.setVisibility(View.VISIBLE);
                    tv_qustion_input_result.setVisibility(View.GONE);
                    // Attached to a freshly inflated EditText, so only this one watcher listens to
                    // it.
                    et_qustion_input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // Clearing the text removes the subject's answer from both maps and
                            // the row from positions, but only when an answer was recorded, so an
                            // untouched empty field changes nothing.
                            if(TextUtils.isEmpty(s.toString())){
                                if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                                    QuestionDetailActivity.map.remove(tpleQuestOption.getOptionId());
                                    QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                    positions.remove(position);
                                    ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                    ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                                    ((QuestionDetailActivity)ctx).saveMap(QuestionDetailActivity.map);
                                }

                            }else{
                                // Any non-empty text replaces the stored answer: submitMap gets a
                                // one-element list holding the full text and map holds the same
                                // text under the option id.
                                if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                                    QuestionDetailActivity.map.remove(tpleQuestOption.getOptionId());
                                    QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                    List<String> list = new ArrayList<String>();
                                    // For text subjects the list holds the answer text itself
                                    // rather than an option id.
                                    list.add(s.toString());
                                    QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                    positions.add(position);
                                    QuestionDetailActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
                                }else{
                                    List<String> list = new ArrayList<String>();
                                    list.add(s.toString());
                                    QuestionDetailActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
                                    QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                    positions.add(position);

                                }
                                ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                                ((QuestionDetailActivity)ctx).saveMap(QuestionDetailActivity.map);
                            }
                        }
                    });

                }else {
                    // A stored result from the server is shown, as editable text while answering
                    // is allowed or as read-only text otherwise.
                    tv_qustion_input_result.setVisibility(View.VISIBLE);
                    et_qustion_input.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
                        // The server result seeds both maps only when the subject has no local
                        // answer, so text edited locally is not overwritten on redraw.
                        if((status.equals("1") || status.equals("0")) && !QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                            List<String> arrayList = new ArrayList<String>();
                            arrayList.add(tpleQuestOption.getQuestResult());
                            QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
                            QuestionDetailActivity.map.put(tpleQuestOption.getOptionId(),tpleQuestOption.getQuestResult());
                            positions.add(position);
                            ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                            ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                            ((QuestionDetailActivity)ctx).saveMap(QuestionDetailActivity.map);

                        }
                        if(canQuest) {
                            // The text is set before the watcher is attached, so this prefill does
                            // not fire the watcher.
                            et_qustion_input.setText(tpleQuestOption.getQuestResult());
                            et_qustion_input.setVisibility(View.VISIBLE);
                            tv_qustion_input_result.setVisibility(View.GONE);

                            // Handles edits the same way as the watcher for subjects without a
                            // stored result, keeping submitMap and map in step.
                            et_qustion_input.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if(TextUtils.isEmpty(s.toString())){
                                        if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                                            QuestionDetailActivity.map.remove(tpleQuestOption.getOptionId());
                                            QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                            positions.remove(position);
                                            ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                            ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                                            ((QuestionDetailActivity)ctx).saveMap(QuestionDetailActivity.map);

                                        }

                                    }else{
                                        if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                                            QuestionDetailActivity.map.remove(tpleQuestOption.getOptionId());
                                            QuestionDetailActivity.submitMap.remove(tpleQuestSubject.getSubjectId());
                                            List<String> list = new ArrayList<String>();
                                            list.add(s.toString());
                                            QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                            positions.add(position);
                                            QuestionDetailActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
                                        }else{
                                            List<String> list = new ArrayList<String>();
                                            list.add(s.toString());
                                            QuestionDetailActivity.submitMap.put(tpleQuestSubject.getSubjectId(),list);
                                            QuestionDetailActivity.map.put(tpleQuestOption.getOptionId(),s.toString());
                                            positions.add(position);

                                        }
                                        ((QuestionDetailActivity)ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
                                        ((QuestionDetailActivity)ctx).save2File(QuestionDetailActivity.submitMap);
                                        ((QuestionDetailActivity)ctx).saveMap(QuestionDetailActivity.map);

                                    }
                                }
                            });
                        }
                        else {
                            // Read-only display when answering is not allowed; no watcher is
                            // attached, so nothing is recorded from this row.
                            tv_qustion_input_result.setText(tpleQuestOption.getQuestResult());
                            tv_qustion_input_result.setVisibility(View.VISIBLE);
                            et_qustion_input.setVisibility(View.GONE);
                        }
                    }
                }
                // The tag was set to this subject's id above, so the comparison holds. If a
                // watcher is attached, setting the text fires it; a recorded answer is then stored
                // again and saved, and the empty text set when no answer exists changes nothing.
                String tag =(String) et_qustion_input.getTag();
                if(tag.equals(tpleQuestSubject.getSubjectId())){
                    if(QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())){
                        List<String> list = QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId());
                        String string = list.get(0);
                        et_qustion_input.setText(string);
                    }else{
                        et_qustion_input.setText("");
                    }

                }
                break;
        }



        return convertView;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel by adding 0.5
     * before truncating; 10 dp at density 1.5 gives 15.5 and so 15 px.
     */
    private int dip2px(int dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Adds a server-selected option to the subject's list in submitMap, once. */
    private void addServerOption(String subjectId, String optionId) {
        // Creates the subject's list on first use and then adds the option only if it is absent,
        // so binding the same row repeatedly never duplicates a server option.
        List<String> arrayList = QuestionDetailActivity.submitMap.get(subjectId);
        if (arrayList == null) {
            arrayList = new ArrayList<String>();
            QuestionDetailActivity.submitMap.put(subjectId, arrayList);
        }
        if (!arrayList.contains(optionId)) {
            arrayList.add(optionId);
        }
    }

    /** True while answers can change and the user's own choice for the subject is already stored. */
    private boolean keepsLocalChoice(String subjectId) {
        // While this returns true, binding skips the server's "Y" for single-choice options and
        // keeps the user's choice.
        return (status.equals("1") || status.equals("0")) && QuestionDetailActivity.submitMap.containsKey(subjectId);
    }

    /**
     * Swaps in a new page of subjects; status, canQuest and offset are updated before the refresh
     * so that the next binds use them.
     */
    public void updateData(String status,List<TpleQuestSubject> returnKey ,int offset){
        data.clear();
        this.offset = offset;
        this.status = status;
        // Positions from the previous page are dropped, since row positions restart at 0 for the
        // new data.
        positions.clear();
        if(status.equals("0") || status.equals("1")){
            canQuest=true;
        }else{
            canQuest=false;
        }
        // returnKey must be a different list from data, since clearing data first would otherwise
        // leave nothing to copy.
        data.addAll(returnKey);
        // The redraw seeds submitMap again from the new subjects' server answers.
        notifyDataSetChanged();
    }

    /**
     * 图片的点击部分
     * @param tpleQuestOption
     * @param ll_qustion_single_haspic
     * @param rb_qustion_single_haspic
     */
    private void single_has_pic_click(TpleQuestOption tpleQuestOption, LinearLayout ll_qustion_single_haspic, RadioButton rb_qustion_single_haspic) {
            // Both tags hold the row position set at bind time, so they always match here: a tap
            // on a checked option unchecks it and a tap on an unchecked one checks it. The radio
            // listener then updates submitMap.
            if (rb_qustion_single_haspic.isChecked()) {
                int rb_tag = (int) rb_qustion_single_haspic.getTag();
                int ll_tag = (int) ll_qustion_single_haspic.getTag();
                final TpleQuestSubject tpleQuestSubject1 = data.get(rb_tag);
                String subjectId = tpleQuestSubject1.getSubjectId();
                List<String> list = QuestionDetailActivity.submitMap.get(subjectId);
                // Reads the first recorded option, which needs the subject to have an entry in
                // submitMap while its button is checked.
                if (list.get(0).equals(tpleQuestOption.getOptionId())) {
                    rb_qustion_single_haspic.setChecked(false);
                } else if (rb_tag == ll_tag) {
                    rb_qustion_single_haspic.setChecked(false);
                }
            } else {
                // Checking fires the listener, which unchecks siblings and records this option as
                // the only choice.
                int rb_tag = (int) rb_qustion_single_haspic.getTag();
                int ll_tag = (int) ll_qustion_single_haspic.getTag();
                if (rb_tag == ll_tag) {
                    rb_qustion_single_haspic.setChecked(true);
                }
            }
            ((QuestionDetailActivity) ctx).updateQuestNum(QuestionDetailActivity.submitMap.size());
            ((QuestionDetailActivity) ctx).save2File(QuestionDetailActivity.submitMap);
    }

    /**
     * 单选
     * @param tpleQuestOption
     * @param rb_tag
     */
    private void has_single_checked(final TpleQuestOption tpleQuestOption,  int rb_tag) {
            // When a list already exists it is cleared and refilled in place, so the same list
            // object remains in submitMap and holds exactly one option id.
            final TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
            String subjectId = singleTpleQuestSubject.getSubjectId();

            //单选题已存在被选项目
            if(QuestionDetailActivity.submitMap.get(subjectId)!=null){
                List<String> list = QuestionDetailActivity.submitMap.get(subjectId);
                list.clear();
                list.add(tpleQuestOption.getOptionId());
            }else {
                List<String> arrayList = new ArrayList<String>();
                arrayList.add(tpleQuestOption.getOptionId());
                QuestionDetailActivity.submitMap.put(subjectId,arrayList);
            }
    }

    /**
     * Removes the subject only when its list contains this option, so the uncheck callbacks of
     * other buttons during the sibling loop leave a newer choice untouched.
     */
    private void has_single_uncheck(final TpleQuestOption tpleQuestOption,  int rb_tag) {
            final TpleQuestSubject singleTpleQuestSubject = data.get(rb_tag);
            String subjectId = singleTpleQuestSubject.getSubjectId();
            List<String> list = QuestionDetailActivity.submitMap.get(subjectId);
            if(list!=null && list.size()!=0) {
                // Removing the whole entry, rather than just emptying the list, keeps
                // submitMap.size() equal to the number of answered subjects.
                if (list.contains(tpleQuestOption.getOptionId())) {
                    //清空全部option
                    QuestionDetailActivity.submitMap.remove(subjectId);
                }
            }
    }

    /**
     * 多选
     * @param MutilTpleQuestOption
     * @param cb_qustion_body
     * @param ll_mutil
     */
    private void mutil_click(final TpleQuestOption MutilTpleQuestOption, CheckBox cb_qustion_body, LinearLayout ll_mutil) {
        // Both tags hold the row position, so the branch below always runs; a checked box is
        // unchecked, and an unchecked box is checked only while the subject is below its maximum.
        int mutilTag = (int) ll_mutil.getTag();
        int cbTag = (int) cb_qustion_body.getTag();
        final TpleQuestSubject tpleQuestSubject = data.get(cbTag);
        String subjectId = tpleQuestSubject.getSubjectId();

            if (mutilTag == cbTag) {
            if (cb_qustion_body.isChecked()) {
                cb_qustion_body.setChecked(false);

            } else {
                if (QuestionDetailActivity.submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
                    String selectMax = tpleQuestSubject.getSelectMax();
                    if (!TextUtils.isEmpty(selectMax)) {
                        maxCount = Integer.parseInt(selectMax);
                    } else {
                        maxCount = tpleQuestSubject.getTpleQuestOptionList().size();
                    }
                    // At the limit the tap does nothing; for example, with an empty selectMax,
                    // four options and all four recorded, a further check is refused.
                    if (maxCount != QuestionDetailActivity.submitMap.get(tpleQuestSubject.getSubjectId()).size()) {
                        cb_qustion_body.setChecked(true);
                    }
                } else {
                    cb_qustion_body.setChecked(true);
                }
            }
        }
    }

    /**
     * Removes one option; if that empties the list, the subject is removed as well, so the
     * answered count shown through updateQuestNum drops by one.
     */
    private void checkbox_uncheck(TpleQuestOption MutilTpleQuestOption,String subjectId) {
        if (QuestionDetailActivity.submitMap.containsKey(subjectId)) {
            List<String> list = QuestionDetailActivity.submitMap.get(subjectId);
            if (list.contains(MutilTpleQuestOption.getOptionId())) {
                list.remove(MutilTpleQuestOption.getOptionId());
                if(list == null || list.size() ==0){
                    QuestionDetailActivity.submitMap.remove(subjectId);
                }
            }
        }
    }

    /**
     * Appends without checking for duplicates; the listeners call this only after comparing the
     * recorded count with maxCount.
     */
    private void checkbox_checked(TpleQuestOption MutilTpleQuestOption,TpleQuestSubject tpleQuestSubject) {
        String subjectId = tpleQuestSubject.getSubjectId();

        if(QuestionDetailActivity.submitMap.containsKey(subjectId)){
            List<String> list = QuestionDetailActivity.submitMap.get(subjectId);
            // The list is changed in place, so the entry already held in submitMap now has the new
            // option.
            list.add(MutilTpleQuestOption.getOptionId());
        }else {
            List<String> arrayList = new ArrayList<String>();
            arrayList.add(MutilTpleQuestOption.getOptionId());
            QuestionDetailActivity.submitMap.put(subjectId,arrayList);

        }
    }

    /**
     * Opens the picture viewer activity with a one-element list under "picList" and index 0 under
     * "position", so exactly this picture is shown.
     */
    public void photoPreview(String url) {
        //打开大图预览
        Intent intent = new Intent(ctx, PostPicDetailActivity.class);
        List<String> arrayList = new ArrayList<String>();
        arrayList.add(url);
        intent.putExtra("picList", (Serializable) arrayList);
        intent.putExtra("position", 0);
        ctx.startActivity(intent);
    }

    /**
     * Views of a single-choice row: the title, the question number, the subject picture and three
     * groups, namely left and right columns for picture options and a full-width group for text
     * options.
     */
    static class ViewHolder1{
        TextView tv_question_single2;
        RadioGroup rg_question_single2;
        RadioGroup rg_question_single2_right;
        public RadioGroup rg_question_single_text;
        ImageView iv_qustion_single;
        TextView tv_question_num;

    }
    /**
     * Views of a multiple-choice row: the title, the number, the subject picture and three
     * containers, namely left and right columns used when the subject has a picture and a single
     * text column otherwise.
     */
    static class ViewHolder2{
        LinearLayout ll_question_input_text;
        ImageView iv_question_manycheck;
        LinearLayout ll_question_input;
        LinearLayout ll_question_input_right;
        TextView tv_question_input;
        TextView tv_question_num_input;

    }
    static class ViewHolder3{
        TextView tv_question_input;
        ImageView iv_quesion_input;
        EditText et_qustion_input;
        TextView tv_qustion_input_result;

    }



}
