/*
 * Shows image folders in a list, with one map per folder holding the filename, filecount and
 * imgpath keys. Each row shows the folder name and the count as text. The cover image is loaded
 * through the shared Universal Image Loader instance from a file URI built from the stored path.
 */
package com.evdazo.f3.android.module.snsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdazo.f3.ec690552.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/** 图片文件夹列表：首张图片、名称、张数 */
public class ImgFileListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> mList;

	public ImgFileListAdapter(Context context, List<HashMap<String, String>> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.module_snsc_album_folder_item, parent, false);
		}
		// A missing key yields null, which the TextView shows as empty text.
		HashMap<String, String> map = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_filename)).setText(map.get("filename"));
		((TextView) convertView.findViewById(R.id.tv_filecount)).setText(map.get("filecount"));
		ImageLoader.getInstance().displayImage("file://" + map.get("imgpath"),
				(ImageView) convertView.findViewById(R.id.iv_folder));
		return convertView;
	}
}
