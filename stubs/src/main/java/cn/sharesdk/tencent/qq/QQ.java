// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: the QQ target's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
