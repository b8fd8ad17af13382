// Stand-in for the Vitamio video engine (io.vov.vitamio), not served by any registry. Its native
// decoders do not exist here, so initialize() loads nothing and answers false.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private Vitamio() {
    }

    public static boolean initialize(Context context) {
        return false;
    }
}
