// Stand-in for Baidu trace SDK v2's OnStartTraceListener: result of startTrace (0 = started, 10006 = already running).
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int errorNo, String message);

    void onTracePushCallback(byte messageType, String message);
}
