/*
 * Loads slider lists for a place, delivering a cached copy first and then the network copy, and
 * filters both through the app configuration before they reach the caller. Cached bodies are kept
 * in manager properties keyed by the request URL, so each place has its own entry. Because of the
 * cache step, one load can invoke the callback twice, and a failed network fetch can follow an
 * earlier cached success.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.network.api.contract.SliderContract;
import com.valsanor.gqedu.model.response.AppConfigModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.model.response.SliderModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class SliderPresenter extends BaseApi implements SliderContract {

    public SliderPresenter(MQManager manager) {
        super(manager);
    }

    /**
     * Each call loads the app config asynchronously. If that load fails or the config is null, the
     * unfiltered list is passed through unchanged.
     */
    void filterSliders(final List<SliderModel> list, final ResultCallback callback) {
        AppComponent
                .from(manager)
                .appConfig()
                .loadAppConfig(new ResultCallback() {
                    @Override
                    public void onResult(OperationResult result) {
                        if (result.isSuccess()) {
                            AppConfigModel model = result.getValue(AppConfigModel.class);
                            // While under review, hide the VIP and task sliders
                            if (model != null && model.isReview()) {
                                List<SliderModel> new_list = new ArrayList<>();
                                for (SliderModel m : list) {
                                    // Only the url field is compared. A slider whose url is "vip"
                                    // or "task" is dropped, and all others keep their order.
                                    if (!m.getUrl().equals("vip") && !m.getUrl().equals("task")) {
                                        new_list.add(m);
                                    }
                                }

                                succeed(callback, new_list);
                                return;
                            }
                        }

                        succeed(callback, list);
                    }
                });
    }

    void loadSliders(final int place, final ResultCallback callback) {
        final String url = manager.util().str().format(ApiUrls.SLIDERS_URL, place);

        // Serve the cached response first, then refresh it from the network
        String cached = manager.prop(url, String.class);
        if (manager.util().str().isNotBlank(cached)) {
            // A cached body whose success flag is false is ignored silently, and the network fetch
            // still runs.
            ResponseApiModel rm = ResponseApiModel.create(manager, cached);
            if (rm.isSuccess()) {
                filterSliders(rm.getDataList(SliderModel.class), callback);
            }
        }

        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel rm = ResponseApiModel.create(manager, result.getResult());
                if (rm.isSuccess()) {
                    // Only successful bodies are cached, so a server error never replaces the last
                    // good copy.
                    manager.prop(url, result.getResult());
                    filterSliders(rm.getDataList(SliderModel.class), callback);
                } else {
                    fail(callback, rm.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                fail(callback);
            }
        });
    }

    @Override
    public void loadBannerSliders(ResultCallback callback) {
        // Banner sliders use place 6 of the sliders URL template.
        loadSliders(6, callback);
    }


}
