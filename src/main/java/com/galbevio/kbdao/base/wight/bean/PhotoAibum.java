/*
 * Serializable album record holding an album's name, photo count, the ID and path of its first
 * photo, and its PhotoItem list, with the JSON keys Gson uses given by @SerializedName; every
 * field is public, and the getters and setters only read or write it.
 */
package com.galbevio.kbdao.base.wight.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAibum implements Serializable {
	// 相册名称
	@SerializedName("name")
	public String name;

	// 相册内照片数量
	@SerializedName("count")
	public int count;

	// 相册照片的第一张图的ID
	@SerializedName("photoFirstID")
	public String photoFirstID;

	// 相册照片的第一张图的路径
	@SerializedName("photoFirstPath")
	public String photoFirstPath;

	// 照片列表
	@SerializedName("photoList")
	public ArrayList<PhotoItem> photoList;

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public String getPhotoFirstID() {
		return photoFirstID;
	}

	public String getPhotoFirstPath() {
		return photoFirstPath;
	}

	public ArrayList<PhotoItem> getPhotoList() {
		return photoList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoFirstID(String photoFirstID) {
		this.photoFirstID = photoFirstID;
	}

	public void setPhotoFirstPath(String photoFirstPath) {
		this.photoFirstPath = photoFirstPath;
	}

	public void setPhotoList(ArrayList<PhotoItem> photoList) {
		this.photoList = photoList;
	}

	@Override
	public String toString() {
		// The log labels differ from the field names: name prints as title and photoList as
		// newList, and the list is printed through each PhotoItem's own toString.
		return "PhotoAibum [title=" + name + ", count=" + count + ", photoFirstID=" + photoFirstID + ", photoFirstPath=" + photoFirstPath + ", newList=" + photoList + "]";
	}

}
