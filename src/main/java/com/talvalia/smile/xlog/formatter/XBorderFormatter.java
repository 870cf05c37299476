/*
 * Frames multi-line text: a top rule, each line prefixed with a left border, then a bottom rule
 * with no newline after it.
 */
package com.talvalia.smile.xlog.formatter;

/**
 * 边框格式化: 给每一行加上左边框, 首尾加横线
 */
public class XBorderFormatter {
    private static final String TOP = "╔════════════════════════════════════════════════════════════";
    private static final String BOTTOM = "╚════════════════════════════════════════════════════════════";

    public String format(String data) {
        StringBuilder sb = new StringBuilder(TOP).append("\n");
        // split drops trailing empty lines.
        for (String line : data.split("\n")) {
            sb.append("║ ").append(line).append("\n");
        }
        return sb.append(BOTTOM).toString();
    }
}
