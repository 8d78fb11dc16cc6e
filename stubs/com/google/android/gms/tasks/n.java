// Stand-in for Play services Tasks' Task (minified name n): a result or an exception, and the listeners run when it completes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class n {
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;
    public final Queue b_2 = new Queue();

    // The listener queue (b = add); it is flushed once the task is complete.
    public final class Queue {
        private final ArrayList<k> entries = new ArrayList<>();

        public void b(k entry) {
            synchronized (lock) {
                entries.add(entry);
            }
        }

        void flush() {
            ArrayList<k> ready;
            synchronized (lock) {
                if (!complete) {
                    return;
                }
                ready = new ArrayList<>(entries);
                entries.clear();
            }
            for (k entry : ready) {
                entry.run(n.this);
            }
        }
    }

    void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        b_2.flush();
    }

    public void j(Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        b_2.flush();
    }

    public void n() {
        b_2.flush();
    }

    public boolean i() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public Object g() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception f() {
        synchronized (lock) {
            return exception;
        }
    }

    @SuppressWarnings("unchecked")
    public n c(Executor executor, final OnSuccessListener listener) {
        b_2.b(new k(executor, task -> {
            if (task.i()) {
                listener.onSuccess(task.g());
            }
        }));
        n();
        return this;
    }

    public n b(Executor executor, final OnFailureListener listener) {
        b_2.b(new k(executor, task -> {
            if (task.f() != null) {
                listener.onFailure(task.f());
            }
        }));
        n();
        return this;
    }
}
