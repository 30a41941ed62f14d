/*
 * Parcelable folder of image paths, so a folder can be passed to another screen as an Intent
 * extra. writeToParcel writes the name and then the path list. CREATOR reads them back in the same
 * order into a new object whose list already exists for readStringList to fill.
 */
package com.evdazo.f3.android.module.snsc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** 一个图片文件夹：名称与其中图片的路径 */
public class FileTraversal implements Parcelable {

	public String filename;
	/**
	 * Starts as an empty list, so readStringList has a list to fill and callers can add paths at
	 * once.
	 */
	public List<String> fileContent = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(fileContent);
	}

	public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
		@Override
		public FileTraversal createFromParcel(Parcel in) {
			FileTraversal f = new FileTraversal();
			f.filename = in.readString();
			in.readStringList(f.fileContent);
			return f;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
