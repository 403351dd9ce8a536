/*
 * Cache lifetimes in milliseconds, for example FIVE_MINUTES is 300000, with Long.MAX_VALUE and 0
 * as the extremes.
 */
package ru.garvefen.mobilebanksdk.net.cache;

public class CacheTime {
    public static long ALWAYS_RETURN = Long.MAX_VALUE;
    public static long ALWAYS_EXPIRED = 0;
    public static long FIVE_MINUTES = 1000 * 60 * 5;
    public static long MINUTE = 1000 * 60;
    public static long HOUR = 1000 * 60 * 60;
    public static long DAY = HOUR * 24;
    public static long WEEK = DAY * 7;
}
