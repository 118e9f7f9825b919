package com.rallelio.waveformandroid.waveform.soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * A sound file read just far enough to draw it: its frames, each with a byte offset and a gain.
 * MP3 files are read from their frame headers and side information, WAV files from their PCM
 * samples. create returns null for any other type.
 */
public class CheapSoundFile {

    /**
     * Told the fraction of the file read so far; returning false stops the read.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    /**
     * 1024 samples per channel; at 44100 Hz a frame is about 23 ms.
     */
    private static final int WAV_SAMPLES_PER_FRAME = 1024;

    // Bit rates in kbps by version group and bit rate index, for layer III.
    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * Used for MPEG 2 and 2.5. Index 15 is rejected before lookup, which is why both tables stop
     * at 14.
     */
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Indexed by the two rate bits, with index 3 rejected before lookup. MPEG 2 halves these and
     * 2.5 quarters them, e.g. 44100 becomes 22050 or 11025.
     */
    private static final int[] MPEG1_SAMPLE_RATES = {44100, 48000, 32000};

    private String filetype;
    private int sampleRate;
    private int samplesPerFrame;
    private int avgBitrateKbps;
    private int numFrames;
    /**
     * Both arrays start at 256 and addFrame doubles them together, so they always have the same
     * length.
     */
    private int[] frameOffsets = new int[256];
    private int[] frameGains = new int[256];
    private long fileSize;

    private CheapSoundFile() {
    }

    public static CheapSoundFile create(String path, ProgressListener progressListener) throws IOException, WavFileException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("No file at " + path);
        }
        String name = file.getName().toLowerCase(Locale.US);
        CheapSoundFile soundFile = new CheapSoundFile();
        // Set before reading: the progress fractions and the offset after the last frame both use
        // it.
        soundFile.fileSize = file.length();
        boolean complete;
        if (name.endsWith(".mp3")) {
            complete = soundFile.readMp3(file, progressListener);
        } else if (name.endsWith(".wav")) {
            complete = soundFile.readWav(file, progressListener);
        } else {
            // The reader is picked only by the name's ending, in any case, e.g. "Song.MP3". A
            // listener that stops the read also gives null.
            return null;
        }
        return complete ? soundFile : null;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * One loudness value per frame; larger is louder. Only the relation between frames counts.
     */
    public int[] getFrameGains() {
        // A copy trimmed to numFrames, so the spare capacity is not returned and callers cannot
        // change the stored gains.
        return Arrays.copyOf(frameGains, numFrames);
    }

    /**
     * The byte offset in the file where the frame starts, or the end of the file for the frame
     * after the last; -1 for a frame out of range.
     */
    public int getSeekableFrameOffset(int frame) {
        if (frame < 0 || frame > numFrames) {
            return -1;
        }
        return frame == numFrames ? (int) fileSize : frameOffsets[frame];
    }

    private void addFrame(long offset, int gain) {
        // The capacity starts at 256 and is never 0, so doubling always grows it.
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = (int) offset;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    private boolean reportProgress(ProgressListener progressListener, long position) {
        // With no listener the read never stops. The fraction is the byte position divided by the
        // file size.
        return progressListener == null || progressListener.reportProgress((double) position / fileSize);
    }

    // MP3

    /**
     * Walks the MPEG audio layer III frames after any ID3v2 tag. Bytes that do not start a valid
     * frame header are skipped one at a time, which also passes over a trailing ID3v1 tag.
     */
    private boolean readMp3(File file, ProgressListener progressListener) throws IOException {
        filetype = "MP3";
        long totalKbps = 0;

        try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            // position counts from the start of the file, so the first frame offset includes the
            // tag.
            long position = skipId3v2(stream);
            byte[] header = new byte[4];
            // Holds one frame body. The largest frame accepted is 144 * 320 * 1000 / 32000 + 1 =
            // 1441 bytes.
            byte[] frame = new byte[2048];
            int filled = 0;

            while (true) {
                // Keeps four header bytes in hand, shifting by one byte after a failed match.
                while (filled < 4) {
                    int b = stream.read();
                    if (b < 0) {
                        // End of stream while gathering a header ends the walk normally; the
                        // leftover bytes are not a frame.
                        return finishMp3(totalKbps);
                    }
                    header[filled++] = (byte) b;
                }
                int frameLength = mp3FrameLength(header);
                if (frameLength <= 0) {
                    // Drops one byte and keeps three, so a header at any byte offset is still
                    // found.
                    System.arraycopy(header, 1, header, 0, 3);
                    filled = 3;
                    position++;
                    continue;
                }

                int bodyLength = frameLength - 4;
                int read = readFully(stream, frame, bodyLength);
                if (read < bodyLength) {
                    // A frame cut off at the end of the file is not counted.
                    return finishMp3(totalKbps);
                }
                // The offset is that of the header's first byte.
                addFrame(position, mp3GlobalGain(header, frame));
                totalKbps += mp3Bitrate(header);
                position += frameLength;
                filled = 0;

                // Asked every 64 frames. False from the listener makes create return null.
                if (numFrames % 64 == 0 && !reportProgress(progressListener, position)) {
                    return false;
                }
            }
        }
    }

    private boolean finishMp3(long totalKbps) {
        if (numFrames > 0) {
            // Integer average. With no frame found it stays 0, and the read still counts as
            // complete.
            avgBitrateKbps = (int) (totalKbps / numFrames);
        }
        return true;
    }

    /**
     * Skips an ID3v2 tag at the start of the stream and returns the bytes skipped.
     */
    private static long skipId3v2(InputStream stream) throws IOException {
        // mark(10) lets reset give back the ten bytes when there is no tag.
        stream.mark(10);
        byte[] tag = new byte[10];
        if (readFully(stream, tag, 10) == 10 && tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3') {
            // The size is "synchsafe": seven bits in each of four bytes; a footer adds ten.
            long size = ((tag[6] & 0x7f) << 21) | ((tag[7] & 0x7f) << 14) | ((tag[8] & 0x7f) << 7) | (tag[9] & 0x7f);
            if ((tag[5] & 0x10) != 0) {
                size += 10;
            }
            long skipped = 0;
            while (skipped < size) {
                long n = stream.skip(size - skipped);
                if (n <= 0) {
                    break;
                }
                skipped += n;
            }
            // The header plus the tag body, e.g. size bytes 00 00 02 01 give 2 * 128 + 1 = 257, so
            // 267 bytes. A file shorter than its tag stops skipping early.
            return 10 + skipped;
        }
        stream.reset();
        return 0;
    }

    private static boolean isMpeg1(byte[] header) {
        // Version bits 3 mean MPEG 1. 2 is MPEG 2, 0 is 2.5 and 1 is reserved.
        return ((header[1] >> 3) & 0x03) == 3;
    }

    private static int mp3Bitrate(byte[] header) {
        // & 0x0f drops the sign bits that a negative byte keeps after the shift.
        int index = (header[2] >> 4) & 0x0f;
        return isMpeg1(header) ? MPEG1_BITRATES[index] : MPEG2_BITRATES[index];
    }

    private static int mp3SampleRate(byte[] header) {
        int version = (header[1] >> 3) & 0x03;
        int rate = MPEG1_SAMPLE_RATES[(header[2] >> 2) & 0x03];
        // Version bits: 3 is MPEG 1, 2 is MPEG 2 (half the rate), 0 is MPEG 2.5 (a quarter).
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    /**
     * The length in bytes of the layer III frame this header starts, or 0 when it is no valid
     * header. The first valid frame fixes the sample rate.
     */
    private int mp3FrameLength(byte[] header) {
        // The 11-bit sync: every bit of the first byte and the top three bits of the second.
        if ((header[0] & 0xff) != 0xff || (header[1] & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (header[1] >> 3) & 0x03;
        int layer = (header[1] >> 1) & 0x03;
        int bitrateIndex = (header[2] >> 4) & 0x0f;
        int sampleRateIndex = (header[2] >> 2) & 0x03;
        // Rejects reserved version 1, any layer but III (bits 01), the free-format (0) and invalid
        // (15) bit rates, and reserved rate index 3.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
            return 0;
        }
        int rate = mp3SampleRate(header);
        // A rate differing from the first frame's is taken as noise, so stray sync bytes in the
        // data are not counted as frames.
        if (sampleRate != 0 && rate != sampleRate) {
            return 0;
        }
        if (sampleRate == 0) {
            sampleRate = rate;
            samplesPerFrame = isMpeg1(header) ? 1152 : 576;
        }
        int padding = (header[2] >> 1) & 0x01;
        int coefficient = isMpeg1(header) ? 144 : 72;
        // e.g. MPEG 1 at 128 kbps and 44100 Hz: 144 * 128000 / 44100 = 417, or 418 with padding.
        // The coefficient is samples per frame / 8.
        return coefficient * mp3Bitrate(header) * 1000 / rate + padding;
    }

    /**
     * The largest global_gain of the frame's granules, read from its side information: the
     * quantizer step, which grows with the loudness of the frame.
     */
    private static int mp3GlobalGain(byte[] header, byte[] body) {
        // Channel mode 3 is single channel; the other modes all carry two.
        boolean mono = ((header[3] >> 6) & 0x03) == 3;
        int channels = mono ? 1 : 2;
        // A CRC follows the header when the protection bit is 0.
        int bit = (header[1] & 0x01) == 0 ? 16 : 0;
        int granules;
        if (isMpeg1(header)) {
            // main_data_begin, private bits, scfsi.
            bit += 9 + (mono ? 5 : 3) + 4 * channels;
            granules = 2;
        } else {
            // MPEG 2 side information: an 8-bit main_data_begin and 1 or 2 private bits, with no
            // scfsi.
            bit += 8 + (mono ? 1 : 2);
            granules = 1;
        }
        // The bits per granule and channel. MPEG 2 has 63 because scalefac_compress takes 9 bits
        // instead of 4 and preflag is left out.
        int granuleBits = isMpeg1(header) ? 59 : 63;
        // Bit offsets count from the first byte after the four header bytes, so a CRC is in body.
        int gain = 0;
        for (int granule = 0; granule < granules; granule++) {
            for (int channel = 0; channel < channels; channel++) {
                // part2_3_length (12 bits) and big_values (9 bits) come before global_gain.
                gain = Math.max(gain, readBits(body, bit + 21, 8));
                bit += granuleBits;
            }
        }
        return gain;
    }

    private static int readBits(byte[] data, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            // Bits are read from the most significant bit down: bit 0 is the top bit of data[0].
            value = (value << 1) | ((data[bit >> 3] >> (7 - (bit & 7))) & 1);
        }
        return value;
    }

    /**
     * Loops because read may return fewer bytes. Returns less than length only at end of stream.
     */
    private static int readFully(InputStream stream, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int n = stream.read(buffer, total, length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    // WAV

    /**
     * Reads a RIFF WAVE file of integer PCM samples (8, 16, 24 or 32 bits). Each frame holds
     * WAV_SAMPLES_PER_FRAME samples per channel; its gain is the root mean square of them in dB
     * above the quietest level the sample size can hold.
     */
    private boolean readWav(File file, ProgressListener progressListener) throws IOException, WavFileException {
        filetype = "WAV";
        // Fixed here. For MP3 the first frame header decides it.
        samplesPerFrame = WAV_SAMPLES_PER_FRAME;

        try (DataInputStream stream = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] id = new byte[4];
            if (readFully(stream, id, 4) < 4 || !"RIFF".equals(new String(id, "US-ASCII"))) {
                throw new WavFileException("Not a RIFF file");
            }
            // The RIFF size is read and ignored; the chunk walk ends at the data chunk instead.
            readLittleInt(stream);
            if (readFully(stream, id, 4) < 4 || !"WAVE".equals(new String(id, "US-ASCII"))) {
                throw new WavFileException("Not a WAVE file");
            }
            // The 12 bytes of "RIFF", its size and "WAVE" already read.
            long position = 12;
            int blockAlign = 0;
            int bitsPerSample = 0;

            while (true) {
                if (readFully(stream, id, 4) < 4) {
                    throw new WavFileException("No data chunk");
                }
                // Read as unsigned, so sizes up to 4 GiB stay positive.
                long chunkSize = readLittleInt(stream) & 0xffffffffL;
                position += 8;
                String chunk = new String(id, "US-ASCII");

                if ("fmt ".equals(chunk)) {
                    if (chunkSize < 16) {
                        throw new WavFileException("Format chunk too short");
                    }
                    int format = readLittleShort(stream);
                    int channels = readLittleShort(stream);
                    sampleRate = readLittleInt(stream);
                    int byteRate = readLittleInt(stream);
                    blockAlign = readLittleShort(stream);
                    bitsPerSample = readLittleShort(stream);
                    // 1 is PCM; 0xFFFE (extensible) is accepted for its PCM sub-format.
                    if ((format != 1 && format != 0xfffe) || channels <= 0 || sampleRate <= 0
                            || bitsPerSample % 8 != 0 || bitsPerSample < 8 || bitsPerSample > 32
                            || blockAlign != channels * bitsPerSample / 8) {
                        throw new WavFileException("Unsupported WAV format " + format + ", " + bitsPerSample + " bits");
                    }
                    // e.g. 44100 Hz, 16-bit stereo: 176400 bytes a second gives 1411 kbps.
                    avgBitrateKbps = (int) ((long) byteRate * 8 / 1000);
                    // Skips the bytes after the 16 read, plus the pad byte of an odd size. A
                    // size-18 chunk skips 2 and a size-17 chunk skips 2.
                    skipFully(stream, chunkSize - 16 + (chunkSize & 1));
                } else if ("data".equals(chunk)) {
                    // blockAlign stays 0 until a valid fmt chunk is read.
                    if (blockAlign == 0) {
                        throw new WavFileException("Data before the format chunk");
                    }
                    // position is now the first data byte, so the chunk must fit inside the file.
                    if (position + chunkSize > fileSize) {
                        throw new WavFileException("The data chunk is cut short");
                    }
                    // Chunks after the data chunk are never read.
                    return readPcm(stream, position, chunkSize, blockAlign, bitsPerSample, progressListener);
                } else {
                    skipFully(stream, chunkSize + (chunkSize & 1));
                }
                // Keeps position at the next chunk header, counting the pad byte of an odd size.
                position += chunkSize + (chunkSize & 1);
            }
        }
    }

    private boolean readPcm(InputStream stream, long dataStart, long dataSize, int blockAlign, int bitsPerSample,
                            ProgressListener progressListener) throws IOException {
        int bytesPerSample = bitsPerSample / 8;
        // One frame of bytes, e.g. 1024 * 4 = 4096 for 16-bit stereo. All channels go into one
        // RMS.
        byte[] block = new byte[WAV_SAMPLES_PER_FRAME * blockAlign];
        // Scales samples to -1..1: 32768 for 16 bits, 128 for 8.
        double fullScale = Math.pow(2, bitsPerSample - 1);
        long position = dataStart;
        long remaining = dataSize;

        while (remaining > 0) {
            // The last frame may be shorter and still counts as a frame.
            int length = (int) Math.min(block.length, remaining);
            int read = readFully(stream, block, length);
            if (read < length) {
                throw new EOFException("The data chunk is cut short");
            }
            double sumOfSquares = 0;
            int samples = read / bytesPerSample;
            for (int i = 0; i + bytesPerSample <= read; i += bytesPerSample) {
                double sample = pcmSample(block, i, bytesPerSample) / fullScale;
                sumOfSquares += sample * sample;
            }
            double rms = Math.sqrt(sumOfSquares / Math.max(samples, 1));
            // In dB above the smallest step of the sample size, so silence gives 0.
            int gain = (int) Math.max(0, Math.round(20 * Math.log10(Math.max(rms, 1e-12) * fullScale)));
            addFrame(position, gain);
            position += read;
            remaining -= read;

            if (numFrames % 64 == 0 && !reportProgress(progressListener, position)) {
                return false;
            }
        }
        return true;
    }

    private static int pcmSample(byte[] data, int offset, int bytes) {
        if (bytes == 1) {
            // 8-bit PCM is unsigned.
            return (data[offset] & 0xff) - 128;
        }
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (data[offset + i] & 0xff) << (8 * i);
        }
        // Sign-extends from the top byte, e.g. 24-bit bytes FF FF FF give -1. A shift of 0 leaves
        // 32-bit samples as they are.
        int shift = 32 - 8 * bytes;
        return (value << shift) >> shift;
    }

    private static int readLittleInt(DataInputStream stream) throws IOException {
        // DataInputStream reads big-endian, while WAV fields are little-endian.
        return Integer.reverseBytes(stream.readInt());
    }

    private static int readLittleShort(DataInputStream stream) throws IOException {
        // Masked to 0..65535 so 0xFFFE compares as a positive int.
        return Short.reverseBytes(stream.readShort()) & 0xffff;
    }

    private static void skipFully(InputStream stream, long count) throws IOException {
        while (count > 0) {
            long n = stream.skip(count);
            // A skip of 0 is taken as the end of the file, so this throws instead of looping
            // forever.
            if (n <= 0) {
                throw new EOFException();
            }
            count -= n;
        }
    }
}
