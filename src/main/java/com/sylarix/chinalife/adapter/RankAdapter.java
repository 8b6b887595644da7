/*
 * Feeds a list view with ranking rows, taken from either a personal-ranking list or a team-ranking
 * list; the rank type given to the constructor picks which one. getCount, getItem and getView read
 * only the list for that type. Each row shows its 1-based rank, with badge images for the first
 * three places, a Glide-loaded avatar, a name, a location and a value with its unit. Personal rows
 * show distance in km or a step figure depending on mode, and team rows always show average steps.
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
import com.sylarix.chinalife.idongbean.GroupStepRankBean;
import com.sylarix.chinalife.idongbean.PersonageRankBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能：排行榜适配器
 */
public class RankAdapter extends BaseAdapter {

    private Context context;
    private int mode;
    /**
     * Any value other than 1 is treated as team ranking in every method below.
     */
    private int rankType;

    private List<PersonageRankBean.EntityiesEntity> personList;
    private List<GroupStepRankBean.EntityiesEntity.AvgListEntity> groupList;

    public RankAdapter(Context context, int mode2, int rankType2, List<PersonageRankBean.EntityiesEntity> persons, List<GroupStepRankBean.EntityiesEntity.AvgListEntity> groups) {
        this.context = context;
        mode = mode2;  // 1距离排行， 0 计步排行
        rankType = rankType2;  // 1 个人排行，0 团队排行
        personList = persons;
        groupList = groups;
    }

    @Override
    public int getCount() {
        // Only the list chosen by rankType must be non-null; an empty list returns 0, so the list
        // view shows no rows.
        if (rankType == 1) {
            if (personList.size() > 0) {
                return personList.size();
            }
        } else {
            if (groupList.size() > 0) {
                return groupList.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the same list that getCount sized, so position stays in range of that list.
        return rankType == 1 ? personList.get(position) : groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder h = new RankHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.d_layout_rank_listview_item, null);
            h.rankNum = (TextView) convertView.findViewById(R.id.d_rank_list_tv_num);//排名
            h.rankIcon = (ImageView) convertView.findViewById(R.id.d_rank_list_iv_123);
            h.head = (CircleImageView) convertView.findViewById(R.id.d_rank_list_iv_head);//头像
            h.name = (TextView) convertView.findViewById(R.id.d_rank_list_tv_name);//名字
            h.location = (TextView) convertView.findViewById(R.id.d_rank_list_tv_location);//地址

            h.mile = (TextView) convertView.findViewById(R.id.d_rank_list_tv_mile);//距离
            h.unit = (TextView) convertView.findViewById(R.id.d_rank_list_tv_unit);//显示公里或者步数
            convertView.setTag(h);
        } else {
            // A reused row brings back the holder stored in its tag, so its child views are looked
            // up only when the row is first inflated.
            h = (RankHolder) convertView.getTag();
        }
        //1 排名
        h.rankNum.setText(position + 1 + "");


        //1.1 显示前三坏境
        if (position == 0) {
            // Places 1 to 3 (positions 0 to 2) swap the rank number for a badge image, and the
            // number text stays set but hidden. Every branch sets both visibilities, so a recycled
            // top-three row shows its number again when it lands on position 3 or later.
            h.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_01);
            h.rankIcon.setVisibility(View.VISIBLE);
            h.rankNum.setVisibility(View.GONE);

        } else if (position == 1) {
            h.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_02);
            h.rankIcon.setVisibility(View.VISIBLE);
            h.rankNum.setVisibility(View.GONE);

        } else if (position == 2) {
            h.rankIcon.setBackgroundResource(R.mipmap.d_ic_ranking_list_03);
            h.rankIcon.setVisibility(View.VISIBLE);

            h.rankNum.setVisibility(View.GONE);

        } else {
            h.rankIcon.setVisibility(View.GONE);
            h.rankNum.setVisibility(View.VISIBLE);
        }

        //1.2 显示头像
        if (rankType == 1) {
            // Glide shows the placeholder head image until the icon URL has loaded.
            String st_url = personList.get(position).getIcon();
            Glide.with(context).load(st_url).placeholder(R.mipmap.d_ic_head_man_nothing).into(h.head);
            //1.3 用户昵称
            h.name.setText(personList.get(position).getNickname());
            //1.4 人员归属  省+市+县
            String s = personList.get(position).getLocateprovince() + personList.get(position).getLocatecity() + personList.get(position).getLocatecounty();
            // Province, city and county are joined with no separator; a null part appears as the
            // text null.
            h.location.setText(s);


            h.mile.setText(personList.get(position).getMilerank() + "");
            //1.6减少数据显示的小数位---formatDistance
            h.mile.setText(formatDistance(personList.get(position).getStepmile()));//step
            //1.6 数据显示 公里或者步数

            //1.6 mode 1 距离 km 0 步数
            if (mode == 1) {
                // In distance mode the mile text is stepmile with two decimals, so 3.456 shows as
                // 3.46 Km; otherwise it is milerank with a step unit. This branch runs last, so
                // its text is what the row finally shows.
                h.unit.setText("Km");
                h.mile.setText(formatDistance(personList.get(position).getStepmile()));
            } else {
                h.mile.setText(personList.get(position).getMilerank() + "");
                h.unit.setText("步");
            }

        } else { //显示 团队包含的参数
            //2.1 头像
            String st_url = groupList.get(position).getRunGroupCorver();
            Glide.with(context).load(st_url).placeholder(R.mipmap.d_ic_head_man_nothing).into(h.head);
            //2.2 姓名
            h.name.setText(groupList.get(position).getRunGroupName());
            //2.3 地址
            String location = groupList.get(position).getRunGroupLocation();
            h.location.setText(location);
            //2.4 平均步数

            h.mile.setText(groupList.get(position).getAvgStep() + "");//step
            // Team rows ignore mode and always show average steps.
            h.unit.setText("步");

        }
        // Lets long names and locations scroll inside their text views; this is applied on every
        // bind, whether the row is new or reused.
        h.name.setMovementMethod(ScrollingMovementMethod.getInstance());
        h.location.setMovementMethod(ScrollingMovementMethod.getInstance());
        return convertView;
    }

    /**
     * Uses a fixed two-decimal pattern, so 2 becomes 2.00 and 0.5 becomes 0.50.
     */
    private String formatDistance(double mile) {
        // 保留两位小数
        DecimalFormat df2 = new DecimalFormat("0.00");
        return String.valueOf(df2.format(mile));
    }


    /**
     * Kept in each row's tag so that rebinding a row skips findViewById.
     */
    public class RankHolder {
        public TextView rankNum, name, location, mile, unit;
        public ImageView rankIcon;
        public CircleImageView head;
    }
}
