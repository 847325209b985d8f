/*
 * Extracts the zip archive given at construction into one output file, whose path is the archive's
 * absolute path plus .unzipped. unzip walks the entries with a ZipInputStream and copies entry
 * data into that file through a 10240-byte buffer.
 */
package it.solnolia.webus.api.requests;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    private final File zipFile;

    public ZipExtractor(File zip) {
        this.zipFile = zip;
    }

    /**
     * A failure is logged, the output written so far is deleted and the exception is rethrown.
     */
    public final void unzip() throws IOException {
        try (FileInputStream fis = new FileInputStream(this.zipFile);
             ZipInputStream zis = new ZipInputStream(fis)) {

            while(true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null) {
                    zis.close();
                    break;
                }

                Log.d("UNZIPPINGGG", "Unzipping " + ze.getName());
                // Every entry targets the same file next to the archive; it is only written once.
                File dirOrFile = new File(this.zipFile.getAbsolutePath() + ".unzipped");
                // An output file left by an earlier call also counts. If it exists, no entry is
                // copied and the existing file is kept as it is.
                if (!dirOrFile.exists()) {
                    boolean fileCreated = dirOrFile.createNewFile();
                    // A failed creation is only logged. The entry is skipped and getNextEntry
                    // passes over its unread data.
                    if (!fileCreated) {
                        Log.d("UNZIPPINGGG", "Failed to create file " + dirOrFile.getName());
                        continue;
                    }

                    int unzipBufferSize = 10240;
                    byte[] buffer = new byte[unzipBufferSize];
                    try (FileOutputStream fout = new FileOutputStream(dirOrFile)) {
                        int count;
                        do {
                            count = zis.read(buffer);
                            // -1 marks the end of the current entry, not of the archive, so the
                            // outer loop goes on to the next getNextEntry.
                            if (count == -1) {
                                zis.closeEntry();
                                fout.close();
                                break;
                            }

                            fout.write(buffer, 0, count);
                        } while(true);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            // A partial output has to be removed, because otherwise the exists check would stop
            // the next call from writing it again.
            new File(this.zipFile.getAbsolutePath() + ".unzipped").delete();
            throw e;
        }
    }
}
