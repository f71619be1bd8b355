/*
 * Reads the device's ANDROID_ID from secure system settings through the manager's context; it may
 * be null.
 */
package com.valsanor.gqedu.network;

import android.provider.Settings;

import m.query.main.MQManager;

public class AppSettings {

    final MQManager $;

    AppSettings(MQManager $) {
        this.$ = $;
    }

    public String getDeviceId() {
        return Settings.Secure.getString($.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
