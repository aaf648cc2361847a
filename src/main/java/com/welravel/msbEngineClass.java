package com.welravel;

import java.util.List;

/**
 * A class name with its student list. Sorting uses String.compareTo on the names, which is
 * case-sensitive, and the constructor keeps the given list reference.
 */
class msbEngineClass implements Comparable<msbEngineClass> {
	final String mClassName;
	final List<msbEngineStudent> mStudents;
	
	@Override
	public int compareTo(msbEngineClass another) {
		return mClassName.compareTo(another.mClassName);
	}
	
	msbEngineClass(String ClassName, List<msbEngineStudent> Students){
		mClassName = ClassName;
		mStudents = Students;
	}
}
