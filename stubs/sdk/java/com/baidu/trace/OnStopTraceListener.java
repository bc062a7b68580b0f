// Stand-in for Baidu trace SDK v2's OnStopTraceListener: result of stopTrace.
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int errorNo, String message);
}
