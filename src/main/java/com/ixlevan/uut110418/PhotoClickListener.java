/*
 * One callback taking the index of the photo to open.
 */
package com.ixlevan.uut110418;

public interface PhotoClickListener {

    void openDetail(int index);
}
