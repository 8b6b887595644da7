/*
 * Feeds a list with group rankings drawn from one of two lists, chosen once by the type given to
 * the constructor. Type 1 reads the run-group list and shows an average distance in Km; any other
 * value reads the step-group list and shows an average step count. getCount, getItem and getView
 * all branch on the same type, so the selected list decides both the row count and the row
 * content. Each row's rank comes from its list position, and the first three rows swap the number
 * for a medal image, so the rows appear in the selected list's order.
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
import com.sylarix.chinalife.idongbean.SubGroupRunRankBean;
import com.sylarix.chinalife.idongbean.SubGroupStepRankBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RunGroupRankAdapter extends BaseAdapter {

    private Context context;
    /**
     * A value of 1 selects runGroups and every other value selects stepGroups. Only the list for
     * the selected type is read, so that list must be non-null while the other is never touched.
     */
    private int type;
    private List<SubGroupRunRankBean.EntityiesEntity.AvgListEntity> runGroups;
    private List<SubGroupStepRankBean.EntityiesEntity.AvgListEntity> stepGroups;

    public RunGroupRankAdapter(Context context,
                               int type,
                               List<SubGroupRunRankBean.EntityiesEntity.AvgListEntity> runGroups,
                               List<SubGroupStepRankBean.EntityiesEntity.AvgListEntity> stepGroups) {
        this.context = context;
        this.type = type;
        this.runGroups = runGroups;
        this.stepGroups = stepGroups;
    }

    @Override
    public int getCount() {
        // Both branches reduce to the size of the selected list, so an empty list gives 0 rows.
        if (1 == type) {
            if (runGroups.size() > 0) {
                return runGroups.size();
            } else {
                return 0;
            }
        } else {
            if (stepGroups.size() > 0) {
                return stepGroups.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        if (1 == type) {
            return runGroups.get(position);
        } else {
            return stepGroups.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call, but on a reused row it is replaced by the holder
        // stored in the view's tag, so the fresh one only matters when a row is first inflated.
        RankViewHolder viewHolder = new RankViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d_layout_rank_listview_item, null);
            viewHolder.rankNum = (TextView) convertView.findViewById(R.id.d_rank_list_tv_num);
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.d_rank_list_iv_123);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.d_rank_list_iv_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.d_rank_list_tv_name);
            viewHolder.location = (TextView) convertView.findViewById(R.id.d_rank_list_tv_location);
            viewHolder.mile = (TextView) convertView.findViewById(R.id.d_rank_list_tv_mile);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.d_rank_list_tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }
        // Rank is one-based, so position 4 shows "5". The text is set even for the top three rows,
        // where the number view is then hidden behind the medal icon.
        viewHolder.rankNum.setText((position + 1) + "");

        //前三显示特殊Icon
        if(position == 0){
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankNum.setVisibility(View.GONE);
        }else if(position == 1){
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankNum.setVisibility(View.GONE);
        }else if(position == 2){
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
            viewHolder.rankIcon.setVisibility(View.VISIBLE);
            viewHolder.rankNum.setVisibility(View.GONE);
        }else{
            // Both visibilities are set in every branch because a recycled row may still carry the
            // medal state of an earlier top-three row.
            viewHolder.rankIcon.setVisibility(View.GONE);
            viewHolder.rankNum.setVisibility(View.VISIBLE);
        }

        //根据type显示不同数据
        if (1 == type) {
            // The cover loads through Glide, and the default head image is shown while it loads.
            String corver = runGroups.get(position).getRunGroupCorver();
            Glide.with(context).load(corver).placeholder(R.mipmap.d_ic_head_man_nothing).into(viewHolder.head);
            viewHolder.name.setText(runGroups.get(position).getRunGroupName());
            // The member count is shown in the location field, followed by " 人".
            String persionNumber = runGroups.get(position).getPersionNumber() + " 人";
            viewHolder.location.setText(persionNumber);
            // Run averages are formatted to two decimals, so 3.456 appears as "3.46" with the unit
            // Km; the step averages below are shown unformatted.
            viewHolder.mile.setText(formatAverage(runGroups.get(position).getAvgNumber()));
            viewHolder.unit.setText("Km");
        } else {
            String corver = stepGroups.get(position).getRunGroupCorver();
            Glide.with(context).load(corver).placeholder(R.mipmap.d_ic_head_man_nothing).into(viewHolder.head);
            viewHolder.name.setText(stepGroups.get(position).getRunGroupName());
            String persionNumber = stepGroups.get(position).getPersionNumber() + " 人";
            viewHolder.location.setText(persionNumber);
            viewHolder.mile.setText(stepGroups.get(position).getAvgStep() + "");
            viewHolder.unit.setText("步");
        }
        return convertView;
    }

    public class RankViewHolder {
        public TextView rankNum,name,location,mile,unit;
        public ImageView rankIcon;
        public CircleImageView head;
    }

    //保留两位小数点
    private String formatAverage(double avg){
        // The pattern "0.00" prints at least one integer digit and exactly two decimals, so 0.5
        // becomes "0.50" and 12 becomes "12.00". Rounding follows DecimalFormat's default
        // half-even mode.
        DecimalFormat df=new DecimalFormat("0.00");
        String distanceAvg = df.format(avg);
        return String.valueOf(distanceAvg);
    }

}
