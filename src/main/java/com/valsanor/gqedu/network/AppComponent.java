/*
 * Gives each app service built on one MQManager. Every accessor, from included, makes a new object
 * per call, so no two calls return the same instance and no service state is kept here.
 * getEventRecorder is the one accessor that does not pass the manager on.
 */
package com.valsanor.gqedu.network;

import com.valsanor.gqedu.business.service.manager.ArticleManager;
import com.valsanor.gqedu.business.service.manager.CollectionManager;
import com.valsanor.gqedu.network.api.AccountApi;
import com.valsanor.gqedu.network.api.CoinApi;
import com.valsanor.gqedu.network.api.ResourcePresenter;
import com.valsanor.gqedu.network.api.ShareController;
import com.valsanor.gqedu.network.api.SliderPresenter;
import com.valsanor.gqedu.network.api.TaskPresenter;
import com.valsanor.gqedu.presenter.impl.AppConfigPresenter;
import com.valsanor.gqedu.presenter.impl.AuthPresenter;
import com.valsanor.gqedu.presenter.impl.WebJsBridge;

import m.query.main.MQManager;

/**
 * The services of one MQManager; each accessor builds a new service on it, so services are not
 * shared between activities.
 */
public class AppComponent {

    /**
     * The manager every built service receives; fixed for this component's life.
     */
    final MQManager $;

    /**
     * Package-private; outside code gets a component through from.
     */
    AppComponent(MQManager $) {
        this.$ = $;
    }

    public static AppComponent from(MQManager $) {
        return new AppComponent($);
    }

    public AccountApi account() {
        return new AccountApi($);
    }

    public AppConfigPresenter appConfig() {
        return new AppConfigPresenter($);
    }

    /**
     * Returns the auth presenter; BaseApi reads the signed-in result through it on every request.
     */
    public AuthPresenter store() {
        return new AuthPresenter($);
    }

    public TaskPresenter reward() {
        return new TaskPresenter($);
    }

    public ShareController getShareManager() {
        return new ShareController($);
    }

    public CoinApi coin() {
        return new CoinApi($);
    }

    public ResourcePresenter resource() {
        return new ResourcePresenter($);
    }

    public SliderPresenter slider() {
        return new SliderPresenter($);
    }

    public AppSettings settings() {
        return new AppSettings($);
    }

    public ArticleManager getArticleManager() {
        return new ArticleManager($);
    }

    public CollectionManager getCollectionManager() {
        return new CollectionManager($);
    }

    public WebJsBridge getJsBridge() {
        return new WebJsBridge($);
    }

    /**
     * Takes no manager, as the recorder only writes to the Android log.
     */
    public EventRecorder getEventRecorder() {
        return new EventRecorder();
    }

}
