/*
 * Turns the operand and answer strings from RespondData into step-by-step HTML tables, using "."
 * or "," as the separator depending on language. Each operand is split at the separator into its
 * whole part and its fraction digits. It is also reduced to its significant digits: all digits
 * with leading and trailing zeros removed. For + and - the steps line the numbers up, pad the
 * shorter fraction with zeros, and show the answer. For x and ÷ the steps work on the
 * significant-digit integers and count decimal places or trailing zeros to place the point. The
 * scope method only joins two stored strings.
 */
package com.welravel;

import static com.welravel.ExplanationBuilder.printLangStr;

/*
 * Builds the HTML explanations for decimal arithmetic: addition, subtraction,
 * multiplication and division, plus a scope explanation.
 */
class DecimalsAndScopesExplanation {

	/**
	 * Picks the layout from CurData.sop; any other operator returns an empty string. Each operand
	 * must contain a non-zero digit. For "0", the zero-stripping loops empty the string and the
	 * next substring call throws StringIndexOutOfBoundsException.
	 */
	static String print_add_sub_mul_div_decimals_explanation(RespondData CurData) {

		String dec1 = "";
		String num1 = CurData.calcDecimals_TaskNum1();
		// Chooses between "." and ",", the same way each label below chooses between its English
		// and Russian text. It must match the separator inside the strings from CurData, or no
		// split happens.
		String pointChar = printLangStr(".", ",");
		int idx = num1.indexOf(pointChar);
		String units1;
		// The split happens only when the separator is past position 0, e.g. "12.50" gives units
		// "12" and dec "50". A string without the separator keeps everything in units and leaves
		// dec empty.
		if (idx > 0) {
			units1 = num1.substring(0, idx);
			dec1 = num1.substring(idx + 1, num1.length());
		} else  {
			units1 = num1;
		};
		// Digits without the separator, e.g. "12.50" becomes "1250" and then "125" after the
		// trailing loop; "0.05" becomes "005" and then "5" after the leading loop. These strings
		// feed only the x and ÷ steps.
		String signif1 = units1 + dec1;
		while (signif1.substring(signif1.length()-1, signif1.length()).equals("0")) { // delete all trailing zeros
			signif1 = signif1.substring(0, signif1.length()-1);
		};
		while (signif1.substring(0, 1).equals("0")) { // delete all leading zeros
			signif1 = signif1.substring(1, signif1.length());
		}		

		String dec2 = "";
		String num2 = CurData.calcDecimals_TaskNum2();
		idx = num2.indexOf(pointChar);
		String units2;
		if (idx > 0) {
			units2 = num2.substring(0, idx);
			dec2 = num2.substring(idx + 1, num2.length());
		} else {
			units2 = num2;
		};
		String signif2 = units2 + dec2; // delete all trailing zeros
		while (signif2.substring(signif2.length()-1, signif2.length()).equals("0")) {
			signif2 = signif2.substring(0, signif2.length()-1);
		};
		// Run after trailing zeros are gone, so a whole number such as "300" keeps "3".
		while (signif2.substring(0, 1).equals("0")) { // delete all leading zeros
			signif2 = signif2.substring(1, signif2.length());
		}		

		String decR = "";
		// The answer is split the same way but not trimmed, since it is printed as given.
		String numR = CurData.calcDecimals_answerOnly();
		idx = numR.indexOf(pointChar);
		String unitsR;
		if (idx > 0) {
			unitsR = numR.substring(0, idx);
			decR = numR.substring(idx + 1, numR.length());
		} else {
			unitsR = numR;
		};

		// dec1_0 and dec2_0 hold the zeros that make both fraction parts equally long. dec1_00 and
		// dec2_00 wrap the same zeros in a highlight span for the middle step. decR_0 pads the
		// answer to the common width. E.g. "1.5" and "2.25" give dec1_0="0" and dec2_0="". When
		// the lengths already match, all five stay empty.
		String dec1_0 = ""; //pad-out zeros
		String dec2_0 = ""; //pad-out zeros
		String dec1_00 = ""; // visual zeros
		String dec2_00 = ""; // visual zeros
		String decR_0 = ""; //pad-out zeros
	
		// Pad-out numbers
		if (dec1.length() != dec2.length()) {
			while (dec1.length()+dec1_0.length() < dec2.length()) dec1_0 = dec1_0 + "0";
			while (dec2.length()+dec2_0.length() < dec1.length()) dec2_0 = dec2_0 + "0";

			if (dec1_0.length() > 0) dec1_00 = "<span class=\"hi\">" + dec1_0 + "</span>";
			if (dec2_0.length() > 0) dec2_00 = "<span class=\"hi\">" + dec2_0 + "</span>";
		
			while (decR.length()+decR_0.length() < dec2.length()+dec2_0.length()) decR_0 = decR_0 + "0";
		};

		StringBuilder html_text = new StringBuilder();

		// For + and - the header row names each step. Below it, one cell per step holds a small
		// aligned table, with "=>" cells between the steps.
		if (CurData.sop.equals("+") || CurData.sop.equals("-")) {
			html_text.append("<table border=\"0\"><tbody><tr class=\"s4\"><td align=\"center\">" + printLangStr("Line the <br/> decimals up","Выравняй по<br/>дес. точке") + "</td><td>");
		
				// The padding column, and its arrow below, appear only when the two fraction parts
				// differ in length.
				if (dec1.length() != dec2.length()) {
				html_text.append("</td><td align=\"center\">" + printLangStr("\"Pad\" with <br/> zeros","Дополни<br/>нулями") + "</td><td>");
			}
			
			if (CurData.sop.equals("+")) {
				html_text
				.append("</td><td align=\"center\">" + printLangStr("Add","Сложи") + "<br/></td>")
				.append("</tr>");
			} else {
				html_text
				.append("</td><td align=\"center\">" + printLangStr("Subtract","Вычти") + "<br/></td>")
				.append("</tr>");
			};
			
			// The first step shows the operands as given, with units right-aligned and the
			// separator highlighted, so the separators line up in one column.
			html_text
			.append("<tr>")
			.append("<td><table border=\"0\"><tbody><tr><td></td><td style=\"text-align: right\" >").append(units1)
			.append("</td><td> <span class=\"hi\">" + pointChar + "</span></td><td align=\"left\">").append(dec1).append("</td>")
			.append("</tr>")
			.append("<tr>")
			.append("<td>").append(CurData.sop).append("</td>")
			.append("<td style=\"text-align: right\">").append(units2).append("</td><td><span class=\"hi\">" + pointChar +"</span></td><td align=\"left\">")
			.append(dec2).append("</td>")
			.append("</tr>")
			.append("<tr>")
			.append("<td></td>")
			.append("</tr>")
			.append("</tbody></table></td>");

			html_text.append("<td width=\"15%\" align=\"center\" class=\"s3\">=></td>");

			// The middle step repeats the operands with the added zeros highlighted.
			if (dec1.length() != dec2.length()) {
			// highlighted padding zeros at this step
				html_text
				.append("<td><table border=\"0\"><tbody><tr><td></td><td style=\"text-align: right\">").append(units1)
				.append("</td><td>").append(pointChar + "</td><td align=\"left\">")
				.append(dec1).append(dec1_00).append("</td>")
				.append("</tr>")
				.append("<tr>")
				.append("<td>").append(CurData.sop).append("</td>")
				.append("<td style=\"text-align: right\">").append(units2).append("</td><td>").append(pointChar).append("</td><td align=\"left\">")
				.append(dec2).append(dec2_00).append("</td>")
				.append("</tr>")
				.append("</tbody></table></td>");
		
				// The last step shows the padded operands without highlight, a row of black cells
				// as the rule, and the padded answer highlighted.
				html_text.append("<td width=\"15%\" align=\"center\" class=\"s3\">=></td>");
			}

			// pad-out numbers
			html_text
			.append("<td><table border=\"0\"><tbody><tr><td></td><td style=\"text-align: right\">").append(units1)
			.append("</td><td>").append(pointChar).append("</td><td align=\"left\">")
			.append(dec1).append(dec1_0).append("</td>")
			.append("</tr>")
			.append("<tr>")
			.append("<td>").append(CurData.sop).append("</td>")
			.append("<td style=\"text-align: right\">").append(units2).append("</td><td>").append(pointChar).append("</td><td align=\"left\">")
			.append(dec2).append(dec2_0).append("</td>")
			.append("</tr>")
			.append("<tr>")
			.append(" <td></td>")
			.append(" <td class=\"black\"></td>")
			.append(" <td class=\"black\"></td>")
			.append(" <td class=\"black\"></td>")
			.append("</tr>")
			.append("<tr>")
			.append("  <td></td>")
			.append("<td class=\"hi\" style=\"text-align: right\">").append(unitsR).append("</td><td class=\"hi\">").append(pointChar)
			.append("</td><td class=\"hi\" align=\"left\">").append(decR).append(decR_0).append("</td>")
			.append(" </tr>")
			.append("</tbody></table>");
		
			// Closes the row and the outer table opened with the header.
			html_text
			.append(" </tr></tbody></table>");

		} else if (CurData.sop.equals("x")) {
			// Multiplies the significant-digit integers, e.g. 0.12 x 300 uses 12 x 3 = 36.
			int signifMul = Integer.parseInt(signif1) * Integer.parseInt(signif2);
			
			html_text
			.append("<table border=\"0\"><tbody><tr><td class=\"dec_text\">")
			.append(printLangStr("start with:","Начни:")).append("</td>")
			.append("<td width=\"2%\"></td>")
			.append("<td><b>").append(num1).append(" x ").append(num2).append("</b></td>")
			.append("</tr><tr><td class=\"dec_sep\"></td></tr><tr>")
			.append("<td class=\"dec_text\">")
			.append(printLangStr("multiply without decimal <br/> points and zeros:","Умножь без десятичных<br/>точек и нулей:"))
			.append("</td>")
			.append("<td></td>")
			.append("<td><br/><b>").append(signif1).append(" x ").append(signif2).append(" = ").append(signifMul).append("<b></td>")
			.append("</tr><tr><td class=\"dec_sep\"></td></tr><tr>");
			
			// decnum1 is positive for a count of decimal places and negative for a count of
			// trailing zeros of a whole number. E.g. "0.12" gives 2 and "300" gives -(3-1) = -2.
			int decnum1;
			if (dec1.length() > 0) {
				decnum1 = dec1.length();
				html_text
				.append("<td style=\"text-align: right\">").append(num1).append(printLangStr(" has <b>"," содержит <b>")).append(dec1.length())
				.append(printLangStr("</b> decimal places,</td>",decnum1 > 1 ? "</b> десятичных знака,</td>" : "</b> десятичный знак,</td>"));
			} else {
				decnum1 = -(num1.length() - signif1.length());
				html_text
				.append("<td style=\"text-align: right\">").append(num1).append(printLangStr(" has <b>"," заканчивается <b>")).append(num1.length()-signif1.length())
				.append(printLangStr("</b> zeros,</td>",(num1.length()-signif1.length() > 1) ? "</b> нулями,</td>" : "</b> нулём,</td>"));
			}

			html_text.append("</tr><tr>");
			
			int decnum2;
			if (dec2.length() > 0) {
				decnum2 = dec2.length();
				html_text
				.append("<td style=\"text-align: right\">and ").append(num2).append(printLangStr(" has <b>"," содержит <b>")).append(dec2.length())
				.append(printLangStr("</b> decimal places,</td>",decnum2 > 1 ? "</b> десятичных знака,</td>" : "</b> десятичный знак,</td>"));				
			} else {
				decnum2 = -(num2.length() - signif2.length());
				html_text
				.append("<td style=\"text-align: right\">and ").append(num2).append(printLangStr(" has <b>"," заканчивается <b>")).append(num2.length()-signif2.length())
				.append(printLangStr("</b> zeros,</td>",(num2.length()-signif2.length() > 1) ? "</b> нулями,</td>" : "</b> нулём,</td>"));				
			}

			html_text.append("</tr><tr>");

			// The sum places the point: positive means that many decimal places, zero means none,
			// and negative means that many trailing zeros. For 0.12 x 300, 2 + (-2) = 0, so there
			// are no decimal places and the answer is 36.
			if (decnum1+decnum2 == 0) {
				html_text
				.append(printLangStr("<td style=\"text-align: right\">so the answer has <b>no</b> decimal places:</td>","<td style=\"text-align: right\">результат <b>не содержит</b> десятичных знаков:</td>"));
			} else if (decnum1+decnum2 > 0) {
				html_text
				.append("<td style=\"text-align: right\">").append(printLangStr(" so the answer has <b>","результат содержит <b>")).append(decnum1+decnum2)
				.append(printLangStr("</b> decimal places:</td>",(decnum1+decnum2) > 1 ? "</b> десятичных знака:</td>" : "</b> десятичный знак:</td>"));
			} else {
				html_text
				.append("<td style=\"text-align: right\">").append(printLangStr("so the answer has <b>","результат заканчивается <b>")).append(-decnum1-decnum2)
				.append(printLangStr("</b> zeros:</td>",(-decnum1-decnum2) > 1 ? "</b> нулями:</td>" : "</b> нулём:</td>"));
			}

			html_text.append("<td></td>");
			// The number shown is the answer string from CurData; signifMul appears only in the
			// earlier step.
			html_text.append("<td><b>").append(numR).append("<b></td></tr>");

			html_text.append("</tbody></table>");
	
		} else if (CurData.sop.equals("÷")) {

			// Integer division of the significant digits drops any remainder, e.g. 1.5 ÷ 0.3 uses
			// 15 ÷ 3 = 5.
			int signifDiv = Integer.parseInt(signif1) / Integer.parseInt(signif2);
			
			html_text
			.append("<table border=\"0\"><tbody><tr><td class=\"dec_text\">")
			.append(printLangStr("start with:</td>","Начни:</td>"))
			.append("<td width=\"2%\"></td>")
			.append("<td><b>").append(num1).append(" ÷ ").append(num2).append("</b></td>")
			.append("</tr><tr><td class=\"dec_sep\"></td></tr><tr>")
			.append("<td class=\"dec_text\">")
			.append(printLangStr("divide without decimal <br/> points and zeros:","Раздели без десятичных<br/>точек и нулей:"))
			.append("</td>")
			.append("<td></td>")
			.append("<td><br/><b>").append(signif1).append(" ÷ ").append(signif2).append(" = ").append(signifDiv).append("<b></td>")
			.append("</tr><tr><td class=\"dec_sep\"></td></tr><tr>");
			
			// Same counting as for multiplication; for division the difference decnum1 - decnum2,
			// not the sum, places the point.
			int decnum1;
			if (dec1.length() > 0) {
				decnum1 = dec1.length();
				html_text
				.append("<td style=\"text-align: right\">").append(num1).append(printLangStr(" has <b>"," содержит <b>")).append(dec1.length())
				.append(printLangStr("</b> decimal places,</td>",decnum1 > 1 ? "</b> десятичных знака,</td>" : "</b> десятичный знак,</td>"));
			} else {
				decnum1 = -(num1.length() - signif1.length());
				html_text
				.append("<td style=\"text-align: right\">").append(num1).append(printLangStr(" has <b>"," заканчивается <b>")).append(num1.length()-signif1.length())
				.append(printLangStr("</b> zeros,</td>",(num1.length()-signif1.length() > 1) ? "</b> нулями,</td>" : "</b> нулём,</td>"));
			}

			html_text.append("</tr><tr>");
			
			int decnum2;
			if (dec2.length() > 0) {
				decnum2 = dec2.length();
				html_text
				.append("<td style=\"text-align: right\">and ").append(num2).append(printLangStr(" has <b>"," содержит <b>")).append(dec2.length())
				.append(printLangStr("</b> decimal places,</td>",decnum2 > 1 ? "</b> десятичных знака,</td>" : "</b> десятичный знак,</td>"));				
			} else {
				decnum2 = -(num2.length() - signif2.length());
				html_text
				.append("<td style=\"text-align: right\">and ").append(num2).append(printLangStr(" has <b>"," заканчивается <b>")).append(num2.length()-signif2.length())
				.append(printLangStr("</b> zeros,</td>",(num2.length()-signif2.length() > 1) ? "</b> нулями,</td>" : "</b> нулём,</td>"));				
			}

			html_text.append("</tr><tr>");

			// Equal counts give the quotient unchanged, e.g. 1.5 ÷ 0.3 has 1 and 1, so the answer
			// is 5. A positive difference adds that many decimal places: 0.6 ÷ 3 gives 1 - 0 = 1
			// and 6 ÷ 3 = 2 becomes 0.2. A negative one adds trailing zeros: 6 ÷ 0.02 gives 0 - 2,
			// so 3 becomes 300.
			if (decnum1 == decnum2) {
				html_text
				.append("<td style=\"text-align: right\">" + printLangStr("so the quotient is an answer:</td>","результат - полученное частное:</td>"));
				
			} else if (decnum1 - decnum2 > 0) {
				html_text
				.append("<td style=\"text-align: right\">").append(printLangStr("so add to the quotient <b>","результат содержит <b>")).append(decnum1-decnum2)
				.append(printLangStr("</b> decimal places:</td>",(decnum1 - decnum2) > 1 ? "</b> десятичных знака:</td>" : "</b> десятичный знак:</td>"));
			} else {
				html_text
				.append("<td style=\"text-align: right\">").append(printLangStr("so add to the quotient <b>","результат заканчивается <b>")).append(decnum2-decnum1)
				.append(printLangStr("</b> zeros:</td>",(decnum2 - decnum1) > 1 ? "</b> нулями:</td>" : "</b> нулём:</td>"));
			}

			html_text.append("<td></td>");
			// As with multiplication, the displayed result is the answer string from CurData, not
			// signifDiv.
			html_text.append("<td><b>").append(numR).append("<b></td></tr>");
			
			html_text.append("</tbody></table>");		
		}
		return html_text.toString();
	};
	
	/**
	 * Joins str_m1 and str_m2 around " = " with no markup added; a null field prints as "null" by
	 * string concatenation.
	 */
	static String print_scopes_explanation(RespondData CurData) {
		return  CurData.str_m1 + " = " + CurData.str_m2;
	};
}
