/*
 * Keeps a map of string keys to long "last read" times in a private app directory, stored as one
 * Java-serialized object. The public getter and saver wrap private read and write helpers that
 * throw; the wrappers catch I/O and class errors and only print them. The file is read and
 * replaced whole on each call, with nothing cached in memory.
 */
package com.nornelin.sensortag.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    /**
     * The file name is the class's canonical name with the suffix appended directly, with no
     * separator, so renaming or moving the class changes the file and earlier saved times are no
     * longer found.
     */
    private final static String LEARN_MAP_FILE =
            FileUtils.class.getCanonicalName().concat("LEARN_AND_PLAY_FRAGMENT_MAP_FILE");
    private static String DIR_NAME = "data";

    public static Map<String, Long> getLearnLastReadTimes(Context context) {
        return tryRetrieveLearnMap(context);
    }

    /**
     * Any read failure, including the file not existing yet on first use, gives a new empty
     * HashMap. Callers then start from no recorded times instead of handling an exception.
     */
    private static Map<String, Long> tryRetrieveLearnMap(Context context) {
        try {
            return retrieveLearnMap(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    private static HashMap<String, Long> retrieveLearnMap(Context context) throws IOException, ClassNotFoundException {
        File dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        File file = new File(dir, LEARN_MAP_FILE);
        try (FileInputStream input = new FileInputStream(file);
             ObjectInputStream inputStream = new ObjectInputStream(input)) {
            // The cast is unchecked: whatever object the file holds is returned as a map of String
            // to Long, and wrong entry types only show up when the entries are used.
            return (HashMap<String, Long>) inputStream.readObject();
        }
    }

    public static void saveNewLearnLastReadTimes(Context context, Map<String, Long> lastReadValues) {
        trySaveLearnsMap(context, lastReadValues);
    }

    /**
     * Write errors are only printed, so the caller cannot tell whether the times were saved.
     */
    private static void trySaveLearnsMap(Context context, Map<String, Long> lastReadValues) {
        try {
            saveLearnMap(context, lastReadValues);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening a FileOutputStream on the same path truncates it, so each save replaces the whole
     * stored map rather than merging into it.
     */
    private static void saveLearnMap(Context context, Map<String, Long> lastReadValues) throws IOException {
        File dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        File file = new File(dir, LEARN_MAP_FILE);
        try (FileOutputStream output = new FileOutputStream(file);
             ObjectOutputStream outputStream = new ObjectOutputStream(output)) {
            outputStream.writeObject(lastReadValues);
            outputStream.flush();
        }
    }
}
