/*
 * Holds the WeChat app id that PayTypeConfig registers its API with.
 */
package com.dalmetra.heyun.comm;

public class ApiConfig {
   public static String WX_AppId = "YOUR_WX_APP_ID";
}
