package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One global listener per event name: setting a name again replaces its listener.
 */
public class MQEventManager {
    private static final Map<String, MQEventListener> listeners = new HashMap<>();

    public static MQEventManager instance() {
        return new MQEventManager();
    }

    public void setEvent(String name, MQEventListener listener) {
        synchronized (listeners) {
            listeners.put(name, listener);
        }
    }

    /**
     * Calls the name's listener now, or posts the call to the main looper when mainThread is
     * true. A name with no listener does nothing.
     */
    public void fireEvent(String name, boolean mainThread) {
        final MQEventListener listener;
        synchronized (listeners) {
            listener = listeners.get(name);
        }
        if (listener == null) {
            return;
        }
        if (mainThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(new MQEventOption());
                }
            });
        } else {
            listener.onEvent(new MQEventOption());
        }
    }

    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    public static class MQEventOption {
    }
}
