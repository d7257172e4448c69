/*
 * Gson-mapped employee record holding a picture, a text, a department, a reason, a name, an
 * employee number and an id. Every field is a public String with a matching getter and setter, so
 * callers can read it either way. toString prints all seven fields for logging.
 */
package com.galbevio.kbdao.base.bean;

import com.google.gson.annotations.SerializedName;

public class PersonInfoBean extends BaseModel {

    @SerializedName("pic")
    public String pic;
    @SerializedName("text")
    public String text;
    @SerializedName("dept_name")
    public String dept_name;
    @SerializedName("reason")
    public String reason;
    @SerializedName("emp_name")
    public String emp_name;
    @SerializedName("emp_no")
    public String emp_no;
    /**
     * Kept as a String here, unlike the int id in Area.
     */
    @SerializedName("id")
    public String id;

    /**
     * Each getter and setter reads or writes the public field directly, with no checks or
     * conversion.
     */
    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Lists fields in a different order from their declarations: name first and id last.
     */
    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "PersonInfoBean{" +
                "emp_name='" + emp_name + '\'' +
                ", reason='" + reason + '\'' +
                ", pic='" + pic + '\'' +
                ", dept_name='" + dept_name + '\'' +
                ", text='" + text + '\'' +
                ", emp_no='" + emp_no + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
