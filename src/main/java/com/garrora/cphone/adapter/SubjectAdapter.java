/*
 * Backs an expandable list in which each group is a SubjectInfo, and each group's children come
 * from one of three lists picked by the subject's content type id: live channels, special programs
 * or video programs. setSubjectInfoList supplies the data, and getChild, getChildView and the
 * group lookups index mSubjectInfoList directly, so it must run before those are called.
 * getChildList is the one place that picks a group's child list. getChildView repeats the same
 * three-way choice to bind the row text and wire the play button to AppUtils.PlayVideo. Cover
 * images go to the app-wide TPManager as CacheTask jobs, with a default cover decoded once as the
 * placeholder.
 */
package com.garrora.cphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.ProgramCentralStationInfo;
import com.garrora.cphone.type.ProgramInfo;
import com.garrora.cphone.type.SpecialProgramInfo;
import com.garrora.cphone.type.SubjectInfo;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.StringUtils;
import com.garrora.cphone.utils.TPManager;

import java.util.Arrays;
import java.util.List;

public class SubjectAdapter extends BaseExpandableListAdapter implements
		CBoxSetting {

	private final String TAG = getClass().getName();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Per-group indicator state: 0 shows the normal arrow and anything else the down arrow.
	 * getGroupView indexes it by group position, so it needs at least as many entries as there are
	 * groups; setSubjectInfoList grows it to the list's size, keeping the states it holds.
	 */
	private int[] tags = new int[5];
	private List<SubjectInfo> mSubjectInfoList;
	/**
	 * Taken from the static field on CBoxApp when the adapter is built, so this adapter and
	 * TvAdapter queue cover jobs on the same manager.
	 */
	private TPManager mTpManager = CBoxApp.mTpManager;
	/**
	 * Decoded once in the constructor and handed to every CacheTask and every newly inflated row
	 * as the placeholder image.
	 */
	private Bitmap mDefaultCover;
	/**
	 * Overwritten on each getChildView call, so it only reflects the group of the row bound most
	 * recently.
	 */
	String mContent_type_id;

	public SubjectAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getBitmapOption reads mContext, so mContext has to be assigned first, as it is on the
		// line above.
		mDefaultCover = BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.channel_default_album, getBitmapOption());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SubjectInfo subjectInfo = mSubjectInfoList.get(groupPosition);
		// The returned object is a ProgramCentralStationInfo, a SpecialProgramInfo or a
		// ProgramInfo, depending on the group's content type.
		return getChildList(subjectInfo).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	static class ViewHolder {
		ImageView logo;
		ImageView play_btn;
		TextView title;
		TextView director;
		TextView zhuyan;
		TextView time;
		TextView location;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.list_child_item,
					null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			// The default cover is set only when a row is first inflated; recycled rows get the
			// placeholder through the CacheTask queued below.
			holder.logo.setImageBitmap(mDefaultCover);
			holder.play_btn = (ImageView) convertView
					.findViewById(R.id.play_btn);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.director = (TextView) convertView.findViewById(R.id.director);
			holder.zhuyan = (TextView) convertView.findViewById(R.id.zhuyan);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SubjectInfo subjectInfo = mSubjectInfoList.get(groupPosition);
		mContent_type_id = subjectInfo.getContent_type_id();
		String iconUrl = null;
		// If the type matches none of the three branches, no text or listener is rebound and
		// iconUrl stays null when the cover job is queued.
		if (SubjectInfo.TYPE_LIVE_TV.equals(mContent_type_id)) {//直播
			// Each branch sets these visibilities itself because a recycled row may last have been
			// bound for a different content type.
			holder.zhuyan.setVisibility(View.GONE);
			holder.location.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			final ProgramCentralStationInfo channel = subjectInfo
					.getProgramCentralStationInfosList().get(childPosition);
			iconUrl = channel.getLogo();
			showText(holder.title, channel.getName());
			showText(holder.director, channel.getProgram_name());
			// A new listener is attached on each bind so the final channel it captures is the one
			// this row now shows.
			holder.play_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.PlayVideo((Activity) mContext, null, null, null,
							null, subjectInfo.getContent_type_id(), null, 0, 1,
							channel.getLiveurl(), 0, true,false);
				}
			});
		} else if (SubjectInfo.TYPE_PROGRAM.equals(mContent_type_id)) {//专题
			holder.zhuyan.setVisibility(View.GONE);
			holder.location.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			final SpecialProgramInfo album = subjectInfo
					.getSpecialProgramInfosList().get(childPosition);
			iconUrl = album.getLogo();
			showText(holder.title, album.getName());
			showText(holder.director, album.getBrief());
			holder.play_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.PlayVideo((Activity) mContext, album.getName(),
							null, null, album.getId(), subjectInfo.getContent_type_id(),
							album.getLogo(), 1, 1, null, 0, true,false);
				}
			});
		} else if (SubjectInfo.TYPE_VIDEO.equals(mContent_type_id)) {//非专题
			final ProgramInfo album = subjectInfo
					.getProgramInfosList().get(childPosition);
			iconUrl = album.getLogo();
			// The null check comes first, so an item without a classcode takes the director,
			// starring and year layout.
			if(album.getClasscode()!=null&&album.getClasscode().equals("CLASS008")){
				holder.zhuyan.setVisibility(View.GONE);
				holder.location.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				showText(holder.title, album.getName());
				showText(holder.director, album.getBrief());
			}else{
			showText(holder.title, album.getName());
			showText(holder.director, "导演：" + album.getDirector());
			showText(holder.zhuyan, "主演：" + album.getStarring());
			showText(holder.time, "上映：" + album.getYear());
			}
			holder.play_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the other branches, which pass 1 here, this one passes the album's
					// part number.
					AppUtils.PlayVideo((Activity) mContext, album.getName(),
							null, null, album.getId(), subjectInfo.getContent_type_id(),
							album.getLogo(), 1, album.getPartnumber(), null, 0,
							true,false);
				}

			});
		}
		// The logo is tagged with the URL of the row it now shows before the cover job is queued
		// for it.
		holder.logo.setTag(iconUrl);
		mTpManager.addTask(new CacheTask(iconUrl, holder.logo, mDefaultCover,
				120, 160));
		return convertView;
	}

	private void showText(TextView tv, String text) {
		// Both a blank string and the literal "null" hide the view; for example, a brief of "null"
		// hides the director line instead of printing the word.
		if (StringUtils.isBlank(text) || "null".equals(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SubjectInfo subjectInfo = mSubjectInfoList.get(groupPosition);
		List<?> dataList = getChildList(subjectInfo);
		// A null child list counts as zero children. getChild does no such check, so it is only
		// safe for positions below this count.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		SubjectInfo subjectInfo = mSubjectInfoList.get(groupPosition);
		// This returns the group's child list, not the SubjectInfo itself.
		return getChildList(subjectInfo);
	}

	@Override
	public int getGroupCount() {
		return mSubjectInfoList == null ? 0 : mSubjectInfoList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_group_item, null);
			holder = new GroupHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.tag_img);
			holder.title = (TextView) convertView.findViewById(R.id.title_view);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Nothing in this adapter writes entries of tags, which are reached from outside only
		// through getTags and setTags. The isExpanded argument is not consulted.
		if (tags[groupPosition] == 0) {
			holder.img.setImageResource(R.drawable.list_indecator_button);
		} else {
			holder.img.setImageResource(R.drawable.list_indecator_button_down);
		}

		holder.title.setText(mSubjectInfoList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	class GroupHolder {

		ImageView img;
		TextView title;
	}

	/**
	 * Both a null type and any unknown type fall through to the video program list.
	 */
	protected List<?> getChildList(SubjectInfo subjectInfo) {
		List<?> childList = null;
		String contentType = subjectInfo.getContent_type_id();
		// 1:直播频道 2:专题 3:视频点播
		if (SubjectInfo.TYPE_LIVE_TV.equals(contentType)) {
			childList = subjectInfo.getProgramCentralStationInfosList();
		}

		else if (SubjectInfo.TYPE_PROGRAM.equals(contentType)) {
			childList = subjectInfo.getSpecialProgramInfosList();
		}

		else {
			childList = subjectInfo.getProgramInfosList();
		}
		return childList;
	}

	public List<SubjectInfo> getmSubjectInfoList() {
		return mSubjectInfoList;
	}

	/**
	 * A null list is ignored, so the previous data and tags stay. Arrays.copyOf pads new entries
	 * with 0 (the normal arrow) and the array never shrinks; for example, 5 tags and 8 subjects
	 * give 8 entries, with entries 5 to 7 set to 0.
	 */
	public void setSubjectInfoList(List<SubjectInfo> subjectInfoList) {
		if (subjectInfoList != null) {
			mSubjectInfoList = subjectInfoList;
			if (tags.length < subjectInfoList.size()) {
				tags = Arrays.copyOf(tags, subjectInfoList.size());
			}
			notifyDataSetChanged();
		}
	}

	public int[] getTags() {
		return tags;
	}

	/**
	 * The array is swapped in as given, without being resized to the group count.
	 */
	public void setTags(int[] tags) {
		this.tags = tags;
	}
	
	/**
	 * The resource is treated as 160 dpi and scaled to the screen density; for example, on a 480
	 * dpi screen a resource 100 pixels wide decodes to 300 pixels wide.
	 */
	private BitmapFactory.Options getBitmapOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置位图可以进行尺寸压缩。
		options.inScaled = true;
		// 原始图片密度
		options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		// 压缩后的图片密度
		options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		return options;
	}

}
