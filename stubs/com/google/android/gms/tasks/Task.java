// Stand-in for Play services Tasks' Task: a result or an exception, and the listeners run when it completes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Task {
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
                entry.run(Task.this);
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

    public void setException(Exception e) {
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

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /**
     * Unlike Play services' Task, which throws IllegalStateException before completion and
     * RuntimeExecutionException for a failure, this stub returns null before completion and wraps
     * a failure in a plain RuntimeException.
     */
    public Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @SuppressWarnings("unchecked")
    public Task addOnSuccessListener(Executor executor, final OnSuccessListener listener) {
        b_2.b(new k(executor, task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        }));
        n();
        return this;
    }

    public Task addOnFailureListener(Executor executor, final OnFailureListener listener) {
        b_2.b(new k(executor, task -> {
            if (task.getException() != null) {
                listener.onFailure(task.getException());
            }
        }));
        n();
        return this;
    }
}
