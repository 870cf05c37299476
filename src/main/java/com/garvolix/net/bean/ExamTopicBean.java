/*
 * Holds a question set under data: count, allTime and title describe the set, and list carries the
 * questions. Each question has six fixed option slots plus type, answer, answerdesc, litpic and
 * id, all strings, so the code using it decides how many slots apply and compares answer as text.
 */
package com.garvolix.net.bean;

import java.util.List;

/** Answer of ErrorList/v2, ConstruSub/v2/, EngineerSub/v2/, EightmemSub/v2/ and TechnoSub/v2/. */
public class ExamTopicBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A string kept apart from list, so nothing here ties it to list.size(); do not assume the
         * two agree.
         */
        private String count;
        private List<ListBean> list;
        private String allTime;
        private String title;

        public String getCount() { return count; }
        public List<ListBean> getList() { return list; }
        public String getAllTime() { return allTime; }
        public String getTitle() { return title; }

        public static class ListBean {
            private String litpic;
            private String type;
            /**
             * Six fixed slots; any slot the answer leaves out reads as null, so display code must
             * skip null options.
             */
            private String option1;
            private String option2;
            private String option3;
            private String option4;
            private String option5;
            private String option6;
            private String title;
            private String answer;
            private String answerdesc;
            private String id;

            public String getLitpic() { return litpic; }
            public String getType() { return type; }
            public String getOption1() { return option1; }
            public String getOption2() { return option2; }
            public String getOption3() { return option3; }
            public String getOption4() { return option4; }
            public String getOption5() { return option5; }
            public String getOption6() { return option6; }
            public String getTitle() { return title; }
            public String getAnswer() { return answer; }
            public String getAnswerdesc() { return answerdesc; }
            public String getId() { return id; }
        }
    }
}
