package com.loopj.android.http;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a7;
    }
    public static final class layout {
        public static final int activity_main=0x7f030020;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f06000e;
    }
}
