// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: the QZone target's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";

    private QZone() {
    }
}
