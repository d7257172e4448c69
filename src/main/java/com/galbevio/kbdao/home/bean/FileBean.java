package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import d.i.a.r.c_2;

/**
 * Fields are public, so reading ext directly skips the lowercasing that getExt applies. Every
 * other getter returns its field unchanged.
 */
public class FileBean extends BaseModel {

    @c_2("Location")
    public String Location;

    @c_2("create_time")
    public int create_time;
    @c_2("ext")
    public String ext;
    @c_2("id")
    public String id;

    @c_2("key")
    public String key;
    @c_2("md5")
    public String md5;
    @c_2("mime")
    public String mime;
    @c_2("name")
    public String name;

    @c_2("path")
    public String path;

    @c_2("savename")
    public String savename;

    @c_2("savepath")
    public String savepath;

    @c_2("sha1")
    public String sha1;

    /**
     * size is a String, so numeric comparison or arithmetic needs parsing first, e.g. "1024" to
     * 1024.
     */
    @c_2("size")
    public String size;

    @c_2("type")
    public String type;

    /**
     * Primitive int, so it reads 0 until set.
     */
    @c_2("index")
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
        // field and toString keep the original case. Throws NullPointerException when ext is null.
        return ext.toLowerCase();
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
