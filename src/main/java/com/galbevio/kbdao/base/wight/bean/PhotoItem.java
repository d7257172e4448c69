/*
 * Serializable record of one photo, with a Gson JSON key on each field, carrying its ID, path,
 * type, title, selection flag and three further values: count, id and filePath. The constructors
 * fill the first four of these to differing degrees and leave select false unless it is passed in,
 * while equals ties an item's identity to its path alone.
 */
package com.galbevio.kbdao.base.wight.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	// 图片ID
	@SerializedName("photoID")
	public String photoID;
	// 图片路径
	@SerializedName("photoPath")
	public String photoPath;
	// 图片类型
	@SerializedName("photoType")
	public String photoType;
	// 图片标题
	@SerializedName("photoTitle")
	public String photoTitle;
	// 图片选择状态
	@SerializedName("select")
	public boolean select;
	@SerializedName("count")
	public int count;
	@SerializedName("id")
	public int id;
	@SerializedName("filePath")
	public String filePath;

	/**
	 * Two items match when their photoPath strings are equal, so an item with a different photoID
	 * or selection state still counts as equal; List lookups such as contains or indexOf therefore
	 * find items by path.
	 */
	@Override
	public boolean equals(Object obj) {
		PhotoItem object= (PhotoItem)obj;
		return this.getPhotoPath().equals(object.getPhotoPath());
	}

	public int getCount() {
		return count;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getId() {
		return id;
	}

	public String getPhotoID() {
		return photoID;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getPhotoTitle() {
		return photoTitle;
	}

	public String getPhotoType() {
		return photoType;
	}

	public boolean isSelect() {
		return select;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	@Override
	public String toString() {
		// Prints only the first five fields; count, id and filePath are left out.
		return "PhotoItem [photoID=" + photoID + ", photoPath=" + photoPath + ", photoType=" + photoType + ", photoTitle=" + photoTitle + ", select=" + select + "]";
	}

	/**
	 * Minimal form for an ID and a path; type and title stay null.
	 */
	public PhotoItem(String photoID, String photoPath) {
		super();
		this.photoID = photoID;
		this.photoPath = photoPath;
		this.select = false;
	}

	public PhotoItem(String photoID, String photoPath, String photoType, String photoTitle) {
		super();
		this.photoID = photoID;
		this.photoPath = photoPath;
		this.photoType = photoType;
		this.photoTitle = photoTitle;
		this.select = false;
	}

	public PhotoItem(String photoID, String photoPath, String photoType, String photoTitle, boolean select) {
		super();
		this.photoID = photoID;
		this.photoPath = photoPath;
		this.photoType = photoType;
		this.photoTitle = photoTitle;
		this.select = select;
	}

	/**
	 * Leaves every field at its default: null strings, zero ints and select false.
	 */
	public PhotoItem() {
	}

}
