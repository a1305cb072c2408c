// Stand-in for the speex voice player com.gauss.recorder.SpeexPlayer: plays a speex file on its own
// thread through its SpeexDecoder (which here only keeps time, see there).
package com.gauss.recorder;

import android.os.RecoverySystem.ProgressListener;

import com.gauss.speex.encode.SpeexDecoder;

import java.io.File;

public class SpeexPlayer {

    public final SpeexDecoder speexdec;

    public SpeexPlayer(String fileName) {
        speexdec = new SpeexDecoder(new File(fileName));
    }

    /** Playback progress in percent; 100 when the end is reached. */
    public void addOnMetadataListener(ProgressListener listener) {
        speexdec.addOnMetadataListener(listener);
    }

    public void startPlay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                speexdec.decode();
            }
        }).start();
    }
}
