/*
 * Static values that the ad code reads, plus a coin toss drawn from one shared Random.
 */
package com.valratro.fivexdesigns.common;

import android.content.Context;

import java.util.Random;

/**
 * App-wide constants for the ad flows.
 */
public class AppHelper {

    /*TEST DEVICE HASHES FOR AD REQUESTS*/
    public static String idHashOne = "YOUR_TEST_DEVICE_HASH_ONE";
    public static String idHashTwo = "YOUR_TEST_DEVICE_HASH_TWO";
    /*FIRST VALUE OF last_user_update_data, dd-MM-yyyy*/
    public static String releaseDate = "01-08-2026";

    private static final Random random = new Random();

    /**
     * Each call draws the next boolean from the shared Random; the context argument is not read.
     */
    public static boolean randomFlag(Context context) {
        return random.nextBoolean();
    }
}
