/*
 * Splits Subscriber's callbacks into onSuccess, onFailure and onFinally hooks, with onStart,
 * onFailure and onFinally optional to override.
 */
package net.evtatec.observable;

public abstract class SubscriberHandler<RESULT> implements Subscriber<RESULT> {

    @Override
    public void onStart() {

    }

    public void onFailure(Throwable throwable){
        throwable.printStackTrace();
    }

    public abstract void onSuccess(RESULT result) throws Exception;

    protected void onFinally(RESULT result){

    }

    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        onFailure(throwable);
        onFinally(null);
    }

    @Override
    public final void onCompleted(RESULT result) {
        // If onSuccess throws, onFinally(result) is skipped and onError calls onFinally(null); if
        // onFinally itself throws, it runs again with null.
        try {
            onSuccess(result);
            onFinally(result);
        } catch (Exception error) {
            onError(error);
        }
    }
}
