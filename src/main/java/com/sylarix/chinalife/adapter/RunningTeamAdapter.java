/*
 * Lists running teams in a list view, one row per team. Each row shows a Glide-loaded cover, the
 * team name, a certification label, the weekly average distance, the member count, a summary and a
 * distance line. Holders live in row tags and are reused when a row is recycled.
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
import com.sylarix.chinalife.idongbean.RunningTeamBean;
import com.sylarix.chinalife.utils.LogUtils;

import java.util.List;

public class RunningTeamAdapter extends BaseAdapter {

    private Context context;
    private List<RunningTeamBean> teams;

    public RunningTeamAdapter(Context context, List<RunningTeamBean> teams) {
        super();
        this.context = context;
        this.teams = teams;
    }

    @Override
    public int getCount() {
        // A null team list counts as empty, so the list view shows no rows.
        return teams == null ? 0 : teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamHolder h;
        // A recycled view with no tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d_runningteam_item, null);
            h = new TeamHolder();
            h.cover = (ImageView) convertView.findViewById(R.id.fengmian);
            h.certify = (TextView) convertView.findViewById(R.id.renzheng);
            h.name = (TextView) convertView.findViewById(R.id.runteamname);
            h.distance = (TextView) convertView.findViewById(R.id.renjun);
            h.memberCount = (TextView) convertView.findViewById(R.id.runteamnum);
            h.summary = (TextView) convertView.findViewById(R.id.jianjie);
            h.remainingDistance = (TextView) convertView.findViewById(R.id.licheng);
            convertView.setTag(h);
        } else {
            h = (TeamHolder) convertView.getTag();
        }
        RunningTeamBean bean = teams.get(position);
        // 团队封面
        Glide.with(context).load(bean.getRungroupcorver()).into(h.cover);

        // 团队认证
        if ("Y".equals(bean.getCertifysign())) {
            // The label shows only when the certify sign is Y. Type 01 reads as personal and 02 as
            // institutional, and any other type leaves whatever text the label already had.
            h.certify.setVisibility(View.VISIBLE);
            LogUtils.log("RunningTeamAdapter", "Certifytype()===" + bean.getCertifytype());
            if ("01".equals(bean.getCertifytype())) {
                h.certify.setText("个人认证");
            } else if ("02".equals(bean.getCertifytype())) {
                h.certify.setText("机构认证");
            }
        } else {
            h.certify.setVisibility(View.GONE);
        }
        // 团队名
        h.name.setText(bean.getRungroupname());
        // 人均里程
        h.distance.setText("本周人均里程："+bean.getDistance()+"公里");
        // 人数
        h.memberCount.setText(bean.getPersioncount());
        // 团队简介
        h.summary.setText(bean.getRungroupsummary());

        // distancesum must parse as a float; null or non-numeric text throws here. Values below 1
        // are shown in whole meters, truncated, so 0.3456 gives 345米, while 2.5 shows as 2.5公里.
        float Dis = Float.parseFloat(bean.getDistancesum());
        if (Dis < 1) {
            int m = (int) (Dis * 1000);
            h.remainingDistance.setText("距离我" + m + "米");
        } else {
            h.remainingDistance.setText("距离我" + Dis + "公里");
        }
        return convertView;
    }

    class TeamHolder {
        ImageView cover;
        TextView certify, name, distance, memberCount, summary, remainingDistance;
    }
}
