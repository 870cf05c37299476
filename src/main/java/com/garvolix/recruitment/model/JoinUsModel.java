package com.garvolix.recruitment.model;

import java.util.List;

/**
 * Job/getList、Job/getMyList 的回复：招聘、求职或项目列表。
 */
public class JoinUsModel {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        private String work;
        private String min_salary;
        private String max_salary;
        private String education;
        private String years;
        private String job_type;
        private String province;
        private String city;
        private String area;
        private String info;
        private String add_time;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getWork() { return work; }
        public String getMin_salary() { return min_salary; }
        public String getMax_salary() { return max_salary; }
        public String getEducation() { return education; }
        public String getYears() { return years; }
        public String getJob_type() { return job_type; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getArea() { return area; }
        public String getInfo() { return info; }
        public String getAdd_time() { return add_time; }
    }
}
