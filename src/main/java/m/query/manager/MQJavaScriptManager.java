package m.query.manager;

import m.query.main.MQManager;

/**
 * Base of the objects handed to a WebView as its JavaScript interface.
 */
public class MQJavaScriptManager {
    protected MQManager $;

    public MQJavaScriptManager(MQManager $) {
        this.$ = $;
    }
}
