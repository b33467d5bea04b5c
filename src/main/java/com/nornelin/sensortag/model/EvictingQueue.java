package com.nornelin.sensortag.model;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Queue of at most maxSize elements: adding to a full queue evicts its oldest element.
 */
public class EvictingQueue<E> implements Iterable<E> {

    private final ArrayDeque<E> mElements = new ArrayDeque<>();
    private final int mMaxSize;

    public EvictingQueue(int maxSize) {
        mMaxSize = maxSize;
    }

    /**
     * @return the element evicted to make room, or null when there was room.
     */
    public E addWithEviction(E element) {
        E evicted = mElements.size() >= mMaxSize ? mElements.poll() : null;
        mElements.add(element);
        return evicted;
    }

    @Override
    public Iterator<E> iterator() {
        return mElements.iterator();
    }
}
