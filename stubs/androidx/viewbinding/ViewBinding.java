// Stand-in for androidx.viewbinding.ViewBinding: the generated bindings' common type.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
