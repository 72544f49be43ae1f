/*
 * Runs one request over HttpURLConnection and reads the whole response into memory. It sends a
 * GET, or a POST with the request's content type and body. It records any redirect the connection
 * followed back on the request and keeps the first value of each header. Every status code is
 * returned unchanged for BasicNetwork to judge.
 */
package com.android.volley.toolbox;

import com.android.volley.base.NetworkResponse;
import com.android.volley.base.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于HttpURLConnection的HTTP执行栈
 */
public class HurlStack {

    /** 连接和读取的超时，毫秒 */
    private static final int TIMEOUT_MS = 20000;

    public HurlStack() {
    }

    /**
     * 执行请求并读出完整的响应，任何状态码都原样返回
     */
    public NetworkResponse performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Both timeouts are 20 seconds; when one expires, a SocketTimeoutException is thrown,
            // which BasicNetwork turns into a TimeoutError.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Bypasses any installed HTTP response cache.
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                byte[] body = request.getBody();
                // The output stream is opened even with no body, so a POST always goes out with an
                // empty body rather than none.
                OutputStream out = connection.getOutputStream();
                try {
                    if (body != null) {
                        out.write(body);
                    }
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int statusCode = connection.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP; turning that into an
            // IOException makes BasicNetwork report a NoConnectionError.
            if (statusCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // HttpURLConnection follows redirects itself; the request learns where it ended up.
            String finalUrl = connection.getURL().toString();
            if (!finalUrl.equals(request.getUrl())) {
                request.setRedirectUrl(finalUrl);
            }
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The status line appears with a null key and is skipped; for a repeated header,
                // only the first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // For 4xx and 5xx the body comes from the error stream, because getInputStream throws
            // for those codes; a null stream yields an empty body.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(statusCode, in != null ? readFully(in) : null, headers);
        } finally {
            // Runs on every path, including an exception while reading the body.
            connection.disconnect();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until end of stream, and closes the stream even if a read
            // fails.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
