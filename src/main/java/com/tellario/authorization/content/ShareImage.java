/*
 * Wraps one image source behind a converter picked by the constructor (resource, bytes, http url,
 * file or bitmap), and each to* method forwards to that converter. Converters rebuild their bytes,
 * file, bitmap or thumbnail on every call and keep no results, so the url converter fetches again
 * each time. Thumbnails are compressed toward the 25K limit and then decoded, so the thumbnail
 * bitmap matches the thumbnail bytes. Files made for sharing go into one shared cache directory,
 * and making one first runs the cache clearing with a one-day age limit.
 */
package com.tellario.authorization.content;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tellario.authorization.net.RestApi;
import com.tellario.authorization.utils.BitmapUtils;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;
import com.tellario.authorization.utils.IoUtils;
import com.tellario.authorization.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class ShareImage extends BaseShareObject {

	private static final String LOG_TAG = "ShareImage:";
	/** 缩略图最大值 */
	private static final long THUMB_MAX_SIZE = 25 * 1024; // 25K
	/** 缓存清理时间 */
	private static final long CACHE_MAX_TIME = TimeUnit.DAYS.toMillis(1);
	/** 缓存目录 */
	private static final String CACHE_DIR = "ShareImageCache";
	/**
	 * Set once by a constructor; the null checks in the to* methods only matter when a subclass
	 * passes null to the protected constructor.
	 */
	private ImageConverter mImageConverter;

	public ShareImage(Resources resources, int resId) {
		this(new ResConverter(resources, resId));
	}

	public ShareImage(byte[] binaryData) {
		this(new BinaryConverter(binaryData));
	}

	public ShareImage(String url) {
		this(new UrlConverter(url));
	}

	public ShareImage(File file) {
		this(new FileConverter(file));
	}

	/**
	 * The bitmap is kept as given, so every to* call can read it again.
	 */
	public ShareImage(Bitmap bitmap) {
		this(new BitmapConverter(bitmap));
	}

	/**
	 * Lets subclasses and classes in the package supply their own converter in place of the five
	 * built in here.
	 */
	protected ShareImage(ImageConverter imageConverter) {
		this.mImageConverter = imageConverter;
	}

	@Override
	public byte[] toBinaryData() {
		byte[] result = null;
		// Every to* method reads the field into a local, checks it, and returns whatever the
		// converter gives, including the null a converter returns on its own failure.
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asBinary();
		}
		return result;
	}

	@Override
	public File toFile() {
		File result = null;
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asFile();
		}
		return result;
	}

	@Override
	public String toUrl() {
		String result = null;
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asUrl();
		}
		return result;
	}

	@Override
	public Bitmap toBitmap() {
		Bitmap result = null;
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asBitmap();
		}
		return result;
	}

	@Override
	public byte[] toThumbBinary() {
		byte[] result = null;
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asThumbBinary();
		}
		return result;
	}

	@Override
	public Bitmap toThumbBitmap() {
		Bitmap result = null;
		ImageConverter tmp = this.mImageConverter;
		if (tmp != null) {
			result = tmp.asThumbBitmap();
		}
		return result;
	}

	/**
	 * Each source implements all six conversions; sources with no outside address return null from
	 * asUrl, and failures inside a conversion are logged and turned into null rather than thrown.
	 */
	interface ImageConverter {

		/**
		 * 转换为File对象
		 *
		 */
		File asFile();

		/**
		 * 转换为二进制数据
		 */
		byte[] asBinary();

		/**
		 * 转换为Bitmap对象
		 */
		Bitmap asBitmap();

		/** 转换为缩略图二进制数据 */
		byte[] asThumbBinary();

		/** 转换为缩略图Bitmap对象 */
		Bitmap asThumbBitmap();

		/**
		 * 转换为可访问的URL地址
		 */
		String asUrl();
	}

	/**
	 * Only http urls pass the constructor; asUrl hands the url back unchanged, while every other
	 * conversion calls RestApi.getSync again, so each call fetches the data anew.
	 */
	static class UrlConverter implements ImageConverter {
		private String mUrl;
		private File mCacheDir;

		public UrlConverter(String url) {
			mUrl = url;
			mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
			// Runs after the fields are set, so a bad url fails construction with a
			// RuntimeException whose message includes the url.
			if (!StringUtils.checkHttpUrl(mUrl)) {
				throw new RuntimeException("The url illegal.[url:" + mUrl + "]");
			}
		}

		@Override
		public File asFile() {
			File file = null;
			OutputStream outputStream = null;
			try {
				// The cache file is created before the download; if the download fails, asBinary
				// returns null, write(null) throws, and the catch sets the result to null.
				file = generateCacheFile(mCacheDir);
				outputStream = new FileOutputStream(file);
				outputStream.write(asBinary());
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The UrlConverter asFile error.", e);
				file = null;
			} finally {
				IoUtils.close(outputStream);
			}
			return file;
		}

		@Override
		public String asUrl() {
			return mUrl;
		}

		@Override
		public byte[] asBinary() {
			// Any failure is logged and becomes null, which every caller below treats as no image.
			try {
				return RestApi.getSync(mUrl);
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The UrlConverter load data error.", e);
				return null;
			}
		}

		@Override
		public Bitmap asBitmap() {
			Bitmap bitmap = null;
			byte[] data = asBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}

		@Override
		public byte[] asThumbBinary() {
			byte[] thumb = null;
			byte[] data = asBinary();
			if (data != null) {
				// The thumbnail path does its own download through asBinary, separate from any
				// earlier asBinary call.
				thumb = BitmapUtils.compressThumb(data, THUMB_MAX_SIZE);
			}
			return thumb;
		}

		@Override
		public Bitmap asThumbBitmap() {
			Bitmap bitmap = null;
			byte[] data = asThumbBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}
	}

	/**
	 * Reads bytes and files from the raw resource through its file descriptor, but decodes the
	 * full bitmap directly from Resources.
	 */
	static class ResConverter implements ImageConverter {
		private String mCacheDir;
		private Resources mResources;
		private int resId;

		public ResConverter(Resources resources, int resId) {
			mResources = resources;
			this.resId = resId;
			mCacheDir = FileUtils.getCacheDir(CACHE_DIR);
		}

		@Override
		public File asFile() {
			File file = null;
			OutputStream outputStream = null;
			FileInputStream rawResource = null;
			try {
				file = generateCacheFile(new File(mCacheDir));
				// openRawResourceFd fails for resources the package stores compressed; that
				// exception is caught here and the method returns null.
				rawResource = mResources.openRawResourceFd(resId)
						.createInputStream();
				outputStream = new FileOutputStream(file);
				IoUtils.copy(rawResource, outputStream);
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The ResConverter asBinary error.", e);
				file = null;
			} finally {
				IoUtils.close(outputStream);
				IoUtils.close(rawResource);
			}
			return file;
		}

		@Override
		public String asUrl() {
			// A packaged resource has no address outside the app, so no url is offered.
			return null;
		}

		@Override
		public byte[] asBinary() {
			FileInputStream rawResource = null;
			ByteArrayOutputStream outputStream = null;
			byte[] result = null;
			try {
				rawResource = mResources.openRawResourceFd(resId)
						.createInputStream();
				outputStream = new ByteArrayOutputStream();
				IoUtils.copy(rawResource, outputStream);
				result = outputStream.toByteArray();
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The ResConverter asBinary error.", e);
			} finally {
				IoUtils.close(outputStream);
				IoUtils.close(rawResource);
			}
			return result;
		}

		@Override
		public Bitmap asBitmap() {
			// Decodes straight from the resource, while the thumbnail path reads the bytes through
			// asBinary and compresses them.
			return BitmapFactory.decodeResource(mResources, resId);
		}

		@Override
		public byte[] asThumbBinary() {
			byte[] thumb = null;
			byte[] data = asBinary();
			if (data != null) {
				thumb = BitmapUtils.compressThumb(data, THUMB_MAX_SIZE);
			}
			return thumb;
		}

		@Override
		public Bitmap asThumbBitmap() {
			Bitmap bitmap = null;
			byte[] data = asThumbBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}
	}

	/**
	 * Uses the given file as is: asFile returns it without copying it into the cache, and asUrl
	 * builds a file uri from its path.
	 */
	static class FileConverter implements ImageConverter {
		private File file;

		public FileConverter(File file) {
			this.file = file;
		}

		@Override
		public File asFile() {
			return file;
		}

		@Override
		public String asUrl() {
			return Uri.fromFile(file).toString();
		}

		@Override
		public byte[] asBinary() {
			byte[] result = null;
			ByteArrayOutputStream baos = null;
			FileInputStream fis = null;
			try {
				// The whole file is read into memory; a missing or unreadable file is logged and
				// yields null.
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream();
				IoUtils.copy(fis, baos);
				result = baos.toByteArray();
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The FileConverter asBinary error.", e);
			} finally {
				IoUtils.close(baos);
				IoUtils.close(fis);
			}
			return result;
		}

		@Override
		public Bitmap asBitmap() {
			// BitmapFactory returns null when the file cannot be decoded.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}

		@Override
		public byte[] asThumbBinary() {
			byte[] thumb = null;
			byte[] data = asBinary();
			if (data != null) {
				thumb = BitmapUtils.compressThumb(data, THUMB_MAX_SIZE);
			}
			return thumb;
		}

		@Override
		public Bitmap asThumbBitmap() {
			Bitmap bitmap = null;
			byte[] data = asThumbBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}
	}

	/**
	 * Keeps the caller's array itself, and asBinary returns that same array, so a change made by
	 * either side shows in the other.
	 */
	static class BinaryConverter implements ImageConverter {
		private byte[] mBinaryData;
		private File mCacheDir;

		public BinaryConverter(byte[] binaryData) {
			this.mBinaryData = binaryData;
			mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
		}

		@Override
		public File asFile() {
			File file = null;
			OutputStream outputStream = null;
			try {
				file = generateCacheFile(mCacheDir);
				outputStream = new FileOutputStream(file);
				// Writes the held bytes into a fresh cache file each call; a failure is logged and
				// gives null.
				outputStream.write(asBinary());
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The BinaryConverter asFile error.", e);
				file = null;
			} finally {
				IoUtils.close(outputStream);
			}
			return file;
		}

		@Override
		public byte[] asBinary() {
			return mBinaryData;
		}

		@Override
		public Bitmap asBitmap() {
			return BitmapFactory.decodeByteArray(mBinaryData, 0,
					mBinaryData.length);
		}

		@Override
		public byte[] asThumbBinary() {
			byte[] thumb = null;
			byte[] data = asBinary();
			if (data != null) {
				thumb = BitmapUtils.compressThumb(data, THUMB_MAX_SIZE);
			}
			return thumb;
		}

		@Override
		public Bitmap asThumbBitmap() {
			Bitmap bitmap = null;
			byte[] data = asThumbBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}

		@Override
		public String asUrl() {
			return null;
		}
	}

	/**
	 * asFile and asBinary compress the held bitmap without recycling it, so the thumbnail and
	 * bitmap can still be taken after either call.
	 */
	static class BitmapConverter implements ImageConverter {
		private Bitmap mBitmap;
		private File mCacheDir;

		public BitmapConverter(Bitmap bitmap) {
			this.mBitmap = bitmap;
			mCacheDir = new File(FileUtils.getCacheDir(CACHE_DIR));
		}

		@Override
		public File asFile() {
			File file = null;
			FileOutputStream outputStream = null;
			try {
				file = generateCacheFile(mCacheDir);
				outputStream = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 does not change the output.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The BitmapConverter asFile error.", e);
				file = null;
			} finally {
				IoUtils.close(outputStream);
			}
			return file;
		}

		@Override
		public byte[] asBinary() {
			byte[] result = null;
			ByteArrayOutputStream outputStream = null;
			try {
				outputStream = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				result = outputStream.toByteArray();
			} catch (Exception e) {
				CALog.e(LOG_TAG, "The BitmapConverter asBinary error.", e);
			} finally {
				IoUtils.close(outputStream);
			}
			return result;
		}

		@Override
		public Bitmap asBitmap() {
			return mBitmap;
		}

		@Override
		public byte[] asThumbBinary() {
			byte[] thumb = null;
			Bitmap data = asBitmap();
			if (data != null) {
				// Unlike the other converters, it hands compressThumb the Bitmap itself, skipping
				// a PNG encode of the full image.
				thumb = BitmapUtils.compressThumb(data, THUMB_MAX_SIZE);
			}
			return thumb;
		}

		@Override
		public Bitmap asThumbBitmap() {
			Bitmap bitmap = null;
			byte[] data = asThumbBinary();
			if (data != null) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return bitmap;
		}

		@Override
		public String asUrl() {
			return null;
		}
	}

	/**
	 * 生成临时文件
	 * 
	 */
	private static File generateCacheFile(File cacheDir) {
		// 缓存文件清理
		FileUtils.clearCache(cacheDir, CACHE_MAX_TIME);
		// Clearing runs before each new temp file, so the age-based cleanup happens each time any
		// converter writes a file.
		return FileUtils.getTempFile(cacheDir);
	}
}
