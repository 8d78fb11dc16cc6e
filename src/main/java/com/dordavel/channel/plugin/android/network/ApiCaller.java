/*
 * Wraps one RxJava Observable of a server call and runs it with the io scheduler for the work and
 * the main looper for the answers. Callers set the error and complete functions first, then start
 * it with one of the call methods, then may bind it to an owner. The finished flag and the
 * unbinder link the subscription to the owner's bindings. Finishing, by error or by completion,
 * removes that binding and runs the complete function.
 */
package com.dordavel.channel.plugin.android.network;

import android.os.Handler;
import android.os.Looper;

import com.dordavel.channel.plugin.android.bind.BindAction;

import io.channel.plugin.android.base.BindingOwner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * One server call: it runs off the main thread and answers on it. On success the success function
 * runs, then the complete function; on failure the complete function runs, then the error function.
 * Bound to an owner, the call is dropped when the owner ends, and stays bound until it finishes.
 */
public class ApiCaller<T> {
    public interface SuccessFunction<T> {
        void call(T result);
    }

    public interface ErrorFunction {
        void call(RetrofitException error);
    }

    public interface CompleteFunction {
        void call();
    }

    /**
     * Each answer is posted to the main looper through a new Handler, so the callbacks may touch
     * views.
     */
    public static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private final Observable<T> observable;
    private ErrorFunction errorFunction;
    private CompleteFunction completeFunction;
    private Subscription subscription;
    /**
     * Set by finish, so a bind that comes after the call has ended adds no binding.
     */
    private boolean finished;
    /**
     * The remover handed back by the owner's bindings. Finish invokes it so that a finished call
     * stays bound no longer.
     */
    private Function0<Unit> unbinder;

    public ApiCaller(Observable<T> observable) {
        this.observable = observable;
    }

    public ApiCaller<T> onError(ErrorFunction errorFunction) {
        this.errorFunction = errorFunction;
        return this;
    }

    public ApiCaller<T> onComplete(CompleteFunction completeFunction) {
        this.completeFunction = completeFunction;
        return this;
    }

    public ApiCaller<T> call() {
        return call(null);
    }

    /**
     * The result is dropped. onSuccess runs once for each value the observable emits.
     */
    public ApiCaller<T> callWithoutResult(CompleteFunction onSuccess) {
        return call(result -> onSuccess.call());
    }

    /**
     * The success function runs for each emitted value. Completion reaches finish through the
     * method reference, so the complete function runs after every success.
     */
    public ApiCaller<T> call(SuccessFunction<T> successFunction) {
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(MAIN).subscribe(
                result -> {
                    if (successFunction != null) successFunction.call(result);
                },
                error -> {
                    // Finish comes first, so the complete function runs before the error function
                    // and the binding is already gone when the error is handled.
                    finish();
                    // A failure that is not yet a RetrofitException is wrapped, which gives it an
                    // HTTP status, or 0 when it is not an HttpException.
                    if (errorFunction != null) errorFunction.call(error instanceof RetrofitException ? (RetrofitException) error : new RetrofitException(error));
                },
                this::finish);
        return this;
    }

    public ApiCaller<T> bind(BindingOwner owner) {
        return bind(owner, null);
    }

    public ApiCaller<T> bind(BindingOwner owner, BindAction action) {
        // The binding's release unsubscribes, which drops any answers still pending when the owner
        // ends.
        if (!finished) {
            unbinder = owner.getBindings().add(action, () -> {
                subscription.unsubscribe();
                return Unit.INSTANCE;
            });
        }
        return this;
    }

    private void finish() {
        finished = true;
        if (unbinder != null) unbinder.invoke();
        if (completeFunction != null) completeFunction.call();
    }
}
