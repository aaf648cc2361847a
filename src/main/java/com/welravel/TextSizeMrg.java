/*
 * Collects text clients and gives every one the same pixel font size. The size is the smallest
 * that any client with a positive text length can fit. It starts from a ceiling of 10000, so with
 * no such client every client gets 10000.
 */
package com.welravel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TextSizeMrg {

    final List<TextSizeMrgClient> mClients = Collections.synchronizedList (new ArrayList<>());

    void addClient(TextSizeMrgClient cl) {
        mClients.add (cl);
    }

    boolean isEmpty() {
        return (mClients.isEmpty());
    }

    void recalculateFontSizes() {
        int minSz = 10000;

        for (TextSizeMrgClient cl: mClients) {
            int cx = cl.getTextWidth();
            int cy = cl.getTextHeight();
            int textLen = cl.getTextLength (true);
            if (textLen > 0) {
                // The division is integer and comes first: width 200 and length 6 give 200 / 6 * 2
                // = 66, which the height then caps.
                int sz = Math.min (cx / textLen * 2, cy);
                minSz = Math.min (sz, minSz);
            }
        }

        for(TextSizeMrgClient cl: mClients) {
            cl.setPixelsFontSize (minSz);
        }
    }
}
