/*
 * Lists months of run history, each row holding a header with year.month and total distance above
 * a nested ReListView of that month's records. Every bind copies the month's record list, reverses
 * the copy, wraps it in a new RunHistoryDateAdapter and attaches a click listener that opens
 * RunRecordActivity for the tapped record.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.chinalife_idong.RunRecordActivity;
import com.sylarix.chinalife.idongbean.RunMonthRecordBean.EntityiesEntity.MonthRecordListEntity;
import com.sylarix.chinalife.idongbean.RunMonthRecordBean.EntityiesEntity.MonthRecordListEntity.RunrecordinfoDTOListEntity;
import com.sylarix.chinalife.utils.LogUtils;
import com.sylarix.mobileid.widget.ReListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运动历史--月份列表适配器
 * */

public class RunHistoryMonthAdapter extends BaseAdapter {
	private Context context;
	private List<MonthRecordListEntity> monthList;
	/**
	 * Reassigned on every getView call, so it holds only the adapter of the most recently bound
	 * month.
	 */
	private RunHistoryDateAdapter runHistoryAdapter;

	public RunHistoryMonthAdapter(Context context,
			List<MonthRecordListEntity> monthList) {
		this.context = context;
		this.monthList = monthList;
	}

	@Override
	public int getCount() {
		return monthList.size() > 0 ? monthList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return monthList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RunHistoryMonthViewHolder viewHolder = new RunHistoryMonthViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_run_history_month_layout, null);
			viewHolder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.d_rl_history_title);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.d_history_date);
			viewHolder.totalDistanceView = (TextView) convertView
					.findViewById(R.id.d_history_totle_distance);
			viewHolder.recordListView = (ReListView) convertView
					.findViewById(R.id.d_history_time_listview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RunHistoryMonthViewHolder) convertView.getTag();
		}

		int size = monthList.get(position).getRunrecordinfoDTOList().size();
		
		LogUtils.log("MonthRecordList", "size====" + size);
		// A month with no records hides its header.
		if(size==0){
			viewHolder.titleLayout.setVisibility(View.GONE);
		}else{
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
		}
			
		// getMonth is zero-based, so adding one gives the calendar month; values below 10 get a
		// leading zero, so getMonth 2 gives "03".
		int monthValue = monthList.get(position).getMonth() + 1;
		String month = "";

		if (monthValue < 10) {

			month = "0" + monthValue;

		} else {

			month = monthValue + "";

		}
		int year = monthList.get(position).getYear();
		viewHolder.dateView.setText(year + "." + month);
		viewHolder.totalDistanceView.setText(monthList.get(position).getTotal()
				+ "");
		// The records are copied before reversing so the month entity's own list keeps its order;
		// the copy is final so the click listener reads the same reversed list the nested adapter
		// shows.
		final List<RunrecordinfoDTOListEntity> records = new ArrayList<RunrecordinfoDTOListEntity>(
				monthList.get(position).getRunrecordinfoDTOList());

		/** 对集合进行倒序排列 */
		Collections.reverse(records);

		runHistoryAdapter = new RunHistoryDateAdapter(context, records);
		viewHolder.recordListView.setAdapter(runHistoryAdapter);
		viewHolder.recordListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position is the tapped row of the nested list, shadowing the outer
						// position, and it indexes the reversed copy.
						Intent intent = new Intent(context,
								RunRecordActivity.class);
						/**
						 * 传递当前轨迹记录id
						 * 
						 * */
						intent.putExtra("runId", records.get(position).getId());
						// The trajectory id travels with the record id under the key trackId.
						intent.putExtra("trackId", records.get(position)
								.getMovetrajectoryid());
						// The tap starts RunRecordActivity through the adapter's context.
						context.startActivity(intent);
					}
				});

		return convertView;
	}

	class RunHistoryMonthViewHolder {
		public RelativeLayout titleLayout;
		public TextView dateView; // 记录日期视图
		public TextView totalDistanceView; // 总里程视图
		public ReListView recordListView; // 详细记录列表视图
	}
}
