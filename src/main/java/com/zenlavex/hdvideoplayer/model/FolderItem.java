/*
 * A mutable pair of a folder's display name and its path, filled from ExcludeStore rows and shown
 * by ExcludeListAdapter.
 */
package com.zenlavex.hdvideoplayer.model;

/**
 * A folder of videos: its name and the path that tells it apart.
 */
public class FolderItem {
    public String name;
    public String path;

    public FolderItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
