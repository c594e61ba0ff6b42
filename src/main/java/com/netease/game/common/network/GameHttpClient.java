/*
 * Sends GET and POST requests through one shared static AsyncHttpClient. Each call first refreshes
 * the client's user agent, timeout and Host header in setUAandTimeOut. It then appends the common
 * query parameters in addDefaultParam, logs the URL and passes the request to the client. When
 * isTesting is set, the response is instead read from a file under external storage named by the
 * relative URL, and the network is used only if that file can't be read. getBytes turns such a
 * file stream into one array.
 */
package com.netease.game.common.network;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.context.AppConfig;
import com.netease.game.common.context.AppContext;
import com.netease.game.common.context.DeviceInfo;
import com.netease.game.common.document.LTRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GameHttpClient {

    private static final String PARAM_VER = "ver";
    private static final String PARAM_CHANNEL = "channel";
    private static final String PARAM_PRODUCT = "product";
    private static final String PARAM_SUB_MOBILETYPE = "subMobileType";
    private static final String PARAM_API_LEVEL = "apiLevel";
    private static final String PARAM_API_VER = "apiVer";
    /**
     * When true, get and post try a local file under external storage before using the network.
     */
    private static boolean isTesting = false;
    /**
     * Shared by every request, so the user agent, timeout and headers set on it carry over from
     * one call to the next.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    public static void get( String relativeUrl, String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

        setUAandTimeOut();
        String requestUrl = addDefaultParam(url);
        if(params != null) {
            Log.i("GameHttpClient", "Tag-> " + requestUrl + params);
        }
        else
            Log.i("GameHttpClient", "Tag-> " + requestUrl);
        if (GameHttpClient.isTesting) {
            // in testing mode, answer from a local file and fall back to the network
            String path = Environment.getExternalStorageDirectory() + File.separator + "ntes_lottery" + File.separator + relativeUrl;
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(path);
                // Hands the file contents to the handler as a success with status 100 and no
                // headers, and no network request is made.
                responseHandler.sendSuccessMessage(100, null, GameHttpClient.getBytes(inputStream));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to open or read the file sends the same request over the network
                // instead.
                client.get(requestUrl, params, responseHandler);
            }
        } else {
            client.get(requestUrl, params, responseHandler);
        }
    }

    public static void post(String relativeUrl, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        setUAandTimeOut();
        String requestUrl = addDefaultParam(url);
        if(params != null) {
            Log.i("GameHttpClient", "Tag-> " + requestUrl + params);
        }
        else
            Log.i("GameHttpClient", "Tag-> " + requestUrl);
        if (GameHttpClient.isTesting) {
            // Same file lookup and network fallback as in get, keyed by the relative URL.
            String path = Environment.getExternalStorageDirectory() + File.separator + "ntes_lottery" + File.separator + relativeUrl;
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(path);
                responseHandler.sendSuccessMessage(100, null, GameHttpClient.getBytes(inputStream));
            } catch (Exception e) {
                e.printStackTrace();
                client.post(requestUrl, params, responseHandler);
            }
        } else {
            client.post(requestUrl, params, responseHandler);
        }
    }


    private static void setUAandTimeOut(){
        // Below API level 14 a fresh client replaces the shared one before every request, so
        // settings from earlier calls don't carry over.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            client = new AsyncHttpClient();
        }
        if (!TextUtils.isEmpty(LTRepository.getUserAgent())) {
            GameHttpClient.client.setUserAgent(LTRepository.getUserAgent());
        }

        // No retries. setTimeout on the next line then sets the request timeout to 60 000 ms.
        GameHttpClient.client.setMaxRetriesAndTimeout(0, 0);
        GameHttpClient.client.setTimeout(60000);
        // The Host header is taken from AppConfig's domain, not from the request URL.
        GameHttpClient.client.addHeader("Host", AppConfig.getInstance().getUrlDomain());

    }

    private static String addDefaultParam(String url) {
        String requestUrl = (url.indexOf("?") < 0 ? url + "?" : url + "&");
        requestUrl += "&" + PARAM_VER + "=" + LTRepository.getVersion();
        requestUrl += "&" + PARAM_CHANNEL + "=" + LTRepository.getChannel();
        requestUrl += "&" + PARAM_SUB_MOBILETYPE + "=" + "1";
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceInfo();
        // deviceId is appended only when the device reports a non-empty one.
        if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            requestUrl += "&deviceId=" + deviceInfo.getDeviceId();
        }
        requestUrl += "&";
        return requestUrl;
    }

    /**
     * Reads the whole stream in reads of up to 1 024 000 bytes and copies each read into its own
     * array. It then joins the arrays in order. For example, a 1.5 MB file read as 1 024 000 plus
     * the rest gives one array holding all of its bytes.
     */
    public static byte[] getBytes(InputStream inputStream) throws Exception {
        byte[] bytes = null;
        byte[] buffer = new byte[1024000];
        Collection<byte[]> chunks = new ArrayList<byte[]>();
        int readLen = 0;
        int byteCount = 0;
        while ((readLen = inputStream.read(buffer)) != -1) {
            // Zero-length reads add no empty chunk.
            if (readLen > 0) {
                byte[] chunk = new byte[readLen];
                System.arraycopy(buffer, 0, chunk, 0, readLen);
                chunks.add(chunk);
                byteCount += chunk.length;
            }
        }

        // An empty stream returns null rather than a zero-length array.
        if (byteCount > 0) {
            ByteArrayOutputStream bos = null;
            try {
                // The output buffer is sized to the exact total, so writing the chunks never grows
                // it.
                bos = new ByteArrayOutputStream(byteCount);
                Iterator<byte[]> itr = chunks.iterator();
                while (itr.hasNext()) {
                    byte[] chunk = itr.next();
                    bos.write(chunk);
                }
                bytes = bos.toByteArray();
            } finally {
                if (bos != null) {
                    bos.close();
                }
            }
        }

        return bytes;

    }
}
