/*
 * Runnable that executes one OnSubscribe against its delegate, tracking cancellation and
 * completion.
 */
package net.evtatec.observable;

public class SubscriberThread<RESULT> implements Runnable{

    private final OnSubscribe<RESULT> mOnSubscribe;

    private final SubscriberDelegate<? super RESULT> mSubscriberDelegate;

    private boolean isCancel;

    private boolean isFinish;

    public SubscriberThread(OnSubscribe<RESULT> onSubscribe,SubscriberDelegate<? super RESULT> subscriberDelegate) {
        this.mOnSubscribe = onSubscribe;
        this.mSubscriberDelegate = subscriberDelegate;
    }

    @Override
    public void run() {
        // Cancellation is checked only here, before the call starts; cancel after that point does
        // not stop running work.
        if(isCancel) return;
        try {
            mOnSubscribe.call(mSubscriberDelegate);
            // Set only when call returns normally; a thrown exception leaves it false and is
            // forwarded to onError.
            isFinish = true;
        } catch (Exception error){
            mSubscriberDelegate.onError(error);
        }
    }

    public boolean isFinish(){
        return isFinish;
    }

    public void cancel(boolean isCancel){
       this.isCancel = isCancel;
    }

}
