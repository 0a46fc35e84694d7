/*
 * Keeps server response strings on disk with an expiry time, through a lazily created singleton
 * backed by DiskLruCache in the "netCache" directory with a 10 MB limit. putString wraps the text
 * in a CacheModel holding the write time and the lifetime, then stores it as JSON in value slot 0.
 * getString reads that slot, decodes it as UTF-8, parses it and returns the text unless it is
 * stale while the device is online. clearCache deletes the store and drops the singleton, so the
 * next getInstance opens a fresh one.
 */
package com.lannovo.girldiary.cache.disklrucache;

import android.content.Context;
import android.text.TextUtils;

import com.lannovo.girldiary.DiaryApplication;
import com.lannovo.girldiary.model.CacheModel;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.NetUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络解析数据缓存
 */
public class DiskLruStringCache {

	private static final String TAG = DiskLruStringCache.class.getSimpleName();

	private DiskLruCache mDiskCache;

	private static DiskLruStringCache diskLruStringCache;

	/**
	 * Each entry has a single value, so slot 0 is the only index used for reading and writing.
	 */
	private static final int VALUE_COUNT = 1;

	private static int IO_BUFFER_SIZE = 10 * 1024;

	/**
	 * If opening fails, mDiskCache stays null. Of the methods here, containsKey, putString and
	 * getString check for that.
	 */
	private DiskLruStringCache(Context context, String uniqueName, long diskCacheSize) {
		try {
			final File diskCacheDir = DeviceUtil.getDiskCacheDir(context, uniqueName);
			if (!diskCacheDir.exists()) {
				diskCacheDir.mkdirs();
			}
			mDiskCache = DiskLruCache.open(diskCacheDir, DeviceUtil.getAppVersion(context), VALUE_COUNT, diskCacheSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. It needs
	 * DiaryApplication.onCreate to have already set the application instance.
	 */
	public static synchronized DiskLruStringCache getInstance() {
		if (diskLruStringCache == null) {
			diskLruStringCache = new DiskLruStringCache(DiaryApplication.getInstance(), "netCache",
					10 * 1024 * 1024);
		}
		return diskLruStringCache;
	}

	private boolean writeStringToFile(String strContent, DiskLruCache.Editor editor) throws IOException,
			FileNotFoundException {
		OutputStream out = null;
		try {
			// The stream is closed in finally, which flushes the buffer to the editor's file
			// before putString commits the entry.
			out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
			out.write(strContent.getBytes("UTF-8"));
			return true;
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * 放入String
	 * 
	 * @param key
	 * @param strContent
	 */
	public void putString(String key, String strContent, long longCacheTime) {
		// Every stored value carries its own write time and lifetime. For example, longCacheTime
		// 60000 makes the entry stale 60 seconds after this call.
		CacheModel cacheModel = new CacheModel();
		cacheModel.cacheData = strContent;
		cacheModel.cacheStartTime = System.currentTimeMillis();
		cacheModel.cacheTime = longCacheTime;
		String strCacheContent = GsonUtil.toJson(cacheModel);

		final String tmpKey = key;
		DiskLruCache.Editor editor = null;

		if (mDiskCache == null) {
			return;
		}
		try {
			editor = mDiskCache.edit(tmpKey);
			if (editor == null) {
				return;
			}
			if (writeStringToFile(strCacheContent, editor)) {
				mDiskCache.flush();
				editor.commit();
			} else {
				editor.abort();
			}
		} catch (IOException e) {
			try {
				if (editor != null) {
					editor.abort();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 获得String
	 * 
	 * @param key
	 *            缓存的key
	 */
	public String getString(String key) {
		DiskLruCache.Snapshot snapshot = null;
		String strFileContent = null;
		if (mDiskCache == null) {
			return null;
		}
		try {
			snapshot = mDiskCache.get(key);
			if (snapshot == null) {
				return null;
			}
			final InputStream in = snapshot.getInputStream(0);
			if (in != null) {
				BufferedInputStream buffIn = new BufferedInputStream(in, IO_BUFFER_SIZE);
				byte[] contents = new byte[1024];
				// 先收集全部字节再按UTF-8解码，避免多字节字符被分块截断
				ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
				int intReadLength = 0;
				while ((intReadLength = buffIn.read(contents)) != -1) {
					fileBytes.write(contents, 0, intReadLength);
				}
				strFileContent = fileBytes.toString("UTF-8");
			}

		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}
		if (TextUtils.isEmpty(strFileContent)) {
			return null;
		} else {
			try {
				CacheModel cacheModel = GsonUtil.fromJson(strFileContent, CacheModel.class);
				long funStartTime = cacheModel.cacheStartTime;
				long funEndTime = cacheModel.cacheTime;
				// Stale data is dropped only while the network is connected. Take an entry written
				// at time t with a lifetime of 60000: read at t+90000 online it returns null, but
				// offline it still returns the old text, so cached pages can show without a
				// connection.
				if ((System.currentTimeMillis() - funStartTime > funEndTime)
						&& NetUtil.isConnected(DiaryApplication.getInstance())) {// 跟缓存开始时间和缓存有效时间。使缓冲数据过期
					return null;
				} else {
					return cacheModel.cacheData;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 根据key判断缓存是否存在
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(String key) {
		boolean flag = false;
		if (mDiskCache != null) {
			DiskLruCache.Snapshot snapshot = null;
			try {
				snapshot = mDiskCache.get(key);
				flag = snapshot != null;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (snapshot != null) {
					snapshot.close();
				}
			}
		}
		return flag;
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Deletes the cache directory and its files. Resetting the singleton makes the next
		// getInstance call reopen the store instead of reusing this closed one.
		try {
			mDiskCache.delete();
			diskLruStringCache = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public File getCacheFolder() {
		return mDiskCache.getDirectory();
	}

}
