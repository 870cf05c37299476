package com.garvolix.recruitment.model;

import java.util.List;

/**
 * Job/getInfo 的回复：一条招聘、求职或项目的详情。
 */
public class JobDetailModel {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String name;
        private String industry;
        private String work;
        private String min_salary;
        private String max_salary;
        private String job_type;
        private String province;
        private String city;
        private String area;
        private String years;
        private String education;
        private String welfare;
        private String phone;
        private String info;
        /** 发布人的云信账号 */
        private String im_phone;
        private List<String> img_url;

        public String getName() { return name; }
        public String getIndustry() { return industry; }
        public String getWork() { return work; }
        public String getMin_salary() { return min_salary; }
        public String getMax_salary() { return max_salary; }
        public String getJob_type() { return job_type; }
        public String getProvince() { return province; }
        public String getCity() { return city; }
        public String getArea() { return area; }
        public String getYears() { return years; }
        public String getEducation() { return education; }
        public String getWelfare() { return welfare; }
        public String getPhone() { return phone; }
        public String getInfo() { return info; }
        public String getIm_phone() { return im_phone; }
        public List<String> getImg_url() { return img_url; }
    }
}
