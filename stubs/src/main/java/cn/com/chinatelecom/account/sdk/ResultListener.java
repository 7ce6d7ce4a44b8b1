// Stand-in for China Telecom's one-tap login SDK: the listener that gets its JSON answers.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String result);
}
