/*
 * Renders a list of vote subjects (questions), each row with an optional bar chart of vote counts,
 * a numbered title, a picture or video, and its options. The options are inflated fresh on every
 * getView call. Rows with pictures are split across two columns, and text-only rows go into a
 * third. Choices and remarks live in the static resultMap, keyed by subject id and then by option
 * id. Because resultMap is static, it is shared by every adapter instance and outlives any one of
 * them. A tap on an option edits resultMap and then calls notifyDataSetChanged, so getView redraws
 * every row from the map. Typing in a remark box writes into the same map.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleVoteOption;
import com.evletix.life.ehome.pojo.TpleVoteSubject;
import com.evletix.life.ehome.ui.greenlife.PostPicDetailActivity;
import com.jzvd.JZVideoPlayerStandard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>描述：详情item</p>
 */
public class PollDetailAdapter extends BaseAdapter {
    /**
     * The same list object the constructor received, not a copy. notifyData clears and refills it
     * in place, so the caller's list changes too.
     */
    private List<TpleVoteSubject> datas;

    /**
     * 话题图片+选项图片
     */
    private List<String> itempicsList;
    // 每道题已选中的选项及其备注，key为题目id，value为选项id到备注的Map
    public static Map<String, Map<String, String>> resultMap = new TreeMap<String, Map<String, String>>();
    private List<ClipDrawable> voteDrawable;
    private int maxCount;
    private Context ctx;
    private int pointCount = 0;
    /**
     * Labels for the vote-count bars, picked by option index. Only 26 entries exist, so a count
     * list longer than 26 would index past the end.
     */
    private String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private String isVote;
    /**
     * When false, option taps and the video start button are disabled. The video's overlay view is
     * then shown.
     */
    private boolean canVote;
    private Map<Integer, Long> doubleList = new HashMap<Integer, Long>();
    private Map<Integer, Long> singleList = new HashMap<Integer, Long>();
    private Map<Integer, String> map = new HashMap<Integer, String>();
    private String isUpdate;
    /**
     * Offset added to the question number. The value -1 means "number from 1 by position".
     */
    private int offset;
    private String isView;
    /**
     * Video URLs read by row position, so entry i must belong to datas entry i.
     */
    private List<String> videoList;
    /**
     * Stores every argument by reference. Only itempicsList is created here.
     */
    public PollDetailAdapter(List<TpleVoteSubject> tpleVoteSubject, Context ctx, boolean canVote, String isVote,
                             String isUpdate, int offset, String isView, List<String> videoList) {
        this.ctx = ctx;
        this.isVote = isVote;
        this.canVote = canVote;
        datas = tpleVoteSubject;
        itempicsList = new ArrayList<String>();
        this.isUpdate = isUpdate;
        this.offset = offset;
        this.isView = isView;
        this.videoList = videoList;
    }

    @Override
    public int getCount() {
        // One row per vote subject.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if datas is reordered.
        return position;
    }

    private SparseArray<View> mHashMap = new SparseArray<>();
    private String mVideoUrl1;
    private int mCurrentPosition = 1;

    /**
     * Builds one subject row in four stages: the result chart, the numbered title, the media, and
     * then one inflated view per option. Selection state is not kept in the views. It is read back
     * from resultMap each time, so any change to resultMap only shows after a redraw.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.poll_every_title, null);
            holder = new ViewHolder();
            holder.iv_poll = (ImageView) convertView.findViewById(R.id.iv_poll);
            holder.jcPlayer = (JZVideoPlayerStandard) convertView.findViewById(R.id.jcPlayer);
            holder.tv_poll_title2 = (TextView) convertView.findViewById(R.id.tv_poll_title2);
            holder.tv_single_double = (TextView) convertView.findViewById(R.id.tv_single_double);
            holder.tv_poll_title_num = (TextView) convertView.findViewById(R.id.tv_poll_title_num);
            holder.poll_head_llColumn = (LinearLayout) convertView.findViewById(R.id.poll_head_llColumn);
            holder.ll_column = (LinearLayout) convertView.findViewById(R.id.ll_column);

            holder.ll_options = (LinearLayout) convertView.findViewById(R.id.ll_options);
            holder.ll_options_right = (LinearLayout) convertView.findViewById(R.id.ll_options_right);
            holder.ll_options_text = (LinearLayout) convertView.findViewById(R.id.ll_options_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows still hold the option and bar views of whatever subject they showed
        // before. Clearing all four containers first keeps the new options from piling up on the
        // old ones.
        holder.ll_options.removeAllViews();
        holder.ll_options_right.removeAllViews();
        holder.ll_options_text.removeAllViews();
        holder.poll_head_llColumn.removeAllViews();
        final TpleVoteSubject tpleVoteSubject = datas.get(position);

        //是否有投票结果数据
        if (isVote.equals("Y") && "N".equals(isUpdate)) {
            if(isView.equals("Y")){
                List<String> countList = datas.get(position).getCountList();
                if(countList != null && countList.size() > 0 ){
                    // Finds the highest count, which becomes the shared maximum of every bar. For
                    // example, counts "3","7","5" give 7. Each entry must parse as an int, or
                    // parseInt throws.
                    int temp = Integer.parseInt(countList.get(0));
                    for (int i = 0; i < countList.size(); i++) {
                        int number = Integer.parseInt(countList.get(i));
                        if (number > temp) {
                            temp = number;
                        }
                    }
                    Integer maxNumber = temp;
                    int size = countList.size();
                    for (int i = 0; i < size; i++) {
                        View pollNumberView = View.inflate(ctx, R.layout.poll_column_view, null);
                        TextView column_alphabet = (TextView) pollNumberView.findViewById(R.id.tv_column_alphabet);
                        TextView total_ticket = (TextView) pollNumberView.findViewById(R.id.tv_total_ticket);
                        ProgressBar pb = (ProgressBar) pollNumberView.findViewById(R.id.pb);

                        column_alphabet.setText(letter[i]);
                        total_ticket.setText(countList.get(i) + "票");
                        ClipDrawable drawable = CreateNumberColorList(i);

                        if (drawable != null) {
                            pb.setProgressDrawable(drawable);
                        }
                        // With a maximum of 7, a count of 3 fills 3/7 of bar A and 7 fills bar B
                        // completely. If every count is 0, the maximum and the progress are both
                        // 0.
                        pb.setMax(maxNumber);
                        String progress = tpleVoteSubject.getCountList().get(i);
                        int p = Integer.valueOf(progress);
                        pb.setProgress(p);
                        holder.poll_head_llColumn.addView(pollNumberView);
                    }
                    holder.ll_column.setVisibility(View.VISIBLE);
                }else{
                    holder.ll_column.setVisibility(View.GONE);
                }
            }else{
                holder.ll_column.setVisibility(View.GONE);
            }

        } else if (isVote.equals("N") || "Y".equals(isUpdate)) {
            holder.ll_column.setVisibility(View.GONE);
        }

		/*=========排序设置==========*/
        String subType = tpleVoteSubject.getSubType();
        // Gives the question number. With offset 10, position 0 reads "Q11."; with offset -1,
        // position 0 reads "Q1.". Only subType "1" is labelled single choice. Any other value,
        // null included, is labelled multiple choice.
        if(-1 != offset){
            if (!TextUtils.isEmpty(subType) && "1".equals(subType)) {
                holder.tv_poll_title_num.setText("Q"+String.valueOf(offset+position+1)+".");
                holder.tv_poll_title2.setText(" " + tpleVoteSubject.getTitle()+"(单选)");
                holder.tv_single_double.setText("(单选)");
                String s = holder.tv_poll_title2.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                // Turns the last four characters gray. Here that is exactly the four-character
                // "(单选)" or "(多选)" suffix appended just above, so the range is always in bounds.
                builder.setSpan(textSpan,s.length()-4,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_poll_title2.setText(builder);
            } else{
                holder.tv_poll_title_num.setText("Q"+String.valueOf(offset+position+1)+".");
                holder.tv_poll_title2.setText(" " + tpleVoteSubject.getTitle()+"(多选)");
                holder.tv_single_double.setText("(多选)");
                String s = holder.tv_poll_title2.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                builder.setSpan(textSpan,s.length()-4,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_poll_title2.setText(builder);
            }
        }else{
            if (!TextUtils.isEmpty(subType) && "1".equals(subType)) {
                holder.tv_poll_title_num.setText("Q"+String.valueOf(position+1)+".");
                holder.tv_poll_title2.setText(" " + tpleVoteSubject.getTitle()+"(单选)");
                holder.tv_single_double.setText("(单选)");
                String s = holder.tv_poll_title2.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                // In the offset == -1 branch the span is applied only when the text has at least
                // four characters. It covers the last four of them, whatever they are.
                if(s.length()>=4){
                    builder.setSpan(textSpan,s.length()-4,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tv_poll_title2.setText(builder);
            } else{
                holder.tv_poll_title_num.setText("Q"+String.valueOf(position+1)+".");
                holder.tv_poll_title2.setText(" " + tpleVoteSubject.getTitle());
                holder.tv_single_double.setText("(多选)");
                String s = holder.tv_poll_title2.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(s);
                ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                if(s.length()>=4){
                    builder.setSpan(textSpan,s.length()-4,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.tv_poll_title2.setText(builder);
            }
        }

        // An empty picUrl hides both the image and the player. Otherwise isVideo chooses the
        // media: "0" shows an image, "1" shows a video. Any other isVideo value changes neither
        // view, so a recycled row keeps its previous media visibility.
        if (!TextUtils.isEmpty(tpleVoteSubject.getPicUrl())) {
            if ("0".equals(tpleVoteSubject.getIsVideo())) {
                ImageLoader.getInstance().displayImage(tpleVoteSubject.getPicUrl(), holder.iv_poll);
                holder.iv_poll.setVisibility(View.VISIBLE);
                holder.jcPlayer.setVisibility(View.GONE);
                // A tap replaces the shared itempicsList with this single URL and opens the viewer
                // at index 0. The same list is reused by the option-picture taps.
                holder.iv_poll.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        itempicsList.clear();
                        itempicsList.add(tpleVoteSubject.getPicUrl());
                        Intent intent = new Intent(ctx, PostPicDetailActivity.class);
                        intent.putExtra("picList", ((Serializable) itempicsList));
                        intent.putExtra("position", 0);
                        ctx.startActivity(intent);

                    }
                });
            } else if ("1".equals(tpleVoteSubject.getIsVideo())) {
                holder.iv_poll.setVisibility(View.GONE);
                holder.jcPlayer.setVisibility(View.VISIBLE);

                // The video URL comes from videoList at the row position, not from the subject.
                // videoList must therefore be at least as long as datas and in the same order.
                String mVideoUrl = videoList.get(position);
                System.out.println("xxxxxxx:"+mVideoUrl);
                String picUrl = tpleVoteSubject.getVideoImg();
                Glide.with(parent.getContext())
                        .load(picUrl)
                        .placeholder(Color.parseColor("#424242"))
                        .error(R.color.color_000000)
                        .into(holder.jcPlayer.thumbImageView);
                holder.jcPlayer.setUp(mVideoUrl
                        , 1, "");

                // Playback can be started only while voting is allowed.
                holder.jcPlayer.startButton.setEnabled(canVote);
                holder.jcPlayer.view.setVisibility(canVote?View.GONE:View.VISIBLE);

            }
        } else {
            holder.iv_poll.setVisibility(View.GONE);
            holder.jcPlayer.setVisibility(View.GONE);
        }

        //选项等其他信息
        List<TpleVoteOption> tpleVoteOption = tpleVoteSubject.getTpleVoteOption();
        // Creates one fresh view per option. Nothing from earlier calls is reused, so each view
        // gets new listeners that capture this row's position, subject and option.
        for (int i = 0; i < tpleVoteOption.size(); i++) {
            final TpleVoteOption option = tpleVoteOption.get(i);
            View view = View.inflate(ctx, R.layout.activity_poll_deatil_item, null);

            final EditText poll_item_et_remark = (EditText) view.findViewById(R.id.poll_item_et_remark);
            ImageView poll_item_ivIcon = (ImageView) view.findViewById(R.id.poll_item_ivIcon);
            final ImageView poll_item_ivPic = (ImageView) view.findViewById(R.id.poll_item_ivPic);
            ImageView poll_item_ivIcon_pic = (ImageView) view.findViewById(R.id.poll_item_ivIcon_pic);
            final TextView poll_item_tv_remark = (TextView) view.findViewById(R.id.poll_item_tv_remark);
            TextView poll_item_tvLetter = (TextView) view.findViewById(R.id.poll_item_tvLetter);
            TextView poll_item_tvTitle = (TextView) view.findViewById(R.id.poll_item_tvTitle);
            final LinearLayout poo_root = (LinearLayout) view.findViewById(R.id.poll_item_root);
            final View view_line = view.findViewById(R.id.view_line);
            //给输入文本setTag 把问题和选项放入
            poll_item_et_remark.setTag(tpleVoteSubject.getSubjectId() + "-" + option.getOptionId());
            // Both tags are split on "-" later, so subject and option ids must not contain "-".
            // The remark tag stores the subject id. The icon tag stores the row position, which
            // the click handler uses to look the subject up in datas again.
            poll_item_ivIcon.setTag(position + "-" + option.getOptionId());
            //判断是否可以投票
            if (canVote) {
                poll_item_ivIcon.setEnabled(true);
                poo_root.setEnabled(true);
                if (!TextUtils.isEmpty(subType) && "2".equals(subType)) {

                }

            }else{
                poo_root.setEnabled(false);
                poll_item_ivIcon.setEnabled(false);
            }

            // The prefix shown is the option's sort value, not a letter from the letter array.
            poll_item_tvLetter.setText(option.getSort() + ".");

            //判断是否有图片
            if (!TextUtils.isEmpty(option.getPicUrl())) {
                ImageLoader.getInstance().displayImage(option.getPicUrl(), poll_item_ivPic);

                // Picture options swap the plain icon for the picture-style icon and hide the
                // divider line.
                poll_item_ivPic.setVisibility(View.VISIBLE);
                poll_item_ivIcon.setVisibility(View.GONE);
                poll_item_ivIcon_pic.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.GONE);
            } else {
                poll_item_ivPic.setVisibility(View.GONE);
                view_line.setVisibility(View.VISIBLE);
                poll_item_ivIcon.setVisibility(View.VISIBLE);
                poll_item_ivIcon_pic.setVisibility(View.GONE);
            }
            //判断具体是哪种图片 单选 多选
            if (!TextUtils.isEmpty(subType) && subType.equals("1")) {
                // Only subType "1" and "2" set a selector. Any other subType keeps the layout's
                // default icon.
                poll_item_ivIcon.setImageResource(R.drawable.poll_single_selector);
            } else if (!TextUtils.isEmpty(subType) && subType.equals("2")) {
                poll_item_ivIcon.setImageResource(R.drawable.poll_double_selector);
            }

            poll_item_tvTitle.setText(option.getContent());
            // Restores the highlight for options found in resultMap. Unselected options are never
            // styled here, because their views are newly inflated with the layout defaults.
            if (resultMap.containsKey(tpleVoteSubject.getSubjectId())) {
                Map<String, String> map = resultMap.get(tpleVoteSubject.getSubjectId());
                if (map.containsKey("" + option.getOptionId())) {
                    poll_item_ivIcon.setSelected(true);
                    poll_item_ivIcon_pic.setSelected(true);
                    poll_item_tvLetter.setTextColor(Color.parseColor("#237dcb"));
                    poll_item_tvTitle.setTextColor(Color.parseColor("#237dcb"));
                    String remarks = map.get(option.getOptionId());
                    // Remark display for a selected option. If the option takes no remarks ("Y"
                    // required), both views are hidden. With saved text, a finished vote (isVote
                    // "Y", isUpdate "N") shows it read-only. Otherwise the text is editable and
                    // prefilled. getIsRemarks must be non-null.
                    if (option.getIsRemarks().equals("Y")) {
                        if (!TextUtils.isEmpty(remarks)) {
                            if (isVote.equals("Y")) {
                                if (isUpdate.equals("N")) {
                                    poll_item_et_remark.setVisibility(View.GONE);
                                    poll_item_tv_remark.setText(remarks);
                                    poll_item_tv_remark.setVisibility(View.VISIBLE);
                                } else {
                                    poll_item_tv_remark.setVisibility(View.GONE);
                                    poll_item_et_remark.setText(remarks);
                                    poll_item_et_remark.setVisibility(View.VISIBLE);
                                }
                            } else {
                                poll_item_tv_remark.setVisibility(View.GONE);
                                poll_item_et_remark.setText(remarks);
                                poll_item_et_remark.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // With no saved text, an empty editable box appears only while voting
                            // or updating. After a finished vote, nothing is shown.
                            if (isVote.equals("N") || isUpdate.equals("Y")) {
                                poll_item_tv_remark.setVisibility(View.GONE);
                                poll_item_et_remark.setVisibility(View.VISIBLE);
                            } else {
                                poll_item_tv_remark.setVisibility(View.GONE);
                                poll_item_et_remark.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        poll_item_tv_remark.setVisibility(View.GONE);
                        poll_item_et_remark.setVisibility(View.GONE);
                    }
                }
            }
            // Opens the option picture alone in the viewer. It shares itempicsList with the
            // subject image tap.
            poll_item_ivPic.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    itempicsList.clear();
                    itempicsList.add(option.getPicUrl());
                    Intent intent = new Intent(ctx, PostPicDetailActivity.class);
                    intent.putExtra("picList", ((Serializable) itempicsList));
                    intent.putExtra("position", 0);
                    ctx.startActivity(intent);
                }
            });

            // The watcher is attached after the setText calls above, so prefilling a remark does
            // not fire it. Every later edit does fire it.
            poll_item_et_remark.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the text under subjectId and then optionId, creating the
                    // subject's map if needed. An option that only has a remark typed into it
                    // therefore counts as chosen on the next redraw.
                    String[] tags = ((String) poll_item_et_remark.getTag()).split("-");
                    if (resultMap.containsKey(tags[0])) {
                        Map<String, String> map = resultMap.get(tags[0]);
                        map.put(tags[1], s.toString());

                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(tags[1], s.toString());
                        resultMap.put(tags[0], map);
                    }
                }
            });
            // The row view is kept on the option root so the click handler can reach it through
            // v.getTag().
            poo_root.setTag(convertView);
            // Toggles this option in resultMap according to the subject type, then redraws the
            // whole list. If subType is neither "1" nor "2", resultMap is left unchanged but the
            // list is still redrawn.
            poo_root.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    View view = (View) v.getTag();
                    view.setTag(R.id.poll_item_root, position);

                    // tags[0] is the row position and tags[1] the option id, both taken from the
                    // icon tag set above.
                    String[] tags = ((String) poll_item_ivIcon.getTag()).split("-");
                    final TpleVoteSubject subject = datas.get(Integer.parseInt(tags[0]));
                    String type = subject.getSubType();
                    // Single choice: tapping the chosen option removes it. Tapping another option
                    // clears the map first, so at most one entry remains. The new entry takes the
                    // current text of the remark box.
                    if (!TextUtils.isEmpty(type) && type.equals("1")) {//单选
                        if (resultMap.containsKey(subject.getSubjectId())) {
                            Map<String, String> map = resultMap.get(subject.getSubjectId());
                            if (map.containsKey(tags[1])) {
                                map.remove(tags[1]);
                            } else {
                                // Drops the earlier choice before adding this one. For example,
                                // with A chosen, tapping C leaves only C.
                                map.clear();
                                map.put(tags[1], poll_item_et_remark.getText().toString());
                            }
                            if (option.getIsRemarks().equals("Y")) {
                                poll_item_et_remark.setVisibility(View.VISIBLE);
                            } else if (option.getIsRemarks().equals("N")) {
                                poll_item_et_remark.setVisibility(View.GONE);
                            }

                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(tags[1], poll_item_et_remark.getText().toString());
                            resultMap.put(subject.getSubjectId(), map);
                            if (option.getIsRemarks().equals("Y")) {
                                poll_item_et_remark.setVisibility(View.VISIBLE);
                            } else if (option.getIsRemarks().equals("N")) {
                                poll_item_et_remark.setVisibility(View.GONE);
                            }
                        }
                    } else if (!TextUtils.isEmpty(type) && type.equals("2")) {//多选
                        // Multiple choice: tapping a chosen option removes it, and tapping an
                        // unchosen one adds it unless the cap is reached.
                        if (resultMap.containsKey(subject.getSubjectId())) {
                            Map<String, String> map = resultMap.get(subject.getSubjectId());
                            if (map.containsKey(tags[1])) {
                                map.remove(tags[1]);
                                poll_item_et_remark.setVisibility(View.GONE);
                                // Removing the last choice leaves an empty map under the subject
                                // id rather than removing the key.
                                if (map.size() == 0) {
                                    poll_item_et_remark.setVisibility(View.GONE);
                                }

                            } else {
                                // The cap is selectMax when it is set, or the number of options
                                // otherwise. It is recomputed on every tap and stored in the
                                // shared maxCount field. selectMax must parse as an int.
                                String selectMax = subject.getSelectMax();
                                if (!TextUtils.isEmpty(selectMax))
                                    maxCount = Integer.parseInt(selectMax);
                                else
                                    maxCount = tpleVoteSubject.getTpleVoteOption().size();
                                // For example, with selectMax "2" and two choices already made, a
                                // third tap returns here without adding the option or redrawing.
                                if (map.size() >= maxCount)
                                    return;
                                else {
                                    map.put(tags[1], poll_item_et_remark.getText().toString());
                                    if (option.getIsRemarks().equals("Y")) {
                                        poll_item_et_remark.setVisibility(View.VISIBLE);
                                    } else if (option.getIsRemarks().equals("N")) {
                                        poll_item_et_remark.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(tags[1], poll_item_et_remark.getText().toString());
                            resultMap.put(subject.getSubjectId(), map);
                            if (option.getIsRemarks().equals("Y")) {
                                poll_item_et_remark.setVisibility(View.VISIBLE);
                            } else if (option.getIsRemarks().equals("N")) {
                                poll_item_et_remark.setVisibility(View.GONE);
                            }
                        }
                    }
					/*刷新列表*/
                    PollDetailAdapter.this.notifyDataSetChanged();
                }
            });
            // Picture options alternate between the two columns by option index i, counted over
            // all options. Options 0 and 2 go left and option 1 goes right, whether or not the
            // options in between have pictures. Text-only options are placed in ll_options_text.
            if (!TextUtils.isEmpty(option.getPicUrl())) {
                if (i % 2 == 0) {
                    holder.ll_options.addView(view);
                } else {
                    holder.ll_options_right.addView(view);
                }
            } else {
                holder.ll_options_text.addView(view);
            }
        }

        // The same recycled view is returned, now holding this subject's content.
        return convertView;
    }

	/*
     * 生成柱状图需要的颜色
	 */

    public ClipDrawable CreateNumberColorList(int index) {
        // Gives each bar a solid color wrapped in a ClipDrawable clipped horizontally from the
        // left. The ProgressBar's level therefore reveals just the filled share of the bar.
        ClipDrawable drawalbe = null;
        // Colors repeat every ten bars. For example, index 12 gives 12 % 10 = 2, which is
        // vote_color3.
        switch (index % 10) {
            case 0:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color1)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 1:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color2)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 2:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color3)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 3:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color4)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 4:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color5)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 5:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color6)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 6:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color7)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 7:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color8)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 8:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color9)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
            case 9:
                drawalbe = new ClipDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.vote_color10)),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                return drawalbe;
        }

        // This is reached only for a negative index, where % yields a negative case label. The
        // result is then null, and the caller keeps the bar's default drawable.
        return drawalbe;
    }

    /**
     * Holds only the URL of the picture most recently tapped, since each tap clears it first.
     */
    public List<String> getlist() {
        return itempicsList;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<TpleVoteSubject> getListData(){
        return datas;
    }

    /**
     * Swaps the list used for video URLs without redrawing. The new list must follow the same
     * order as datas.
     */
    public void upVideoList(List<String> videoList){
        this.videoList = videoList;
    }

    /**
     * Replaces the rows in place and redraws. If list is the same object as datas, clear() empties
     * it before addAll, and the result is an empty list.
     */
    public void notifyData(List list) {
        datas.clear();//清空数据
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's fixed views so recycled rows skip the findViewById lookups. Option views
     * are not cached here, because they are rebuilt on every getView call.
     */
    class ViewHolder {
        ImageView iv_poll;
        TextView tv_poll_title2;
        TextView tv_poll_title_num;
        TextView tv_single_double;
        LinearLayout poll_head_llColumn;
        LinearLayout ll_column;
        LinearLayout ll_options;
        LinearLayout ll_options_right;
        LinearLayout ll_options_text;
        JZVideoPlayerStandard jcPlayer;
    }

}
