// Stand-in for the MobSDK core (com.mob), not served by any registry: records whether the user
// accepted the privacy policy and answers onComplete(null) on a non-null callback.
package com.mob;

public class MobSDK {

    private static boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
