/*
 * Feeds a list with ranking rows built from PRankingBean entries, each showing a rank, an avatar,
 * a nickname and a distance. getView inflates d_pranking_item only when no tagged view can be
 * reused, caches its child views in a PRankingViewHolder stored as the view's tag, and then
 * rebinds every field for the requested position.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.PRankingBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.util.List;

/**
 * 排行榜adapter
 * 
 */
public class PRankingAdapter extends BaseAdapter {

	private Context context;
	private List<PRankingBean> rankingList;

	public PRankingAdapter(Context context, List<PRankingBean> rankingList) {
		this.context = context;
		this.rankingList = rankingList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return rankingList == null ? 0 : rankingList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PRankingViewHolder viewHolder = null;
		// A recycled view without a tag is inflated again, so the cast in the else branch only
		// ever meets a holder set here.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_pranking_item, null);
			viewHolder = new PRankingViewHolder();
			viewHolder.rankView = (TextView) convertView
					.findViewById(R.id.paiming);
			viewHolder.headImageView = (CircleImageView) convertView
					.findViewById(R.id.touxiang);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.membername);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.licheng);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.myProgressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PRankingViewHolder) convertView.getTag();
		}

		PRankingBean bean = rankingList.get(position);

		// Ranks "1" to "3" are matched as strings and get a medal background with blank text; any
		// other rank, including null, is shown as text on a transparent background. Each branch
		// sets both background and text because a recycled row may still carry a medal from an
		// earlier position.
		if ("1".equals(bean.getRunkCount())) {
			viewHolder.rankView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
			viewHolder.rankView.setText("");
		} else if ("2".equals(bean.getRunkCount())) {
			viewHolder.rankView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
			viewHolder.rankView.setText("");
		} else if ("3".equals(bean.getRunkCount())) {
			viewHolder.rankView
					.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
			viewHolder.rankView.setText("");
		} else {
			viewHolder.rankView.setBackgroundResource(R.color.d_transparent);
			viewHolder.rankView.setText(bean.getRunkCount());
		}
		// 设置头像
		if (!"".equals(bean.getHeadImg())) {
			// The avatar is loaded only when the URL is not the empty string. With an empty URL, the
			// default image is shown.
			Glide.with(context).load(bean.getHeadImg())
					.placeholder(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);
		} else {
			Glide.with(context).load(R.mipmap.d_ic_head_man_nothing)
					.into(viewHolder.headImageView);
		}
		viewHolder.nameView.setText(bean.getNickName());
		// String concatenation appends the unit, so a sum of 12.5 shows as "12.5km".
		viewHolder.distanceView.setText(bean.getSum() + "km");

		return convertView;
	}

	// 缓存对象
	class PRankingViewHolder {
		TextView rankView, nameView, distanceView;
		// 圆形头像
		CircleImageView headImageView;
		ProgressBar progressBar;
	}
}
