/*
 * Shows one expert article, picked by the "id" extra, with its like count and, when the
 * "mIsMsgAllow" extra is "Y", a paged comment thread with a reply box. initControl reads the
 * extras, and initView then builds the list, its header and the comment bar before it starts the
 * remote calls. Every reply comes back through onSucceed, which branches on the method name. The
 * article reply fills the header, a comment page fills or extends questionList, a like reply moves
 * the shown count up or down by one, and a posted comment reloads the first page.
 * imageAndTextMethod splits the article body into image and text pieces and adds a view for each
 * piece to the header, with links that open TaiPingSubjectActivity.
 */
package com.evletix.life.ehome.ui.taipingexpert;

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
 * 太平达人详情
 */
public class ExpertDetailActivity extends BaseActivity implements XListView.IXListViewListener, TplRequest.RemoteCallListener {

    /**
     * List that shows the article header view above the comment rows supplied by
     * mMessageListAdapter.
     */
    private XListView lvEmpDetail;
    private Handler mHandler;

    private LinearLayout ll_head;
    private TextView tvMessageCount;
    private TextView tvDianzanCount;
    private ImageView ivEnter;

    /**
     * Comment rows shared with the adapter. An offset-0 page replaces them and any later page is
     * appended, and the current size is the offset used for the next page.
     */
    private List<TUserMsg> questionList = new ArrayList<TUserMsg>();

    //对话的数据
    private MessageListAdapter mMessageListAdapter;

    private ImageView ivDianzanCount;
    private TextView tvDianzanHead;
    private ImageView ivDianzanHead;
    private ImageView ivPic;
    /**
     * Article id from the "id" extra. It is sent with every request here and passed on to the
     * subject screen.
     */
    private String mId;

    /**
     * mEndIndex, mStartIndex and mSubstring are scratch values reused by each splitting loop, and
     * they hold only the current pass's positions.
     */
    private int mEndIndex;
    private int mStartIndex;
    private String mSubstring;
    private TextView tvTitle;
    private TextView tvReadNum;
    private TextView tvOrgName;
    private TextView tvTime;
    private TextView tvContent;
    private EditText etMessage;
    private TextView tvClassify;
    private Spanned charSequence;
    private TpleTpMaster mTpleTpMaster;
    /**
     * Offset of the last requested comment page. onSucceed reads it to decide between replacing
     * and appending rows.
     */
    private int offset;
    private boolean isShowMsg = true;
    private LinearLayout llHotMessage;
    private LinearLayout llDianzan;
    private LinearLayout llMessage;
    private LinearLayout llDianzanHead;
    /**
     * Any value other than "Y" hides the comment bar and shows the header like button instead.
     * That includes null, which is what getStringExtra gives when the extra is missing.
     */
    private String mIsMsgAllow = "Y";
    /**
     * Server like count from the article reply, copied into mDianzanCount, which is the count
     * actually shown.
     */
    private int mPraiseNum;
    /**
     * Shown like count. It is set from mPraiseNum and then moved by ±1 on each savePraise reply,
     * without another fetch.
     */
    private int mDianzanCount;
    private int mMsgNum;
    /**
     * Like status from the article reply. Only 0 and 1 change the icon and count.
     */
    private int mPraiseStatus;
    private LinearLayout mLl_bottom;
    private boolean mIsQianTao;
    /**
     * Set to true after a comment is posted, so that the offset-0 reload that follows scrolls to
     * position 2.
     */
    private boolean mUpDataFromMsg;
    /**
     * Ordered body pieces built by imageAndTextMethod: plain text runs and whole "<img ... />"
     * tags.
     */
    private List<String> mListContent=new ArrayList<String>();
    private String mContent;
    private List<String> mListHrefContent=new ArrayList<>();
    /**
     * Link keys (subId plus shown text) gathered by imageAndTextMethod and used to place the
     * clickable spans.
     */
    private List<SpanBean> mList=new ArrayList<>();

    /**
     * Sets layoutResID to the detail layout before any of the init methods run.
     */
    public ExpertDetailActivity() {
        layoutResID = R.layout.activity_expert_detail;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    /**
     * The extras have to be read before initView, because the requests it starts use mId and
     * mIsMsgAllow.
     */
    @Override
    public void initControl() {
        super.initControl();
        ImageView topRight = (ImageView) findViewById(R.id.btn_top_right2);
        mId = getIntent().getStringExtra("id");
        mIsMsgAllow = getIntent().getStringExtra("mIsMsgAllow");

        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("太平达人");
        initView();

    }

    /**
     * The order matters. The list is configured first, the header is added before any adapter is
     * set, and the header and bottom views exist before loadData, because onSucceed writes into
     * them.
     */
    private void initView() {
        lvEmpDetail = (XListView) findViewById(R.id.lv_emp_detail);
        initListView();
        initHeardView();
        initMessageView();
        loadData();
        // Comment mode loads the first page at offset 0, without the scroll-after-post behaviour.
        if ("Y".equals(mIsMsgAllow)){//可以评论
            mUpDataFromMsg = false;
            loadMsg(0);
        }else {//不可以对话
            // Without comments an empty adapter is still set, so the list shows the header alone
            // and load-more is turned off.
            mMessageListAdapter = new MessageListAdapter(questionList);
            lvEmpDetail.setAdapter(mMessageListAdapter);
            lvEmpDetail.setPullLoadEnable(false);
        }
    }

    /**
     * Requests a page of 10 comments starting at _offset. The rows arrive in onSucceed under
     * "queryTpMasterMsgList".
     */
    private void loadMsg(int _offset) {
        this.offset = _offset;
        GetTpMasterMsgRequest getTpMasterMsgRequest = new GetTpMasterMsgRequest();
        getTpMasterMsgRequest.setOffset(offset);
        // The page size of 10 matches the data.size() < 10 test in onSucceed that turns off
        // load-more.
        getTpMasterMsgRequest.setPageSize(10);
        getTpMasterMsgRequest.setTpmasterId(mId);

        TplRequest mTplRequest = new TplRequest(this, false, this, RemoteService.tpMasterService, "queryTpMasterMsgList", getTpMasterMsgRequest);
        mTplRequest.execute();
    }

    /**
     * 加载数据方法
     *
     */
    private void loadData() {
        // Fetches the article by mId. The reply fills the header in onSucceed under
        // "getTpMasterById".
        StringRequest req=new StringRequest();
        req.setParam(mId);
        TplRequest mTplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "getTpMasterById", req);
        mTplRequest.execute();
    }

    /**
     * 初始化评论相关的view
     */
    private void initMessageView() {
        // Binds the bottom bar and the counters, and wires the like, comment-jump and send
        // actions.
        mLl_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        etMessage = (EditText) findViewById(R.id.et_message);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        tvMessageCount = (TextView) findViewById(R.id.tv_message_count); //评论的数量
        llDianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        ivDianzanCount = (ImageView) findViewById(R.id.iv_dianzan_count);
        tvDianzanCount = (TextView) findViewById(R.id.tv_dianzan_count); //点赞的数量
        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);
        /**
         * 键盘出现，listView划出聊天记录
         */
        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A drop of at least a third of the screen height in the root's bottom is treated
                // as the keyboard opening. For example, on a 1920-pixel screen the threshold is
                // 640, so a bottom going from 1800 to 1000 (800) qualifies. The list then jumps to
                // questionList.size() + 2 to show the last comments.
                if (oldBottom - bottom >= getWindowManager().getDefaultDisplay().getHeight() / 3) { //是否有大量的变化
                    lvEmpDetail.setSelection(questionList.size() + 2);
                } else if (bottom - oldBottom >= getWindowManager().getDefaultDisplay().getHeight() / 3) { //是否有大量的变化
                }
            }
        });

        llDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom-bar like. Same call as the header like button.
                saveDianzan();
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to position 2, the same place used after a comment is posted.
                lvEmpDetail.setSelection(2);
            }
        });
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Send action is handled. It returns true even for blank text, so nothing
                // is sent but the action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etMessage.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        saveMsg();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 保存评论内容
     *
     */
    private void saveMsg() {
        SaveTpMasterMsgRequest saveEmpWorldMsgRequest = new SaveTpMasterMsgRequest();
        saveEmpWorldMsgRequest.setTpmasterId(mId);
        String content = etMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            saveEmpWorldMsgRequest.setMsgContent(content);
        }

        TplRequest mTplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "saveMsg", saveEmpWorldMsgRequest);
        mTplRequest.execute();
    }

    /**
     * 点赞
     *
     */
    private void saveDianzan() {
        StringRequest req=new StringRequest();
        req.setParam(mId);
        TplRequest mTplRequest = new TplRequest(this, false, this, RemoteService.tpMasterService, "savePraise", req);
        mTplRequest.execute();
    }

    /**
     * 初始化详情的head布局
     */
    private void initHeardView() {
        //head的布局
        View mEmpheadView = LayoutInflater.from(this).inflate(R.layout.layout_expert_detail_head, null, false);
        tvTitle = (TextView) mEmpheadView.findViewById(R.id.tv_title);
        tvTime = (TextView) mEmpheadView.findViewById(R.id.tv_time);
        tvClassify = (TextView) mEmpheadView.findViewById(R.id.tv_classify);
        tvOrgName = (TextView) mEmpheadView.findViewById(R.id.tv_org_name);
        tvReadNum = (TextView) mEmpheadView.findViewById(R.id.tv_readNum);
        ivPic = (ImageView) mEmpheadView.findViewById(R.id.iv_pic);
        tvContent = (TextView) mEmpheadView.findViewById(R.id.tv_content);
        llDianzanHead = (LinearLayout) mEmpheadView.findViewById(R.id.ll_dianzan_head);
        ivDianzanHead = (ImageView) mEmpheadView.findViewById(R.id.iv_dianzan_head);
        tvDianzanHead = (TextView) mEmpheadView.findViewById(R.id.tv_dianzan_head);
        llHotMessage = (LinearLayout) mEmpheadView.findViewById(R.id.ll_hotMessage);
        llDianzanHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDianzan();
            }
        });

        // Container that imageAndTextMethod appends one view per body piece into.
        ll_head = (LinearLayout) mEmpheadView.findViewById(R.id.ll_head);
        // The header is added before setAdapter is called anywhere, which older ListView versions
        // require.
        lvEmpDetail.addHeaderView(mEmpheadView);
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        // Pull-to-refresh is off and load-more is on. The comment replies may later turn load-more
        // off.
        lvEmpDetail.setPullRefreshEnable(false);
        lvEmpDetail.setPullLoadEnable(true);
        lvEmpDetail.setXListViewListener(this);
        // Used only to delay onLoadMore's page request.
        mHandler = new Handler();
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

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // After one second this asks for the next page at offset questionList.size(). For example,
        // 20 loaded rows means offset 20. It does nothing until the first page has created the
        // adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMessageListAdapter != null) {
                    loadMsg(questionList.size());
                    // The footer is stopped right after the request is sent, not when its reply
                    // arrives.
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Ends any refresh or load-more animation and stamps the current time as the refresh time.
     */
    private void onLoad() {
        lvEmpDetail.stopRefresh();
        lvEmpDetail.stopLoadMore();
        lvEmpDetail.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Article reply. It sets the counts and like state, shows either the comment bar or the
        // header like button, and fills the header text and body.
        if (method.equals("getTpMasterById")) { //得到本次的列表信息
            GetTpMasterResponse getEmpWorldResponse = (GetTpMasterResponse) response;
            mTpleTpMaster = getEmpWorldResponse.getTpleTpMaster();
            mMsgNum = mTpleTpMaster.getMessageNum();
            mPraiseNum = mTpleTpMaster.getPraiseNum();
            mPraiseStatus = getEmpWorldResponse.getPairseStatus();
            if ("Y".equals(mIsMsgAllow)){//可以评论
                llDianzanHead.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.VISIBLE);
                llHotMessage.setVisibility(View.VISIBLE);
                tvMessageCount.setText(""+mMsgNum);
                // Status 0 shows the dianzan_push icon and status 1 shows the dianzan icon. Any
                // other status leaves the icon and mDianzanCount untouched.
                if (mPraiseStatus == 0){
                    ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(""+ mDianzanCount);
                }else if (mPraiseStatus == 1){
                    ivDianzanCount.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(""+ mDianzanCount);
                }
            }else {
                llDianzanHead.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.GONE);
                llHotMessage.setVisibility(View.GONE);
                if (mPraiseStatus == 0){
                    ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText("" + mDianzanCount);
                    // In header mode the count text colour also follows the status, with one
                    // colour for 0 and another for 1.
                    tvDianzanHead.setTextColor(Color.parseColor("#333333"));
                }else if (mPraiseStatus == 1){
                    ivDianzanHead.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText("" + mDianzanCount);
                    tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
                }
            }
            tvClassify.setText(mTpleTpMaster.getTitleName());
            tvReadNum.setText("阅读 " + mTpleTpMaster.getReadNum());
            tvTitle.setText(mTpleTpMaster.getTitle());
            mTpleTpMaster.getFcd();
            // Keeps the first 10 characters of fcd. The value must be non-null and at least 10
            // characters long, or substring throws.
            tvTime.setText(mTpleTpMaster.getFcd().substring(0, 10));
            // The body is split and rendered only when there is content. Otherwise only the fixed
            // header fields are set.
            if (mTpleTpMaster.getContent()!=null){
                //////////////////////图文////////////////////////
                imageAndTextMethod();
            }

            tvOrgName.setText(mTpleTpMaster.getOrganName());
        } else if (method.equals("queryTpMasterMsgList")) { //得到对话
            PageResponse<TUserMsg> pageResponse = (PageResponse<TUserMsg>) response;
            List<TUserMsg> data = pageResponse.getData();
            // A null page makes a fresh adapter over questionList as it stands and turns paging
            // off.
            if (data == null) { //无对话
                lvEmpDetail.setPullLoadEnable(false);
                lvEmpDetail.setPullRefreshEnable(false);
                mMessageListAdapter = new MessageListAdapter(questionList);
                lvEmpDetail.setAdapter(mMessageListAdapter);
                lvEmpDetail.setPullLoadEnable(false);
            } else {
                if (data != null) { //有对话
                    lvEmpDetail.setPullRefreshEnable(false);
                    // A full page of 10 means more rows may follow. For example, 7 rows turns
                    // load-more off and 10 keeps it on.
                    if (data.size() < 10) {
                        lvEmpDetail.setPullLoadEnable(false);
                    } else {
                        lvEmpDetail.setPullLoadEnable(true);
                    }
                }

                // Offset 0 means a first load or a reload after posting, so the old rows are
                // dropped before the new ones are added.
                if (offset == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);

                if (questionList.size() == 0) { //无对话
                    lvEmpDetail.setPullLoadEnable(false);
                    lvEmpDetail.setPullRefreshEnable(false);
                    if (offset == 0) {
                        mMessageListAdapter = new MessageListAdapter(questionList);
                        lvEmpDetail.setAdapter(mMessageListAdapter);
                    } else {
                        mMessageListAdapter.notifyDataSetChanged();
                    }
                } else { //有对话
                    // The first page gets a new adapter. Later pages only notify the existing one,
                    // which keeps the scroll position.
                    if (offset == 0) { //第一次加载
                        mMessageListAdapter = new MessageListAdapter(questionList);
                        lvEmpDetail.setAdapter(mMessageListAdapter);
                        if (mUpDataFromMsg){
                            lvEmpDetail.setSelection(2);//使2条条对话选中
                        }
                    } else { //加载更多
                        mMessageListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (method.equals("savePraise")){ //点赞
            // The count is moved by one instead of being fetched again. For example, with 5 shown,
            // status 1 gives 6 and a following status 0 gives 5 again.
            GetTpMasterResponse stringResponse = (GetTpMasterResponse) response;
            int pairseStatus = stringResponse.getPairseStatus();
           if ("Y".equals(mIsMsgAllow)){//可以评论
               if (pairseStatus == 0){
                   ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                   mDianzanCount--;
                   tvDianzanCount.setText(""+ mDianzanCount);
               }else if (pairseStatus == 1){
                   ivDianzanCount.setImageResource(R.drawable.dianzan);
                   mDianzanCount++;
                   tvDianzanCount.setText(""+ mDianzanCount);
               }
            }else {//不可以评论
               if (pairseStatus == 0){
                   ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                   mDianzanCount--;
                   tvDianzanHead.setText(""+ mDianzanCount);
                   tvDianzanHead.setTextColor(Color.parseColor("#333333"));
               }else if (pairseStatus == 1){
                   ivDianzanHead.setImageResource(R.drawable.dianzan);
                   mDianzanCount++;
                   tvDianzanHead.setText(""+ mDianzanCount);
                   tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
               }
           }
        }else if (method.equals("saveMsg")){ //保存对话
            // After a post, the first page is reloaded with mUpDataFromMsg set, the box is
            // emptied, the keyboard is toggled away and the list moves to position 1 until the
            // reload lands.
            mUpDataFromMsg = true;
            loadMsg(0);
            etMessage.setText("");
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            lvEmpDetail.setSelection(1);
            ToastShow("评论成功");
        }
    }

    /**
     * Called once per article reply. It appends to mListContent and ll_head without clearing them.
     * For example, the body Hi<img src="/a.png" />Bye becomes the pieces Hi, <img src="/a.png" />
     * and Bye, each shown in its own item view.
     */
    private void imageAndTextMethod(){
        //////////////////////图文////////////////////////
        mContent = mTpleTpMaster.getContent();
        // Splits the content into ordered pieces. A piece is either the plain text before the
        // first "<img", or one whole "<img ... />" tag, found by the first "/>". Each piece is
        // then cut off the front of mContent, so the loop ends once no "<img" or "/>" is left.
        while (mContent.contains("<img") && mContent.contains("/>")){
            mStartIndex = mContent.indexOf("<img");
            mEndIndex = mContent.indexOf("/>");
            if (mStartIndex > 0){
                mSubstring = mContent.substring(0,mStartIndex);
            }else if (mStartIndex == 0){
                mSubstring = mContent.substring(mStartIndex,mEndIndex+2);
            }
            mListContent.add(mSubstring);
            // Only the leading piece is removed, so repeated pieces later in the body stay.
            mContent = mContent.substring(mSubstring.length());
        }
        // Trailing text is kept only when it is non-empty and has no "<img". A leftover "<img"
        // without "/>" is dropped.
        if (!mContent.contains("<img")){
            if (mContent.length()>0){
                mListContent.add(mContent);
            }
        }

        for (int i = 0;i<mListContent.size();i++){
            String content = mListContent.get(i);
            // Inflated with ll_head as the parent so it gets ll_head's layout params, but attached
            // only by the addView call that follows.
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_text, ll_head, false);
            ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
            TextView tv = (TextView) inflate.findViewById(R.id.tv_content);
            ll_head.addView(inflate);
            // A piece counts as an image when it holds both "<img" and "/>". Otherwise it is
            // treated as text that may contain links.
            if (content.contains("<img") && content.contains("/>")){
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                // The image path is read at fixed offsets. It starts at index 10, right after the
                // 10 characters of <img src=". It ends two characters before "width", which skips
                // the closing quote and the space. For example, <img src="/p/a.png" width="100" />
                // gives /p/a.png; without a width the path ends at its closing quote. Tags with a
                // different attribute order or spacing do not fit these offsets.
                int indexOf = content.indexOf("width");
                int srcEnd = indexOf >= 0 ? indexOf - 2 : content.indexOf("\"", 10);
                String substring = content.substring(10, srcEnd);
                // The base URL is read from the system property ehome.images, falling back to a
                // built-in host, and the tag's path is appended to it.
                String URL_ADDRESS = System.getProperty("ehome.images", "http://203.0.113.10:7001")+substring;
                ImageLoader.getInstance().displayImage(URL_ADDRESS,iv);
            }else {
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                // Line-break tags are removed before the links are split out, so they never reach
                // the shown text.
                content=content.replace("<br />","");
                List<String> hrefTextList = getHrefTextList(content);
                    StringBuilder builde=new StringBuilder();
                    for (int j=0;j<hrefTextList.size();j++){
                        String text = hrefTextList.get(j);
                        // For a link piece the subId starts at index 9, right after the 9
                        // characters of <a href=", and stops before the quote that closes it. For
                        // example, <a href="42">Topic</a> gives subId 42 and the shown text "
                        // Topic ".
                        if (text.contains("<a href") && text.contains("</a>")){
                            int indexOf = text.indexOf(">");
                            String subId = text.substring(9, indexOf-1);
                            String href = text.substring(indexOf+1, text.length() - 4);
                            text=" "+href+" ";
                            SpanBean spanBean = new SpanBean();
                            spanBean.setSubId(subId);
                            spanBean.setText(text);
                            mList.add(spanBean);
                        }
                        // The shown string joins plain pieces and link text, with the anchor
                        // markup removed.
                        builde =builde.append(text);
                    }
                String text = builde.toString();


                SpannableString ssb = new SpannableString(text);
                // mList is not cleared between text pieces, so keys from earlier paragraphs are
                // searched here as well. Those that are not found are skipped below.
                if (mList.size()!=0&&mList!=null){
                    for (int k=0;k<mList.size();k++) { //增加可点击位置
                        final SpanBean spanBean = mList.get(k);
                        String spanBeanText = spanBean.getText();
                        // "&nbsp;" is taken out of the search key only, not out of the shown text.
                        // A key that still holds the rest of the text must match it exactly.
                        spanBeanText=spanBeanText.replace("&nbsp;","");
                        // Only the first occurrence of a key gets a span, so link text that
                        // appears twice is clickable only once.
                        int indexOf = text.indexOf(spanBeanText);
                        // 链接不在本段文字中时跳过
                        if (indexOf < 0) {
                            continue;
                        }
                        // Opens TaiPingSubjectActivity with the link's subId, and with mId when it
                        // is non-empty.
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                String subId = spanBean.getSubId();
                                Intent intent = new Intent(ExpertDetailActivity.this, TaiPingSubjectActivity.class);
                                intent.putExtra("subId", subId);
                                if (!TextUtils.isEmpty(mId)) {
                                    intent.putExtra("mId", mId);
                                }
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        }, indexOf, indexOf + spanBeanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(ssb);
                    tv.setHighlightColor(Color. TRANSPARENT) ; // 设置点击后的颜色为透明，否则会一直出现高亮
                    //设置内容可点击
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    // When there are no link keys the text is set as plain text, with no movement
                    // method.
                    tv.setText(text);
                }
            }
        }
        //////////////////////图文////////////////////////
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        response.getRspCode();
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

    @Override
    public boolean onCanceled() {
        return false;
    }

    private List<SpanBean> getSpanList(String content) {
        mList.clear();
        while (content.contains("<a href") && content.contains("</a>")){//如果是链接内容
            mStartIndex = content.indexOf("<a href");
            mEndIndex = content.indexOf("</a>");
            String substringHref = content.substring(mStartIndex, mEndIndex+4);
            int indexOf = substringHref.indexOf(">");
            String subId = substringHref.substring(9, indexOf-1);
            String href = substringHref.substring(indexOf+1, substringHref.length() - 4);
            content = content.replace(substringHref, "");
            SpanBean spanBean = new SpanBean();
            spanBean.setSubId(subId);
            spanBean.setHref(true);
            spanBean.setText(href);
            mList.add(spanBean);
        }
        String mSize;
        String mColor;
        while (content.contains("<span style") && content.contains("</span>")){//如果是其他文字
            mIsQianTao = false;
             mSize = null;
             mColor = null;
            mStartIndex = content.indexOf("<span style");
            mEndIndex = content.indexOf("</span>");
            String substring = content.substring(mStartIndex, mEndIndex+7);
            content = content.replace(substring, "");
            if (!mIsQianTao){
                if (substring.contains("font-size")){
                    int i = substring.indexOf("font-size");
                    int px = substring.indexOf("px");
                    mSize = substring.substring(i + 10, px);
                }
                if (substring.contains("color")){
                    int i = substring.indexOf("color");
                    mColor = substring.substring(i + 6, i + 13);
                }

                int textStartIndex = substring.indexOf("\">");
                int textEndIndex = substring.indexOf("</span>");
                String text = substring.substring(textStartIndex + 2, textEndIndex);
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
     * 分割字符串，分组
     */
    private List<String> getHrefTextList(String content){
        // This splits the content the same way imageAndTextMethod splits images: leading text,
        // then one whole "<a href ... </a>" link, each cut off the front. The returned list
        // is a shared field, cleared on every call.
        mListHrefContent.clear();
        while (content.contains("<a href") && content.contains("</a>")){
            mStartIndex = content.indexOf("<a href");
            mEndIndex = content.indexOf("</a>");
            if (mStartIndex > 0){
                mSubstring = content.substring(0,mStartIndex);
            }else if (mStartIndex == 0){
                mSubstring = content.substring(mStartIndex,mEndIndex+4);
            }
            mListHrefContent.add(mSubstring);
            content = content.substring(mSubstring.length());
        }
        // Text after the last link is kept only when it is non-empty and has no "<a href". A
        // trailing "<a href" without "</a>" is dropped.
        if (!content.contains("<a href")){
            if (content.length()>0){
                mListHrefContent.add(content);
            }
        }
        return mListHrefContent;
    }
}
