/*
 * Base activity that makes its MQManager before the framework's onCreate runs. It forwards
 * activity results and permission answers to the one registered listener of each kind, after the
 * FragmentActivity handling so fragments still receive them.
 */
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import m.query.main.MQManager;

/**
 * An activity with its $ and one listener each for activity results and permission answers.
 * Setting a listener replaces the previous one.
 */
public class MQActivity extends FragmentActivity {
    protected MQManager $;

    private MQOnActivityResult onActivityResult;
    private MQOnActivityRequestPermissionsResult onActivityRequestPermissionsResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything run inside the framework's onCreate already finds
        // $.
        $ = new MQManager(this);
        super.onCreate(savedInstanceState);
    }

    public void setActivityResult(MQOnActivityResult onActivityResult) {
        // Passing null clears the listener.
        this.onActivityResult = onActivityResult;
    }

    public void setActivityRequestPermissionsResult(MQOnActivityRequestPermissionsResult onActivityRequestPermissionsResult) {
        this.onActivityRequestPermissionsResult = onActivityRequestPermissionsResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no listener set, only the framework handles the result.
        if (onActivityResult != null) {
            onActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same rule holds for permission answers: no listener means nothing beyond the
        // framework's handling runs.
        if (onActivityRequestPermissionsResult != null) {
            onActivityRequestPermissionsResult.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Callback shape for activity results, taking the arguments exactly as the framework passes
     * them.
     */
    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Callback shape for permission answers; grantResults lines up index by index with
     * permissions.
     */
    public interface MQOnActivityRequestPermissionsResult {
        void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
