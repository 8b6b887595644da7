/*
 * Fills a grid with medal cells, each showing the medal name and an icon. The icon is chosen by
 * the name and by whether the medal was obtained. Five medal names have a highlighted icon for
 * obtained medals and a plain one otherwise. Views are reused through a holder kept in each cell's
 * tag.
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
 * 功能：徽章适配器
 */
public class WalkMedalAdapter extends BaseAdapter {
    private List<HonorMedalInfoBean.EntityiesEntity.RunMedalEntity> medals;
    private LayoutInflater inflater; // 布局装载器对象

    private Context context;

    public WalkMedalAdapter(Context context, List<HonorMedalInfoBean.EntityiesEntity.RunMedalEntity> runMedalList) {
        medals = runMedalList;
        // The list must be non-null, since its toString is called here for logging.
        LogUtils.log("WalkMedalAdapter", "runMedalList==" + runMedalList.toString());
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Gives the same result as the list size; an empty list produces no cells.
        return medals.size() > 0 ? medals.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MedalHolder holder = null;
        // Only a null view is inflated, so any reused view must already carry a medal holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.d_medal_gridview_item, null);
            holder = new MedalHolder();

            holder.text = (TextView) convertView.findViewById(R.id.tv_gridview_item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gridview_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (MedalHolder) convertView.getTag();
        }
        String medalname = medals.get(position).getMedalname();
        String obtain = medals.get(position).getObtain();
        holder.text.setText(medalname);
        // Only the exact value Y counts as obtained; null or any other value picks the plain
        // icons.
        if ("Y".equals(obtain)){
            // Names must match exactly. A name outside these five sets no image, so the icon keeps
            // whatever it already showed.
            if ("i跑3公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_medal_3km_highlighted);
            }
            if ("i跑5公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_medal_5km_highlighted);
            }
            if ("i跑10公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_10km_light_details);
            }
            if ("i跑半马".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_banma_light);
            }
            if ("i跑全马".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_quanma_light);
            }
        }else {
            // The same five names, mapped to their not-obtained icons.
            if ("i跑3公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_3km_nor);
            }
            if ("i跑5公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_5km_nor);
            }
            if ("i跑10公里".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_10km_nor);
            }
            if ("i跑半马".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_banma_nor);
            }
            if ("i跑全马".equals(medalname)){
                holder.icon.setImageResource(R.mipmap.d_ic_quanma_nor);
            }
        }

        return convertView;
    }

    class MedalHolder {
        public TextView text;   // 文字
        public ImageView icon;  // 图片
    }
}
