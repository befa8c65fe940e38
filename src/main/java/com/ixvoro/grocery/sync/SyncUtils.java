package com.ixvoro.grocery.sync;

/** Marks the classes that take part in syncing with the server. */
public interface SyncUtils {
}
