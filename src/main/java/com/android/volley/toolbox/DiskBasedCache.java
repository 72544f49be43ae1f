/*
 * Stores each cache entry as one file in a directory, named by a prefix plus the hex hash of its
 * URL, and keeps a running byte total of those files. Each file holds a magic number, the URL, the
 * entry's metadata and headers, then a length-prefixed body. put writes these fields and get reads
 * them back in the same order. initialize must run before the total is meaningful. put adds the
 * size change and prunes the oldest files once the total reaches the limit. Every public method is
 * synchronized on the instance.
 */
package com.android.volley.toolbox;

import android.util.Log;

import com.android.volley.base.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 把缓存实体按URL一个文件一个地存到目录里的缓存，超过最大字节数时删除最旧的文件
 */
public class DiskBasedCache implements Cache {

    private static final String TAG = "DiskBasedCache";

    /** 文件名前缀：目录可能是共享的缓存目录，只动自己的文件 */
    private static final String PREFIX = "volley-";

    /**
     * Written first in every file; get treats any other leading int as a miss.
     */
    private static final int CACHE_MAGIC = 0x20150306;

    /** 清理后保留的比例 */
    private static final float HYSTERESIS_FACTOR = 0.9f;

    private final File mRootDirectory;

    private final int mMaxCacheSizeInBytes;

    /**
     * Sum of file lengths as tracked by put, remove and pruning; it is 0 until initialize scans
     * the directory.
     */
    private long mTotalSize;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    @Override
    public synchronized void initialize() {
        // If the directory cannot be created, the total is left as it was and get finds no files.
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            Log.e(TAG, "Unable to create cache dir " + mRootDirectory.getAbsolutePath());
            return;
        }
        mTotalSize = 0;
        for (File file : listCacheFiles()) {
            mTotalSize += file.length();
        }
    }

    @Override
    public synchronized Entry get(String url) {
        File file = getFileForKey(url);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // Two URLs may share a hash; the stored key tells them apart.
            if (in.readInt() != CACHE_MAGIC || !url.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // An empty stored etag stands for null, which put writes as an empty string.
            entry.etag = etag.length() > 0 ? etag : null;
            entry.serverDate = in.readLong();
            entry.lastModified = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new HashMap<String, String>();
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            // The stored length sizes the array; if the file is shorter, readFully throws an
            // EOFException, which is handled as an unreadable file below.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            Log.e(TAG, "Unreadable cache file " + file.getAbsolutePath(), e);
            // A truncated or corrupt file is deleted, so the next get misses cleanly instead of
            // failing again.
            remove(url);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    @Override
    public synchronized void put(String url, Entry entry) {
        File file = getFileForKey(url);
        // The length before writing, 0 if no file exists, so the total can be adjusted by the
        // difference afterwards.
        long oldLength = file.length();
        DataOutputStream out = null;
        boolean written = false;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(CACHE_MAGIC);
            out.writeUTF(url);
            // Null etag and header values are written as empty strings; get turns an empty etag
            // back into null but keeps empty header values as they are.
            out.writeUTF(entry.etag != null ? entry.etag : "");
            out.writeLong(entry.serverDate);
            out.writeLong(entry.lastModified);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue() != null ? header.getValue() : "");
            }
            byte[] data = entry.data != null ? entry.data : new byte[0];
            out.writeInt(data.length);
            out.write(data);
            // Closing inside the try makes a failed flush count as a failed write.
            out.close();
            written = true;
        } catch (IOException e) {
            Log.e(TAG, "Could not write cache file " + file.getAbsolutePath(), e);
        } finally {
            closeQuietly(out);
        }
        if (!written) {
            // A partly written file is removed, so file.length() below is 0 and the total drops by
            // the old size.
            file.delete();
        }
        // Example: replacing a 1,000-byte file with a 1,500-byte one adds 500; a failed rewrite of
        // that file subtracts 1,000.
        mTotalSize += file.length() - oldLength;
        pruneIfNeeded();
    }

    @Override
    public synchronized void invalidate(String url, boolean fullExpire) {
        Entry entry = get(url);
        if (entry != null) {
            // Zeroing softTtl, and also ttl when fullExpire is set, then rewriting through put
            // keeps the body and headers unchanged.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(url, entry);
        }
    }

    @Override
    public synchronized void remove(String url) {
        File file = getFileForKey(url);
        long length = file.length();
        // The total changes only when the delete succeeds, so it keeps matching the files on disk.
        if (file.delete()) {
            mTotalSize -= length;
        }
    }

    @Override
    public synchronized void clear() {
        for (File file : listCacheFiles()) {
            file.delete();
        }
        // Reset to 0 even if some deletes failed.
        mTotalSize = 0;
    }

    /**
     * 超过最大字节数时按修改时间从旧到新删除，直到低于最大值的90%
     */
    private void pruneIfNeeded() {
        // Example with the 5,242,880-byte limit from RequestManager: pruning starts once the total
        // reaches that and stops when it falls below 4,718,592 (0.9 of the limit).
        if (mTotalSize < mMaxCacheSizeInBytes) {
            return;
        }
        File[] files = listCacheFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            long length = file.length();
            if (file.delete()) {
                mTotalSize -= length;
            }
            // The check follows each delete, so every prune removes at least one file, oldest
            // first.
            if (mTotalSize < mMaxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
        }
    }

    private File[] listCacheFiles() {
        File[] files = mRootDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().startsWith(PREFIX);
            }
        });
        // listFiles returns null when the directory is missing or cannot be listed.
        return files != null ? files : new File[0];
    }

    private File getFileForKey(String url) {
        // Different URLs can hash to the same name; get compares the stored URL so a collision
        // reads as a miss, while put overwrites the other URL's entry.
        return new File(mRootDirectory, PREFIX + Integer.toHexString(url.hashCode()));
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
