// Stand-in for the awen photo picker (not served by any registry here): build() opens the framework's picker
// (com.talvalia.smile.picture.PhotoPicker.PhotoPickerActivity) for a result through a headless fragment on the
// calling activity, and hands the picked paths to the OnPhotoResultCallback.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.awen.photo.photopick.bean.PhotoResultBean;

public class PhotoPickConfig {
    public static final int MODE_MULTIP_PICK = 1;
    private static final int REQUEST_PICK = 7301;

    public static class Builder {
        private final Activity mActivity;
        private int mPickMode;
        private int mMaxPickSize = 1;
        private boolean mShowCamera = true;
        private OnPhotoResultCallback mCallback;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /** 0 = single pick, MODE_MULTIP_PICK = several. */
        public Builder pickMode(int pickMode) {
            mPickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            mMaxPickSize = maxPickSize;
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return this;
        }

        /** The framework picker always returns the original files, so there is nothing to set. */
        public Builder setOriginalPicture(boolean originalPicture) {
            return this;
        }

        public Builder setOnPhotoResultCallback(OnPhotoResultCallback callback) {
            mCallback = callback;
            return this;
        }

        public void build() {
            Intent intent = new Intent().setClassName(mActivity, "com.talvalia.smile.picture.PhotoPicker.PhotoPickerActivity");
            intent.putExtra("is_show_camera", mShowCamera);
            intent.putExtra("select_mode", mPickMode);
            intent.putExtra("max_num", mMaxPickSize);
            PickResultFragment fragment = new PickResultFragment();
            fragment.mCallback = mCallback;
            mActivity.getFragmentManager().beginTransaction().add(fragment, "awen_photo_pick").commit();
            mActivity.getFragmentManager().executePendingTransactions();
            fragment.startActivityForResult(intent, REQUEST_PICK);
        }

        public interface OnPhotoResultCallback {
            void onResult(PhotoResultBean result);
        }
    }

    /** Receives the picker's result for the activity and removes itself. */
    public static class PickResultFragment extends Fragment {
        private Builder.OnPhotoResultCallback mCallback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) return;
            if (resultCode == Activity.RESULT_OK && data != null && mCallback != null) {
                mCallback.onResult(new PhotoResultBean(data.getStringArrayListExtra("picker_result")));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
