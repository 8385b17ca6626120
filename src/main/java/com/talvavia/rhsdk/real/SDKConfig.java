/*
 * Holds channel and app settings plus a string map of extra channel options. The fluent setters
 * return this so values can be chained, and copy builds a new instance from the getters. Lookups
 * treat a null map as empty.
 */
package com.talvavia.rhsdk.real;

import java.util.Map;

public class SDKConfig {

    private int channelId;
    private int appId;
    private String appKey;

    private String channelAttach;

    private Map<String, String> channelConfigMap;

    public boolean contains(String key) {
        // Returns false rather than throwing when no map has been set.
        return channelConfigMap == null ? false : channelConfigMap.containsKey(key);
    }

    /**
     * The copy shares the same map instance as the original. channelAttach passes through the
     * trimming getter, so a blank value becomes "" in the copy.
     */
    public SDKConfig copy() {
        return new SDKConfig()
                .setAppId(getAppId())
                .setAppKey(getAppKey())
                .setChannelId(getChannelId())
                .setChannelAttach(getChannelAttach())
                .setChannelConfigMap(getChannelConfigMap());
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelAttach() {
        // Null or whitespace-only yields ""; otherwise surrounding spaces are removed, e.g. " a1 "
        // gives "a1".
        if (channelAttach == null || channelAttach.trim().isEmpty()) {
            return "";
        }
        return channelAttach.trim();
    }

    public Map<String, String> getChannelConfigMap() {
        return channelConfigMap;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getInt(String key) {
        // A missing map, a missing key and a null value all give 0. A value that is not a decimal
        // integer, such as "1.5", makes Integer.parseInt throw NumberFormatException.
        if (channelConfigMap == null || !channelConfigMap.containsKey(key) || channelConfigMap.get(key) == null) {
            return 0;
        } else {
            return Integer.parseInt(channelConfigMap.get(key));
        }
    }

    public SDKConfig setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public SDKConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SDKConfig setChannelAttach(String channelAttach) {
        this.channelAttach = channelAttach;
        return this;
    }

    public SDKConfig setChannelConfigMap(Map<String, String> hashMap) {
        this.channelConfigMap = hashMap;
        return this;
    }

    public SDKConfig setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw channelAttach field, not the trimmed getter value.
        return "SDKConfig{channelId=" + channelId + ", appId=" + appId + ", appKey='" + appKey + '\'' + ", channelAttach='" + channelAttach + '\'' + ", channelConfigMap=" + channelConfigMap + '}';
    }
}
