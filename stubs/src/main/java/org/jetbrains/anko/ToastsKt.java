// Stand-in for Anko (org.jetbrains.anko), served only by jcenter: the toast helper as the Java
// class its Kotlin file compiles to.
package org.jetbrains.anko;

import android.content.Context;
import android.widget.Toast;

public final class ToastsKt {

    private ToastsKt() {
    }

    public static Toast toast(Context context, CharSequence message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
