/*
 * Shows a list of photo URLs, one ImageView per row, loading each image through Picasso. Rows are
 * inflated once, their ImageView is cached in a PhotoViewHolder stored as the view's tag, and
 * recycled views are rebound on scroll.
 */
package com.sylarix.chinalife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylarix.chinalife.chinalife_idong.R;
import com.sylarix.chinalife.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 用户相册适配器
 * 
 */
public class PhotoAdapter extends BaseAdapter {

	private Context context;

	/** 图片网络地址集合 */
	private List<String> photoUrls;

	public PhotoAdapter(Context context, List<String> photoUrls) {
		this.context = context;
		this.photoUrls = photoUrls;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list yields 0 rows.
		return photoUrls.size() > 0 ? photoUrls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder created here is replaced whenever a recycled view supplies its tagged holder.
		PhotoViewHolder viewHolder = new PhotoViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.d_activity_photo_item_layout, null);
			viewHolder.photoView = (ImageView) convertView
					.findViewById(R.id.d_iv_photo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoViewHolder) convertView.getTag();
		}
		String headUrl = photoUrls.get(position);
		LogUtils.log("PhotoAdapter", "headUrl==" + headUrl);
		// Picasso fetches the URL asynchronously and sets the image into this row's ImageView,
		// which may be a recycled one.
		Picasso.with(context).load(headUrl).into(viewHolder.photoView);
		return convertView;
	}

	public class PhotoViewHolder {
		public ImageView photoView;
	}
}
