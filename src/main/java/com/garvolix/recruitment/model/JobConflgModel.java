package com.garvolix.recruitment.model;

import java.util.List;

/**
 * Job/getJobConfig 的回复：筛选与发布用的选项。
 */
public class JobConflgModel {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /** 列表筛选：岗位、月薪、工作年限 */
        private List<String> job;
        private List<String> salary;
        private List<String> working_life;
        /** 发布用：月薪、工作年限、学历 */
        private List<String> salary_sub;
        private List<String> working_life_sub;
        private List<String> education_sub;
        /** 行业，每个行业下有技能 */
        private List<PositionBean> position;

        public List<String> getJob() { return job; }
        public List<String> getSalary() { return salary; }
        public List<String> getWorking_life() { return working_life; }
        public List<String> getSalary_sub() { return salary_sub; }
        public List<String> getWorking_life_sub() { return working_life_sub; }
        public List<String> getEducation_sub() { return education_sub; }
        public List<PositionBean> getPosition() { return position; }

        public static class PositionBean {
            private String name;
            private List<ChildrenBean> children;

            public String getName() { return name; }
            public List<ChildrenBean> getChildren() { return children; }

            public static class ChildrenBean {
                private String name;

                public String getName() { return name; }
            }
        }
    }
}
