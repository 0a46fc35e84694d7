/*
 * Keeps one shared list of OnPopStackCallback objects in push order. clearStack pops them
 * last-first and calls onPopStack on each, while recycle drops them without calling anything.
 */
package com.selritra.color.ui.activity.redenvelope;

import java.util.LinkedList;

/**
 * 一个简单的回调栈管理
 */
public class RedEnvelopeStack {
    private final LinkedList<OnPopStackCallback> mStackList = new LinkedList<>();

    private static RedEnvelopeStack mInstance;

    public static RedEnvelopeStack getInstance() {
        if (mInstance == null) {
            synchronized (RedEnvelopeStack.class) {
                if (mInstance == null) {
                    mInstance = new RedEnvelopeStack();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将对象压（Push）进栈，已存在则忽略
     */
    public void addToStack(OnPopStackCallback callback) {
        // Duplicates are found by equals, so pushing the same callback twice keeps its first
        // position.
        if (!mStackList.contains(callback)) {
            mStackList.add(callback);
        }
    }

    /**
     * 从栈中去除一个特定的对象
     */
    public void removeForStack(OnPopStackCallback callback) {
        if (mStackList.contains(callback)) {
            mStackList.remove(callback);
        }
    }

    /**
     * 迫使栈内当前存在的对象执行 {@link OnPopStackCallback#onPopStack()}
     * <p/>
     * 并将其从母体({@link #mStackList})中移除
     */
    public void clearStack() {
        if (mStackList.isEmpty()) {
            return;
        }

        synchronized (RedEnvelopeStack.class) {
            // Popping from the end runs callbacks newest-first: pushed A, B, C are called C, B, A.
            // Null entries are removed without a call.
            while (mStackList.size() > 0) {
                final OnPopStackCallback callback = mStackList.removeLast();
                if (callback != null) {
                    callback.onPopStack();
                }
            }
        }
    }

    /**
     * 清空栈内对象，不执行回调
     */
    public void recycle() {
        mStackList.clear();
    }

    public interface OnPopStackCallback {
        void onPopStack();
    }
}
