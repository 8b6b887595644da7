/*
 * Builds the rows of an activity's member list entirely in code, one layout per row holding both a
 * title text and a member row, and getView shows one or the other by the item's type.
 * getItemViewType clamps the type into the three kinds getViewTypeCount declares, so recycled
 * views come back only for rows of the same kind. The public isEdit flag decides whether member
 * rows show their choice box; a change shows once rows are bound again.
 */
package com.sylarix.chinalife.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarix.chinalife.idongbean.Move_Cy;

import java.util.ArrayList;

/**
 * 活动成员适配器: the rows of an activity's member list, by Move_Cy type: 0 a title row, 1 a member
 * (with its choice mark while isEdit is on), 2 the creator or a run group.
 */
public class MoveCyAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<Move_Cy> cies;
    /** true while members can be chosen for removal */
    public boolean isEdit;

    public MoveCyAdapter(Activity context, ArrayList<Move_Cy> cies) {
        this.context = context;
        this.cies = cies;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return cies == null ? 0 : cies.size();
    }

    @Override
    public Object getItem(int position) {
        return cies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which are 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = cies.get(position).getType();
        // Any type outside 0 to 2 is shown as a member row: a type of 5 or -1 gives 1.
        return type >= 0 && type < 3 ? type : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            // Six dp in pixels; at density 2 this is 12 px, which makes the head image 84 px
            // square.
            int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
            holder.title = new TextView(context);
            holder.title.setPadding(pad, pad, pad, pad);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.row = row;
            holder.choose = new CheckBox(context);
            // Neither clickable nor focusable, so taps reach the list item instead of the box; the
            // box only mirrors the item's ischoose state.
            holder.choose.setClickable(false);
            holder.choose.setFocusable(false);
            holder.head = new ImageView(context);
            holder.name = new TextView(context);
            holder.name.setPadding(pad, 0, pad, 0);
            holder.count = new TextView(context);
            row.addView(holder.choose);
            row.addView(holder.head, new LinearLayout.LayoutParams(pad * 7, pad * 7));
            // Zero width with weight 1 lets the name take the space left after the box, head and
            // count.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.count);
            item.addView(holder.title);
            item.addView(row);
            convertView = item;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Move_Cy cy = cies.get(position);
        int type = getItemViewType(position);
        // Each row keeps both parts and hides the one its type doesn't use.
        holder.title.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        holder.row.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (type == 0) {
            holder.title.setText(cy.getTitls());
            // Title rows stop here; the member fields keep whatever they held and stay hidden.
            return convertView;
        }
        holder.name.setText(cy.getNickname());
        // Only member rows (type 1) get a box, and only while isEdit is on; creator and group rows
        // never do.
        holder.choose.setVisibility(isEdit && type == 1 ? View.VISIBLE : View.GONE);
        holder.choose.setChecked(cy.ischoose());
        // A type 2 item with a run group id is a group: no head, and the count reads joined over
        // total, as 12/30人.
        if (type == 2 && cy.getRungroupid() != 0) {
            holder.head.setVisibility(View.GONE);
            holder.count.setText(cy.getSumpeople() + "/" + cy.getSumallpeople() + "人");
        } else {
            holder.head.setVisibility(View.VISIBLE);
            // Without a group id a type 2 item is the creator and is labelled 发起者; a member row's
            // count is cleared.
            holder.count.setText(type == 2 ? "发起者" : "");
            Glide.with(context).load(cy.getHeadimg()).into(holder.head);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        View row;
        CheckBox choose;
        ImageView head;
        TextView name;
        TextView count;
    }
}
