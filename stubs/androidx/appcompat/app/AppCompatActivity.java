// Stand-in for androidx.appcompat.app.AppCompatActivity: a platform Activity with result launchers and the back dispatcher.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class AppCompatActivity extends Activity {
    private static final int REQUEST_BASE = 0xAC00;
    private final ArrayList<Object[]> launchers = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this::finish);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the system hands back gestures to the dispatcher (the app opts in as AndroidX 1.6 does)
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    backDispatcher::onBackPressed);
        }
    }

    /**
     * No lifecycle check is made here, unlike AndroidX, which throws when a launcher is registered
     * after the activity has started.
     */
    public final <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
            final ActivityResultCallback<O> callback) {
        final int requestCode = REQUEST_BASE + launchers.size();
        launchers.add(new Object[] {contract, callback});
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(AppCompatActivity.this, input), requestCode);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - REQUEST_BASE;
        if (index >= 0 && index < launchers.size()) {
            Object[] entry = launchers.get(index);
            ((ActivityResultCallback<Object>) entry[1]).onActivityResult(
                    ((ActivityResultContract<Object, Object>) entry[0]).parseResult(resultCode, data));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }
}
