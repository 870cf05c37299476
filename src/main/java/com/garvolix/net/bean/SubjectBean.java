package com.garvolix.net.bean;

import java.util.List;

/** Answer of PubConfig/v1/. */
public class SubjectBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private EngineerBean engineer;
        private ShejiBean sheji;
        private TechnoBean techno;
        private List<CityBean> city;
        private ConstruBean constru;
        private ZaojiaBean zaojia;
        private EightmemBean eightmem;

        public EngineerBean getEngineer() { return engineer; }
        public ShejiBean getSheji() { return sheji; }
        public TechnoBean getTechno() { return techno; }
        public List<CityBean> getCity() { return city; }
        public ConstruBean getConstru() { return constru; }
        public ZaojiaBean getZaojia() { return zaojia; }
        public EightmemBean getEightmem() { return eightmem; }

        public static class EngineerBean {
            private List<ZhuanyeBean> zhuanye;
            private List<JianzhiTypeBean> jianzhiType;

            public List<ZhuanyeBean> getZhuanye() { return zhuanye; }
            public List<JianzhiTypeBean> getJianzhiType() { return jianzhiType; }

            public static class ZhuanyeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }

            public static class JianzhiTypeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }

        public static class ShejiBean {
            private List<ZhuanyeBean> zhuanye;

            public List<ZhuanyeBean> getZhuanye() { return zhuanye; }

            public static class ZhuanyeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }

        public static class TechnoBean {
            private List<JibieBean> jibie;
            private List<JianzhiTypeBean> jianzhiType;

            public List<JibieBean> getJibie() { return jibie; }
            public List<JianzhiTypeBean> getJianzhiType() { return jianzhiType; }

            public static class JibieBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }

            public static class JianzhiTypeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }

        public static class CityBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }

        public static class ConstruBean {
            private List<ZhuanyeBean> zhuanye;
            private List<JianzhiTypeBean> jianzhiType;

            public List<ZhuanyeBean> getZhuanye() { return zhuanye; }
            public List<JianzhiTypeBean> getJianzhiType() { return jianzhiType; }

            public static class ZhuanyeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }

            public static class JianzhiTypeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }

        public static class ZaojiaBean {
            private List<ZhuanyeBean> zhuanye;
            private List<LeibieBean> leibie;

            public List<ZhuanyeBean> getZhuanye() { return zhuanye; }
            public List<LeibieBean> getLeibie() { return leibie; }

            public static class ZhuanyeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }

            public static class LeibieBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }

        public static class EightmemBean {
            private List<ZhuanyeBean> zhuanye;
            private List<JianzhiTypeBean> jianzhiType;

            public List<ZhuanyeBean> getZhuanye() { return zhuanye; }
            public List<JianzhiTypeBean> getJianzhiType() { return jianzhiType; }

            public static class ZhuanyeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }

            public static class JianzhiTypeBean {
                private String name;
                private String id;

                public String getName() { return name; }
                public String getId() { return id; }
            }
        }
    }
}
