/*
 * Backs a message-center list: it holds TpleMessage items plus a display mode, draws every row
 * from one news-item layout, and opens a screen chosen by the message's numeric type when a row is
 * tapped. setMessageData replaces the items and the mode, loadMore appends items, and both refresh
 * the list. Each row first gets a title and icon from its message type, then the display mode
 * overrides title visibility, date format and icon. Tapping a type 8 message starts a getTeamPkDtl
 * remote call, and its reply arrives in onSucceed, which picks the team PK screen from the reply's
 * status.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.TpMessageActicity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterDetailActivity;
import com.evletix.life.ehome.ui.activityenter.EnrollmentResultsActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyDetailActivity;
import com.evletix.life.ehome.ui.dwjsport.StepHistroyActivity;
import com.evletix.life.ehome.ui.employess.MyEmpLoyeesActivity;
import com.evletix.life.ehome.ui.goldidea.IdeaDetailActivity;
import com.evletix.life.ehome.ui.greenlife.PostDetailActivity;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;
import com.evletix.life.ehome.ui.integral.IntegralDetailActivity;
import com.evletix.life.ehome.ui.personal.GiftDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuestionDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuizEndedActivity;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.ui.sport.MyActivitisActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkDetailActivity;
import com.evletix.life.ehome.ui.webview.WebViewActivity;
import com.evletix.life.ehome.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the listener for its own remote requests, so the getTeamPkDtl reply returns to
 * onSucceed or onFailed on this adapter.
 */
public class MessageCenterAdapter extends BaseAdapter implements TplRequest.RemoteCallListener {
	/**
	 * The adapter owns this list: setMessageData copies the caller's items into it, so later edits
	 * to the caller's list are not seen until setMessageData is called again.
	 */
	private List<TpleMessage> messages = new ArrayList<TpleMessage>();
	private Context ctxt;
	/**
	 * Display mode set by setMessageData: 0 shows titles with left-aligned dates, 1 is the
	 * notification style, and any other value is the ring-icon style. It stays 0 until
	 * setMessageData is first called.
	 */
	private int type = 0;

	/**
	 * Caches a row's views so a recycled row skips findViewById. getView fills only the four news
	 * fields; the benefit and sports fields stay null.
	 */
	class ViewHolder {
		public ImageView ivBenifitIcon;
		public TextView tvBenifitDate;
		public TextView tvBenifitContext;
		public ImageView ivNewsIcon;
		public TextView tvNewsTitle;
		public TextView tvNewsDate;
		public TextView tvNewsContext;
		public TextView tvSportsTitle;
		public TextView tvSportsDate;
		public TextView tvSportsContext;
		public TextView btnSports;
	}

	public MessageCenterAdapter(Context ctxt) {
		this.ctxt = ctxt;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Groups message types: type 1 maps to 0, types 2 and 3 map to 1, and everything else (for
		// example 105) maps to 2. getView uses the result only to test for the type 1 group.
		TpleMessage msg = this.messages.get(position);
		if (msg.getType() == 1) {
			return 0;
		} else if (msg.getType() == 2 || msg.getType() == 3) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final TpleMessage model = messages.get(position);
		ViewHolder viewHolder;
		// Inflates the layout with a null parent, so the layout root's own layout params are not
		// resolved against the list.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.message_news_item_layout, null);
			viewHolder.ivNewsIcon = (ImageView) convertView.findViewById(R.id.iv_news_icon);
			viewHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder.tvNewsDate = (TextView) convertView.findViewById(R.id.tv_news_date);
			viewHolder.tvNewsContext = (TextView) convertView.findViewById(R.id.tv_news_context2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Typeface tf = Typeface.DEFAULT_BOLD;
		viewHolder.tvNewsTitle.setTypeface(tf);

		// 设置时间
		viewHolder.tvNewsDate.setText(Utils.getDateToString(model.getCreateTime()));

		// Content is set before the type branches because type 9 then moves it into the title and
		// clears this line.
		viewHolder.tvNewsContext.setText(model.getContent());
		// The first pass picks a title and icon from the message's own type. For example, a type 7
		// message gets the title 官方活动 and the official-activity icon. Types 100, 101, 102, -1 and
		// 106 only blank the title and set no icon here, and type 105 sets only the icon.
		if (getItemViewType(position) == 0) { // 福利
			viewHolder.tvNewsTitle.setText("");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_benifit);
		} else if (messages.get(position).getType() == 2) { // 新闻
			viewHolder.tvNewsTitle.setText("新闻公告");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_benifit_icon);
		} else if (messages.get(position).getType() == 3) { // 助手
			viewHolder.tvNewsTitle.setText("新闻公告");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_benifit_icon);
		} else if (messages.get(position).getType() == 5) { // 个人pk
			viewHolder.tvNewsTitle.setText("个人pk");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_personal);
		} else if (messages.get(position).getType() == 7) { // 官方活动
			viewHolder.tvNewsTitle.setText("官方活动");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_officalactivity);
		} else if (messages.get(position).getType() == 8) { // 团队pk
			viewHolder.tvNewsTitle.setText("团队pk");
			viewHolder.ivNewsIcon.setImageResource(R.drawable.msg_center_officalactivity);
		} else if (messages.get(position).getType() == 9) {// 活动开始提醒
			// Type 9 shows its content as the title and leaves the body line empty.
			viewHolder.tvNewsTitle.setText(model.getContent());
			viewHolder.tvNewsContext.setText("");
		} else if (messages.get(position).getType() == 100) { // 点赞
			viewHolder.tvNewsTitle.setText("");
		} else if (messages.get(position).getType() == 101) { // 兑换
			viewHolder.tvNewsTitle.setText("");
		} else if (messages.get(position).getType() == 102) { // 发表绿色
			viewHolder.tvNewsTitle.setText("");
		} else if (messages.get(position).getType() == -1) { // 已过期
			viewHolder.tvNewsTitle.setText("");
		} else if (messages.get(position).getType() == 105) { // 投票
			viewHolder.ivNewsIcon.setImageResource(R.drawable.poll_message);
		} else if (messages.get(position).getType() == 106) { // 问卷
			viewHolder.tvNewsTitle.setText("");
		} else {
			// Unlisted types, such as 0, get no title and no icon at this point; in mode 0 a type
			// 0 row is then titled 福利包 below.
			viewHolder.tvNewsTitle.setText("");
			viewHolder.ivNewsIcon.setImageDrawable(null);
		}
		// The second pass applies the display mode. Mode 0 shows the title and relabels types 105
		// and 0. Any other mode hides the title, switches the date to getDateToString3 and
		// replaces the icon, so the icon chosen above never shows in those modes. Example: a type
		// 2 message in mode 1 shows the notify icon with a right-aligned date.
		if (type == 0) {
			viewHolder.tvNewsTitle.setVisibility(View.VISIBLE);
			if (messages.get(position).getType() == 105) {// 投票消息
				viewHolder.tvNewsTitle.setText("投票");
			} else if (messages.get(position).getType() == 0) { // 福利包消息
				viewHolder.tvNewsTitle.setText("福利包");
			}
			viewHolder.tvNewsDate.setGravity(Gravity.LEFT);
		} else if (type == 1) {// 通知
			viewHolder.tvNewsTitle.setVisibility(View.GONE);
			viewHolder.tvNewsDate.setText(Utils.getDateToString3(messages.get(position).getCreateTime()));
			viewHolder.tvNewsDate.setGravity(Gravity.RIGHT);
			viewHolder.ivNewsIcon.setImageResource(R.drawable.notify_message);
		} else {
			viewHolder.tvNewsTitle.setVisibility(View.GONE);
			viewHolder.tvNewsDate.setText(Utils.getDateToString3(messages.get(position).getCreateTime()));
			viewHolder.ivNewsIcon.setImageResource(R.drawable.small_ring);// 设置新闻通知和消息图标
		}
		// A fresh listener is attached on every bind, so a recycled row opens the message at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Dispatches on the message type, and getParams carries the target id or URL for
				// most types. Types without a branch here, such as 9, do nothing when tapped.
				if (messages.get(position).getType() == 1) {
					Intent i = new Intent(ctxt, GiftDetailActivity.class);
					Bundle bundle = new Bundle();
					TpleBenefitsPackage pkg = new TpleBenefitsPackage();
					// Only the package id is filled in, so the detail screen receives a bare
					// TpleBenefitsPackage that carries just that id.
					pkg.setBenefitsPackageId(messages.get(position).getParams());
					bundle.putSerializable("pkg", pkg);
					i.putExtras(bundle);
					ctxt.startActivity(i);
				} else if (messages.get(position).getType() == 2) { // 新闻
					Intent intent = new Intent(ctxt, WebViewActivity.class);
					intent.putExtra("url", messages.get(position).getParams());
					intent.putExtra("title", messages.get(position).getContent());
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 3) { // 助手
					Intent intent = new Intent(ctxt, TpUserSecretaryActivity.class);
					intent.putExtra("type", 3);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 5) { // 个人pk

				} else if (messages.get(position).getType() == 7) { // 官方活动
					Intent intent = new Intent(ctxt, MyActivitisActivity.class);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 8) { // 团队pk
					// Does not open a screen directly: it starts a remote call, and onSucceed
					// chooses the screen once the reply arrives.
					getTeamPkDtl(messages.get(position).getParams());
				} else if (messages.get(position).getType() == 100) {// 点赞
					Intent intent = new Intent(ctxt, PostDetailActivity.class);
					// When the host is TpMessageActicity, that activity is added to
					// TpleApplication.baseActivities before the post detail opens.
					if (ctxt instanceof TpMessageActicity) {
						TpMessageActicity activity = (TpMessageActicity) ctxt;
						TpleApplication.baseActivities.add(activity);
					}
					String goodId = messages.get(position).getParams();
					intent.putExtra("goodsId", goodId);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 101) {// 兑换
					Intent intent = new Intent(ctxt, IntegralDetailActivity.class);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 102) {// 发表
					Intent intent = new Intent(ctxt, PostIssueActivity.class);
					// params must be a decimal number here, or Long.parseLong throws
					// NumberFormatException. The signed extra is passed as the string "5".
					intent.putExtra("goodsid", Long.parseLong(messages.get(position).getParams()));
					intent.putExtra("signed", 5 + "");
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == -1) {// 已过期
					Toast.makeText(ctxt, "此消息已过期", Toast.LENGTH_SHORT).show();
				} else if (messages.get(position).getType() == 106) {// 问卷
					String questId = messages.get(position).getParams();
					Intent intent = new Intent(ctxt, QuestionDetailActivity.class);
					intent.putExtra("questId", questId);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 201) {// 招募
					Intent intent = new Intent(ctxt, ActivityEnterDetailActivity.class);
					// params must parse as an int for recruitment messages, and the same holds for
					// type 109 below.
					intent.putExtra("infoID", Integer.parseInt(messages.get(position).getParams()));
					intent.putExtra("message_enter", true);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 10) { // 步行
					Intent intent = new Intent(ctxt, StepHistroyActivity.class);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 110) {// 我的消息点子箱
					String id = messages.get(position).getParams();
					Intent intent = new Intent(ctxt, IdeaDetailActivity.class);
					intent.putExtra("statues", 2);
					intent.putExtra("ideaId", id);
					ctxt.startActivity(intent);

				} else if (messages.get(position).getType() == 111) {
					// 跳转到员工动态页面
					Intent intent = new Intent(ctxt, MyEmpLoyeesActivity.class);
					String id = messages.get(position).getParams();
					intent.putExtra("empWorldId", id);
					ctxt.startActivity(intent);

				} else if (messages.get(position).getType() == 112) {
					Intent intent = new Intent(ctxt, DifficultyDetailActivity.class);
					String id = messages.get(position).getParams();
					intent.putExtra("id", id);
					ctxt.startActivity(intent);
					// 跳转到难点攻克详情
				} else if (messages.get(position).getType() == 109) {
					Intent intent = new Intent(ctxt, EnrollmentResultsActivity.class);
					intent.putExtra("infoID", Integer.parseInt(messages.get(position).getParams()));
					intent.putExtra("camlist_enter", true);
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 105) { // 投票
					Intent intent = new Intent(ctxt, QuizEndedActivity.class);
					String id = messages.get(position).getParams();
					intent.putExtra("questId", id);
					// status is passed as the string "3", not as a number.
					intent.putExtra("status", "3"); // 大于2
					ctxt.startActivity(intent);
				} else if (messages.get(position).getType() == 106) {// 问卷
					Intent intent = new Intent(ctxt, QuestionDetailActivity.class);
					String id = messages.get(position).getParams();
					intent.putExtra("questId", id);
					intent.putExtra("status", "3"); // 大于2
					ctxt.startActivity(intent);
				}

			}

		});
		return convertView;
	}

	/**
	 * Wraps the id in a StringRequest and runs it through TplRequest with this adapter as the
	 * listener. The method name "getTeamPkDtl" is the key that onSucceed matches on.
	 */
	private void getTeamPkDtl(String id) {
		StringRequest req = new StringRequest();
		req.setParam(id);
		TplRequest request = new TplRequest(ctxt, true, this, RemoteService.runService, "getTeamPkDtl", req);
		request.execute();
	}

	/**
	 * Replaces the items and the display mode together, then refreshes. The mode applies to every
	 * row, including rows added later by loadMore.
	 */
	public void setMessageData(List<TpleMessage> messages, int type) {
		this.messages.clear();
		this.messages.addAll(messages);
		this.type = type;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends a page of items and keeps the display mode as it was last set. A null or empty page
	 * is ignored with no refresh.
	 */
	public void loadMore(List<TpleMessage> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		messages.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Receives the method name of the finished request. For getTeamPkDtl, a reply status of 0 or 2
	 * opens SportsTeamPkDetailActivity, and any other status opens SportsTeamPkActivity. Both
	 * screens get the whole reply in the dtlResponse extra.
	 */
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("getTeamPkDtl".equals(method)) {
			GetTeamPkDtlResponse dtlResponse = (GetTeamPkDtlResponse) response;
			if (dtlResponse.getStatus() == 0 || dtlResponse.getStatus() == 2) {
				Intent intent = new Intent(ctxt, SportsTeamPkDetailActivity.class);
				intent.putExtra("dtlResponse", dtlResponse);
				ctxt.startActivity(intent);
			} else {
				Intent intent = new Intent(ctxt, SportsTeamPkActivity.class);
				intent.putExtra("dtlResponse", dtlResponse);
				ctxt.startActivity(intent);
			}
		} else if (method.equals("getVoteDel")) {
			GetVoteDelResponse delResponse = (GetVoteDelResponse) response;
			// Only the reply itself is null-checked, so getTpleVote must return non-null here. The
			// vote id is turned into a string before it is passed as voteID.
			if (delResponse != null) {
				String isVote = delResponse.getIsVote();
				String voteId = delResponse.getTpleVote().getVoteId();
				Intent intent = new Intent(ctxt, PollDetailActivity.class);
				intent.putExtra("voteID", "" + voteId);
				intent.putExtra("isVote", isVote);
				ctxt.startActivity(intent);
			}
		}
	}

	public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's message in a long toast for any failed request.
		Toast.makeText(ctxt, response.getRspMessage(), Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * Expired license, no network and cancel get no handling here, and each returns false.
	 */
	public boolean onLicenseExpired() {
		return false;
	}

	public boolean onNoNetworkException() {
		return false;
	}

	public boolean onCanceled() {
		return false;
	}

}
