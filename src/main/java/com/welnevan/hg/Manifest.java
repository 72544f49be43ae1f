package com.welnevan.hg;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * This permission string ends with this app's package name.
         */
        public static final String hg="getui.permission.GetuiService.com.welnevan.hg";
    }
}
