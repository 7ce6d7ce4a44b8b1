// Stand-in for China Unicom's one-tap login SDK: the listener that gets its JSON answers.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
