package com.galtavo.utility;

/**
 * Holds the service base URL and a read timeout value.
 */
public class Urls {

    public static String mainUrl = "http://203.0.113.10:8084/FoodTruckService/Api/Vendor/";
    public static final int ReadTimeOut = 20000;
}
