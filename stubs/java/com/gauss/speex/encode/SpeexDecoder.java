// Stand-in for the speex decoder com.gauss.speex.encode.SpeexDecoder: there is no codec or audio output
// here. decode() takes the file's length from its last Ogg page (granule position at 8 kHz) and keeps
// time for that long, reporting progress in percent to the listeners and 100 at the end; a file that
// can't be read ends at once. After stopDecode() nothing more is reported.
package com.gauss.speex.encode;

import android.os.RecoverySystem.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeexDecoder {

    private static final int SAMPLE_RATE = 8000;
    private static final long TICK_MILLIS = 100;

    private final File srcPath;
    private final List<ProgressListener> listenerList = new CopyOnWriteArrayList<ProgressListener>();
    private volatile boolean stopped;

    public SpeexDecoder(File srcPath) {
        this.srcPath = srcPath;
    }

    public void addOnMetadataListener(ProgressListener listener) {
        listenerList.add(listener);
    }

    public void stopDecode() {
        stopped = true;
    }

    public void decode() {
        long durationMillis = lastGranule(srcPath) * 1000L / SAMPLE_RATE;
        long start = System.currentTimeMillis();
        int reported = -1;
        while (!stopped) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed >= durationMillis) {
                break;
            }
            int percent = (int) (elapsed * 100 / durationMillis);
            if (percent != reported) {
                reported = percent;
                report(percent);
            }
            try {
                Thread.sleep(Math.min(TICK_MILLIS, durationMillis - elapsed));
            } catch (InterruptedException e) {
                return;
            }
        }
        if (!stopped) {
            report(100);
        }
    }

    private void report(int percent) {
        for (ProgressListener listener : listenerList) {
            listener.onProgress(percent);
        }
    }

    /** Samples up to the end of the last Ogg page, 0 when there is none. */
    private static long lastGranule(File file) {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            long length = in.length();
            if (length > Integer.MAX_VALUE) {
                return 0;
            }
            byte[] data = new byte[(int) length];
            in.readFully(data);
            for (int i = data.length - 27; i >= 0; i--) {
                if (data[i] == 'O' && data[i + 1] == 'g' && data[i + 2] == 'g' && data[i + 3] == 'S') {
                    long granule = 0;
                    for (int k = 7; k >= 0; k--) {
                        granule = (granule << 8) | (data[i + 6 + k] & 0xff);
                    }
                    return granule > 0 ? granule : 0;
                }
            }
            return 0;
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
