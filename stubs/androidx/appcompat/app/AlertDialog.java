// Stand-in for AndroidX AppCompat's AlertDialog: a titled Dialog holding one ListView, with the members the code calls.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends Dialog {
    private final ListView listView;

    protected AlertDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
    }

    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        private final Context context;
        private int titleId;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.listener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            if (titleId != 0) {
                dialog.setTitle(titleId);
            }
            dialog.listView.setAdapter(adapter);
            // A click only calls the listener and leaves the dialog open, unlike AppCompat, which
            // dismisses it after a click in a plain list.
            dialog.listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            });
            return dialog;
        }
    }
}
