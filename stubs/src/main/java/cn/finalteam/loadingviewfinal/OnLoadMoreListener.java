// Stand-in for LoadingViewFinal (cn.finalteam.loadingviewfinal), not served by any registry.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
