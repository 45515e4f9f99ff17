/*
 * Answers questions about the device's connection through ConnectivityManager and
 * TelephonyManager, using the Context given at construction. isWifiNet, isCMWAPNet and
 * isAvailableForNetWork all go through getAvailableNetWorkInfo, which treats a missing or
 * unavailable active network as none. With no usable network, all three therefore return false.
 * getNetWorkType asks the telephony service for the mobile radio type instead.
 */
package com.garrora.cphone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 * 
 */
public class NetWorkUtil {

    private Context activity;

    private String CMWAP = "cmwap";

    /**
     * 构造函数
     */
    public NetWorkUtil(Context activity) {
        
        this.activity = activity;

    }

    public boolean isCMWAPNet(Context context) {

        NetworkInfo netNetworkInfo = getAvailableNetWorkInfo();

        if (netNetworkInfo != null) {
            // The match is exact and case-sensitive, so an extra info of "CMWAP" returns false.
            if (CMWAP.equals(netNetworkInfo.getExtraInfo())) {
                return true;
            }
        }

        return false;
    }

    public int getNetWorkType() {

        TelephonyManager manager = (TelephonyManager)activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The result is one of the TelephonyManager.NETWORK_TYPE_* constants.
        return manager.getNetworkType();
    }

    private boolean isThirdGeneration() {

        TelephonyManager manager = (TelephonyManager)activity
                .getSystemService(Context.TELEPHONY_SERVICE);

        int netWorkType = manager.getNetworkType();

        switch (netWorkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            default:
                return true;
        }
    }

    public boolean isWifiNet() {

        NetworkInfo netNetworkInfo = getAvailableNetWorkInfo();

        if (netNetworkInfo != null) {
            // A mobile or other non-wifi active network returns false.
            if (netNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * 判断网络是否可用
     */
    public boolean isAvailableForNetWork() {

        NetworkInfo netNetworkInfo = getAvailableNetWorkInfo();
        
        if (netNetworkInfo != null) {
            return true;
        } 

        return false;
    }
    
    private NetworkInfo getAvailableNetWorkInfo() {

        ConnectivityManager netWorkManager = (ConnectivityManager)activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netNetworkInfo = netWorkManager.getActiveNetworkInfo();

        // A null network and one that is not available both become null, so callers need only one
        // null check.
        if (netNetworkInfo == null || !netNetworkInfo.isAvailable()) {
            return null;
        } 
        
        return netNetworkInfo;
    }

}
