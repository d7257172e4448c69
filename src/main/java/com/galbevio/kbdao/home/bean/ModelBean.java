/*
 * Pairs an int icon value and a name with a Class object, with plain accessors and a toString over
 * all three.
 */
package com.galbevio.kbdao.home.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

import com.google.gson.annotations.SerializedName;

public class ModelBean extends BaseModel {

    @SerializedName("icon")
    public int icon;

    @SerializedName("name")
    public String name;

    /**
     * A raw Class, so any class can be stored; toString prints it through Class.toString, e.g.
     * "class java.lang.String".
     */
    @SerializedName("workClass")
    public Class workClass;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getWorkClass() {
        return workClass;
    }

    public void setWorkClass(Class workClass) {
        this.workClass = workClass;
    }

    @Override
    public String toString() {
        return "ModelBean{" +
                "icon=" + icon +
                ", name='" + name + '\'' +
                ", workClass=" + workClass +
                '}';
    }
}
