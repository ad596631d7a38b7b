package com.dorrivik.baselibrary.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Files on disk: list a folder's files, delete a file or a whole folder.
 */
public class FileUtil {

    /**
     * Sorted names of the plain files directly in dir; subfolders and hidden files (such as
     * unfinished downloads) are left out. A missing folder gives an empty list.
     */
    public static List<String> getAllDataFileName(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(".")) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** True when path was a file and is now deleted. */
    public static boolean deleteSingleFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes the folder with everything in it; true when it is gone. */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        delete(dir);
        return !dir.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
