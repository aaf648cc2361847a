/*
 * An immutable holder for an ID, two layout values and an activity class. The fields are boxed
 * Integers, so any of them may be null.
 */
package com.welravel;

class UtilsActivityInfo {
        final Integer ID;
        final Integer layoutV;
        final Integer layoutH;
        final Class<?> activityClass;

        UtilsActivityInfo(Integer ID, Integer layoutV, Integer layoutH,  Class<?>  activityClass) {
            this.ID = ID;
            this.layoutV = layoutV;
            this.layoutH = layoutH;
            this.activityClass = activityClass;
        }
}
