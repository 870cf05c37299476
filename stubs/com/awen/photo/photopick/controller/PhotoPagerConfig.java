// Stand-in for the awen photo viewer (not served by any registry here): build() opens the framework's picture
// viewer (com.talvalia.smile.picture.PicShow.PicViewActivity) on the image at the given position.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class PhotoPagerConfig {

    public static class Builder {
        private final Activity mActivity;
        private List<String> mBigImageUrls;
        private int mPosition;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setBigImageUrls(List<String> bigImageUrls) {
            mBigImageUrls = bigImageUrls;
            return this;
        }

        /** The framework viewer loads the full image only, so thumbnails are not used. */
        public Builder setSmallImageUrls(List<String> smallImageUrls) {
            return this;
        }

        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        /** The framework viewer has no save option, so there is nothing to set. */
        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public void build() {
            Intent intent = new Intent().setClassName(mActivity, "com.talvalia.smile.picture.PicShow.PicViewActivity");
            intent.putExtra("image", mBigImageUrls.get(mPosition));
            mActivity.startActivity(intent);
        }
    }
}
