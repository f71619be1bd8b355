package m.query.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Map;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQRefreshManager;

/**
 * The $ of every class, made on a context. Props, events and the
 * element class are shared by all managers.
 */
public class MQManager {
    private static final String PROP_NAME = "mq_prop";
    private static final Gson GSON = new Gson();

    private static Class<? extends MQElement> elementClass = MQElement.class;

    private Context context;
    private MQUtility utility;

    public MQManager(Context context) {
        this.context = context;
    }

    /**
     * The class every element(view) is made of. It needs a public (MQManager, View) constructor.
     */
    public static void setElementClass(Class<? extends MQElement> elementClass) {
        MQManager.elementClass = elementClass;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return isActivity() ? (Activity) context : null;
    }

    /**
     * The activity when it is of the given class, else null.
     */
    public <T> T getActivity(Class<T> activityClass) {
        return activityClass.isInstance(context) ? activityClass.cast(context) : null;
    }

    public boolean isActivity() {
        return context instanceof Activity;
    }

    public MQUtility util() {
        if (utility == null) {
            utility = new MQUtility();
        }
        return utility;
    }

    public MQElement element(View view) {
        try {
            return elementClass.getConstructor(MQManager.class, View.class).newInstance(this, view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void get(String url, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.instance().get(url, listener);
    }

    public void post(String url, Map<String, String> params, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.instance().post(url, params, listener);
    }

    private SharedPreferences preferences() {
        return context.getApplicationContext().getSharedPreferences(PROP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value read back as the given class, or null when nothing is stored.
     */
    public <T> T prop(String name, Class<T> valueClass) {
        String text = preferences().getString(name, null);
        return text == null ? null : GSON.fromJson(text, valueClass);
    }

    /**
     * Stores the value as JSON, so it outlives the activity and the process.
     */
    public void prop(String name, Object value) {
        preferences().edit().putString(name, GSON.toJson(value)).apply();
    }

    public boolean propExist(String name) {
        return preferences().contains(name);
    }

    public void propRemove(String name) {
        preferences().edit().remove(name).apply();
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void openLoading() {
        MQProgressManager.instance().openLoading(this, "", null);
    }

    public void closeLoading() {
        MQProgressManager.instance().closeLoading();
    }

    /**
     * The versionName of this app, or null when the package cannot be read.
     */
    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String stringResId(int resId) {
        return context.getString(resId);
    }

    /**
     * The application's meta-data value of the key as text, or null when it is not set.
     */
    public String metaDataApplication(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the asset file (UTF-8), or null when it cannot be read.
     */
    public String assetsFile(String name) {
        try {
            return MQHttpRequestManager.read(context.getAssets().open(name));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The answer goes to the activity's onRequestPermissionsResult (see MQActivity).
     */
    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    public void startActivity(Intent intent) {
        if (!isActivity()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.instance().setEvent(name, listener);
    }

    public void fireEvent(String name) {
        MQEventManager.instance().fireEvent(name, false);
    }

    /**
     * mainThread true: the listener runs on the main looper, later; false: it runs now.
     */
    public void fireEvent(String name, boolean mainThread) {
        MQEventManager.instance().fireEvent(name, mainThread);
    }

    /**
     * Fills the target's @MQBindElement fields from the views under root.
     */
    public void binder(View root, Object target) {
        MQBinderManager.instance(this).bind(root, target);
    }

    public <T extends MQRecyclerViewAdapter> MQRefreshManager<T> createRefreshManager(Class<T> adapterClass, MQElement list, int pageSize, MQRefreshManager.MQRefreshListener listener) {
        return new MQRefreshManager<T>(this, adapterClass, list, pageSize, listener);
    }

    public <T extends MQRecyclerViewAdapter> MQRefreshManager<T> createRefreshManager(Class<T> adapterClass, MQElement list, MQRefreshManager.MQRefreshListener listener) {
        return createRefreshManager(adapterClass, list, 10, listener);
    }
}
