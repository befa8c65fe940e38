package com.ixvoro.grocery.model.entity;

/**
 * A backup file on disk: its path, its name and its last-modified time in epoch milliseconds.
 */
public class FileObject {
    public String path;
    public String name;
    public long created;

    public FileObject(String path, String name, long created) {
        this.path = path;
        this.name = name;
        this.created = created;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getCreated() {
        return created;
    }
}
