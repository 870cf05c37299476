/*
 * Puts a divider line and CRLF before each entry and a CRLF after it, so appended entries stay
 * apart.
 */
package com.talvalia.smile.xlog.formatter;

/**
 * 写入文件的格式化: 每条记录前加分隔线, 末尾换行, 追加多条时互不相连
 */
public class XFileFormatter {
    private static final String LINE = "\r\n";
    private static final String DIVIDER = "----------------------------------------------------------------";

    public String format(String data) {
        return DIVIDER + LINE + data + LINE;
    }
}
