/*
 * Binds runner entries to a list view, using three row layouts selected by each entry's type: 0
 * for a letter heading, 1 for a member and 2 for a team with its member count. Member rows use the
 * admin row layout and show an avatar, a nickname, a role label for the three listed roles and a
 * selection checkbox. The checkbox is visible only in edit mode and only for editable members.
 * Holders are stored in row tags and reused by type, so each recycled view already matches the
 * layout its position needs.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.idongbean.RunnersBean;
import com.sylarix.chinalife.view.CircleImageView;

import java.util.List;

public class RunnersAdminAdapter extends BaseAdapter {

    private Context context;
    private List<RunnersBean> runners;
    /**
     * Controls whether member checkboxes appear; it takes effect when rows are next bound.
     */
    public boolean editMode;

    public RunnersAdminAdapter(Context context, List<RunnersBean> runners) {
        super();
        this.context = context;
        this.runners = runners;
    }

    @Override
    public int getItemViewType(int position) {
        // The type drives both the layout choice in getView and the list view's recycling pools,
        // so it must lie between 0 and 2.
        return runners.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        return runners.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object is exposed, and getItemId likewise returns 0 for every row.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder th;
        ItemHolder ih;
        GroupHolder gh;
        int viewType = getItemViewType(position);

        if (viewType == 0) {// 首字母

            // A view without a tag is never cast; it is replaced by a freshly inflated heading
            // row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.d_runners_title_item, null);
                th = new TitleHolder(convertView);
                convertView.setTag(th);

            } else {
                th = (TitleHolder) convertView.getTag();
            }
            RunnersBean bean = runners.get(position);
            th.title.setText(bean.getTitle());

        } else if (viewType == 1) {// 成员

            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.d_runners_admin_item, null);
                ih = new ItemHolder(convertView);
                convertView.setTag(ih);

            } else {
                ih = (ItemHolder) convertView.getTag();
            }
            RunnersBean bean = runners.get(position);
            // Visibility depends on edit mode and on whether the member can be edited. The checked
            // state is written from ischoose on every bind, so a reused row never shows a stale
            // tick.
            if (editMode && bean.isCanedit()) {
                ih.checkBox.setVisibility(View.VISIBLE);
            } else {
                ih.checkBox.setVisibility(View.GONE);
            }
            if (bean.ischoose()) {
                ih.checkBox.setChecked(true);
            } else {
                ih.checkBox.setChecked(false);
            }

            // An empty head image string clears the avatar.
            if (!"".equals(bean.getHeadimg())) {
                Glide.with(context).load(bean.getHeadimg()).into(ih.avatar);
            } else {
                Glide.with(context).load((String) null).into(ih.avatar);
            }
            ih.name.setText(bean.getNickname());
            // Roles outside these three leave the label hidden and empty.
            if ("团长".equals(bean.getRole()) || "管理员".equals(bean.getRole()) || "子跑团团长".equals(bean.getRole())) {
                ih.role.setText(bean.getRole());
                ih.role.setVisibility(View.VISIBLE);
            } else {
                ih.role.setText("");
                ih.role.setVisibility(View.GONE);
            }

        } else if (viewType == 2) {// 团队

            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.runner_group, null);
                gh = new GroupHolder(convertView);
                convertView.setTag(gh);
            } else {
                gh = (GroupHolder) convertView.getTag();
            }
            RunnersBean bean = runners.get(position);
            gh.title.setText(bean.getTitle());

            // An amount of 5 shows as （5人）.
            gh.count.setText("（" + bean.getAmount() + "人）");
        }
        return convertView;
    }

    class TitleHolder {
        TextView title;

        TitleHolder(View view) {
            title = (TextView) view.findViewById(R.id.sorttitle);
        }
    }

    class ItemHolder {
        CheckBox checkBox;
        CircleImageView avatar;
        TextView role, name;

        ItemHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb);
            avatar = (CircleImageView) view.findViewById(R.id.touxiang_image);

            name = (TextView) view.findViewById(R.id.name_text);
            role = (TextView) view.findViewById(R.id.role_text);

        }
    }

    class GroupHolder {
        TextView title;
        TextView count;

        GroupHolder(View view) {
            // The title is looked up with the library module's id, and the count with this app's
            // id.
            title = (TextView) view.findViewById(com.example.mylibrary.R.id.title);
            count = (TextView) view.findViewById(R.id.renshu);

        }
    }
}
