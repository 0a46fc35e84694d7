/*
 * Holds the disk cache chosen through the Builder: newBuilder, then setDiskCache, then build,
 * which copies the builder's cache reference into the config.
 */
package com.selritra.filemanager.config;

import com.selritra.filemanager.cache.Cache;

import java.io.File;

/**
 * 文件管理器的设置
 *
 */
public class FileMangerConfig {

    private Cache<String, File> mDiskCache;

    public Cache<String, File> getDiskCache() {
        return mDiskCache;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 构造者设置缓存
     *
     */
    public static class Builder {

        private Cache<String, File> mDiskCache;

        public Builder setDiskCache(Cache<String, File> diskCache) {
            mDiskCache = diskCache;
            return this;
        }

        public FileMangerConfig build() {
            return new FileMangerConfig(this);
        }

    }

    public FileMangerConfig(Builder builder) {
        // If setDiskCache was never called, this reference and getDiskCache's result are null.
        mDiskCache = builder.mDiskCache;
    }
}
