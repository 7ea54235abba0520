/*
 * Reads and writes whole UTF-8 text files by path, relative to the app's private files directory,
 * and rethrows any IOException as a RuntimeException.
 */
package com.obridor.pro.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

//应用私有目录下的文件读写
public class StorageUtils {
    private final File root;

    public StorageUtils(Context context) {
        root = context.getFilesDir();
    }

    public boolean isFileExists(String path) {
        return new File(root, path).exists();
    }

    public void writeFile(String path, String text) {
        File file = new File(root, path);
        // Missing parent folders are created first, so a path like user/user.x works on the first
        // write; an existing file is overwritten, not appended to.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String readFile(String path) {
        // Reads the whole file in 4 KB chunks; a missing file throws FileNotFoundException, which
        // reaches the caller wrapped in a RuntimeException.
        try (InputStream in = new FileInputStream(new File(root, path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
