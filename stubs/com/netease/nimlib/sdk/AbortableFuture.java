// Stand-in for the NetEase IM SDK (not served by any registry here): a pending request that can be called off before it answers.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    /** Calls the request off; returns false if it had already answered or been called off. */
    boolean abort();
}
