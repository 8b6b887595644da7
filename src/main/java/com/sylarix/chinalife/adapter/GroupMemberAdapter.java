/*
 * Feeds a ranking list of a run group's members, one row per member in list order, so the caller
 * must pass the lists already ranked. The type given at construction picks which of the two lists
 * every count, item and row reads: 1 uses the run list and shows the summed distance in Km, any
 * other value uses the walk list and shows steps. Rows are recycled through a view holder kept in
 * each row's tag, so getView resets every field it sets on each call.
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
import com.sylarix.chinalife.idongbean.GroupMemberRunBean;
import com.sylarix.chinalife.idongbean.GroupMemberWalkBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 跑团成员排行：type 1 显示跑量（Km），其他显示步数
 */
public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Fixed for the adapter's life; only 1 selects the run list, every other value the walk list,
     * and the list not selected is never read.
     */
    private int type;
    private List<GroupMemberRunBean.EntityiesEntity.TeamEntity> runMembers;
    private List<GroupMemberWalkBean.EntityiesEntity.TeamEntity> walkMembers;

    public GroupMemberAdapter(Context context,
                              int type,
                              List<GroupMemberRunBean.EntityiesEntity.TeamEntity> runMembers,
                              List<GroupMemberWalkBean.EntityiesEntity.TeamEntity> walkMembers) {
        this.context = context;
        this.type = type;
        this.runMembers = runMembers;
        this.walkMembers = walkMembers;
    }

    @Override
    public int getCount() {
        if (1 == type) {
            return runMembers.size();
        } else {
            return walkMembers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (1 == type) {
            return runMembers.get(position);
        } else {
            return walkMembers.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder viewHolder;
        // First use of a row inflates the layout and caches its child views in the tag; a recycled
        // row reuses the cached holder, so no findViewById runs while scrolling.
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the root come from the list, not
            // from the layout file.
            convertView = LayoutInflater.from(context).inflate(R.layout.d_layout_rank_listview_item, null);
            viewHolder = new MemberViewHolder();
            viewHolder.rankNum = (TextView) convertView.findViewById(R.id.d_rank_list_tv_num);
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.d_rank_list_iv_123);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.d_rank_list_iv_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.d_rank_list_tv_name);
            viewHolder.location = (TextView) convertView.findViewById(R.id.d_rank_list_tv_location);
            viewHolder.mile = (TextView) convertView.findViewById(R.id.d_rank_list_tv_mile);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.d_rank_list_tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }
        // Rank shown is one-based: position 0 reads 1.
        viewHolder.rankNum.setText((position + 1) + "");

        //前三显示特殊Icon
        if (position == 0) {
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
        } else if (position == 1) {
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
        } else if (position == 2) {
            viewHolder.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
        }
        // Positions 0 to 2 show the medal icon and hide the number; from position 3 the number
        // shows and the icon is hidden, so a stale background left on a recycled icon is never
        // seen.
        viewHolder.rankIcon.setVisibility(position < 3 ? View.VISIBLE : View.GONE);
        viewHolder.rankNum.setVisibility(position < 3 ? View.GONE : View.VISIBLE);
        // Cleared on every bind so a recycled row never keeps text from another member; nothing
        // here fills it.
        viewHolder.location.setText("");

        //根据type显示不同数据
        if (1 == type) {
            GroupMemberRunBean.EntityiesEntity.TeamEntity member = runMembers.get(position);
            // Glide replaces any load still pending on this recycled head view and shows the
            // placeholder until the image arrives.
            Glide.with(context).load(member.getHeadImg()).placeholder(R.mipmap.d_ic_head_man_nothing).into(viewHolder.head);
            viewHolder.name.setText(member.getNickName());
            // Two decimals always: a sum of 3.456 shows as 3.46 and 5 as 5.00.
            viewHolder.mile.setText(new DecimalFormat("0.00").format(member.getSum()));
            viewHolder.unit.setText("Km");
        } else {
            GroupMemberWalkBean.EntityiesEntity.TeamEntity member = walkMembers.get(position);
            Glide.with(context).load(member.getHeadImg()).placeholder(R.mipmap.d_ic_head_man_nothing).into(viewHolder.head);
            viewHolder.name.setText(member.getNickName());
            // Steps are shown as the raw whole number, with no formatting.
            viewHolder.mile.setText(member.getSteps() + "");
            viewHolder.unit.setText("步");
        }
        return convertView;
    }

    /**
     * Holds a row's child views so binding skips the lookups; stored as the row's tag.
     */
    public class MemberViewHolder {
        public TextView rankNum, name, location, mile, unit;
        public ImageView rankIcon;
        public CircleImageView head;
    }
}
