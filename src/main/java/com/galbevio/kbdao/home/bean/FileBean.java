/*
 * Describes one stored file as returned in JSON, which Gson maps onto the public fields by their
 * @SerializedName keys: location, naming, paths, hashes, size, type and a position index. The
 * accessors read and write the same fields with no checks, apart from getExt, which changes case
 * on read. toString prints the raw stored values.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class FileBean extends BaseModel {

    /**
     * The JSON key is matched case-sensitively, so only "Location" with a capital L fills this
     * field; a "location" key would leave it null.
     */
    @SerializedName("Location")
    public String Location;

    /**
     * Read as an int, so a JSON number with a fraction or outside the int range makes Gson fail
     * the whole parse instead of truncating.
     */
    @SerializedName("create_time")
    public int create_time;
    @SerializedName("ext")
    public String ext;
    @SerializedName("id")
    public String id;

    @SerializedName("key")
    public String key;
    @SerializedName("md5")
    public String md5;
    @SerializedName("mime")
    public String mime;
    @SerializedName("name")
    public String name;

    @SerializedName("path")
    public String path;

    @SerializedName("savename")
    public String savename;

    @SerializedName("savepath")
    public String savepath;

    @SerializedName("sha1")
    public String sha1;

    /**
     * Declared as text, so Gson also accepts a JSON number here and keeps it in textual form, e.g.
     * 2048 arrives as "2048"; any arithmetic needs the caller to parse it.
     */
    @SerializedName("size")
    public String size;

    @SerializedName("type")
    public String type;

    /**
     * Defaults to 0 when the key is absent, which cannot be told apart from an explicit 0.
     */
    @SerializedName("index")
    public int index;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getExt() {
        // Lowercases on every read using the default locale, e.g. "PDF" becomes "pdf". The stored
        // field and toString keep the original case. Returns null when ext is null.
        return ext == null ? null : ext.toLowerCase();
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSavename() {
        return savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Prints ext as stored, so its case may differ from what getExt returns.
     */
    @Override
    public String toString() {
        return "FileBean{" +
                "Location='" + Location + '\'' +
                ", create_time=" + create_time +
                ", ext='" + ext + '\'' +
                ", id='" + id + '\'' +
                ", key='" + key + '\'' +
                ", md5='" + md5 + '\'' +
                ", mime='" + mime + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", savename='" + savename + '\'' +
                ", savepath='" + savepath + '\'' +
                ", sha1='" + sha1 + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", index=" + index +
                '}';
    }
}
