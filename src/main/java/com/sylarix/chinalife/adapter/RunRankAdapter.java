/*
 * Builds ranking rows for running groups from one of two lists chosen by runType: 1 reads the
 * distance list and shows the average in kilometres, 0 reads the step list and shows average
 * steps. Any other runType yields no rows. Each row reuses the shared rank-list layout, caches its
 * child views in a tagged holder, and takes the rank number from the entry rather than from the
 * row position.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.MyrunStepListBean;
import com.sylarix.chinalife.idongbean.MyrunningListBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动排行列表适配器
 * 
 */
public class RunRankAdapter extends BaseAdapter {

	private Context context;

	/**
	 * 1 selects runList and 0 selects stepList; getCount and getView read only the selected list,
	 * so the other may be null.
	 */
	private int runType;

	private List<MyrunningListBean.EntityiesEntity.AllMaylistEntity> runList;
	private List<MyrunStepListBean.EntityiesEntity.AllMaylistEntity> stepList;

	public RunRankAdapter(Context context, int type,
			List<MyrunningListBean.EntityiesEntity.AllMaylistEntity> runBean,
			List<MyrunStepListBean.EntityiesEntity.AllMaylistEntity> stepBean) {
		this.context = context;
		this.runType = type;
		this.runList = runBean;
		this.stepList = stepBean;
	}

	@Override
	public int getCount() {
		// An empty selected list, or a runType other than 0 or 1, falls through to 0 rows.
		if (runType == 1) {
			if (runList.size() > 0) {
				return runList.size();
			}
		} else if (runType == 0) {
			if (stepList.size() > 0) {
				return stepList.size();
			}
		}
		return 0;

	}

	@Override
	public Object getItem(int position) {

		// Any runType other than 1 reads stepList here.
		return runType == 1 ? runList.get(position) : stepList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fresh holder is replaced by the tagged one when a recycled view is reused.
		RunRankViewHolder viewHolder = new RunRankViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_layout_rank_listview_item, null);
			viewHolder.runNumView = (TextView) convertView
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
			viewHolder = (RunRankViewHolder) convertView.getTag();
		}
		
		if (runType == 1) {
			// The rank shown is the entry's own rank value, so rows keep the order of runList but
			// display whatever rank each entry carries.
			viewHolder.runNumView.setText("" + runList.get(position).getRunkPersion());
			String headUrl = runList.get(position).getRunGroupCorver();

			Glide.with(context).load(headUrl).placeholder(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);
			
			viewHolder.nameView.setText(runList.get(position).getRunGroupName());
			String location = runList.get(position).getRunGroupLocation();
			viewHolder.locationView.setText(location);
			// Average distance goes through formatDistance, so 10.5 shows as "10.50" next to the
			// Km unit.
			viewHolder.mileageView.setText(formatDistance(runList.get(
					position).getAvgNumber()));
			viewHolder.unitView.setText("Km");

		}else if (runType == 0) {
			viewHolder.runNumView.setText("" + stepList.get(position).getRunkPersion());
			String headUrl = stepList.get(position).getRunGroupCorver();

			Glide.with(context).load(headUrl).placeholder(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);
			
			viewHolder.nameView.setText(stepList.get(position).getRunGroupName());
			String location = stepList.get(position).getRunGroupLocation();
			viewHolder.locationView.setText(location);
			// Average steps are passed to setText as the entry returns them, without formatting,
			// next to the 步 unit.
			viewHolder.mileageView.setText(stepList.get(
					position).getAvgSteps());
			viewHolder.unitView.setText("步");

		}

		return convertView;
	}

	/**
	 * 格式化距离
	 */
	private String formatDistance(double distance) {
		// Two fixed decimals: 7 becomes "7.00" and 3.456 becomes "3.46".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return String.valueOf(decimalFormat.format(distance));
	}

	public class RunRankViewHolder {
		public TextView runNumView;
		public ImageView rankIconView;
		public CircleImageView headImageView;
		public TextView nameView;
		public TextView locationView;
		public TextView mileageView;
		public TextView unitView;
	}

}
