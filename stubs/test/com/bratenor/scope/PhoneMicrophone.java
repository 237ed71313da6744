// Stand-in for the phone's microphone (Robolectric's AudioRecord reads silence at once): it hears a 1 kHz tone,
// 16-bit PCM, and a read takes as long as the sound it returns, as on a phone.
package com.bratenor.scope;

import org.robolectric.shadows.ShadowAudioRecord;

class PhoneMicrophone implements ShadowAudioRecord.AudioRecordSource {
    private static final int RATE = 8000, TONE_HZ = 1000;
    private long m_samples = 0;

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        int n = size / 2;
        try {
            // Always sleeps, even when blocking is false, unlike a real AudioRecord, whose
            // non-blocking read returns at once with what it has.
            Thread.sleep(n * 1000L / RATE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        for (int i = 0; i < n; i++, m_samples++) {
            int v = (int) Math.round(8000 * Math.sin(2 * Math.PI * TONE_HZ * m_samples / RATE));
            data[offset + 2 * i] = (byte) v;
            data[offset + 2 * i + 1] = (byte) (v >> 8);
        }
        return n * 2;
    }
}
