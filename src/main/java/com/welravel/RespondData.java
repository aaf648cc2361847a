/*
 * Holds one arithmetic task and the learner's reply, and derives display strings and answers for
 * several task kinds from the packed integers m1, m2, op and wnd. setNativeData fills the values,
 * from ints or strings, and then one calc method unpacks them: calc3WndStrs for whole numbers,
 * calcSimplifyFraction and calcAddSubFraction for fractions, calcLcmGcf for LCM and GCF,
 * calcDecimals for decimals, and calcScopes for letter substitution. The string getters read the
 * fields those calc methods fill, so they must be called after them.
 */
package com.welravel;

import java.text.DecimalFormat;
import java.util.Random;

class RespondData {
	// - Common to all variants
	volatile int id, idx, zeroLat, m1, m2,  wnd;
	volatile int correct_state = 0, ansTime = -1;
	volatile String mRespondStr;
	volatile String  str_m1, str_m2, str_op, str_wnd,  sm1, sm2, sop, sprod;
	
	// - Operation: 1 - ADD, 2 - SUB, 3 - MUL, 4 - DIV 
	volatile int op;
	volatile int prod;

	// - Numbers which form FRACTIONS: numerator is m%100, denominator is m/100
	static final int LCM_OP = 1 << 8;  
	static final int GCF_OP = 1 << 9;
	volatile int num1, num2, den1, den2, k;
	volatile int den12s, num1s, num2s, numRes;	//Results

	// - Numbers form {a,b,c}
	volatile int a, b, c, ab, bc, answer;
	volatile int sn;	// Here a*sn, b*sn, c*sn

	// - 'char substrFrom' - is char presented into numbers
	// - 'substrTo' - is presented instead of 'substrFrom'
	volatile char substrFrom;
	volatile int subIdTo;
	volatile String substrTo;
	
	// - Decimals
	volatile double d1;
	volatile double d2;
	volatile double dblAnswer;
	volatile long ldblAnswer;

/**
 * calcScopes uses one index for both substTo_arr and IdTo_arr, so the two arrays must stay the
 * same length and in the same order, pairing each digit with its button image.
 */
private final String substFrom_arr = "ABCD_";
private final String [] substTo_arr = {"3", "7", "2", "5", "6", "9"};
private final int [] IdTo_arr = {R.drawable.btn3, R.drawable.btn7, R.drawable.btn2, R.drawable.btn5, R.drawable.btn6, R.drawable.btn9};
private final Random random;
			
/**
 * Shared by all instances. It prints up to five decimal places with no trailing zeros, so 1.5
 * prints as 1.5 and 2.0 as 2.
 */
static DecimalFormat decimal_format = new DecimalFormat("####0.#####");
	
	RespondData(int zl, int id, int idx, int a, int v, int op, int wnd) {
		random = new Random();
		setNativeData(zl, id, idx, a, v, op, wnd);
	}
	
	RespondData() {
		random = new Random();
	}
	
	/**
	 * Copies only the identifiers, the packed operands and their strings. The reply, the derived
	 * results and mRespondStr keep their current values.
	 */
	public void copyDataFrom(RespondData respondData) {
		zeroLat = respondData.zeroLat;
		id = respondData.id;
		idx = respondData.idx;
		m1 = respondData.m1;
		m2 = respondData.m2;
		op = respondData.op;
		wnd = respondData.wnd;
		str_m1 = respondData.str_m1;
		str_m2 = respondData.str_m2;
		str_op = respondData.str_op;
		str_wnd = respondData.str_wnd;
	}
		
	RespondData(int zl, int id, int idx, String a, String v, String op, String wnd, String respStr) {
		random = new Random();
		mRespondStr = respStr;
		setNativeData(zl, id, idx, a, v, op, wnd);
	}

	/**
	 * The strings are kept as given. The numeric fields start at -1 and are parsed in order, so a
	 * bad value stops parsing at that field and leaves it and all later ones at -1: a valid pa
	 * with a non-numeric pv gives a parsed m1 and -1 for m2, op and wnd. An empty op or wnd string
	 * also leaves -1.
	 */
	void setNativeData(int zl, int id, int idx, String pa, String pv, String op, String wnd) {
		this.zeroLat = zl;
		this.id = id;
		this.idx = idx;
		this.m1 = -1;
		this.m2 = -1;
		this.op = -1;
		this.wnd = -1;
		str_m1 = pa;
		str_m2 = pv;
		str_op = op;
		str_wnd = wnd;
		try {
			m1 = Integer.valueOf(pa);
			m2 = Integer.valueOf(pv);
			if (str_op.length() > 0)
				this.op = Integer.valueOf(op);
			if (str_wnd.length() > 0)
				this.wnd = Integer.valueOf(wnd);
		}
		catch (NumberFormatException e) { /* Eat expteion */ }
	}

	void setNativeData(int zl, int id, int idx, int m1, int m2, int op, int wnd) {
		this.zeroLat = zl;
		this.id = id;
		this.idx = idx;
		this.m1 = m1;
		this.m2 = m2;
		this.op = op;
		this.wnd = wnd;
	}
	
	/**
	 * The state is overwritten on every call, but only the first non-negative time is kept,
	 * because ansTime starts at -1.
	 */
	void setRespondData(int state, int time) {
		this.correct_state = state;
		if (this.ansTime < 0)
			this.ansTime = time;
	}
	
	/**
	 * Division is integer division, so 7 and 2 give 3. An unknown op gives a prod of -1 and "?"
	 * strings.
	 */
	void calc3WndStrs() {
		sm1 = Integer.toString(m1);
		sm2 = Integer.toString(m2);
		switch (op) {
		case 1: // +
			prod = m1 + m2;
			sprod = Integer.toString(prod);
			sop = "+";
			break;
		case 2: // -
			prod = m1 - m2;
			sprod = Integer.toString(prod);
			sop = "-";
			break;
		case 3: // x
			prod = m1 * m2;
			sprod = Integer.toString(prod);
			sop = "x";
			break;
		case 4: // :
			prod = m1 / m2;
			sprod = Integer.toString(prod);
			sop = "\u00F7";
			break;
		default:
			prod = -1;
			sprod = "?";
			sop = "?";
		}
	}
	
	void calcSimplifyFraction() {
		// Each fraction is unpacked as numerator m%100 over denominator m/100, so 304 is 4/3. A
		// zero denominator becomes 1, so 7 reads as 7/1. k is wnd with its two low bits dropped.
		num1 = (m1 % 100);
		num2 = (m2 % 100);
		den1 = m1 / 100;
		den2 = m2 / 100;
		if (den1 == 0) den1 = 1;
		if (den2 == 0) den2 = 1;
		k = (wnd >> 2);
	}

		
	/**
	 * Puts both fractions over den1*den2, then divides out common factors of the denominators,
	 * trying each from max down to 2 once, so equal denominators stay as they are. E.g. 1/4 and
	 * 1/6 become 6/24 and 4/24; factor 2 gives 3/12 and 2/12. The divisions are exact because both
	 * denominators share the factor.
	 */
	void calcAddSubFraction() {
		num1 = (m1 % 100);
		num2 = (m2 % 100);
		den1 = m1 / 100;
		den2 = m2 / 100;
		if (den1 == 0) den1 = 1;
		if (den2 == 0) den2 = 1;
		this.sop = calcStrOp();
		den12s = den1 * den2;  	
		num1s = num1 * den2;
		num2s = num2 * den1;
		int fDenLim = Math.max(den1, den2);
		int den1Local = den1;
		int den2Local = den2;
		for (int fDen = fDenLim; fDen >= 2; fDen--) {
			if ((den1Local % fDen) == 0 && (den2Local % fDen) == 0) {
				den1Local /= fDen;
				den2Local /= fDen;
				den12s /= fDen;
				num1s  /= fDen;
				num2s  /= fDen;
			}
		}
		// Only op 1 adds; every other op subtracts.
		if (isPlusOperation())
			numRes = num1s + num2s; 
		else
			numRes = num1s - num2s; 
	}
	
	int get3WndResult() {
		int res;
		// The two low bits of wnd pick the hidden value: 1 is the first operand, 2 the second
		// operand, 3 the result, and 0 gives -1. For example, wnd 7 picks prod.
		switch(wnd&3) {
		case 1:
			res = m1;
			break;
		case 2:
			res = m2;
			break;
		case 3:
			res = prod;
			break;
		default:
			res = -1;
		}
		return res;
	}
	
	String calc3WndAnswer() {
		return sm1 + sop + sm2 + "=" + sprod;
	}
	
	boolean isPlusOperation() {
		return op == 1;
	}

	private String calcStrOp() {
		String newOp;
		switch (op) {
		case 1:
			newOp= "+";
			break;
		case 2:
			newOp= "-";
			break;
		case 3:
			newOp= "x";
			break;
		case 4:
			newOp= "\u00F7";
			break;
		default:
			newOp= "?";
		}
		return newOp;
	}
	
	void calcLcmGcf() {
		// m1 packs ab*10000 + c*100 + sn, and m2 packs bc, b and a the same way. For example, m1
		// 50307 gives ab 5, c 3 and sn 7. answer is bits 2 to 15 of wnd.
		sn = m1 % 100;
		a = m2 % 100;
		b = (m2%10000)/100;
		c = (m1%10000)/100;
		ab = m1/10000;
		bc = m2/10000;
		answer = (wnd & 0xFFFC) >> 2;		
	}
	
	public String calcLCMGCF_task(boolean addEq, boolean mRusLang) {
		String res = "";
		// The task is LCM when op has the LCM_OP bit and GCF otherwise. Ids 512 and 1024 list two
		// numbers and 2048 and 4096 list three, each scaled by sn. Any other id adds no numbers.
		if ((op & LCM_OP) != 0) {
			res += mRusLang ? "НОК(" : "LCM(";
		}
		else {
			res += mRusLang ? "НОД(" : "GCF(";
		}
		switch(id) {
		case 512:
		case 1024:
			res += Integer.toString(sn * a) + "," + Integer.toString(sn * b) + ")";
			break;
		case 2048:
		case 4096:
			res += Integer.toString(sn * a) + "," + Integer.toString(sn * b) + "," + Integer.toString(sn * c) + ")";
			break;
		}
		
		if (addEq)
			res += "=";
		
		return res;
	}
	
	public String calcLCMGCF_answer(boolean mRusLang) {
		return calcLCMGCF_task(true, mRusLang) + Integer.toString(answer);
	}
	
	public void calcDecimals() {
		sop = calcStrOp();

		// Operands are fixed point with four decimals, so 12500 is 1.25. ldblAnswer keeps the
		// result on the same scale using longs: products divide by 10000 afterwards and quotients
		// multiply by 10000 first, so 1.25 times 2 is 12500*20000/10000 = 25000. An unknown op
		// leaves both answers unchanged.
		d1 = (double)m1/10000.0;
		d2 = (double)m2/10000.0;
		long ml1 = m1;
		long ml2 = m2;
		switch (op) {
		case 1:		// +
			dblAnswer = d1 + d2;
			ldblAnswer = ml1 + ml2;
			break;
		case 2:		// -
			dblAnswer = d1 - d2;
			ldblAnswer = ml1 - ml2;
			break;
		case 3:		// *
			dblAnswer = d1 * d2;
			ldblAnswer = (ml1 * ml2) / 10000L;
			break;
		case 4:		// / 
			dblAnswer = d1 / d2;
			ldblAnswer = (ml1 * 10000L) / ml2;
			break;
		}
	}
	
	public String calcDecimals_TaskNum1() {
		return decimal_format.format(d1);
	} 
	
	public String calcDecimals_TaskNum2() {
		return decimal_format.format(d2);
	} 
	
	public String calcDecimals_task() {
		return decimal_format.format(d1) + sop + decimal_format.format(d2) + "=";
	} 

	public String calcDecimals_answerOnly() {
		return decimal_format.format(dblAnswer);
	} 	
	
	public String calcDecimals_answer() {
		return calcDecimals_task() + decimal_format.format(dblAnswer);
	} 
	
	public void calcScopes() {
		// Picks a random letter and a random digit with its image, then replaces every occurrence
		// of that letter in both operand strings. If the letter is absent, the strings stay as
		// they were. str_m1 and str_m2 must already be set, as the string form of setNativeData
		// does.
		substrFrom = substFrom_arr.charAt(random.nextInt(substFrom_arr.length()));
		int arrIdx = random.nextInt(substTo_arr.length);
		substrTo = substTo_arr[arrIdx];
		subIdTo = IdTo_arr[arrIdx];
		str_m1 = str_m1.replace(String.valueOf(substrFrom), substrTo);
		str_m2 = str_m2.replace(String.valueOf(substrFrom), substrTo);
	}
}
