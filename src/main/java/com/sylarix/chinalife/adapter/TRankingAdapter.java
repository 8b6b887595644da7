/*
 * Shows a ranking of groups, one row per TRankingBean, where the displayed rank comes from each
 * bean's own rank string rather than from the row position. Ranks "1" to "3" are drawn as medal
 * backgrounds with the text cleared, and other ranks appear as plain text on a transparent
 * background. Each row also shows the group cover, name, member count and distance with a "km"
 * suffix.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.TRankingBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.util.List;

public class TRankingAdapter extends BaseAdapter {

    private Context context;

    // 分组列表
    private List<TRankingBean> rankings;

    public TRankingAdapter(Context context, List<TRankingBean> list) {
        super();
        this.context = context;
        this.rankings = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an error.
        return (rankings == null) ? 0 : rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TRankViewHolder viewHolder;
        // Views without a holder tag are inflated afresh, because the holder is read back from the
        // tag.
        if (convertView == null ||convertView.getTag() == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.d_tranking_item, null);
            viewHolder = new TRankViewHolder();
            viewHolder.rankText = (TextView) convertView
                    .findViewById(R.id.paiming);
            viewHolder.head = (CircleImageView) convertView
                    .findViewById(R.id.tuxiang);
            viewHolder.name = (TextView) convertView
                    .findViewById(com.king.photo.R.id.name);
            viewHolder.memberCount = (TextView) convertView
                    .findViewById(R.id.renshu);
            viewHolder.distance = (TextView) convertView
                    .findViewById(R.id.licheng);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TRankViewHolder) convertView.getTag();
        }

        TRankingBean ranking = rankings.get(position);
        // The comparison is on exact strings, so a rank such as "01" or " 1" falls through to the
        // plain-text branch.
        if("1".equals(ranking.getRunkCount())){
            viewHolder.rankText.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
            viewHolder.rankText.setText("");
        }else if("2".equals(ranking.getRunkCount())){
            viewHolder.rankText.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
            viewHolder.rankText.setText("");
        }else if("3".equals(ranking.getRunkCount())){
            viewHolder.rankText.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
            viewHolder.rankText.setText("");
        }else{
            // The background and the text are both reset here because a recycled row may still
            // carry a medal from an earlier top-three entry.
            viewHolder.rankText.setBackgroundResource(R.color.d_transparent);
            viewHolder.rankText.setText(ranking.getRunkCount());
        }
        Glide.with(context).load(ranking.getRunGroupCorver()).into(viewHolder.head);
        viewHolder.name.setText(ranking.getRunGroupName());
        viewHolder.memberCount.setText(ranking.getPersionNumber()+"人");
        // The average is concatenated unformatted, with no space before "km".
        viewHolder.distance.setText(ranking.getAvgNumber()+"km");

        return convertView;
    }

    class TRankViewHolder {
        TextView rankText;
        CircleImageView head;
        TextView name;
        TextView memberCount;
        TextView distance;
    }
}
