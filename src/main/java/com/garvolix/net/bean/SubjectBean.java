/*
 * Models a configuration answer as a data object with seven groups, and every leaf list holds the
 * same ItemBean name/id pair. engineer, constru and eightmem share the EngineerBean shape; sheji,
 * techno and zaojia each have their own shape, and city is a bare ItemBean list. A caller picks a
 * group getter, then a list getter, then reads name and id from each item.
 */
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
        private List<ItemBean> city;
        private EngineerBean constru;
        private ZaojiaBean zaojia;
        private EngineerBean eightmem;

        public EngineerBean getEngineer() { return engineer; }
        public ShejiBean getSheji() { return sheji; }
        public TechnoBean getTechno() { return techno; }
        public List<ItemBean> getCity() { return city; }
        public EngineerBean getConstru() { return constru; }
        public ZaojiaBean getZaojia() { return zaojia; }
        public EngineerBean getEightmem() { return eightmem; }

        /** 一个选项：专业、级别、类别或城市 */
        public static class ItemBean {
            private String name;
            private String id;

            public String getName() { return name; }
            public String getId() { return id; }
        }

        /** engineer、constru、eightmem 都是专业和职称类别 */
        public static class EngineerBean {
            private List<ItemBean> zhuanye;
            private List<ItemBean> jianzhiType;

            public List<ItemBean> getZhuanye() { return zhuanye; }
            public List<ItemBean> getJianzhiType() { return jianzhiType; }
        }

        /**
         * ShejiBean has only the zhuanye list.
         */
        public static class ShejiBean {
            private List<ItemBean> zhuanye;

            public List<ItemBean> getZhuanye() { return zhuanye; }
        }

        /**
         * TechnoBean shares jianzhiType with EngineerBean but has jibie where EngineerBean has
         * zhuanye.
         */
        public static class TechnoBean {
            private List<ItemBean> jibie;
            private List<ItemBean> jianzhiType;

            public List<ItemBean> getJibie() { return jibie; }
            public List<ItemBean> getJianzhiType() { return jianzhiType; }
        }

        /**
         * ZaojiaBean pairs zhuanye with leibie instead of jianzhiType.
         */
        public static class ZaojiaBean {
            private List<ItemBean> zhuanye;
            private List<ItemBean> leibie;

            public List<ItemBean> getZhuanye() { return zhuanye; }
            public List<ItemBean> getLeibie() { return leibie; }
        }
    }
}
