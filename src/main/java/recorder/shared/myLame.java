package recorder.shared;

/**
 * Native bindings. The native library must be loaded before either method is called, or the JVM
 * throws UnsatisfiedLinkError.
 */
public abstract class myLame {
    /**
     * Encodes PCM samples into the given MP3 buffer.
     *
     * @param buffer_l    samples of the left channel
     * @param buffer_r    samples of the right channel
     * @param samples     number of samples per channel
     * @param mp3buf      the output MP3 buffer
     * @param mp3buf_size the size of the MP3 buffer
     */
    public static native int encode(short[] buffer_l, short[] buffer_r,
                                    int samples, byte[] mp3buf, int mp3buf_size);

    /**
     * Flushes the encoder's remaining output into the given MP3 buffer.
     *
     * @param mp3buf the output MP3 buffer
     */
    public static native int flush(byte[] mp3buf);



}
