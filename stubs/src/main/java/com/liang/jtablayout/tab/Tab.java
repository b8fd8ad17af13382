// Stand-in for JTabLayout (com.liang), not served by any registry: one tab of a JTabLayout,
// made by JTabLayout.newTab().
package com.liang.jtablayout.tab;

public interface Tab {
    Tab setTitle(CharSequence title);

    /** Index in its JTabLayout, -1 before it is added. */
    int getPosition();
}
