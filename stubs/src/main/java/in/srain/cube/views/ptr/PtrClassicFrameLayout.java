// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr): a PtrFrameLayout that comes
// with a plain text header and footer (see PtrClassicIndicatorView); either can be replaced with
// setHeaderView/setFooterView.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        PtrClassicIndicatorView header = new PtrClassicIndicatorView(getContext(), true);
        setHeaderView(header);
        addPtrUIHandler(header);
        PtrClassicIndicatorView footer = new PtrClassicIndicatorView(getContext(), false);
        setFooterView(footer);
        addPtrUIHandler(footer);
    }
}
