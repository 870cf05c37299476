// Stand-in for the Tencent GDT ad SDK (not served by any registry here): the wanted size of a native express ad (pixels, or -1 match / -2 wrap).
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
