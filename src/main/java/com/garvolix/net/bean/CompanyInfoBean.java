/*
 * Maps the member verification reply: company details plus three document values, all as text.
 */
package com.garvolix.net.bean;

/** Answer of MemberRenzheng/v1/. */
public class CompanyInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * Eight String fields with only getters, so the parsed data cannot be changed through this
     * class.
     */
    public static class DataBean {
        private String company;
        private String address;
        private String userphone;
        private String businessscope;
        private String username;
        /**
         * businesslicense, agentcert and agentautho are kept as raw text.
         */
        private String businesslicense;
        private String agentcert;
        private String agentautho;

        public String getCompany() { return company; }
        public String getAddress() { return address; }
        public String getUserphone() { return userphone; }
        public String getBusinessscope() { return businessscope; }
        public String getUsername() { return username; }
        public String getBusinesslicense() { return businesslicense; }
        public String getAgentcert() { return agentcert; }
        public String getAgentautho() { return agentautho; }
    }
}
