/*
 * Shows one knowledge article chosen by an id from the intent. Its HTML-like body is split into a
 * stack of text and image views inside the list header, with a paged message list below it and a
 * praise toggle. initControl reads the id and the message-allowed flag, then initView builds the
 * list, the header and the message bar before requesting the article and, when the flag is "Y",
 * the first message page. Every remote call reports back to onSucceed, which branches on the
 * method name. The praise count lives in mDianzanCount; the article response seeds it and each
 * toggle moves it by one.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterResponse;
import com.evletix.life.ehome.service.api.pkg.SaveTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.taipingexpert.adapter.MessageListAdapter;
import com.evletix.life.ehome.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * Serves as both the XListView paging listener and the callback for every TplRequest it starts, so
 * each response arrives in onSucceed keyed by method name.
 */
public class KnowledgeDetailActivity extends BaseActivity implements  XListView.IXListViewListener, TplRequest.RemoteCallListener {
    private TextView tvTitle, tvTime, tvClassify, tvReadNum, tvContent, tvDianzanHead, tvMessageCount, tvDianzanCount, tvOrgName;
    private XListView lvEmpDetail;
    private Handler mHandler;
    private LinearLayout ll_head;
    private LinearLayout llDianzanHead, llDianzan, llMessage;
    private LinearLayout mLl_bottom;
    private List<TUserMsg> questionList = new ArrayList<TUserMsg>();
    private MessageListAdapter mMessageListAdapter;
    private ImageView ivDianzanHead, ivDianzanCount, ivPic;
    /**
     * Offset of the most recent message request; onSucceed reads it to decide whether a page
     * replaces the list (0) or is appended to it.
     */
    private int offset;
    private int mMsgNum;
    private int mPraiseNum;
    private int mPraiseStatus;
    private boolean isShowMsg = true;
    private EditText etMessage;
    private LinearLayout llHotMessage;
    /**
     * Set to true only after a message is saved, so that the page-0 reload scrolls back to
     * position 2.
     */
    private boolean mUpDataFromMsg;
    /**
     * Overwritten from the intent in initControl; a missing extra leaves null, which every
     * "Y".equals check treats as messages not allowed.
     */
    private String mIsMsgAllow = "Y";
    private TpleTpMaster mTpleTpMaster;
    private String mId;
    /**
     * Local praise count: seeded from the article response, then incremented or decremented on
     * each savePraise reply instead of being re-read.
     */
    private int mDianzanCount;
    private String mContent;
    private String mSubstring;
    /**
     * mStartIndex and mEndIndex are scratch indexes shared by all three parsing methods, so their
     * values only matter within a single loop pass.
     */
    private int mStartIndex;
    private int mEndIndex;
    /**
     * Body pieces in order, each either one complete img tag or the text before the next tag.
     */
    private List<String> mListContent = new ArrayList<String>();
    /**
     * Reused by getHrefTextList, which clears it on each call, so every caller receives this same
     * list instance.
     */
    private List<String> mListHrefContent = new ArrayList<String>();
    private List<SpanBean> mList = new ArrayList<>();
    private ImageView ivEnter;
    private boolean mIsQianTao;

    /**
     * Chooses the screen layout through the inherited layoutResID field.
     */
    public KnowledgeDetailActivity() {
        layoutResID = R.layout.activity_expert_detail;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        // Runs the base setup first, since mTitle, used below, is inherited.
        super.initControl();
        mId = getIntent().getStringExtra("id");
        // getStringExtra returns null when the extra is absent.
        mIsMsgAllow = getIntent().getStringExtra("mIsMsgAllow");

        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnowledgeDetailActivity.this.finish();
            }
        });
        mTitle.setText("太平达人");
        initView();
    }



    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {
    }

    private void initView() {
        lvEmpDetail = (XListView) findViewById(R.id.lv_emp_detail);

        // The list must be found and configured before the header is added, and the header must be
        // added before any adapter is set, both here and in onSucceed.
        initListView();
        initHeardView();
        initMessageView();
        loadData();

        if ("Y".equals(mIsMsgAllow)) {
            mUpDataFromMsg = false;
            loadMsg(0);
        } else {
            // Messages are off, so an empty adapter makes the list show only the header, and
            // loading more pages is disabled.
            mMessageListAdapter = new MessageListAdapter(questionList);
            lvEmpDetail.setAdapter(mMessageListAdapter);
            lvEmpDetail.setPullLoadEnable(false);
        }
    }

    /**
     * The page size of 10 matches the data.size() < 10 check in onSucceed that detects the last
     * page. For example, with 10 messages shown, onLoadMore asks for offset 10.
     */
    private void loadMsg(int offset) {
        this.offset = offset;
        GetTpMasterMsgRequest mGetTpMasterMsgRequest = new GetTpMasterMsgRequest();
        mGetTpMasterMsgRequest.setOffset(offset);
        mGetTpMasterMsgRequest.setPageSize(10);
        mGetTpMasterMsgRequest.setTpmasterId(mId);
        TplRequest request = new TplRequest(this, false, this, RemoteService.tpMasterService, "queryTpMasterMsgList", mGetTpMasterMsgRequest);
        request.execute();
    }

    private void loadData() {
        StringRequest mStringRequest = new StringRequest();
        mStringRequest.setParam(mId);
        TplRequest request = new TplRequest(this, true, this, RemoteService.tpMasterService, "getIntestKnowById", mStringRequest);
        request.execute();
    }

    private void initMessageView() {
        mLl_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        etMessage = (EditText) findViewById(R.id.et_message);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        tvMessageCount = (TextView) findViewById(R.id.tv_message_count);
        llDianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        ivDianzanCount = (ImageView) findViewById(R.id.iv_dianzan_count);
        tvDianzanCount = (TextView) findViewById(R.id.tv_dianzan_count);
        //编辑留言键盘监听
        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);
        // Treats a root shrink of at least a third of the display height as the keyboard opening;
        // on a 1920-pixel display that means a drop of 640 pixels or more. It then selects a
        // position past the header and message rows so the list moves to its end.
        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom - bottom >= getWindowManager().getDefaultDisplay().getHeight() / 3) {
                    //底部键盘弹起
                    lvEmpDetail.setSelection(questionList.size() + 2);

                } else if (bottom - oldBottom >= getWindowManager().getDefaultDisplay().getHeight() / 3) {
                    //底部键盘隐藏

                }
            }
        });
        llDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDianzan();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 2 is just past the list's header rows, so a tap on the message count
                // jumps to the first message.
                lvEmpDetail.setSelection(2);
            }
        });
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action is consumed even when the trimmed text is empty, so an empty
                // send just does nothing without a request.
                boolean consume = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String messageContext = etMessage.getText().toString().trim();
                    if (!TextUtils.isEmpty(messageContext)) {
                        saveMsg();//保存新增的评论
                    }
                    consume = true;
                }
                return consume;
            }
        });
    }

    private void saveMsg() {
        SaveTpMasterMsgRequest mSaveEmpWorldMsgRequest = new SaveTpMasterMsgRequest();
        mSaveEmpWorldMsgRequest.setTpmasterId(mId);
        // Re-reads the field; with empty text the request carries no message content.
        String messageContext = etMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(messageContext)){
            mSaveEmpWorldMsgRequest.setMsgContent(messageContext);
        }
        TplRequest request = new TplRequest(this, true, this, RemoteService.tpMasterService, "saveMsg", mSaveEmpWorldMsgRequest);
        request.execute();
    }

    /**
     * The server toggles the praise state, and the status in its reply decides whether the local
     * count goes up or down.
     */
    private void saveDianzan() {
        StringRequest mStringRequest = new StringRequest();
        mStringRequest.setParam(mId);
        TplRequest request = new TplRequest(this, false, this, RemoteService.tpMasterService, "savePraise", mStringRequest);
        request.execute();
    }

    private void initHeardView() {
        // Inflated without a parent and then attached as a list header; ll_head inside it later
        // receives the body views built by imageAndTextMethod.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_expert_detail_head, null, false);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvTime = (TextView) headView.findViewById(R.id.tv_time);
        tvClassify = (TextView) headView.findViewById(R.id.tv_classify);

        tvOrgName = (TextView) headView.findViewById(R.id.tv_org_name);
        tvReadNum = (TextView) headView.findViewById(R.id.tv_readNum);
        ivPic = (ImageView) headView.findViewById(R.id.iv_pic);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        llDianzanHead = (LinearLayout) headView.findViewById(R.id.ll_dianzan_head);
        ivDianzanHead = (ImageView) headView.findViewById(R.id.iv_dianzan_head);
        tvDianzanHead = (TextView) headView.findViewById(R.id.tv_dianzan_head);
        llHotMessage = (LinearLayout) headView.findViewById(R.id.ll_hotMessage);
        llDianzanHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDianzan();
            }
        });

        ll_head = (LinearLayout) headView.findViewById(R.id.ll_head);
        lvEmpDetail.addHeaderView(headView);
    }

    private void initListView() {
        // Pull-to-refresh stays off for this screen; only loading more at the bottom is used.
        lvEmpDetail.setPullRefreshEnable(false);
        lvEmpDetail.setPullLoadEnable(true);
        lvEmpDetail.setXListViewListener(this);
        mHandler = new Handler();

    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Waits one second, then requests the next page at offset questionList.size(). It only
        // runs once an adapter exists, which means after the first page or after the empty adapter
        // in initView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMessageListAdapter != null) {
                    loadMsg(questionList.size());
                    // Stops the footer as soon as the request is sent, not when the response
                    // arrives.
                    onLoad();
                }
            }
        }, 1000);
    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators and stamps the current time as the
        // refresh time.
        lvEmpDetail.stopRefresh();
        lvEmpDetail.stopLoadMore();
        lvEmpDetail.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
    //接口成功
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Article response: it stores the message and praise counts and the current user's praise
        // status. Status 0 shows the dianzan_push icon and 1 shows dianzan; any other value leaves
        // the icon and mDianzanCount untouched.
        if (method.equals("getIntestKnowById")) {
            GetTpMasterResponse mGetEmpWorldResponse = (GetTpMasterResponse) response;
            mTpleTpMaster = mGetEmpWorldResponse.getTpleTpMaster();
            mMsgNum = mTpleTpMaster.getMessageNum();
            mPraiseNum = mTpleTpMaster.getPraiseNum();
            mPraiseStatus = mGetEmpWorldResponse.getPairseStatus();

            // With messages allowed, praise and the message count sit in the bottom bar; otherwise
            // the praise control sits in the header and the bottom bar is hidden.
            if ("Y".equals(mIsMsgAllow)) {
                llDianzanHead.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.VISIBLE);
                llHotMessage.setVisibility(View.VISIBLE);
                tvMessageCount.setText(mMsgNum + "");
                if (mPraiseStatus == 0) {
                    ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(mDianzanCount + "");
                } else if (mPraiseStatus == 1) {
                    ivDianzanCount.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(mDianzanCount + "");
                }
            } else {
                llDianzanHead.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.GONE);
                llHotMessage.setVisibility(View.GONE);
                if (mPraiseStatus == 0) {
                    ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText(mDianzanCount + "");
                    tvDianzanHead.setTextColor(Color.parseColor("#333333"));
                } else if (mPraiseStatus == 1) {
                    ivDianzanHead.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText(mDianzanCount + "");
                    tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
                }
            }
            tvClassify.setText(mTpleTpMaster.getTitleName());
            tvReadNum.setText("阅读 " + mTpleTpMaster.getReadNum());
            tvTitle.setText(mTpleTpMaster.getTitle());
            String fcd = mTpleTpMaster.getFcd();
            // Takes the first ten characters of fcd, which needs fcd to be at least that long. A
            // value shaped like "2020-01-31 12:00:00" would give just the date part.
            tvTime.setText(mTpleTpMaster.getFcd().substring(0,10));
            // With no content, no body views are added to the header.
            if (mTpleTpMaster.getContent() != null) {
                imageAndTextMethod();
            }
            tvOrgName.setText(mTpleTpMaster.getOrganName());
        } else if (method.equals("queryTpMasterMsgList")) {
            // Message page response: a null page shows an empty adapter with paging off, and a
            // non-null page is merged according to offset.
            PageResponse<TUserMsg> otMasterMsgResponse = (PageResponse<TUserMsg>) response;
            List<TUserMsg> data = otMasterMsgResponse.getData();
            if(data == null){
                lvEmpDetail.setPullLoadEnable(false);
                lvEmpDetail.setPullRefreshEnable(false);
                mMessageListAdapter = new MessageListAdapter(questionList);
                lvEmpDetail.setAdapter(mMessageListAdapter);
                lvEmpDetail.setPullLoadEnable(false);
            }else {
             if (data != null) {
                lvEmpDetail.setPullRefreshEnable(false);
                // Fewer than 10 rows means this was the last page, so loading more is disabled.
                if (data.size() < 10) {
                    lvEmpDetail.setPullLoadEnable(false);
                } else {
                    lvEmpDetail.setPullLoadEnable(true);
                }
            }
            // Offset 0 means a first or fresh load, so the old rows are dropped before the new
            // ones are added.
            if (offset == 0) {
                questionList.clear();
            }
            questionList.addAll(data);
            if (questionList.size() == 0) {
                lvEmpDetail.setPullLoadEnable(false);
                lvEmpDetail.setPullRefreshEnable(false);
                if (offset == 0) {
                    // A new adapter is created only at offset 0; later pages rely on the existing
                    // adapter holding the same questionList instance, so notifyDataSetChanged is
                    // enough.
                    mMessageListAdapter = new MessageListAdapter(questionList);
                    lvEmpDetail.setAdapter(mMessageListAdapter);
                } else {
                    mMessageListAdapter.notifyDataSetChanged();
                }
            } else {
                if (offset == 0) {
                    mMessageListAdapter = new MessageListAdapter(questionList);
                    lvEmpDetail.setAdapter(mMessageListAdapter);
                    // After a saved message triggers the reload, scrolls to the first message row.
                    if (mUpDataFromMsg) {
                        lvEmpDetail.setSelection(2);
                    }
                } else {
                    mMessageListAdapter.notifyDataSetChanged();
                }
              }
           }
        } else if (method.equals("savePraise")) {
            // The reply carries the new state: 0 means the praise was removed and 1 means it was
            // added. For example, a count of 5 with status 1 becomes 6.
            GetTpMasterResponse mStringResponse = (GetTpMasterResponse) response;
            int pairseStatus = mStringResponse.getPairseStatus();
            if ("Y".equals(mIsMsgAllow)) {
                if (pairseStatus == 0) {
                    ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount--;
                    tvDianzanCount.setText(mDianzanCount + "");
                } else if (pairseStatus == 1) {
                    ivDianzanCount.setImageResource(R.drawable.dianzan);
                    mDianzanCount++;
                    tvDianzanCount.setText(mDianzanCount + "");
                }
            } else {
                if (pairseStatus == 0) {
                    ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount--;
                    tvDianzanHead.setText(mDianzanCount + "");
                    tvDianzanHead.setTextColor(Color.parseColor("#333333"));
                } else if (pairseStatus == 1) {
                    ivDianzanHead.setImageResource(R.drawable.dianzan);
                    mDianzanCount++;
                    tvDianzanHead.setText(mDianzanCount + "");
                    tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
                }
            }
        }else if (method.equals("saveMsg")) {
            // Reloads page 0 so the new message appears, clears the input, and toggles the soft
            // keyboard closed with HIDE_NOT_ALWAYS.
            mUpDataFromMsg = true;
            loadMsg(0);
            etMessage.setText("");
            ((InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
            lvEmpDetail.setSelection(1);
            ToastShow("评论成功");
        }
    }
    //接口失败
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        String rspCode = "" + response.getRspCode();
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }
    //取消处理
    @Override
    public boolean onCanceled() {
        return false;
    }

    /**
     * Splits the body at img tags. For example, "ab<img src=\"x.png\"/>cd" becomes "ab", then the
     * whole tag (from index 0 to just past "/>"), then the tail "cd", which is added because it
     * holds no img. Each piece becomes a header row showing either an image or text.
     */
    private void imageAndTextMethod() {
        mContent = mTpleTpMaster.getContent();
        while (mContent.contains("<img") && mContent.contains("/>")) {
            mStartIndex = mContent.indexOf("<img");
            mEndIndex = mContent.indexOf("/>");
            if (mStartIndex > 0) {
                mSubstring = mContent.substring(0, mStartIndex);
            } else if (mStartIndex == 0) {
                mSubstring = mContent.substring(mStartIndex, mEndIndex + 2);
            }
            mListContent.add(mSubstring);
            // Only the leading piece is removed, so repeated pieces later in the body stay.
            mContent = mContent.substring(mSubstring.length());
        }
        // A non-empty tail without an img tag becomes the last piece.
        if (!mContent.contains("<img") && mContent.length() > 0) {
            mListContent.add(mContent);
        }
        for (int i = 0; i < mListContent.size(); i++) {
            String content = mListContent.get(i);
            // Inflated against ll_head so it gets that parent's layout params, then added by hand.
            View view = LayoutInflater.from(this).inflate(R.layout.item_text, ll_head, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            ll_head.addView(view);
            if (content.contains("<img") && content.contains("/>")) {
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                int indexOf = content.indexOf("width");
                // The offset 10 is the length of `<img src="`, and indexOf("width") - 2 drops the
                // closing quote and space before width. The tag must carry src first; without a
                // width the src value ends at its closing quote.
                int srcEnd = indexOf >= 0 ? indexOf - 2 : content.indexOf("\"", 10);
                ImageLoader.getInstance().displayImage(System.getProperty("ehome.images", "http://172.16.118.161:7001") + content.substring(10, srcEnd), iv);
            } else {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                // Drops "<br />" line breaks and turns "&nbsp;" into plain spaces before the links
                // are parsed.
                content = content.replace("<br />", "");
                content = content.replace("&nbsp;", " ");
                mList.clear();
                // Splits the text into plain runs and whole anchor tags, in order.
                List<String> list = getHrefTextList(content);
                StringBuilder s = new StringBuilder();
                for (int j = 0; j < list.size(); j++) {
                    String s1 = list.get(j);
                    if (s1.contains("<a href") && s1.contains("</a>")) {
                        // For example, "<a href=\"42\">Title</a>": the prefix <a href=" is 9
                        // characters and the first ">" is at index 12, so subId is substring(9,
                        // 11) = "42". The text runs from 13 up to the last four characters, giving
                        // "Title".
                        int indexOf = s1.indexOf(">");
                        final String subId = s1.substring(9, indexOf - 1);
                        final String text = s1.substring(indexOf + 1, s1.length() - 4);
                        // Pads the link text with a space on each side; the same padded string is
                        // stored in the SpanBean so it can be found again in the joined text.
                        s1 = " " + text + " ";
                        final SpanBean spanBean = new SpanBean();
                        spanBean.setSubId(subId);
                        spanBean.setText(s1);
                        mList.add(spanBean);
                    }
                    s = s.append(s1);
                }
                String text2 = s.toString();
                SpannableString ssb = new SpannableString(text2);
                // mList is cleared for each text piece, so this loop walks only the links found
                // in this piece.
                if (mList.size() != 0 && mList != null) {
                    for (int k = 0; k < mList.size(); k++) {
                        final SpanBean spanBean = mList.get(k);
                        String text = spanBean.getText();
                        text = text.replace("&nbsp;", "");
                        // Locates the link by searching for the first occurrence of its padded
                        // text in the joined string.
                        int index = text2.indexOf(text);
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                String subId = spanBean.getSubId();
                                Intent intent = new Intent(KnowledgeDetailActivity.this, TaiPingSubjectActivity.class);
                                intent.putExtra("subId", subId);
                                if (!TextUtils.isEmpty(mId)){
                                    intent.putExtra("mId", mId);
                                }
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Draws link text in red with an underline.
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        }, index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(ssb);
                    // A transparent highlight hides the press colour when a link is tapped.
                    tv.setHighlightColor(Color.TRANSPARENT);
                    // LinkMovementMethod is what lets the ClickableSpans receive taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tv.setText(text2);
                }
            }
        }
    }

    /**
     * Collects anchors and then styled spans from the content into SpanBeans, removing each
     * matched tag from the working string. For example, "<span
     * style=\"font-size:14px;color:#ff0000\">Hi</span>" gives size "14", because +10 skips
     * "font-size:". It gives color "#ff0000", the 7 characters after "color:". Its text is "Hi",
     * taken between "\">" and "</span>".
     */
    private List<SpanBean> getSpanList(String content) {
        mList.clear();
        while (content.contains("<a href") && content.contains("</a>")) {
            mStartIndex = content.indexOf("<a href");
            mEndIndex = content.indexOf("</a>");
            String substring2 = content.substring(mStartIndex, mEndIndex + 4);
            int indexOf = substring2.indexOf(">");
            // Same index arithmetic as the anchor parsing in imageAndTextMethod: 9 skips <a href="
            // and indexOf - 1 drops the closing quote.
            final String subId = substring2.substring(9, indexOf - 1);
            String text = substring2.substring(indexOf + 1, substring2.length() - 4);
            // Removing the matched tag makes each pass find the next one, so the loop ends once
            // none remain.
            content = content.replace(substring2, "");
            SpanBean spanBean = new SpanBean();
            spanBean.setSubId(subId);
            spanBean.setHref(true);
            spanBean.setText(text);
            mList.add(spanBean);
        }
        while (content.contains("<span style") && content.contains("</span>")) {
            // Reset on every pass, so the block below runs for each span found.
            mIsQianTao = false;
            String mSize = null;
            String mColor = null;
            mStartIndex = content.indexOf("<span style");
            mEndIndex = content.indexOf("</span>");
            String substring = content.substring(mStartIndex, mEndIndex + 7);
            content = content.replace(substring, "");

            if (!mIsQianTao) {
                if (substring.contains("font-size")){
                    int i1 = substring.indexOf("font-size");
                    int i2 = substring.indexOf("px");
                    mSize = substring.substring(i1 +10, i2 );
                }
                if (substring.contains("color")){
                    int i = substring.indexOf("color");
                    mColor = substring.substring(i+6, i+13);
                }
                int indexOfLeft = substring.indexOf("\">");
                int indexOfRight = substring.indexOf("</span>");
                String text = substring.substring(indexOfLeft+2, indexOfRight);
                SpanBean spanBean = new SpanBean();
                spanBean.setText(text);
                spanBean.setHref(false);
                if (!TextUtils.isEmpty(mSize)){
                    spanBean.setSize(mSize);
                }
                if (!TextUtils.isEmpty(mColor)){
                    spanBean.setColor(mColor);
                }
                mList.add(spanBean);
            }
        }
        return mList;
    }

    /**
     * Works like the img split, but on anchors. For example, "see <a href=\"7\">x</a>." gives "see
     * ", the full anchor, then ".". Each piece is either the text before an anchor or one complete
     * anchor.
     */
    private List<String> getHrefTextList (String content) {
        mListHrefContent.clear();
        while (content.contains("<a href") && content.contains("</a>")) {
            mStartIndex = content.indexOf("<a href");
            mEndIndex = content.indexOf("</a>");
            if (mStartIndex > 0) {
                mSubstring = content.substring(0, mStartIndex);
            } else if (mStartIndex == 0) {
                mSubstring = content.substring(mStartIndex, mEndIndex + 4);
            }
            mListHrefContent.add(mSubstring);
            content = content.substring(mSubstring.length());
        }
        // A non-empty tail without an anchor becomes the last piece.
        if (!content.contains("<a href") && content.length() > 0) {
            mListHrefContent.add(content);
        }
        return mListHrefContent;
    }
}
