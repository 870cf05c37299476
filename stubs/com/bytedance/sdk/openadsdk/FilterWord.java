// Stand-in for the Bytedance open ad SDK (not served by any registry here): one "not interested" reason offered for an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
