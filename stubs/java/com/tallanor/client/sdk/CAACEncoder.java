// Stand-in for the camera SDK's native AAC encoder (a device codec that isn't available here): it accepts the
// calls RecordRenderer makes and returns no encoded frames.
package com.tallanor.client.sdk;

public class CAACEncoder {

    public void Init(int sampleRate, int channels) {
    }

    public byte[] Encoder(byte[] pcm) {
        return new byte[0];
    }

    public void Close() {
    }
}
