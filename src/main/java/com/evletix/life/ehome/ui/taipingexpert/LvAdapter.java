/*
 * Turns each string of an HTML-like list into one list row, which either shows an image loaded
 * from an img tag's src or shows text rendered from the markup and then restyled. For text rows,
 * getView renders the markup to plain text, getSpanList pulls link and styled span pieces out of
 * the raw markup into SpanBean objects, and each piece's text is looked up in the rendered text to
 * attach a click, colour or size span. Tapping a link opens TaiPingSubjectActivity with the link's
 * subId and, once setId has been called, mId. The index, substring and list fields are scratch
 * state shared by the parsing methods and reused on every call.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LvAdapter extends BaseAdapter {
	private final List<String> mData;
	private final Context mContext;
	private boolean mIfGetView = false;
	/**
	 * Screen width in pixels, read once in the constructor.
	 */
	private final int width;
	private List<String> mListContent = new ArrayList<String>();
	private Spanned charSequence;
	private static final int TYPEONE = 1;
	private static final int TYPETWO = 2;
	private int mStartIndex;
	private int mEndIndex;
	private String mSubstring;
	private boolean mIsQianTao;
	/**
	 * Reused by every getSpanList call, which clears it first, so a returned list is only valid
	 * until the next call.
	 */
	private List<SpanBean> mList = new ArrayList<SpanBean>();
	private String mId;
	private HashMap<String, Object> map;

	/**
	 * Takes an Activity rather than a plain Context because the screen size is read from its
	 * window manager.
	 */
	public LvAdapter(List<String> date, Activity context) {
		this.mData = date;
		this.mContext = context;
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so no state carries over from one
		// row to another.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_text, null, false);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		String content = mData.get(position);
		// A row is an image only when it holds both "<img" and "/>"; anything else goes through
		// the text path.
		if (content.contains("<img") && content.contains("/>")) {
				// 图片处理
				iv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
					// The +5 skips the five characters of src=". For <img src="a.png" /> the match
					// is at 5, so the URL starts at 10, on the "a".
					int indexOf = content.indexOf("src=\"") + 5;
					// RGB_565 stores two bytes per pixel instead of four, and the image is cached
					// in memory and on disk so scrolling back reuses it.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.imageScaleType(ImageScaleType.NONE_SAFE)
							.considerExifParams(true).cacheInMemory(true)
							.cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					// The image URL is taken from the src attribute, from just after src=" up to
					// the next quote, so the order of the attributes does not matter.
					ImageLoader.getInstance().displayImage(content.substring(indexOf, content.indexOf("\"", indexOf)), iv,
									options);
		} else {
				iv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				// 字体处理
				content = content.replaceAll("font", "bluefont");
				// Renaming "font" to "bluefont" makes the tag unknown to Html, so Html hands it to
				// HtmlTagHandler. The three-argument overload is used on releases before API 24,
				// which lack the flags version.
				if (Build.VERSION.SDK_INT >= 24) {
					charSequence = Html.fromHtml(content,
							Html.FROM_HTML_MODE_COMPACT, null,
							new HtmlTagHandler());
				} else {
					charSequence = Html.fromHtml(content, null,
							new HtmlTagHandler());
				}
				tv.setText(charSequence);
				// Span offsets below are indices into this rendered text, so they line up with
				// what the TextView shows.
				final String text = tv.getText().toString();
				content = content.replace("<br />", "");
				getHrefTextList(content);
				List<SpanBean> spanList = getSpanList(content);
				// Built from a plain String, so styles Html.fromHtml added are not kept; only the
				// spans set in this loop appear.
				SpannableString ssb = new SpannableString(text);
				for (int i = 0; i < spanList.size(); i++) {
					final SpanBean spanBean = spanList.get(i);
					boolean href = spanBean.isHref();
					String spanBeanText = spanBean.getText();
					// "&nbsp;" is dropped so the span text can match the rendered text, which
					// holds no such entity.
					spanBeanText = spanBeanText.replace("&nbsp;", "");
					// This finds the first occurrence only, so repeated span text always styles
					// the first copy. A miss gives -1 and the span is skipped.
					int indexOf = text.indexOf(spanBeanText);
					if (indexOf < 0) {
						continue;
					}
					if (href) {
						ssb.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								String subId = spanBean.getSubId();
								Intent intent = new Intent(mContext,
										TaiPingSubjectActivity.class);
								intent.putExtra("subId", subId);
								if (!TextUtils.isEmpty(mId)) {
									intent.putExtra("mId", mId);
								}
								mContext.startActivity(intent);
							}

							public void updateDrawState(TextPaint ds) {
								ds.setColor(Color.RED);
								ds.setUnderlineText(true);
							};
						}, indexOf, indexOf + spanBeanText.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// readColor always yields #RRGGBB, a form Color.parseColor accepts.
						String color = spanBean.getColor();
						if (!TextUtils.isEmpty(color)) {
							ssb.setSpan(
									new ForegroundColorSpan(Color
											.parseColor(color)),
									indexOf,
									(indexOf + spanBeanText.length()),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						String size = spanBean.getSize();
						if (!TextUtils.isEmpty(size)) {
							// The span size is a number of sp with no "px", rounded to a whole
							// number.
							ssb.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(
									parent.getContext(), Math.round(Float.parseFloat(size)))), indexOf, (indexOf + spanBeanText.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				tv.setText(ssb);
				// LinkMovementMethod is what sends taps to the ClickableSpan; without it links
				// would not respond, and the transparent highlight hides the pressed-link
				// background.
				tv.setHighlightColor(Color.TRANSPARENT);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return view;
	}

	// 按a标签把内容拆分成若干段
	private List<String> getHrefTextList(String content) {
		// For example, ab<a href="1">x</a>c gives "ab", then the whole link, then the trailing
		// "c", which is added once no link is left.
		while (content.contains("<a href") && content.contains("</a>")) {
			mStartIndex = content.indexOf("<a href");
			mEndIndex = content.indexOf("</a>");
			if (mStartIndex > 0) {
				mSubstring = content.substring(0, mStartIndex);
			} else if (mStartIndex == 0) {
				mSubstring = content.substring(mStartIndex, mEndIndex + 4);
			}
			mListContent.add(mSubstring);
			// Only the leading piece is removed, so repeated pieces later in the text stay.
			content = content.substring(mSubstring.length());
			if (!content.contains("<a href")) {
				if (content.length() > 0) {
					mListContent.add(content);
				}
			}
		}
		return mListContent;
	}

	/**
	 * Runs two passes: first every link is recorded and cut out, then span tags are unwrapped one
	 * at a time while their size and colour are read.
	 */
	private List<SpanBean> getSpanList(String content) {
		mList.clear();
		while (content.contains("<a href") && content.contains("</a>")) {
			mStartIndex = content.indexOf("<a href");
			mEndIndex = content.indexOf("</a>");
			String substringHref = content.substring(mStartIndex, mEndIndex + 4);
			// 对href进行处理
			int indexOf = substringHref.indexOf(">");
			// Index 9 is just past <a href=" and indexOf - 1 drops the closing quote. For <a
			// href="12">text</a> this gives subId "12" and text "text".
			String subId = substringHref.substring(9, indexOf - 1);
			String href = substringHref.substring(indexOf + 1,substringHref.length() - 4);
			// replace removes every identical copy of the link, so a repeated link yields one
			// bean.
			content = content.replace(substringHref, "");
			SpanBean spanBean = new SpanBean();
			spanBean.setSubId(subId);
			spanBean.setHref(true);
			spanBean.setText(href);
			mList.add(spanBean);
		}
		while (content.contains("<span style") && content.contains("</span>")) {
			mIsQianTao = false;
			// The first </span> after the first opening tag is taken, so an inner span closes
			// before its outer one.
			mEndIndex = content.indexOf("</span>", content.indexOf("<span style"));
			mStartIndex = content.lastIndexOf("<span style", mEndIndex);
			// The first closing tag is paired with the last opening tag before it, so nested spans
			// are read from the inside out and each one is replaced by its text.
			String substringSpan = content.substring(mStartIndex,mEndIndex + 7);
			// The inner text starts after the first quote-then-bracket, which relies on the style
			// attribute coming last in the tag. For <span style="color:#f00">a<span
			// style="font-size:14px">b</span></span>, the inner span becomes "b" first, then the
			// outer one becomes "ab".
			content = content.replace(substringSpan, substringSpan.substring(substringSpan.indexOf("\">") + 2, substringSpan.length() - 7));
			// 对span进行处理
			if (!mIsQianTao) {
				String mSize = null;
				String mColor = null;
				if (substringSpan.contains("font-size")) {
					// The pattern is not anchored, so it also matches the "bluefont-size" written
					// by getView's rename. "font-size: 14.5px" captures "14.5", which getView
					// rounds to 15 sp.
					Matcher sizeMatcher = Pattern.compile("font-size:\\s*([0-9]+(?:\\.[0-9]+)?)px").matcher(substringSpan);
					if (sizeMatcher.find()) {
						mSize = sizeMatcher.group(1);
					}
				}
				if (substringSpan.contains("color")) {
					// The colour is read from the color property as #RRGGBB, #RGB or rgb(), and is
					// written out as #RRGGBB for parseColor.
					mColor = readColor(substringSpan);
				}
				int indexOfValue = substringSpan.indexOf("\">");
				int indexOfClose = substringSpan.indexOf("</span>");
				// Inner spans were unwrapped on earlier passes, so this text is plain and can
				// match the rendered text.
				String text = substringSpan.substring(indexOfValue + 2,
						indexOfClose);
				SpanBean spanBean = new SpanBean();
				spanBean.setText(text);
				spanBean.setHref(false);
				if (!TextUtils.isEmpty(mSize)) {
					spanBean.setSize(mSize);
				}
				if (!TextUtils.isEmpty(mColor)) {
					spanBean.setColor(mColor);
				}
				mList.add(spanBean);
			}
		}
		return mList;
	}

	/**
	 * Returns null when no colour is found. The lookbehind stops "background-color" from matching,
	 * because a hyphen precedes "color" there.
	 */
	private static String readColor(String style) {
		Matcher m = Pattern.compile("(?<![\\w-])color:\\s*(?:#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})\\b|rgb\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\))").matcher(style);
		if (!m.find()) {
			return null;
		}
		if (m.group(2) != null) {
			// Each rgb channel is capped at 255, so rgb(300, 0, 16) becomes #ff0010.
			return String.format(Locale.US, "#%02x%02x%02x", Math.min(255, Integer.parseInt(m.group(2))),
					Math.min(255, Integer.parseInt(m.group(3))), Math.min(255, Integer.parseInt(m.group(4))));
		}
		String hex = m.group(1);
		if (hex.length() == 3) {
			// Each shorthand digit is doubled, so #abc becomes #aabbcc.
			hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
		}
		return "#" + hex;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * mId is read when a link is tapped, so a value set after the rows are drawn still applies.
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * Hands a click to the given listener and draws the text red and underlined, like the links in
	 * getView.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.RED);
			ds.setUnderlineText(true);
		}
	}
}
