// Stand-in for the speex voice recorder com.gauss.recorder.SpeexRecorder: there is no microphone or
// codec here. Run on its own thread, it waits until recording is switched on, then writes an Ogg Speex
// file (8 kHz narrowband, one 20 ms silence frame per packet, one frame per 20 ms of recording time)
// until recording is switched off; switching it off returns once the file is complete.
package com.gauss.recorder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

public class SpeexRecorder implements Runnable {

    private static final int SAMPLE_RATE = 8000;
    private static final int FRAME_SIZE = 160;
    private static final int FRAME_MILLIS = 20;
    private static final int FRAMES_PER_PAGE = 50;
    /** A narrowband frame of submode 0 (silence), padded with the bit terminator. */
    private static final byte SILENCE_FRAME = 0x03;
    private static final int[] CRC_TABLE = crcTable();

    private final Object mutex = new Object();
    private final String fileName;
    private boolean started;
    private boolean finished;
    private volatile boolean isRecording;

    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    public void setRecording(boolean recording) {
        synchronized (mutex) {
            isRecording = recording;
            if (recording) {
                started = true;
            }
            mutex.notifyAll();
            // the caller sends or plays the file next (at most 2 s, should the recording thread never run)
            long end = System.currentTimeMillis() + 2000;
            for (long left = 2000; !recording && started && !finished && left > 0; left = end - System.currentTimeMillis()) {
                try {
                    mutex.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        synchronized (mutex) {
            while (!started) {
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            int serial = (int) System.nanoTime();
            int pageNo = 0;
            writePage(out, 0x02, 0L, serial, pageNo++, speexHeader());
            writePage(out, 0x00, 0L, serial, pageNo++, comment());
            long frames = 0;
            int framesInPage = 0;
            long next = System.currentTimeMillis();
            // Frames come from the clock, not from a microphone as in the public recorder. next
            // advances by 20 ms for each frame, so after a late wake-up the following waits come
            // out zero or negative and the loop catches up without sleeping, keeping the frame
            // count in step with elapsed time; for example, 1 s of recording gives 50 frames,
            // which is one full page.
            while (isRecording) {
                next += FRAME_MILLIS;
                long wait = next - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                frames++;
                framesInPage++;
                if (framesInPage == FRAMES_PER_PAGE) {
                    writePage(out, 0x00, frames * FRAME_SIZE, serial, pageNo++, silence(framesInPage));
                    framesInPage = 0;
                }
            }
            // The end-of-stream page holds the frames left over after the last full page, and none
            // when the count is a multiple of 50. Its granule is frames times 160, so 60 frames
            // give 9600.
            writePage(out, 0x04, frames * FRAME_SIZE, serial, pageNo, silence(framesInPage));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            synchronized (mutex) {
                finished = true;
                mutex.notifyAll();
            }
        }
    }

    private static byte[][] silence(int count) {
        byte[][] packets = new byte[count][];
        for (int i = 0; i < count; i++) {
            packets[i] = new byte[]{SILENCE_FRAME};
        }
        return packets;
    }

    /** The 80-byte Speex header packet. */
    private static byte[][] speexHeader() {
        ByteArrayOutputStream b = new ByteArrayOutputStream(80);
        byte[] id = "Speex   ".getBytes(Charset.forName("US-ASCII"));
        b.write(id, 0, id.length);
        byte[] version = Arrays.copyOf("1.2rc1".getBytes(Charset.forName("US-ASCII")), 20);
        b.write(version, 0, version.length);
        int[] fields = {1, 80, SAMPLE_RATE, 0, 4, 1, -1, FRAME_SIZE, 0, 1, 0, 0, 0};
        for (int field : fields) {
            writeIntLE(b, field);
        }
        return new byte[][]{b.toByteArray()};
    }

    /** The Vorbis-style comment packet: vendor string, no user comments. */
    private static byte[][] comment() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] vendor = "speex stand-in".getBytes(Charset.forName("UTF-8"));
        writeIntLE(b, vendor.length);
        b.write(vendor, 0, vendor.length);
        writeIntLE(b, 0);
        return new byte[][]{b.toByteArray()};
    }

    private static void writePage(OutputStream out, int flags, long granule, int serial, int pageNo,
                                  byte[][] packets) throws IOException {
        ByteArrayOutputStream lacing = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            int left = packet.length;
            while (left >= 255) {
                lacing.write(255);
                left -= 255;
            }
            lacing.write(left);
            body.write(packet, 0, packet.length);
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        page.write('O');
        page.write('g');
        page.write('g');
        page.write('S');
        page.write(0);
        page.write(flags);
        for (int i = 0; i < 8; i++) {
            page.write((int) (granule >>> (8 * i)) & 0xff);
        }
        writeIntLE(page, serial);
        writeIntLE(page, pageNo);
        writeIntLE(page, 0);
        page.write(lacing.size());
        lacing.writeTo(page);
        body.writeTo(page);
        byte[] bytes = page.toByteArray();
        int crc = 0;
        for (byte value : bytes) {
            crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24) & 0xff) ^ (value & 0xff)];
        }
        for (int i = 0; i < 4; i++) {
            bytes[22 + i] = (byte) (crc >>> (8 * i));
        }
        out.write(bytes);
    }

    private static void writeIntLE(ByteArrayOutputStream b, int value) {
        b.write(value & 0xff);
        b.write((value >>> 8) & 0xff);
        b.write((value >>> 16) & 0xff);
        b.write((value >>> 24) & 0xff);
    }

    private static int[] crcTable() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int r = i << 24;
            for (int j = 0; j < 8; j++) {
                r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
            }
            table[i] = r;
        }
        return table;
    }
}
