package com.garvolix.ebook.model;

/**
 * A downloaded file in the download list: name, full path, last-modified time (ms) and whether it
 * is selected in edit mode.
 */
public class MyFile {
    private String name;
    private String path;
    private long time;
    private boolean sel;

    public MyFile(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    public String getName() { return name; }
    public String getPath() { return path; }
    public long getTime() { return time; }
    public boolean isSel() { return sel; }
    public void setSel(boolean sel) { this.sel = sel; }
}
