/*
 * File helpers where deletion and sizing both recurse through directory trees, treating any File
 * whose listFiles returns null as a leaf.
 */
package com.alnolia.common.util;

import java.io.File;

/**
 * 文件操作
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean createOrExistsDir(File dir) {
        // True when the path already is a directory or mkdirs succeeds; an existing regular file
        // at that path gives false.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; each
        // child's result is ignored, so only the top-level delete decides the return value.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 文件或目录的大小（字节），不存在时返回 -1
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? sizeOf(file) : -1L;
    }

    private static long sizeOf(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which then counts by
        // its length; an empty directory sums to 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
