package net.evtatec.observable;

/**
 * An OnSubscribeImpl that carries the values its execute() works on, taken when it is built and read
 * back with getParams(index).
 */
public abstract class OnSubscribeCompat<RESULT> extends OnSubscribeImpl<RESULT> {

    private final Object[] mParams;

    public OnSubscribeCompat(Object param) {
        this(new Object[]{param});
    }

    public OnSubscribeCompat(Object[] params) {
        this.mParams = params;
    }

    @SuppressWarnings("unchecked")
    public <P> P getParams(int index) {
        return (P) mParams[index];
    }
}
