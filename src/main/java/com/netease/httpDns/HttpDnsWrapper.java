/*
 * Static facade for an HTTP DNS service whose methods perform no resolution. checkEnable only sets
 * the enable flag to false, and init, pre-resolve, connect-result and cache methods have empty
 * bodies. getIpByHost returns an empty string for every host. The static fields, including the
 * cache map and its key names, are not read or written by any of these methods.
 */
package com.netease.httpDns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.util.ArrayList;
import java.util.Map;

public class HttpDnsWrapper {
    private static HttpDnsService httpDns = null;
    private static boolean mEnable = false;
    private static Map<String, String> mDnsCache = null;
    private static String kDnsCache = "dnsCache";
    private static String kDnsJsonString = "dnsJsonString";
    private static Context mAppContext = null;

    public static void checkEnable() {
        mEnable = false;
    }

    public static void init(Context appContext, String accountId, String secretKey) {
    }

    public static void setPreResolveHosts(ArrayList<String> hosts) {
    }

    public static String getIpByHost(String host) {
        return "";
    }

    public static void setHostConnectResult(String host, boolean result) {
    }

    private static boolean loadHostsResolveResultFromCache() {
        return false;
    }

    private static boolean writeHostsResolveResultToCache() {
        return false;
    }

    private static void addHostResolveResultCache(String host, String ip) {
    }

    private static void deleteHostResolveResultCache(String host) {
    }
}
