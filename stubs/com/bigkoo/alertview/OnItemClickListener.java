// Stand-in for com.bigkoo:alertview (not served): the item listener of AlertView.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
