/*
 * An adapter's getView passes its convertView to get and returns getConvertView(). The setters
 * then fill child views by id and return the holder, so their calls chain.
 */
package com.lannovo.girldiary.helper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view holder of the older ListView/GridView adapters: it is kept in the item view's tag, so
 * a recycled convertView hands back its holder, and each child view is looked up once.
 */
public class ViewHolder {

    /**
     * Child views by id, filled lazily by getView; a lookup that found nothing stores null, which
     * SparseArray.get cannot tell from absent, so that id is looked up again next time.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // Inflated against parent without attaching, so it takes the parent's layout params and
        // the AdapterView adds it itself; the tag set next is what get recognises on reuse.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Passes -1 as the position, which getPosition then returns.
        return get(context, convertView, parent, layoutId, -1);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView whose tag is not a ViewHolder gets a fresh inflation instead of a failing
        // cast; a reused holder keeps the layout it was inflated with, since layoutId is read only
        // for new ones.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Recycled views move between rows, so the position is refreshed on each reuse.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: a wrong T fails with ClassCastException only where the result is
        // assigned, e.g. inside setText for a view that is not a TextView.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** VISIBLE when show, GONE otherwise. */
    public ViewHolder showOrHideView(int viewId, boolean show) {
        getView(viewId).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
