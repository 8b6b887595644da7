/*
 * Fills a grid with step medals, each cell showing the medal name and an icon picked from that
 * name and from whether the medal was obtained. Three medal names are recognised, and each has a
 * lit icon for obtained and a plain one otherwise.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.HonorMedalInfoBean;
import com.sylarix.chinalife.utils.LogUtils;

import java.util.List;

/**
 * 勋章Adapter
 */
public class WalkMedalAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater; // 视图容器
	private List<HonorMedalInfoBean.EntityiesEntity.StepMedalEntity> medals;

	class MedalViewHolder {
		public TextView label;
		public ImageView icon;
	}

	public WalkMedalAdapter2(Context context, List<HonorMedalInfoBean.EntityiesEntity.StepMedalEntity> medals) {
		this.medals = medals;
		// The list must be non-null here, because toString is called on it before anything else.
		LogUtils.log("WalkMedalAdapter", "stepMedalList==" + medals.toString());

		this.context = context;
		// The inflater is created once and reused for every cell.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// This is equivalent to medals.size(), so an empty list gives no cells.
		return medals.size()>0?medals.size():0;
	}

	@Override
	public Object getItem(int position) {
		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedalViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.d_medal_gridview_item, null);

			holder = new MedalViewHolder();

			holder.label = (TextView) convertView.findViewById((R.id.tv_gridview_item_text));
			holder.icon = (ImageView) convertView.findViewById((R.id.iv_gridview_item_icon));

			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (MedalViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		String name=medals.get(position).getMedalname();
		String isOK=medals.get(position).getObtain();
		holder.label.setText(name);

		// Only "Y" marks a medal as obtained; null or any other value selects the unlit icons.
		if("Y".equals(isOK)){
			// Names are matched exactly against the three literal medal names, and a name matching
			// none of them sets no icon during this bind.
			if("i动新手".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_xinshou_light);
			}
			if("i动先锋".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_xianfeng_light);
			}
			if("i动达人".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_daren_light);
			}
		}else {
			if("i动新手".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_xinshou_nor);
			}
			if("i动先锋".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_xianfeng_nor);
			}
			if("i动达人".equals(name)){
				holder.icon.setImageResource(R.mipmap.d_ic_daren_nor);
			}
		}

		return convertView;
	}

}
