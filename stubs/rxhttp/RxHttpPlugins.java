/*
 * Stand-in for RxHttp 2.x's rxhttp.RxHttpPlugins (library not served): holds the answer cache
 * (directory, size limit, mode) and the parameter names left out of cache keys.
 */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long maxCacheSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static void setCache(File directory, long maxSize, CacheMode mode) {
        cacheDir = directory;
        maxCacheSize = maxSize;
        cacheMode = mode;
    }

    /** Parameters with these names (e.g. a time stamp) do not take part in the cache key. */
    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.clear();
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    public static CacheMode getCacheMode() {
        return cacheDir == null ? CacheMode.ONLY_NETWORK : cacheMode;
    }

    /** Cache key: the url and the sorted parameters, minus the excluded names. */
    public static String cacheKey(String url, Map<String, Object> params) {
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeCacheKeys);
        return ByteString.encodeUtf8(url + kept).md5().hex();
    }

    /** The stored answer for the key, or null when there is none. */
    public static String readCache(String key) {
        File file = new File(cacheDir, key);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Stores an answer, then drops the oldest entries while the cache is over its size limit. */
    public static synchronized void writeCache(String key, String answer) {
        try {
            cacheDir.mkdirs();
            Files.write(new File(cacheDir, key).toPath(), answer.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) size += f.length();
        for (int i = 0; size > maxCacheSize && i < files.length - 1; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
