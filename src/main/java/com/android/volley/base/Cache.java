/*
 * Declares the storage contract for cached HTTP responses, keyed by URL, and the Entry record each
 * stored response is held in. Entry carries the body, validators and two absolute deadlines in
 * milliseconds: ttl marks hard expiry and softTtl marks when a refresh is due.
 */
package com.android.volley.base;

import java.util.Collections;
import java.util.Map;

/**
 * 实现一个http缓存的接口
 */
public interface Cache {

    /**
     * 请求的响应实体类的封装类
     */
    public static class Entry {
        /** HTTP响应的Body */
        public byte[] data;

        /** ETag用于缓存一致性检验 */
        public String etag;

        /** 从服务器返回的时间 */
        public long serverDate;

        /** 资源上次修改过的时间 */
        public long lastModified;

        /** 缓存过期时间 */
        public long ttl;

        /** 缓存在这刻被认为"软过期" */
        public long softTtl;

        /** Immutable response 头 */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * 是否过期
         */
        public boolean isExpired() {
            // ttl is an absolute wall-clock time, not a duration, so an entry left at the default
            // 0 reads as expired at once.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * 判断是否需要刷新
         */
        public boolean refreshNeeded() {
            // Same test against softTtl, so an entry can need a refresh while isExpired is still
            // false.
            return this.softTtl < System.currentTimeMillis();
        }

    }

    /**
     * 初始化这个缓存，可能会阻塞当前线程。只会调用一次.
     */
    public void initialize();

    /**
     * 由URL去检索一个缓存的实体类，或者为空
     */
    public Entry get(String url);

    /**
     * 在缓存里添加或替换实体类
     */
    public void put(String url, Entry entry);

    /**
     * 标记缓存里的实体类是否过期.
     */
    public void invalidate(String url, boolean fullExpire);

    /**
     * 删除给定url的缓存实体类.
     */
    public void remove(String url);

    /**
     * 清空缓存.
     */
    public void clear();
}
