/*
 * Stand-in for Alibaba's HttpDns service type. HttpDnsWrapper only names it; nothing calls it.
 */
package com.alibaba.sdk.android.httpdns;

public interface HttpDnsService {
}
