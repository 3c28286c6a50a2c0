package tv.caldalin.android.base.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files the user can take off the device.
 */
public class FileUtils {

    /**
     * Writes the text to a new file named after the current time in the public Downloads folder.
     */
    public static void writeStrToFile(String str) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                System.currentTimeMillis() + "_ping.log");
        FileWriter fileWriter = new FileWriter(file);
        try {
            fileWriter.write(str);
        } finally {
            fileWriter.close();
        }
    }
}
