package com.valsanor.gqedu.common.web;

public class WebConstants {

    // The name the web pages call the app's JavaScript bridge by
    public static final String INTERFACE_NAME = "app";

}
