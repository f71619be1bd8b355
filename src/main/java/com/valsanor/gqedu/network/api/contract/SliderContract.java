/*
 * Loads banner sliders and reports them to the callback.
 */
package com.valsanor.gqedu.network.api.contract;

import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface SliderContract {

    void loadBannerSliders(ResultCallback callback);

}
