// Stand-in for ultra-ptr with load-more (in.srain.cube.views.ptr): where the pull is. Positions
// are pixels the content has moved, counted away from its resting place for either side.
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {

    private boolean header = true;
    private boolean underTouch;
    private int currentPos;
    private int lastPos;
    private int offsetToRefresh;

    /** True when the header side (pull-down) is moving, false for the footer side (pull-up). */
    public boolean isHeader() {
        return header;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    /** Distance past which releasing starts refresh or load-more. */
    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }

    public void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }

    public void setCurrentPos(int pos) {
        lastPos = currentPos;
        currentPos = pos;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }
}
