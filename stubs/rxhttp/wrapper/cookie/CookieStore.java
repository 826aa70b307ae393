/*
 * Stand-in for RxHttp 2.x's rxhttp.wrapper.cookie.CookieStore (library not served): an OkHttp
 * CookieJar that keeps cookies per host in memory and in one file per host under the given
 * directory, so they outlive the process.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * This stub keeps only the CookieJar pair of calls and puts no size limit on its files; the
 * library's store also has calls to remove cookies and can take a size limit.
 */
public class CookieStore implements CookieJar {
    private final File directory;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> hostCookies = load(url);
        for (Cookie cookie : list) {
            hostCookies.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
        hostCookies.values().removeIf(c -> c.expiresAt() < System.currentTimeMillis());
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : hostCookies.values()) {
            if (cookie.persistent()) lines.append(cookie).append('\n');
        }
        try {
            directory.mkdirs();
            Files.write(new File(directory, url.host()).toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // kept in memory only
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url).values()) {
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
            File file = new File(directory, url.host());
            try {
                if (file.isFile()) {
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        Cookie cookie = Cookie.parse(url, line);
                        if (cookie != null) hostCookies.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
                    }
                }
            } catch (IOException ignored) {
                // start without the stored cookies
            }
        }
        return hostCookies;
    }
}
