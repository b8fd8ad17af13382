/*
 * Passes home-page data, tagged with an int type, to a listener; SampleCallback gives empty bodies
 * to override selectively.
 */
package com.dalvetor.project.model.callback;

import com.dalvetor.project.model.domain.home.HomeInfo;

public interface HomeCallback {

    void onGetHomeData(int type, HomeInfo data);

    class SampleCallback implements HomeCallback {

        @Override
        public void onGetHomeData(int type, HomeInfo data) {

        }
    }

}
