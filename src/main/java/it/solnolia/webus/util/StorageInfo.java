/*
 * Reports device storage and memory as numbers or readable text. getAvailableSpace and
 * getTotalSpace query the filesystem that holds the given file through StatFs. getTotalMemory
 * parses the first line of /proc/meminfo. Both kinds of size can be turned into text by
 * formatFileSize, which picks the largest unit whose value exceeds one. getSystemLocaleName reads
 * the system configuration, not the app's own.
 */
package it.solnolia.webus.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class StorageInfo {

    public static final long getAvailableSpace(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long space = getAvailableBytes(statFs);
        return space;
    }

    public static final long getTotalSpace(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long space = getTotalBytes(statFs);
        return space;
    }

    /*
     * Returns the display name of the system locale
     */
    public static final String getSystemLocaleName() {
        Locale defaultLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resources.getSystem gives the system-wide configuration, so locale overrides set by
            // the app itself do not apply here.
            defaultLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            defaultLocale = Resources.getSystem().getConfiguration().locale;
        }
        String locale = defaultLocale.getDisplayName();
        return locale;
    }

    public static final String formatFileSize(long bytes) {
        double kb = (double) bytes / 1024.0;
        double mb = (double) bytes / 1024.0 / 1024.0;
        double gb = (double) bytes / 1024.0 / 1024.0 / 1024.0;
        double tb = (double) bytes / 1024.0 / 1024.0 / 1024.0 / 1024.0;

        String size;
        DecimalFormat format = new DecimalFormat("#.##");

        // Each test is strictly greater than 1.0, so exactly 1024 bytes gives kb == 1.0 and prints
        // "1024 B", while 1536 bytes gives "1.5 KB". The "#.##" pattern keeps at most two
        // decimals, drops trailing zeros, and uses the default locale's decimal separator.
        if (tb > 1.0) {
            size = format.format(tb) + " TB";
        } else if (gb > 1.0) {
            size = format.format(gb) + " GB";
        } else if (mb > 1.0) {
            size = format.format(mb) + " MB";
        } else if (kb > 1.0) {
            size = format.format(kb) + " KB";
        } else {
            size = format.format(bytes) + " B";
        }

        return size;
    }

    public static final String getTotalMemory() {
        String value = "";

        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();

            // Keeps the last number found on the first line (total memory in kB)
            Pattern pattern = Pattern.compile("(\\d+)");
            Matcher matcher = pattern.matcher(load == null ? "" : load);

            // The loop keeps overwriting value, so it ends with the last run of digits on the
            // line. For "MemTotal: 3891056 kB", value becomes "3891056".
            while (matcher.find()) {
                String matchGroup = matcher.group(1);
                value = matchGroup == null ? "" : matchGroup;
            }

            reader.close();

            Double total = StringsKt.toDoubleOrNull(value);
            // Multiplying by 1024 turns kB into bytes: 3891056 kB is 3984441344 bytes, which
            // prints as "3.71 GB". When no digits were found, the result is "0 B". After an
            // IOException, the method returns the empty string instead.
            return total == null ? "0 B" : formatFileSize((long) (total * 1024f));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return "";
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final long getAvailableBytes(StatFs statFs) {
        // getAvailableBlocksLong counts only the blocks that apps may use. Multiplying by the
        // block size gives bytes.
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static final long getTotalBytes(StatFs statFs) {
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }

}
