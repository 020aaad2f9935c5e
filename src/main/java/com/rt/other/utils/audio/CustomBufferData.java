package com.rt.other.utils.audio;

/**
 * One audio packet in a CustomBuffer: its header and its bytes.
 */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
