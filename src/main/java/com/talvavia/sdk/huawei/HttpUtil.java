/*
 * Sends a form-encoded HTTP POST and returns the outcome in a MsgResult instead of throwing.
 * sendPost forwards to sendRequest, which checks the URL, logs the headers and parameters, builds
 * the encoded body, opens an HttpURLConnection, writes the body and reads the reply. Any failure,
 * from a bad URL to a timeout or a status other than 200, becomes a failed result with a message.
 * The connection is disconnected in a finally block.
 */
package com.talvavia.sdk.huawei;

import com.talvavia.rhsdk.utils.LogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpUtil {


    /**
     * post 请求
     */
    public static MsgResult<String> sendPost(String url, HashMap<String, String> headerMap, HashMap<String, String> paramMap) {
        return sendRequest(url, HttpMethod.POST, headerMap, paramMap);
    }


    private static MsgResult<String> sendRequest(String url, HttpMethod method, HashMap<String, String> headerMap, HashMap<String, String> paramMap) {
        MsgResult<String> result = new MsgResult<>();
        try {
            if (url == null || url.trim().isEmpty() || method == null) {
                result.setFail().setMsg("url is null or method is null");
                return result;
            }
            if (!(url.trim().toLowerCase().startsWith("http://") || url.trim().toLowerCase().startsWith("https://"))) {
                result.setFail().setMsg("url 不合法 " + url);
                return result;
            }
            HttpURLConnection conn = null;
            BufferedReader in = null;
            printMsg("==================================================================");
            printMsg(method.name() + " " + url);
            printMsg("============================headerMap=============================");
            if (headerMap != null && headerMap.size() > 0) {
                for (Map.Entry<String, String> item : headerMap.entrySet()) {
                    if (item.getKey() == null || item.getKey().trim().isEmpty()) {
                        continue;
                    }
                    printMsg(item.getKey() + " : " + item.getValue());
                }
            }
            printMsg("==================================================================");
            StringBuilder paramSb = new StringBuilder();
            printMsg("============================paramMap==============================");
            if (paramMap != null && paramMap.size() > 0) {
                String value;
                // Builds key=value pairs joined by '&'. Values are URL-encoded as UTF-8 but keys
                // are appended as given, and the order follows HashMap iteration. For example,
                // {q="a b"} gives "q=a+b". If encoding throws, the stack trace is printed and the
                // unencoded value is appended instead.
                for (Map.Entry<String, String> item : paramMap.entrySet()) {
                    String key = item.getKey();
                    value = item.getValue();
                    if (key == null || key.trim().isEmpty()) {
                        continue;
                    }
                    printMsg(key + " : " + value);
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    paramSb.append(key + "=" + value + "&");
                }
            }
            // Removes the one trailing '&' left by the loop. A null or empty map leaves the body
            // empty, and the POST is still sent.
            if (paramSb.toString().endsWith("&")) {
                paramSb = paramSb.deleteCharAt(paramSb.length() - 1);
            }
            printMsg("paramSb= " + paramSb.toString());
            printMsg("==================================================================");

            try {
                URL httpUrl = new URL(url);
                conn = (HttpURLConnection) httpUrl.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // Connect and read each time out after 60 seconds, and the timeout surfaces as an
                // exception caught below.
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setRequestMethod(method.name());
                // This is set before the caller's headers, so a caller entry named Content-Type
                // replaces it. Header keys and values are trimmed, and a null value is sent as an
                // empty string.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (headerMap != null && headerMap.size() > 0) {
                    for (Map.Entry<String, String> item : headerMap.entrySet()) {
                        if (item.getKey() == null || item.getKey().trim().isEmpty()) continue;
                        conn.setRequestProperty(item.getKey().trim(), item.getValue() == null ? "" : item.getValue().trim());
                    }
                }
                conn.connect();

                OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
                osw.write(paramSb.toString());
                osw.flush();
                osw.close();

                int responseCode = conn.getResponseCode();
                // The code is stored as a string, e.g. "200". Only exactly 200 counts as success,
                // so 201 or 204 fail with the server's reason phrase.
                result.setCode("" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    result.setSeccuss();
                    String inputLine;
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String resultContent = "";
                    // readLine drops line terminators, so a multi-line body comes back joined,
                    // e.g. "a\nb" becomes "ab".
                    while ((inputLine = in.readLine()) != null) {
                        resultContent += inputLine;
                    }
                    printMsg("resultContent= " + resultContent);
                    result.setObj(resultContent).setMsg("ok");
                    in.close();
                } else {
                    result.setFail().setMsg(conn.getResponseMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setFail().setMsg(e);
            } finally {
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            printMsg("==================================================================");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result.setFail().setMsg(e);
        }
    }


    /**
     * Logs every line at error level through LogHelper, tagged with this class's simple name.
     */
    private static void printMsg(String msg) {
        LogHelper.e(HttpUtil.class.getSimpleName(), msg);
    }

}
