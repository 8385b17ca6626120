/*
 * Static helpers that read files from the Android assets: one returns a file's text and the other
 * returns its properties as a string map. Neither one throws; on bad input or a read error each
 * returns a fallback value.
 */
package com.talvavia.rhsdk.real;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AssetUtil {


    /**
     * Lines are joined with no separator, so the file's line breaks are lost. Null or blank input
     * returns null, and so does a missing file or a read error, after the stack trace is printed.
     */
    public static String readAssetText(Context context,String filePath){



        if(context == null || filePath == null || filePath.trim().isEmpty()) {
            return null;
        }



        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader( context.getResources().getAssets().open(filePath) ))) {
            String line="";
            String result="";
            while((line = bufReader.readLine()) != null) {
                result += line;
            }
            return result;
        }catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Always returns a map. It is empty for null or blank input, or when the file cannot be opened
     * or parsed. Each entry that is read is also printed to standard output.
     */
    public static Map<String, String> loadAssetProperties(Context context, String filePath) {

        Map<String, String> properties = new HashMap<String, String>();

        if(context == null || filePath == null || filePath.trim().isEmpty()) {
            return properties;
        }

        try (InputStream inputStream = context.getAssets().open(filePath)) {
            Properties p = new Properties();
            p.load(inputStream);

            Iterator<String> iterator = p.stringPropertyNames().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                properties.put(key, p.getProperty(key));
                System.out.println(key + " : " + p.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return properties;
    }
}
