/*
 * Shows one employee-world item: it loads the item's detail and splits the body into text and
 * image pieces for a list in the header, and when replies are allowed it also pages the item's
 * comments into a load-more list below that header. Every remote call goes through TplRequest with
 * this activity as its listener, and onSucceed branches on the method name to update the header,
 * the comment list, the praise counter or the reply box. initControl must run first, because it
 * reads the item id and reply flag from the intent, builds the views and sends the first requests.
 * Praise taps change a local count instead of reloading the detail.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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
import com.evletix.life.ehome.custom.MyListView;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMsgListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldResponse;
import com.evletix.life.ehome.service.api.pkg.SaveEmpWorldMsgRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.saveEmpWorldCountRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.AndroidShare2;
import com.evletix.life.ehome.ui.popWin.PopWindowForShare;
import com.evletix.life.ehome.ui.taipingexpert.LvAdapter;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * Serves as the listener for its own remote calls, for the list's load-more gesture and for the
 * share popup's success callback.
 */
public class EmpWorldDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener,XListView.IXListViewListener, PopWindowForShare.OnShareSuccessListener {
    private String mEmpWorldId;
    /**
     * Positions of "<img" and "/>" in the remaining body text, used only inside the splitting loop
     * in onSucceed.
     */
    private int mStartIndex;
    private int mEndIndex;
    /**
     * Body pieces in order. The same list object backs the adapter made in initView and the one
     * made after the detail arrives.
     */
    private List<String> mListContent;
    private AndroidShare2 mAs;
    /**
     * Holds the part of the body not yet split, and shrinks by one piece on each loop pass.
     */
    private String mContent;
    private String mSubstring;
    /**
     * Created in initListView and used only to delay load-more by one second.
     */
    private Handler mHandler;
    private XListView mLv_emp_detail;

    /**
     * Only the exact string "Y" turns replies on. A null or any other value gives the layout with
     * no comment box.
     */
    private String mMIsAllowMsg;//是否允许回复
    private MyListView mLv;

    /**
     * Offset of the latest comment-page request, set before the request goes out. onSucceed treats
     * 0 as "replace the list" and any other value as "append".
     */
    private int offset = 0;
    private MsgListAdapter mMsgListAdapter;
    /**
     * Comments gathered across pages. Its size is the next page offset and also sets the scroll
     * target when the keyboard opens.
     */
    private List<TUserMsg> questionList = new ArrayList<>();
    private int mMsgNum;
    private int mPraiseNum;
    private int mPraiseStatus;
    private TextView mTv_title;
    private TextView mTv_time;
    private EditText mEt_message;
    /**
     * Set to true after posting a comment, so that the reloaded first page scrolls to the comment
     * area.
     */
    private boolean mUpDataFromMsg;
    private TextView mTv_org_name;
    private TextView tvMessageCount;
    private LinearLayout llDianzan;
    private ImageView ivDianzanCount;
    private TextView tvDianzanCount;
    /**
     * Local praise count. It starts from the detail's praise number and moves by one for each
     * praise response.
     */
    private int mDianzanCount;
    private LinearLayout llMessage;
    private LinearLayout llDianzanHead;
    private ImageView ivDianzanHead;
    private TextView tvDianzanHead;
    private EditText etMessage;
    private LinearLayout llHotMessage;
    private LinearLayout mLl_bottom;



    /**
     * Sets the layout field inherited from BaseActivity.
     */
    public EmpWorldDetailActivity() {
        layoutResID = R.layout.activity_emp_world_detail;
    }

    /**
     * Ignores the given title and only makes the top-left button close the activity.
     */
    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.btn_top_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }




    @Override
    public void backBtnFunction() {

    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    /**
     * The id and reply flag are read before initView and loadData because every request carries
     * mEmpWorldId. Without replies, the list gets an adapter over the still-empty questionList,
     * and load-more is turned off.
     */
    @Override
    public void initControl() {
        super.initControl();
        mEmpWorldId = getIntent().getStringExtra("empWorldId");
        mMIsAllowMsg = getIntent().getStringExtra("mIsAllowMsg");
        mTitle.setText("员工天地");

        initView();
        loadData();

        if("Y".equals(mMIsAllowMsg)){//允许回复

            mUpDataFromMsg = false;
            // Offset 0 makes the response replace the list rather than append to it.
            loadMsg(0);

        }else {//不允许回复

            mMsgListAdapter = new MsgListAdapter(questionList);
            mLv_emp_detail.setAdapter(mMsgListAdapter);
            mLv_emp_detail.setPullLoadEnable(false);

        }

        //分享
        ImageView rightIv = (ImageView) findViewById(R.id.btn_top_right2);
        rightIv.setImageResource(R.drawable.ic_share_top);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup exists only after the detail response has called initShareSDK, so a
                // tap before that does nothing.
                if (popWindowForShare != null) {//弹框分享
                    popWindowForShare.show();
                }
            }
        });


    }

    /**
     * Records the offset before sending so the response handler can tell the first page from later
     * ones. The page size of 10 matches the "fewer than 10 means no more" check in onSucceed.
     */
    private void loadMsg(int offset) {
        this.offset = offset;

        GetEmpWorldMsgListRequest request = new GetEmpWorldMsgListRequest();
        request.setOffset(offset);
        request.setPageSize(10);
        request.setEmpWorldId(mEmpWorldId);
        TplRequest tplRequest = new TplRequest(EmpWorldDetailActivity.this,false,this, RemoteService.empWorldService,"queryEmpWorldMsgList",request);
        tplRequest.execute();

    }

    /**
     * Builds the header with the title, time, organisation, praise button and body list, and wires
     * the bottom bar. The header is added before any setAdapter call in initControl or onSucceed.
     */
    private void initView() {

        mLv_emp_detail = (XListView) findViewById(R.id.lv_emp_detail);
        initListView();

        // Inflated without a parent because it is attached as a list header, not into the activity
        // layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_empworld_detail,null,false);//头布局

        mLv = (MyListView) headView.findViewById(R.id.lv);
        mTv_title = (TextView) headView.findViewById(R.id.tv_title);
        mTv_time = (TextView) headView.findViewById(R.id.tv_time);
        mTv_org_name = (TextView) headView.findViewById(R.id.tv_org_name);
        llDianzanHead = (LinearLayout) headView.findViewById(R.id.ll_dianzan_head);
        ivDianzanHead = (ImageView) headView.findViewById(R.id.iv_dianzan_head);
        tvDianzanHead = (TextView) headView.findViewById(R.id.tv_dianzan_head);
        llHotMessage = (LinearLayout) headView.findViewById(R.id.ll_hotMessage);

        llDianzanHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDianZan();
            }
        });

        mListContent = new ArrayList<>();

        LvAdapter lvAdapter = new LvAdapter(mListContent,this);
        mLv.setAdapter(lvAdapter);


        mLv_emp_detail.addHeaderView(headView);




        // Both mEt_message and etMessage are looked up by the same id, so they refer to one
        // EditText.
        mEt_message = (EditText) findViewById(R.id.et_message);

        LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);//根节点id
        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Treats the root's bottom edge rising by at least a third of the display height
                // as the keyboard opening. For example, with a display 1920 high the threshold is
                // 640, so a bottom moving from 1800 to 1000 (a change of 800) counts, and the list
                // jumps to position questionList.size()+2.
                if(oldBottom - bottom>=getWindowManager().getDefaultDisplay().getHeight()/3){
                    //软键盘弹出，滚动到评论区
                    mLv_emp_detail.setSelection(questionList.size()+2);
                }else if(bottom - oldBottom>=getWindowManager().getDefaultDisplay().getHeight()/3){//软键盘收起
                }
            }
        });




        //底部布局
        mLl_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        etMessage = (EditText) findViewById(R.id.et_message);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        tvMessageCount = (TextView) findViewById(R.id.tv_message_count);
        llDianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        ivDianzanCount = (ImageView) findViewById(R.id.iv_dianzan_count);
        tvDianzanCount = (TextView) findViewById(R.id.tv_dianzan_count);
        llDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDianZan();
            }
        });

        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the comment list to position 2.
                mLv_emp_detail.setSelection(2);
            }
        });

        mEt_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled. It is consumed even when the text is blank, in
                // which case nothing is posted.
                if (actionId==EditorInfo.IME_ACTION_SEND) {
                    //发布评论
                    String trim = mEt_message.getText().toString().trim();
                    if(!TextUtils.isEmpty(trim)){
                        saveMsg();
                    }
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 点赞
     */
    private void saveDianZan() {

        // Sends the same request for praising and unpraising. The status the server returns
        // decides which way the local count moves in onSucceed.
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mEmpWorldId);
        TplRequest tplRequest = new TplRequest(this,false,this,RemoteService.empWorldService,"empWorldPraise",stringRequest);
        tplRequest.execute();
    }


    /**
     * Pull-to-refresh is off and load-more is on, so only onLoadMore is driven by gestures.
     */
    private void initListView() {
        mLv_emp_detail.setPullRefreshEnable(false);
        mLv_emp_detail.setPullLoadEnable(true);
        mLv_emp_detail.setXListViewListener(this);
        mHandler = new Handler();



    }

    /**
     * 查询详情
     */
    private void loadData() {
        // The detail response fills the header, praise state, share popup and body pieces.
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mEmpWorldId);
        TplRequest tplRequest = new TplRequest(this,true,this,RemoteService.empWorldService,"queryEmpWorldDetail",stringRequest);
        tplRequest.execute();
    }

    /**
     * 发布评论
     */
    private void saveMsg() {
        // Content is set only when the trimmed text is non-blank. The editor listener also calls
        // this only in that case.
        SaveEmpWorldMsgRequest saveEmpWorldMsgRequest = new SaveEmpWorldMsgRequest();
        saveEmpWorldMsgRequest.setEmpWorldId(mEmpWorldId);
        String trim = mEt_message.getText().toString().trim();
        if(!TextUtils.isEmpty(trim)){
            saveEmpWorldMsgRequest.setMsgContent(trim);
        }
        TplRequest tplRequest = new TplRequest(this,true,this,RemoteService.empWorldService,"saveEmpWorldMsg",saveEmpWorldMsgRequest);
        tplRequest.execute();
    }

    @Override
    public void saveData() {

    }

    /**
     * Branches on the remote method name. Each branch casts the response to the type that call
     * returns.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("queryEmpWorldDetail")) {

            GetEmpWorldResponse response1 = (GetEmpWorldResponse) response;
            TpleEmpWorld tpleEmpWorld = response1.getTpleEmpWorld();

            mMsgNum = tpleEmpWorld.getMsgNum();//消息总数
            mPraiseNum = tpleEmpWorld.getPraiseNum();//点赞数
            mPraiseStatus = response1.getPraiseStatus();//点赞状态

            //分享
            initShareSDK(tpleEmpWorld.getSubject(), tpleEmpWorld.getIntroduce(), tpleEmpWorld.getImgTextContent());


            if("Y".equals(mMIsAllowMsg)){//允许回复
                llDianzanHead.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.VISIBLE);
                llHotMessage.setVisibility(View.VISIBLE);
                // Shows the total from the detail. Posting a comment reloads the list but does not
                // change this number.
                tvMessageCount.setText(""+mMsgNum);


                // A status other than 0 or 1 leaves the icon and the count text unchanged.
                if(mPraiseStatus==0){//未点赞
                    ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(""+mDianzanCount);
                }else if(mPraiseStatus==1){//已点赞
                    ivDianzanCount.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanCount.setText(""+mDianzanCount);
                }

            }else {//不允许回复
                llDianzanHead.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.GONE);
                llHotMessage.setVisibility(View.GONE);

                if(mPraiseStatus==0){//未点赞
                    ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText(""+mDianzanCount);
                    tvDianzanHead.setTextColor(Color.parseColor("#333333"));
                }else if(mPraiseStatus==1){//已点赞
                    ivDianzanHead.setImageResource(R.drawable.dianzan);
                    mDianzanCount = mPraiseNum;
                    tvDianzanHead.setText(""+mDianzanCount);
                    tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
                }
            }

            //标题
            mTv_title.setText(tpleEmpWorld.getSubject());
            //时间
            mTv_time.setText(tpleEmpWorld.getFcd().substring(0,10));
            //机构名称
            mTv_org_name.setText(tpleEmpWorld.getOrganName());

            //图片
            String imgPath = tpleEmpWorld.getImgPath();



            //正文
            if (tpleEmpWorld.getContent()!=null) {
                // With a null body, mListContent stays empty and the body list shows nothing.
                mContent = tpleEmpWorld.getContent();

                // Splits the body into a list of plain-text runs and whole img tags, in order.
                // Each pass removes one piece from the front. Text before a tag is one piece, and
                // a tag starting at index 0 is cut through its first "/>". Example: "ab<img x/>cd"
                // gives "ab", then "<img x/>", then "cd" after the loop. Only the front copy of the
                // piece is removed, so repeated text elsewhere in the body is kept.
                while(mContent.contains("<img")&&mContent.contains("/>")){//按img标签拆分正文
                    mStartIndex = mContent.indexOf("<img");//img标签所在位置
                    mEndIndex = mContent.indexOf("/>");//标签结束位置
                    // A positive index yields the text before the tag. An index of 0 yields the
                    // tag through its first "/>".
                    if(mStartIndex>0){
                        mSubstring = mContent.substring(0,mStartIndex);
                    }else if(mStartIndex==0){
                        mSubstring = mContent.substring(mStartIndex,mEndIndex+2);
                    }
                    mListContent.add(mSubstring);

                    mContent = mContent.substring(mSubstring.length());//将内容字符串中已经存放起来的文本删除

                }
                // A leftover that still holds "<img" without a closing "/>" is not added.
                if(!mContent.contains("<img")&&mContent.length()>0){//最后不包含img标签的剩余文本
                    mListContent.add(mContent);//将最后的文本存放入集合
                }

                //创建适配器
                LvAdapter lvAdapter = new LvAdapter(mListContent,this);
                mLv.setAdapter(lvAdapter);

            }


        }else if (method.equals("queryEmpWorldMsgList")) {//查询评论

            PageResponse<TUserMsg> queryEmpWorldMsg = (PageResponse) response;
            List<TUserMsg> data = queryEmpWorldMsg.getData();

            // A missing page gives an empty adapter and turns paging off entirely.
            if (data == null) {//null
                data = new ArrayList<>();
                mMsgListAdapter = new MsgListAdapter(data);
                mLv_emp_detail.setAdapter(mMsgListAdapter);
                mLv_emp_detail.setPullLoadEnable(false);
                mLv_emp_detail.setPullRefreshEnable(false);
            } else {//not null
                if(data!=null) {
                    mLv_emp_detail.setPullRefreshEnable(false);
                    // A page shorter than 10 ends paging. For example, 23 comments arrive as 10,
                    // 10 and 3, and the third page turns load-more off. A page of exactly 10 keeps
                    // it on.
                    if (data.size() < 10)
                        mLv_emp_detail.setPullLoadEnable(false);
                    else
                        mLv_emp_detail.setPullLoadEnable(true);
                }

                // A first-page load discards earlier pages, so the list is rebuilt after posting a
                // comment.
                if (offset == 0)
                    questionList.clear();
                questionList.addAll(data);

                if (questionList.size() == 0) {
                    mLv_emp_detail.setPullLoadEnable(false);
                    mLv_emp_detail.setPullRefreshEnable(false);
                    if (offset == 0) {
                        mMsgListAdapter = new MsgListAdapter(data);
                        mLv_emp_detail.setAdapter(mMsgListAdapter);
                    } else
                        mMsgListAdapter.notifyDataSetChanged();

                } else {
                    // The first page's adapter wraps the page list itself, while later pages hand
                    // the whole questionList to update.
                    if (offset == 0) {//第一次加载

                        mMsgListAdapter = new MsgListAdapter(data);
                        mLv_emp_detail.setAdapter(mMsgListAdapter);
                        if (mUpDataFromMsg)
                            mLv_emp_detail.setSelection(2);

                    } else {//加载更多
                        mMsgListAdapter.update(questionList);
                    }

                }


            }

        }else if(method.equals("empWorldPraise")){//点赞

            // The praise reply carries the new status. The count is stepped from the local value:
            // a count of 5 becomes 4 when unpraised and 6 when praised.
            GetEmpWorldResponse getEmpWorldResponse = (GetEmpWorldResponse) response;
            int praiseStatus = getEmpWorldResponse.getPraiseStatus();//点赞状态

            if ("Y".equals(mMIsAllowMsg)) {//允许回复

                if(praiseStatus==0){//未点赞
                    ivDianzanCount.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount--;
                    tvDianzanCount.setText(""+mDianzanCount);
                }else if(praiseStatus==1){//已点赞
                    ivDianzanCount.setImageResource(R.drawable.dianzan);
                    mDianzanCount++;
                    tvDianzanCount.setText(""+mDianzanCount);
                }

            } else {//不允许回复
                if(praiseStatus==0){//未点赞
                    ivDianzanHead.setImageResource(R.drawable.dianzan_push);
                    mDianzanCount--;
                    tvDianzanHead.setText(""+mDianzanCount);
                    tvDianzanHead.setTextColor(Color.parseColor("#333333"));
                }else if(praiseStatus==1){//已点赞
                    ivDianzanHead.setImageResource(R.drawable.dianzan);
                    mDianzanCount++;
                    tvDianzanHead.setText(""+mDianzanCount);
                    tvDianzanHead.setTextColor(Color.parseColor("#237dcb"));
                }

            }

        }else if(method.equals("saveEmpWorldMsg")){
            //评论发布成功

            mUpDataFromMsg = true;
            // Reloads the first page with mUpDataFromMsg set, so the new comment shows and the
            // list scrolls to the comments.
            loadMsg(0);
            String text = mEt_message.getText().toString().trim();
            mEt_message.setText(null);

            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it closed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            mLv_emp_detail.setSelection(3);

            ToastShow("评论成功");

        }
    }

    private PopWindowForShare popWindowForShare;


    /**
     * Reuses one popup and refreshes its title, description and link on each detail response. The
     * link passed in is the item's image-text content.
     */
    private void initShareSDK(String title, String content, String url) {
        if (popWindowForShare == null) {
            popWindowForShare = new PopWindowForShare(this);
        }
        popWindowForShare.setShare_title(title);
        popWindowForShare.setShare_description(content);
        popWindowForShare.setShare_url(url);

        popWindowForShare.setOnShareSuccessListener(this);
    }

    /**
     * Reports the share through saveCount with the value 2.
     */
    @Override
    public void onShareSuccess() {
        //调用分享次数接口
        saveCount(2);
    }

    /**
     * 保存分享次数
     */
    private void saveCount(int isPlay) {
        // Sends the item id and the isPlay value. The response is not handled by any branch of
        // onSucceed.
        saveEmpWorldCountRequest saveEmpWorldCountRequest1 = new saveEmpWorldCountRequest();
        saveEmpWorldCountRequest1.setEmpWorldId(mEmpWorldId);//员工天地主键id
        saveEmpWorldCountRequest1.setIsPlay(isPlay);
        TplRequest tplRequest = new TplRequest(this,false,this,RemoteService.empWorldService,"saveEmpWorldCount",saveEmpWorldCountRequest1);
        tplRequest.execute();
    }



    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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

    @Override
    public void onRefresh() {

    }

    /**
     * After a one-second delay, requests the page starting at the current comment count. For
     * example, after one page of 10 the offset is 10. Nothing is requested before an adapter
     * exists.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMsgListAdapter != null) {
                    loadMsg(questionList.size());
                    // Stops the footer right after the request is sent, not when the response
                    // arrives.
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Ends both list animations and stamps the current time as the refresh time.
     */
    private void onLoad() {
        mLv_emp_detail.stopRefresh();
        mLv_emp_detail.stopLoadMore();
        mLv_emp_detail.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }


}
