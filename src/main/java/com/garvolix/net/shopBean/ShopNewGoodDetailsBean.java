/*
 * Gson fills the reply into data, a tree of images, coupons, reviews, info, spec groups and spec
 * combinations. The class implements Parcelable by serializing itself: writeToParcel writes the
 * whole object as one Gson string, and CREATOR parses that string into a new instance. Adding,
 * renaming or retyping a field changes the parcel format with no change to the parcel code, so
 * sender and receiver must use the same class.
 */
package com.garvolix.net.shopBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvolix.net.bean.BaseBean;
import com.google.gson.Gson;
import java.util.List;

/**
 * Answer of MallGoodsDetail/getGoodsInfo/: a good with images, coupons, reviews, specs and their
 * combinations. Passed whole to GoodsSelSpecificationActivity as the Parcelable extra GOODSDETAILS;
 * it travels in the Parcel as its Gson text.
 */
public class ShopNewGoodDetailsBean extends BaseBean implements Parcelable {
    private DataBean data;

    public DataBean getData() { return data; }

    /**
     * No file descriptors are written, so describeContents returns 0.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Serializes this object, with any inherited fields Gson can reach, to JSON and ignores flags.
     * A large tree makes a large string, and Android limits the size of a Binder transaction
     * carrying an intent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    /**
     * CREATOR is the static field Android looks up to rebuild the object, so its name and public
     * static final form are required by the Parcelable contract.
     */
    public static final Creator<ShopNewGoodDetailsBean> CREATOR = new Creator<ShopNewGoodDetailsBean>() {
        @Override
        public ShopNewGoodDetailsBean createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel. Any further write added there needs a
            // matching read here, in the same order.
            return new Gson().fromJson(in.readString(), ShopNewGoodDetailsBean.class);
        }

        // newArray only allocates the array, and its slots start null.
        @Override
        public ShopNewGoodDetailsBean[] newArray(int size) { return new ShopNewGoodDetailsBean[size]; }
    };

    public static class DataBean {
        private String domain;
        private String webview;
        private String kf_phone;
        private String nice;
        private String count;
        /**
         * images holds ImagesBean objects with one url each, unlike the String image lists in
         * CommentsBean.
         */
        private List<ImagesBean> images;
        private List<CouponBean> coupon;
        private List<CommentsBean> comments;
        private InfoBean info;
        private List<AttrBean> attr;
        private List<GoodsAttrBean> goods_attr;

        public String getDomain() { return domain; }
        public String getWebview() { return webview; }
        public String getKf_phone() { return kf_phone; }
        public String getNice() { return nice; }
        public String getCount() { return count; }
        public List<ImagesBean> getImages() { return images; }
        public List<CouponBean> getCoupon() { return coupon; }
        public List<CommentsBean> getComments() { return comments; }
        public InfoBean getInfo() { return info; }
        public List<AttrBean> getAttr() { return attr; }
        public List<GoodsAttrBean> getGoods_attr() { return goods_attr; }

        public static class ImagesBean {
            private String url;

            public String getUrl() { return url; }
        }

        /**
         * This CouponBean keeps only money and full, and Gson ignores any further coupon keys in
         * the reply.
         */
        public static class CouponBean {
            private String money;
            private String full;

            public String getMoney() { return money; }
            public String getFull() { return full; }
        }

        public static class CommentsBean {
            private String star;
            private String content;
            private String nickname;
            private String gname;
            private String photo;
            private List<String> images;

            public String getStar() { return star; }
            public String getContent() { return content; }
            public String getNickname() { return nickname; }
            public String getGname() { return gname; }
            public String getPhoto() { return photo; }
            public List<String> getImages() { return images; }
        }

        /**
         * Prices, stock and freight in InfoBean are text; for example, a stock of "3" must be
         * parsed before any numeric check.
         */
        public static class InfoBean {
            private String id;
            private String is_jf;
            private String price;
            private String gname;
            private String freight;
            private String s_volumn;
            private String c_id;
            private String image;
            private String stock;
            private List<ExplainBean> explain;
            private List<SalesBean> sales;

            public String getId() { return id; }
            public String getIs_jf() { return is_jf; }
            public String getPrice() { return price; }
            public String getGname() { return gname; }
            public String getFreight() { return freight; }
            public String getS_volumn() { return s_volumn; }
            public String getC_id() { return c_id; }
            public String getImage() { return image; }
            public String getStock() { return stock; }
            public List<ExplainBean> getExplain() { return explain; }
            public List<SalesBean> getSales() { return sales; }

            public static class ExplainBean {
                private String title;

                public String getTitle() { return title; }
            }

            public static class SalesBean {
                private String title;

                public String getTitle() { return title; }
            }
        }

        /**
         * AttrBean is one spec group. aname names the group, and children lists its options, each
         * an aname with an id.
         */
        public static class AttrBean {
            private String aname;
            private List<ChildrenBean> children;

            public String getAname() { return aname; }
            public List<ChildrenBean> getChildren() { return children; }

            public static class ChildrenBean {
                private String aname;
                private String id;

                public String getAname() { return aname; }
                public String getId() { return id; }
            }
        }

        /**
         * GoodsAttrBean carries both a_ids, a list, and aids, one string. Gson fills each from its
         * own key, so nothing here keeps them in agreement.
         */
        public static class GoodsAttrBean {
            private List<String> a_ids;
            private String aids;
            private String image;
            private String name;
            private String stock;
            private String price;

            public List<String> getA_ids() { return a_ids; }
            public String getAids() { return aids; }
            public String getImage() { return image; }
            public String getName() { return name; }
            public String getStock() { return stock; }
            public String getPrice() { return price; }
        }
    }
}
