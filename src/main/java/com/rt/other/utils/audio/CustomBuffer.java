package com.rt.other.utils.audio;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio packets between the thread that receives them and the
 * player's thread; every method is synchronized.
 */
public class CustomBuffer {
    private final LinkedList<CustomBufferData> list = new LinkedList<CustomBufferData>();

    public synchronized void addData(CustomBufferData data) {
        list.addLast(data);
    }

    /**
     * Returns the oldest packet, or null when the queue is empty.
     */
    public synchronized CustomBufferData RemoveData() {
        if (list.isEmpty()) {
            return null;
        }
        return list.removeFirst();
    }

    public synchronized void ClearAll() {
        list.clear();
    }
}
