/*
 * Declares the single home data request, which delivers a HomeInfo through an HttpCallback.
 */
package com.dalvetor.project.model.api;

import com.dalvetor.project.model.domain.home.HomeInfo;

public interface HomeApi extends HttpApi {

    public void getHomeData(final HttpCallback<HomeInfo> callback);
}
