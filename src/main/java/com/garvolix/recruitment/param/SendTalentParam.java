/*
 * Bundles thirteen values of a talent posting on top of UserParam, with an int type and twelve
 * strings. It shares most fields with SendSearchjobParam but has welfare instead of education and
 * job_status.
 */
package com.garvolix.recruitment.param;

import com.garvolix.net.param.UserParam;

public class SendTalentParam extends UserParam {
    int type;
    String name;
    String phone;
    String job_type;
    String industry;
    String work;
    String salary;
    String years;
    String province;
    String city;
    String area;
    String welfare;
    String img_url;


    /**
     * Arguments are stored in declaration order without validation, so null or empty strings pass
     * through untouched.
     */
    public SendTalentParam(int type, String name, String phone, String job_type, String industry,
                           String work, String salary, String years, String province, String city,
                           String area, String welfare, String img_url) {
        this.type = type;
        this.name = name;
        this.phone = phone;
        this.job_type = job_type;
        this.industry = industry;
        this.work = work;
        this.salary = salary;
        this.years = years;
        this.province = province;
        this.city = city;
        this.area = area;
        this.welfare = welfare;
        this.img_url = img_url;
    }
}
