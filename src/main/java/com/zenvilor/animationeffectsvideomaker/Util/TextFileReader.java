/*
 * Reads a whole text file into one string using the platform default charset. Any error is logged
 * and the method returns an empty string.
 */
package com.zenvilor.animationeffectsvideomaker.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileReader {
    public static String readFileToString(String filePath) {
        String text = "";
        try {
            InputStream inputStream = new FileInputStream(new File(filePath));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings and nothing is added back, so a file holding a,
                // newline, b becomes ab.
                stringBuilder.append(line);
            }
            inputStream.close();
            text = stringBuilder.toString();
        } catch (Throwable e) {
            Log.e("FileException>>>>", Log.getStackTraceString(e));
        }
        return text;
    }
}
