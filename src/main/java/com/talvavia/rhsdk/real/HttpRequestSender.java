/*
 * Sends form-encoded HTTP requests on a fixed thread pool and returns the results on the Android
 * main thread. execute takes the result class from the callback's generic interface and creates an
 * instance of it by reflection. It then writes the SDK's app and channel IDs into the params,
 * turns the params into a map, and queues a task. The task turns the values into strings, calls
 * performRequest, fills in the result's code and its success or failure, and posts a CallbackTask
 * to the main handler. performRequest builds the URL or the body, sends the request, reads the
 * response or the error stream, and logs how long it took.
 */
package com.talvavia.rhsdk.real;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.real.business.entity.params.BaseParams;
import com.talvavia.rhsdk.real.business.entity.result.BaseResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.http.common.HttpMethod;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestSender {

    private final String charset = "utf-8";
    private final String logTag = "request";

    /**
     * The pool has twice as many threads as there are processors, so 4 cores give 8 threads, or 10
     * threads if the count reports 0. Every request from this instance shares it.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() == 0 ? 10 :
            (Runtime.getRuntime().availableProcessors() * 2));
    private Handler mainHandler;

    public HttpRequestSender() {
        // Bound to the main looper, so callbacks run on the UI thread whatever thread sent the
        // request.
        mainHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Passes a null method, which execute turns into POST.
     */
    protected <T extends BaseResult, P extends BaseParams> Future<T> send(String url, P params, com.talvavia.rhsdk.real.http.HttpCallback<T> callback) {
        return execute(url, null, params, callback);
    }

    protected <T extends BaseResult, P extends BaseParams> Future<T> execute(final String url, final HttpMethod method, final P params,
                                                                             final com.talvavia.rhsdk.real.http.HttpCallback<T> callback) {
        // The callback must not be null. Its class must directly implement HttpCallback with a
        // concrete type argument, as an anonymous new HttpCallback<StatusResult>(){...} does. If
        // it doesn't, this returns null, no request is sent and the callback is never called.
        Type type[] = callback.getClass().getGenericInterfaces();
        if (type == null || type.length == 0 || !(type[0] instanceof ParameterizedType)) return null;
        Type types[] = ((ParameterizedType)type[0]).getActualTypeArguments();
        if (types == null || types.length == 0) return null;
        Class<T> cls = (Class<T>) types[0];
        T rt = null;
        try {
            // The result class needs an accessible no-argument constructor. If creating it fails,
            // the stack trace is printed and execute returns null.
            rt = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rt == null) return null;

        log("Type " + rt.getClass().getName());

        // Writes into the caller's params object. The IDs are turned into strings by joining them
        // with "".
        params.setAppId(RealShBSDK.getInstance().getSdkConfig().getAppId() + "");
        params.setChannelId(RealShBSDK.getInstance().getSdkConfig().getChannelId() + "");

        final T result = rt;
        // The map is built on the calling thread, before the task is queued.
        final Map<String, Object> paramMap = params.toMap();
        // submit(Runnable, result) makes Future.get return this same result object once run
        // finishes. The posted callback may run before or after that point.
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                // Null values become empty strings, so {a=null, b=5} is sent as a="" and b="5".
                Map<String, String> requestParams = new HashMap<>();
                if (paramMap != null && paramMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                        String value = "";
                        if (entry.getValue() != null) {
                            value = entry.getValue() + "";
                        }
                        requestParams.put(entry.getKey(), value);// 为request param拼接参数
                    }
                }
                // No headers are ever passed here, so only the fixed request properties are sent.
                ResponseData responseData = performRequest(url, method == null ? HttpMethod.POST : method, requestParams, null);
                // The code is the HTTP status, or -1 when an exception stopped the request before
                // a status was read.
                result.setCode(responseData.statusCode);
                // Only 200 counts as success. Any other status, even 201, marks the result failed,
                // with the error text as its message.
                if (responseData.statusCode == HttpURLConnection.HTTP_OK) {
                    result.setSeccuss();

                    result.parseResult(responseData.body);
                } else {
                    result.setFail().setMsg(responseData.errorMessage);
                }

                if (callback == null) {
                    return;
                }

                mainHandler.post(new CallbackTask<T>(callback, result));
            }
        }, result);
    }

    /**
     * Carries the callback and its result to the main thread, where run calls the callback once.
     */
    private class CallbackTask<T extends BaseResult> implements Runnable {
        private HttpCallback<T> callback;
        private T result;

        public CallbackTask(HttpCallback<T> callback, T result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.callback(result);
            }
        }
    }

    /**
     * statusCode stays -1 if no status was read. body is set only on a 200 response. errorMessage
     * holds the error-stream text or the exception text.
     */
    private class ResponseData {
        int statusCode = -1;
        byte[] body;
        String errorMessage;
    }

    /**
     * Never throws: any exception is caught and its text is stored as errorMessage in the returned
     * ResponseData.
     */
    private ResponseData performRequest(String url, HttpMethod method, Map<String, String> params, Map<String, String> headers) {
        log("======================================== send request start ========================================");
        log(method.getValue() + " " + url);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                log("header: " + entry.getKey() + " = " + entry.getValue());
            }
        }
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                log("param: " + entry.getKey() + " = " + entry.getValue());
            }
        }
        long time = System.currentTimeMillis();
        String errorText = "";
        ResponseData responseData = new ResponseData();
        try {
            URL requestUrl;
            // For GET, params go into the query string with URL-encoded values. For example,
            // {a=1, b="x y"} gives url?a=1&b=x+y, in HashMap order.
            if (method == HttpMethod.GET) {
                if (params != null && params.size() > 0) {
                    StringBuilder queryUrl = new StringBuilder();
                    queryUrl.append(url + "?");
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        queryUrl.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), charset) + "&");
                    }
                    // Removes the trailing "&" that the loop leaves after the last pair.
                    queryUrl.deleteCharAt(queryUrl.length() - 1);
                    requestUrl = new URL(queryUrl.toString());
                } else {
                    requestUrl = new URL(url);
                }
            } else {
                requestUrl = new URL(url);
            }

            HttpURLConnection connection;
            if (url.trim().toLowerCase().startsWith("http://")) {
                connection = (HttpURLConnection) requestUrl.openConnection();
            } else {
                connection = (HttpsURLConnection) requestUrl.openConnection();
            }
            // Reads time out after 60 seconds. No connect timeout is set, so the platform default
            // applies.
            connection.setReadTimeout(60000);
            connection.setRequestMethod(method.getValue());
            connection.setRequestProperty("Charset", "UTF-8");
            // The form content type is set for every method, GET included.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(false);// 设置是否输出
            connection.setDoInput(true);// 设置是否读入
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());// 为header拼接参数
                }
            }
            // A body is written only for non-GET requests that have params. For example, {a=1,
            // b="x y"} gives "a=1&b=x+y", and Content-Length is its UTF-8 byte count.
            if (method != HttpMethod.GET && params != null && params.size() > 0) {
                connection.setDoOutput(true);

                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), charset) + "&");// 为param拼接参数
                }
                sb.deleteCharAt(sb.length() - 1);// 去掉最后面的&


                byte[] dataBuffer = sb.toString().getBytes("UTF-8");
                connection.setRequestProperty("Content-Length", String.valueOf(dataBuffer.length));// 设置header属性
                // Headers are logged before getOutputStream, because reading request properties
                // after the connection is made throws IllegalStateException.
                logRequestHeaders(connection);

                OutputStream outputStream = connection.getOutputStream();// 获得输出对象
                outputStream.write(dataBuffer);// 将数据写入输出流
                outputStream.flush();
                outputStream.close();
            } else {
                logRequestHeaders(connection);
            }

            // Connects if not yet connected and reads the status line.
            responseData.statusCode = connection.getResponseCode();
            int len = 0;
            byte[] buffer = new byte[8192];
            InputStream inputStream = null;
            ByteArrayOutputStream dataBuffer = null;
            // On 200 the input stream fills body. Any other status reads the error stream into
            // errorMessage, decoded with the platform's default charset.
            if (responseData.statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();// 获得返回输入流
                dataBuffer = new ByteArrayOutputStream();
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = inputStream.read(buffer)) > 0) {
                    dataBuffer.write(buffer, 0, len);
                }
                responseData.body = dataBuffer.toByteArray();
            } else {
                inputStream = connection.getErrorStream();// 获得返回输入流
                dataBuffer = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) > 0) {
                    dataBuffer.write(buffer, 0, len);
                }
                responseData.errorMessage = new String(dataBuffer.toByteArray());
            }
            if (inputStream != null) {
                inputStream.close();// 关闭输入流
            }
            dataBuffer.close();
        } catch (Exception e) {
            errorText = e.toString();
            responseData.errorMessage = errorText;
            e.printStackTrace();
        }
        // Splits the elapsed time into parts, so 75250 ms gives 1 min 15 s 250 ms.
        long costTime = System.currentTimeMillis() - time;
        long minute = costTime / (1000 * 60);
        long second = costTime % (1000 * 60) / 1000;
        long millisecond = costTime % (1000 * 60) % 1000;
        String costText = "请求耗时 " + String.format("%d 分 %d 秒 %d 毫秒", minute, second, millisecond);
        log("======" + "响应结果 " + costText + "======");
        log(responseData.body == null ? ("发生异常 " + errorText) : new String(responseData.body));
        log("======================================== send request end ========================================");

        return responseData;
    }


    private void log(String msg) {
        LogHelper.i(logTag, msg);
    }

    /**
     * Skips entries whose key is null or blank, or whose value list is null or empty, and logs
     * each remaining value on its own line.
     */
    private void logRequestHeaders(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getRequestProperties();
        if (headers == null || headers.size() <= 0) return;

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null || entry.getKey().trim().isEmpty() || entry.getValue() == null || entry.getValue().size() == 0) continue;
            for (String value : entry.getValue()) {
                log("header2: " + entry.getKey() + " = " + value);
            }
        }
    }

}
