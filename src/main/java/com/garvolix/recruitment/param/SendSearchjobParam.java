/*
 * Bundles the fourteen values of a job-seeker posting on top of UserParam. type is the only int;
 * the rest are strings copied straight from the constructor with no checks. The snake_case field
 * names are kept as they stand.
 */
package com.garvolix.recruitment.param;

import com.garvolix.net.param.UserParam;

public class SendSearchjobParam extends UserParam {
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
    String img_url;
    String education;
    String job_status;


    /**
     * The argument order must match the field list exactly, since thirteen of the fourteen
     * parameters share the String type and a misordered call would not be caught by the compiler.
     */
    public SendSearchjobParam(int type, String name, String phone, String job_type,
                              String industry, String work, String salary, String years,
                              String province, String city, String area, String img_url,
                              String education, String job_status) {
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
        this.img_url = img_url;
        this.education = education;
        this.job_status = job_status;
    }
}
