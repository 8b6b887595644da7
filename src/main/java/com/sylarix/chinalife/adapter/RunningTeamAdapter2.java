/*
 * Lists running teams in one of two modes fixed at construction: a manage mode whose rows offer a
 * delete button, or a browse mode whose rows show one of two join views according to each team's
 * join flag. Clicks are not handled here. They are passed, with the row position, to the listener
 * interface that matches the mode, and the caller maps that position back into its own list. Each
 * row also shows the team cover, name, member count, summary and, for certified teams, a
 * certification label.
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

import java.util.List;

public class RunningTeamAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * This is true only when the delete constructor is called with true. The join constructor
     * leaves it false, so those rows show join state instead of a delete button.
     */
    private boolean manageMode = false;
    private DeleteClickListener deleteListener;
    private JoinClickListener joinListener;

    // 分组列表
    private List<RunningTeamBean> teams;

    /**
     * Manage-mode constructor: joinListener stays null, so join clicks in this mode are ignored.
     */
    public RunningTeamAdapter2(Context context, List<RunningTeamBean> teams, DeleteClickListener deleteListener, boolean manageMode) {
        super();
        this.context = context;
        this.teams = teams;
        this.deleteListener = deleteListener;
        this.manageMode = manageMode;
    }

    /**
     * Browse-mode constructor: deleteListener stays null and manageMode stays false.
     */
    public RunningTeamAdapter2(Context context, List<RunningTeamBean> teams, JoinClickListener joinListener) {
        super();
        this.context = context;
        this.teams = teams;
        this.joinListener = joinListener;
    }

    @Override
    public int getCount() {
        return (teams == null) ? 0 : teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no information; the position passed to the
        // listeners is what identifies a row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeamViewHolder viewHolder;
        // A recycled view without a holder tag is inflated afresh rather than having its tag cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.d_subrunningteam_item, null);
            viewHolder = new TeamViewHolder();
            viewHolder.cover = (ImageView) convertView
                    .findViewById(R.id.subtupian);
            viewHolder.certifyLabel = (TextView) convertView
                    .findViewById(R.id.subrenzheng);
            viewHolder.teamName = (TextView) convertView
                    .findViewById(R.id.subname);
            viewHolder.memberCount = (TextView) convertView
                    .findViewById(R.id.subrenshu);
            viewHolder.summary = (TextView) convertView
                    .findViewById(R.id.subjianjie);
            viewHolder.joinButton = (TextView) convertView.findViewById(R.id.joinbtn);
            //未加入跑团按钮
            viewHolder.noJoinButton = (TextView) convertView.findViewById(R.id.nojoinbtn);
            //删除按钮
            viewHolder.deleteButton = (TextView) convertView
                    .findViewById(R.id.deletebtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeamViewHolder) convertView.getTag();
        }

        // 每次绑定时重设点击事件，使复用的条目回调当前位置
        viewHolder.noJoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets each mode ignore the button whose listener it was not given.
                if (joinListener != null) {
                    joinListener.joinClick(position);
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.deleteClick(position);
                }
            }
        });

        RunningTeamBean team = teams.get(position);
        viewHolder.teamName.setText(team.getRungroupname());
        viewHolder.memberCount.setText(team.getPersioncount()+"人");
        viewHolder.summary.setText(team.getRungroupsummary());
        // The cover loads asynchronously through Glide into the holder's image view.
        Glide.with(context).load(team.getRungroupcorver()).into(viewHolder.cover);

        // The visibility of all three buttons is set on every bind because views are recycled
        // across rows. Manage mode hides both join views.
        if(manageMode){
            viewHolder.noJoinButton.setVisibility(View.GONE);
            viewHolder.joinButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }else{
            viewHolder.deleteButton.setVisibility(View.GONE);
            // Only the exact string "Y" counts as joined. Null or any other value shows the
            // not-joined button, whose click goes to joinListener.
            if("Y".equals(team.getIsjoin())){
                viewHolder.noJoinButton.setVisibility(View.GONE);
                viewHolder.joinButton.setVisibility(View.VISIBLE);
            }else{
                viewHolder.noJoinButton.setVisibility(View.VISIBLE);
                viewHolder.joinButton.setVisibility(View.GONE);
            }
        }

        // Certification needs the flag "Y". Type "01" shows 个人认证 (personal) and type "02" shows
        // 机构认证 (institution).
        if ("Y".equals(team.getCertifysign())) {
            viewHolder.certifyLabel.setVisibility(View.VISIBLE);
            if("01".equals(team.getCertifytype())){
                viewHolder.certifyLabel.setText("个人认证");
            }else if("02".equals(team.getCertifytype())){
                viewHolder.certifyLabel.setText("机构认证");
            }
        }else{
            viewHolder.certifyLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    class TeamViewHolder {
        ImageView cover;
        TextView certifyLabel;
        TextView teamName;
        TextView memberCount;
        TextView summary;
        TextView joinButton;
        TextView noJoinButton;
        TextView deleteButton;
    }

    /**
     * Receives the position of the row whose delete button was tapped.
     */
    public interface DeleteClickListener {
        void deleteClick(int position);
    }

    public interface JoinClickListener {
        void joinClick(int position);
    }
}
