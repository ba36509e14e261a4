/*
 * Static helper that copies an InputStream into a file at a given path and returns the File, or
 * null.
 */
package com.dalmetra.comm.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /*write inputStream to file*/
    public static File writeFile(String filePath, InputStream inputStream) {
        // A null stream returns null without creating a file, and a write that fails returns null.
        if (inputStream == null) {
            return null;
        }
        File file = new File(filePath);
        // Try-with-resources closes both streams, including the caller's, even when the copy
        // fails. Opening the output creates or truncates the file, so a failure partway through
        // leaves a partial file on disk.
        try (FileOutputStream outputs = new FileOutputStream(file);
             InputStream inputs = inputStream) {
            byte[] data = new byte[1024];
            int len;
            while ((len = inputs.read(data)) != -1) {
                outputs.write(data, 0, len);
            }
            outputs.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;

    }
}
