package com.garvolix.ebook.utils;

/**
 * A file name paired with its binary content.
 */
class FilePair {
    String mFileName;
    byte[] mBinaryData;

    /**
     * Keeps the array reference it is given; the bytes are not copied.
     */
    public FilePair(String mFileName, byte[] mBinaryData) {
        this.mFileName = mFileName;
        this.mBinaryData = mBinaryData;
    }
}
