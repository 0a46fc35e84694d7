/*
 * An ArrayList that tells registered observers about changes made through its add, addAll, remove,
 * set and clear overrides. Each change posts a new DataSetChanged runnable through
 * ThreadHelper.getDefault(), so observers run after the mutating call rather than inside it, and
 * several quick changes yield several notifications.
 */
package com.lannovo.girldiary.utils;

import android.database.Observable;

import com.tellario.android.component.ThreadHelper;

import java.util.ArrayList;
import java.util.Collection;

public class DataArrayList<TYPE> extends ArrayList<TYPE> {
	
	public interface DataSetObserver {
		
		void onChanged();
		
	}
	
	public static class DataSetObservable extends Observable<DataSetObserver> {
		
		public void notifyChanged() {
			synchronized(mObservers) {
				// Walks backwards under the observer lock, so an observer that unregisters itself
				// during onChanged does not shift entries not yet visited.
				for (int i = mObservers.size() - 1; i >= 0; i--) {
					mObservers.get(i).onChanged();
				}
			}
		}
		
	}
	
	/**
	 * Each list owns its own observable; the posted runnable keeps only this observable, not the
	 * list.
	 */
	private final DataSetObservable mDataSetObservable = new DataSetObservable();
	
	public DataArrayList() {
		super();
	}
	
	public DataArrayList(int capacity) {
		super(capacity);
	}
	
	public DataArrayList(Collection<? extends TYPE> c) {
		super(c);
	}
	
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}
	
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}
	
	@Override
	public boolean add(TYPE object) {
		// ArrayList.add returns true, so in practice each single add notifies.
		boolean ret = super.add(object);
		if (ret) {
			notifyDataSetChanged();
		}
		return ret;
	}
	
	@Override
	public void add(int index, TYPE object) {
		super.add(index, object);
		// The void overload has no result to check and always notifies.
		notifyDataSetChanged();
	}
	
	@Override
	public boolean addAll(Collection<? extends TYPE> c) {
		// An empty collection returns false, so no notification is posted.
		boolean ret = super.addAll(c);
		if (ret) {
			notifyDataSetChanged();
		}
		return ret;
	}
	
	@Override
	public boolean addAll(int index, Collection<? extends TYPE> c) {
		boolean ret = super.addAll(index, c);
		if (ret) {
			notifyDataSetChanged();
		}
		return ret;
	}
	
	@Override
	public void clear() {
		super.clear();
		// Notifies even when the list was already empty.
		notifyDataSetChanged();
	}

	@Override
	public TYPE remove(int location) {
		TYPE ret = super.remove(location);
		// Notifies after every removal; an out-of-range index throws before reaching this line.
		notifyDataSetChanged();
		return ret;
	}
	
	@Override
	public boolean remove(Object object) {
		// Notifies only when a matching element was found and removed.
		boolean ret = super.remove(object);
		if (ret) {
			notifyDataSetChanged();
		}
		return ret;
	}
	
	@Override
	public TYPE set(int location, TYPE object) {
		TYPE ret =  super.set(location, object);
		// Notifies even when the new element equals the old one.
		notifyDataSetChanged();
		return ret;
	}
	
	/**
	 * Public, so callers can also notify after changing an element in place, which none of the
	 * overrides detect.
	 */
	public void notifyDataSetChanged() {
		ThreadHelper.getDefault().post(new DataSetChanged(mDataSetObservable));
	}
	
	class DataSetChanged implements Runnable {
		
		final DataSetObservable dataSetObservable;
		
		DataSetChanged(DataSetObservable dataSetObservable) {
			this.dataSetObservable = dataSetObservable;
		}
		
		@Override
		public void run() {
			if (dataSetObservable != null) {
				dataSetObservable.notifyChanged();
			}
		}
		
	}

}
