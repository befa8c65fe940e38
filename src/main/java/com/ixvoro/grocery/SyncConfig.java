/*
 * Holds two string constants, an authority and an account type, for syncing.
 */
package com.ixvoro.grocery;

public class SyncConfig {
    public static final String AUTHORITY = "com.ixvoro.grocery";
    public static final String ACCOUNT_TYPE = "com.ixvoro.grocery.synaccount";
}
