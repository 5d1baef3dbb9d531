/*
 * Two static helpers: one tells whether external storage is mounted, and one flattens a directory
 * tree into a list by depth-first recursion.
 */
package com.torrovo.carphotos;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Small helpers shared by the screens.
 */
class CodeSnippets {

    static boolean isExternalStorageAvailable() {
        // Only the MEDIA_MOUNTED state counts; any other state, such as unmounted or read-only,
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Every file and folder under path, each folder before what it holds.
     */
    static ArrayList<File> listFilesRecursive(String path) {
        ArrayList<File> files = new ArrayList<>();
        File[] children = new File(path).listFiles();
        // listFiles gives null when the path is not a readable directory, so such a path yields an
        // empty list, not an exception.
        if (children != null) {
            for (File child : children) {
                files.add(child);
                if (child.isDirectory()) {
                    files.addAll(listFilesRecursive(child.getAbsolutePath()));
                }
            }
        }
        return files;
    }
}
