/*
 * Builds ranking rows in one of two modes chosen at construction: rankMode 1 reads personal
 * entries, any other value reads group entries. getCount, getItem and getView each touch only the
 * list of the active mode, so the other list may be null. In personal mode, runType 1 shows
 * distance in kilometres and any other value shows steps. Rank numbers come from the row position,
 * with medal icons replacing the number for the first three rows.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.GroupRunRankBean;
import com.sylarix.chinalife.idongbean.PersonageRankBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动排行列表适配器
 * 
 */
public class RankingListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * 1 selects distance display for personal rows; group rows ignore it.
	 */
	private int runType;
	/**
	 * 1 selects personageList, anything else selects groupList.
	 */
	private int rankMode;
	private List<PersonageRankBean.EntityiesEntity> personageList;
	
	private List<GroupRunRankBean.EntityiesEntity.AvgListEntity> groupList;

	public RankingListAdapter(Context context, int type, int rankMode,
			List<PersonageRankBean.EntityiesEntity> personageList,
			List<GroupRunRankBean.EntityiesEntity.AvgListEntity> groupList) {
		this.context = context;
		this.runType = type;
		this.rankMode = rankMode;
		this.personageList = personageList;
		this.groupList = groupList;
	}

	@Override
	public int getCount() {
		
		// An empty active list falls through to the final return of 0.
		if(rankMode == 1){
			if(personageList.size()>0){
				return personageList.size();
			}
		}else {
			if(groupList.size()>0){
				return groupList.size();
			}
		}
		
		return 0;
		
	}

	@Override
	public Object getItem(int position) {
		
		return rankMode==1?personageList.get(position): groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingViewHolder viewHolder = new RankingViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_layout_rank_listview_item, null);
			viewHolder.rankNumView = (TextView) convertView
					.findViewById(R.id.d_rank_list_tv_num);
			viewHolder.rankIconView = (ImageView) convertView
					.findViewById(R.id.d_rank_list_iv_123);
			viewHolder.headImageView = (CircleImageView) convertView
					.findViewById(R.id.d_rank_list_iv_head);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.d_rank_list_tv_name);
			viewHolder.locationView = (TextView) convertView
					.findViewById(R.id.d_rank_list_tv_location);
			viewHolder.mileageView = (TextView) convertView
					.findViewById(R.id.d_rank_list_tv_mile);
			viewHolder.unitView = (TextView) convertView
					.findViewById(R.id.d_rank_list_tv_unit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankingViewHolder) convertView.getTag();
		}

		// The rank is the position plus one, so the list must already be in rank order; row 0
		// shows rank 1.
		viewHolder.rankNumView.setText("" +  (position + 1));

		// The first three positions show a medal icon and hide the number; later positions do the
		// reverse. Both visibilities are set on every bind because a recycled row may come from a
		// medal position.
		if (position == 0) {
			viewHolder.rankIconView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
			viewHolder.rankIconView.setVisibility(View.VISIBLE);
			viewHolder.rankNumView.setVisibility(View.GONE);

		} else if (position == 1) {
			viewHolder.rankIconView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
			viewHolder.rankIconView.setVisibility(View.VISIBLE);
			viewHolder.rankNumView.setVisibility(View.GONE);

		} else if (position == 2) {
			viewHolder.rankIconView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
			viewHolder.rankIconView.setVisibility(View.VISIBLE);
			viewHolder.rankNumView.setVisibility(View.GONE);

		} else {
			viewHolder.rankIconView.setVisibility(View.GONE);
			viewHolder.rankNumView.setVisibility(View.VISIBLE);

		}

		if (rankMode == 1) {
			String headUrl = personageList.get(position).getIcon();
			Glide.with(context).load(headUrl).placeholder(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);
			viewHolder.nameView.setText(personageList.get(position)
					.getNickname());
			// Province, city and county are joined with no separator.
			String location = personageList.get(position).getLocateprovince()
					+ personageList.get(position).getLocatecity()
					+ personageList.get(position).getLocatecounty();
			viewHolder.locationView.setText(location);
			// The step count is written here first and then overwritten below when runType is 1.
			viewHolder.mileageView.setText(""
					+ personageList.get(position).getStepmile());

			if (runType == 1) {
				viewHolder.unitView.setText("Km");
				// Distance goes through formatDistance, so a milerank of 3.456 shows as "3.46".
				viewHolder.mileageView.setText(formatDistance(personageList.get(
						position).getMilerank()));
			} else {
				viewHolder.mileageView.setText(""
						+ personageList.get(position).getStepmile());
				viewHolder.unitView.setText("步");

			}

		} else {
			String headUrl = groupList.get(position).getRunGroupCorver();
			Glide.with(context).load(headUrl).placeholder(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);

			viewHolder.nameView
					.setText(groupList.get(position).getRunGroupName());
			String location = groupList.get(position).getRunGroupLocation();
			viewHolder.locationView.setText(location);
			// Group rows always show the average as kilometres with two decimals.
			viewHolder.mileageView.setText(formatDistance(groupList.get(
					position).getAvgNumber()));
			viewHolder.unitView.setText("Km");

		}

		// A scrolling movement method lets the name and location text be scrolled within their
		// TextViews.
		viewHolder.nameView.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		viewHolder.locationView.setMovementMethod(ScrollingMovementMethod
				.getInstance());

		return convertView;
	}

	/**
	 * 格式化距离
	 */
	private String formatDistance(double distance) {
		// The pattern keeps exactly two decimals and at least one integer digit: 2 becomes "2.00"
		// and 0.5 becomes "0.50".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return String.valueOf(decimalFormat.format(distance));
	}

	public class RankingViewHolder {
		public TextView rankNumView;
		public ImageView rankIconView;
		public CircleImageView headImageView;
		public TextView nameView;
		public TextView locationView;
		public TextView mileageView;
		public TextView unitView;
	}

}
