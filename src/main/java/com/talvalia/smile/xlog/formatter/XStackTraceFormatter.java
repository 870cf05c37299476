/*
 * Lists stack frames one per line under a heading, each prefixed with a tab and "at"; an empty
 * array gives the heading alone.
 */
package com.talvalia.smile.xlog.formatter;

/**
 * 方法栈格式化: 每个栈帧一行, 由近及远
 */
public class XStackTraceFormatter {

    public String format(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder("StackTrace:");
        for (StackTraceElement element : elements) {
            sb.append("\n\tat ").append(element.toString());
        }
        return sb.toString();
    }
}
