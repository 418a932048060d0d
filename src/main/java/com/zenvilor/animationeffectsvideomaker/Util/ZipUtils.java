/*
 * Extracts a zip archive into a destination folder, one entry at a time, creating parent folders
 * as needed. isInside compares canonical paths, so entries whose names resolve outside the
 * destination are skipped. Any error stops extraction and is logged, and files already written
 * stay in place.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static void unzip(String zipFilePath, String destLocation) {
        File file = new File(destLocation);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                // Plain concatenation, so destLocation must end with a separator. /data/x/ plus
                // a/b.png gives /data/x/a/b.png, but /data/x plus a/b.png gives /data/xa/b.png,
                // which isInside rejects.
                String unzipLocation = destLocation + ze.getName();

                // Skips any entry whose target resolves outside the destination, such as one named
                // ../out.txt.
                if (!isInside(file, new File(unzipLocation))) {
                    zin.closeEntry();
                    continue;
                }

                if (ze.isDirectory()) {
                    File newFile = new File(unzipLocation);
                    if (!newFile.isDirectory()) {
                        newFile.mkdirs();
                    }
                } else {
                    // Overwrites any existing file at that path. Parent folders are made here too,
                    // as an archive need not list them.
                    new File(unzipLocation).getParentFile().mkdirs();
                    try (FileOutputStream f = new FileOutputStream(unzipLocation, false)) {
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // current entry.
                        for (int c = zin.read(buffer); c != -1; c = zin.read(buffer)) {
                            f.write(buffer, 0, c);
                        }
                    }

                    zin.closeEntry();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("UnZipException", Log.getStackTraceString(e));
        }
    }

    /**
     * Resolves both paths canonically, which follows .. and symbolic links. It accepts the base
     * itself or anything under base plus a separator, and the added separator keeps /data/x from
     * matching /data/xy.
     */
    private static boolean isInside(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

}
