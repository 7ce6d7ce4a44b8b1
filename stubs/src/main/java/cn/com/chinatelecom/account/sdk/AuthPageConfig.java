// Stand-in for China Telecom's one-tap login SDK: the ids of the auth page's views that the SDK
// drives (return, masked number, login button).
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
    final int returnViewId;
    final int phoneViewId;
    final int loginButtonId;

    public AuthPageConfig(int returnViewId, int phoneViewId, int loginButtonId) {
        this.returnViewId = returnViewId;
        this.phoneViewId = phoneViewId;
        this.loginButtonId = loginButtonId;
    }
}
