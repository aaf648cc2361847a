/*
 * Holds one student's index, name and grade as immutable fields; sorting orders students by name.
 */
package com.welravel;

class msbEngineStudent implements Comparable<msbEngineStudent> {
    final int mStudendIdx;
    final String mName;
    final int mGrade;

    msbEngineStudent(final int StudendIdx, final String Name, final int grade) {
        mStudendIdx = StudendIdx;
        mName = Name;
        mGrade = grade;
    }

    @Override
    public int compareTo(final msbEngineStudent another) {
        // String.compareTo makes this ordering case-sensitive.
        return mName.compareTo(another.mName);
    }
}
