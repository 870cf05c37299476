// Stand-in for the NetEase IM SDK (not served by any registry here): base of a message attachment that is a file (its url, local path, md5 and size);
// a subclass writes it as JSON.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public abstract String toJson(boolean send);
}
