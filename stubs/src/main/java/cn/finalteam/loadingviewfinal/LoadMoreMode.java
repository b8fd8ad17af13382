// Stand-in for LoadingViewFinal (cn.finalteam.loadingviewfinal), not served by any registry:
// CLICK loads more when the footer is tapped, SCROLL when the list is scrolled to its end.
package cn.finalteam.loadingviewfinal;

public enum LoadMoreMode {
    CLICK,
    SCROLL
}
