/*
 * Holds the endpoint address strings, each built once when the class loads by appending a path to
 * BASE_URL. Callers fill the placeholders with a formatter; for example, ArticleManager formats
 * CATEGORIES_URL with parent 3 into BASE_URL + "/category/list?parent=3". The fields are public
 * static and not final, but they are plain concatenated strings.
 */
package com.valsanor.gqedu.common.constants;

/**
 * Every API address, on one base URL; the system property "gqedu.api" points it at another server.
 * "%s" marks the String.format arguments, in order.
 */
public class ApiUrls {

    /**
     * The property is read only once, at class initialisation. The other fields already hold the
     * concatenated base, so reassigning BASE_URL at runtime does not change them.
     */
    public static String BASE_URL = System.getProperty("gqedu.api", "http://api.app.example");

    /**
     * The account endpoints. AUTH_BY_TOKEN_URL, CHECK_TOKEN_URL and USER_INFO_URL carry the token
     * in the query string.
     */
    public static String AUTH_BY_TOKEN_URL = BASE_URL + "/user/auth?token=%s";
    public static String LOGIN_URL = BASE_URL + "/user/login";
    public static String REGISTER_URL = BASE_URL + "/user/register?time=%s";
    public static String PASSWORD_LOGIN_URL = BASE_URL + "/user/login/password?type=%s&device=%s";
    public static String ACCOUNT_EXISTS_URL = BASE_URL + "/user/exists?username=%s&type=%s";
    public static String CHECK_TOKEN_URL = BASE_URL + "/user/token/check?token=%s";
    public static String USER_INFO_URL = BASE_URL + "/user/info?token=%s&third_type=%s";

    /**
     * The coin endpoints. In this group only ORDER_DETAIL_URL takes a format argument.
     */
    public static String COIN_RECHARGE_URL = BASE_URL + "/coin/recharge";
    public static String ORDER_DETAIL_URL = BASE_URL + "/coin/order?id=%s";
    public static String COIN_WITHDRAW_URL = BASE_URL + "/coin/withdraw";
    public static String RECHARGE_TYPES_URL = BASE_URL + "/coin/recharge/types";
    public static String COIN_ACTION_URL = BASE_URL + "/coin/action";
    public static String COIN_CHANGES_URL = BASE_URL + "/coin/changes";
    public static String FOLLOW_URL = BASE_URL + "/course/follow";
    public static String COIN_RECORDS_URL = BASE_URL + "/coin/records";

    public static String RESOURCE_ORDER_URL = BASE_URL + "/resource/orders?page=%s&size=%s";
    /**
     * RESOURCE_URL and RESOURCE_DETAIL_URL take the same three arguments, in the order id,
     * version, channel.
     */
    public static String RESOURCE_URL = BASE_URL + "/resource?id=%s&version=%s&channel=%s";
    public static String RESOURCE_DETAIL_URL = BASE_URL + "/resource/detail?id=%s&version=%s&channel=%s";
    public static String SHARE_APP_URL = BASE_URL + "/share/app?uid=%s";
    public static String SLIDERS_URL = BASE_URL + "/sliders?place=%s";
    public static String COMPLETE_TASK_URL = BASE_URL + "/task/complete?action=%s";
    public static String TASK_LIST_URL = BASE_URL + "/task/list?type=%s";
    public static String appConfigUrl = BASE_URL + "/app/config?version=%s&channel=%s";

    public static String CATEGORIES_URL = BASE_URL + "/category/list?parent=%s";
    /**
     * Four arguments, in the order category, type, page, size, matching the parameters of
     * ArticleManager.loadArticles.
     */
    public static String ARTICLES_URL = BASE_URL + "/article/list?category=%s&type=%s&page=%s&size=%s";
    public static String ARTICLE_URL = BASE_URL + "/article?id=%s";
    public static String LESSON_URL = BASE_URL + "/lesson?id=%s";
    /**
     * These have no placeholders; CollectionManager.postCollection sends the id as a POST
     * parameter instead.
     */
    public static String COLLECTION_ADD_URL = BASE_URL + "/collection/add";
    public static String COLLECTION_REMOVE_URL = BASE_URL + "/collection/remove";

}
