package com.rt.other.utils.audio;

/**
 * Header of one queued audio packet: a start code that marks a valid packet and the number of
 * bytes of data that follow.
 */
public class CustomBufferHead {
    public int startcode;
    public int length;
}
