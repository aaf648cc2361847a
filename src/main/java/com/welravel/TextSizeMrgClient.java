/*
 * The contract a manager uses to read text space and length and to set a pixel font size.
 */
package com.welravel;

interface TextSizeMrgClient {

    int getTextWidth();
    int getTextHeight();
    int getTextLength(boolean calcSizeCase);

    void setPixelsFontSize (int h);
}
