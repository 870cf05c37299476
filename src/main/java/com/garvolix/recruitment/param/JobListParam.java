/*
 * Carries eight job-list filter strings on top of whatever UserParam holds. Each field keeps its
 * constructor argument unchanged, with no check for null or empty text. page is text rather than a
 * number.
 */
package com.garvolix.recruitment.param;

import com.garvolix.net.param.UserParam;

public class JobListParam extends UserParam {
    String type;
    String work;
    String salary;
    String years;
    String province;
    String city;
    String area;
    String page;

    /**
     * All eight parameters are strings, so passing two of them in swapped order still compiles but
     * fills the wrong fields.
     */
    public JobListParam(String type, String work, String salary, String years,
                        String province, String city, String area, String page) {
        this.type = type;
        this.work = work;
        this.salary = salary;
        this.years = years;
        this.province = province;
        this.city = city;
        this.area = area;
        this.page = page;
    }
}
