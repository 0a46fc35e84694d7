/*
 * Wraps execute() with start, completion and error reporting, so subclasses only compute and
 * return a result.
 */
package net.evtatec.observable;

public abstract class OnSubscribeImpl<RESULT> implements OnSubscribe<RESULT> {

    @Override
    public void call(SubscriberDelegate<? super RESULT> subscriber) throws Exception {
        try {
            subscriber.onStart();
            RESULT result = execute();
            // A null result is turned into a NullPointerException and reported through onError, so
            // onCompleted never receives null.
            if(null == result)
                throw new NullPointerException("The executed result is NULL!");
            subscriber.onCompleted(result);
        } catch (Exception error){
            subscriber.onError(error);
        }
    }

    public abstract RESULT execute() throws Exception;

}
