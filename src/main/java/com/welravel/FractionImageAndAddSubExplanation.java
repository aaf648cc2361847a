/*
 * Builds HTML strings for two fraction exercises: a picture comparing two fractions, and a
 * step-by-step explanation of adding or subtracting them. print_fraction_img draws each fraction
 * as a row of filled, empty and overflow cells above a 0-to-1 scale. It sizes those cells with
 * helpers from CompareByMakingSameExplanation. print_addsub_fraction_explanation reads the
 * operands from a RespondData and writes the sentences in English or Russian. Alongside the text
 * it fills parallel lists of numerators, denominators and signs, which one final print_fractions
 * call renders as a chain of equalities.
 */
package com.welravel;

import java.util.ArrayList;
import java.util.Locale;
import static com.welravel.ExplanationBuilder.printLangStr;
import static com.welravel.CompareByMakingSameExplanation.find_fr_len;
import static com.welravel.CompareByMakingSameExplanation.calc_class;
import static com.welravel.CompareByMakingSameExplanation.calc_w2;
import static com.welravel.FractionTextAndLcmGcfExplanation.psp;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fractions;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fraction;

/*
 * Builds the HTML for fraction images and for explaining the addition and subtraction of fractions.
 */
class FractionImageAndAddSubExplanation {
    /**
     * Being static final, the language is fixed once when the class is loaded, so a later locale
     * change does not switch the text.
     */
    private static final boolean mRusLanguage = (Locale.getDefault().getLanguage().equals("ru"));

    /**
     * Draws two stacked rows, one per fraction, each with a label cell of width W followed by one
     * cell per sub-part. k1 and k2 split every unit part into k sub-cells, which shows a fraction
     * rewritten with a larger denominator. vertical drops the fl_left class from the outer table.
     */
    static String print_fraction_img(Integer num1, Integer den1, Integer k1, Integer num2, Integer den2, Integer k2, boolean vertical) {
        StringBuilder retStr = new StringBuilder();
        // Widths are counted in characters here and turned into pixels at W.
        int len = Math.max(find_fr_len(num1, den1), find_fr_len(num2, den2));
        // A scaled fraction is labelled as "(a/b) (ka/kb)", so the label width is the sum of both
        // parts plus 2 for the brackets. The widest label sets the width.
        if (k1 > 1) {
            len = Math.max(len, find_fr_len(num1, den1) + find_fr_len(num1*k1, den1*k1) + 2);
        }
        if (k2 > 1) {
            len = Math.max(len, find_fr_len(num2, den2) + find_fr_len(num2*k2, den2*k2) + 2);
        }
        final int w1 = 20;
        // Example: len 3 gives W = (int)(20 * 3.3 + 0.5) = (int)66.5 = 66 px for the label column.
        int W = (int)(w1*(len+0.3) + 0.5);
        int w = w1;
        // Integer division spreads 200 px over den*k sub-cells, so den1 3 and k1 2 give 33 px
        // each. den1 or k1 equal to zero would throw ArithmeticException here.
        final int c1W = 200 /(den1*k1);
        final int c2W = 200 /(den2*k2);
        String style;
        if (vertical) style = "colltbl";
        else style = "colltbl fl_left";
        retStr.append("<table class=\"" + style + "\" style=\"margin-right: " + Integer.toString(w) + "px\"><tbody><tr><td><table class=colltbl><tbody><tr><td style=\"width: " + Integer.toString(W) + "px\">");
        // A whole number is shown as one large figure instead of a fraction table.
        if (den1 == 1) {
            retStr.append("<span style=\"font-size:160%\">" + num1 + "</span>");
        }
        else {
            // When only the other fraction is scaled, this unscaled one is still wrapped in class
            // s2 so both rows are styled alike.
            if (k1 ==1) {
                if (k2 == 1) retStr.append(print_fraction(num1.toString(), den1.toString()));
                else retStr.append(print_fraction("<span class=s2>" + num1 + "</span>", "<span class=s2>" + den1 + "</span>"));
            } else {
                // A scaled fraction is printed as "(a/b)(ka/kb)", with the brackets passed as the
                // two signs. A null view makes print_fractions use its default table class.
                retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1 + "</span>", "<span class=s5>" + num1 * k1 + "</span>"}, new String[]{"<span class=s4>" + den1 + "</span>", "<span class=s5>" + den1 * k1 + "</span>"}, new String[]{"(", ")"}, null));
            }
        }
        retStr.append("</td>");
        int i = 0;
        // The three loops share i, so each one continues where the previous one stopped. First
        // come the filled parts (frdt_1), then the empty ones up to den (frdt_0), then the
        // overflow past 1 for an improper fraction (frdt_e). Example 2/3 with k1 2: i 0 to 1 gives
        // four filled cells, i 2 gives two empty cells, and the last loop adds nothing. For 5/3,
        // the second loop adds nothing and i 3 to 4 are overflow.
        for (int ni = Math.min(num1, den1); i<ni; i++) {
            for (int u=0; u<k1; u++) {
                retStr.append("<td class=\"frdt_1 " + calc_class(u, k1) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k1, c1W)) + "px\"></td>");
            }
        }
        for (;i<den1; i++) {
            for (int u=0; u<k1; u++) {
                retStr.append("<td class=\"frdt_0 " + calc_class(u, k1) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k1, c1W)) + "px\"></td>");
            }
        }
        for (;i<Math.max(num1, den1); i++) {
            for (int u = 0; u < k1; u++) {
                retStr.append("<td class=\"frdt_e " + calc_class(u, k1) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k1, c1W)) + "px\"></td>");
            }
        }
        retStr.append("</tr></tbody></table>");
        retStr.append("</td></tr><tr><td>");

        retStr.append("<table  class=colltbl><tbody><tr>");
        retStr.append("<td style=\"width: " + Integer.toString(W) + "px\">");
        if (den2 == 1) {
            retStr.append("<span style=\"font-size:160%\">" + num2 + "</span>");
        }
        else {
            if (k2 == 1) {
                if (k1 == 1) retStr.append(print_fraction(num2.toString(), den2.toString()));
                else retStr.append(print_fraction("<span class=s2>" + num2 + "</span>", "<span class=s2>" + den2 + "</span>"));
            } else {
                retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num2 + "</span>", "<span class=s5>" + num2 * k2 + "</span>"}, new String[]{"<span class=s4>" + den2 + "</span>", "<span class=s5>" + den2 * k2 + "</span>"}, new String[]{"(", ")"}, null));
            }
        }
        retStr.append("</td>");
        // Reset so the second fraction's row starts from its first part.
        i = 0;
        for (int ni = Math.min(num2, den2); i<ni; i++) {
            for (int u=0; u<k2; u++) {
                retStr.append("<td class=\"frdt_1 " + calc_class(u, k2) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k2, c2W)) + "px\"></td>");
            }
        }
        for (;i<den2; i++) {
            for (int u=0; u<k2; u++) {
                retStr.append("<td class=\"frdt_0 " + calc_class(u, k2) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k2, c2W)) + "px\"></td>");
            }
        }
        for (;i<Math.max(num2, den2); i++) {
            for (int u = 0; u < k2; u++) {
                retStr.append("<td class=\"frdt_e " + calc_class(u, k2) + "\" style=\"width: " + Integer.toString(calc_w2(i, u, k2, c2W)) + "px\"></td>");
            }
        }
        retStr.append("</tr></tbody></table>");
        retStr.append("</td></tr><tr><td>");

        retStr.append("<table class=colltbl><tbody><tr><td style=\"width: " + Integer.toString(W) + "px\">");
        // Two 98 px cells with 2 px borders draw the scale line: ticks at the left edge, the
        // middle and the right edge.
        int w1b = 100 - 2, w2b = 100 - 2, hw = 2;
        retStr.append("<td class=no_mp style=\"width: " + Integer.toString(w1b) + "px; height: 3px; " + " border-top: " + hw + "px solid black; border-left: " + hw + "px solid black\"></td>" +
                "<td class=no_mp style=\"width: " + Integer.toString(w2b) + "px; height: 3px; " + " border-top: " + hw + "px solid black; border-left: " + hw + "px solid black; border-right: " + hw + "px solid black\"></td>");
        int mw =10;
        // The first empty cell sits under the label column. The 0 and 1 labels are shifted mw px
        // outward so they sit under the end ticks.
        retStr.append("</tr><tr><td></td><td style=\"text-align: left\"><span style=\"position: relative; right: " + Integer.toString(mw) + "px\">0</span></td>" +
                "<td style=\"text-align: right\"><span style=\"position: relative; left: " + Integer.toString(mw) + "px\">1</span></td></tr></tbody></table>");
        retStr.append("</td></tr></tbody></table>");
        return retStr.toString();
    }
    /**
     * k1 and k2 use integer division of den12s, the common denominator, so den12s is expected to
     * be a multiple of both denominators. Example: den1 2, den2 3 and den12s 6 give k1 3 and k2 2,
     * so 1/2 becomes 3/6.
     */
    static String print_addsub_fraction_explanation(RespondData CurData) {
        Integer k1 = CurData.den12s / CurData.den1;
        Integer k2 = CurData.den12s / CurData.den2;
        Integer mk = Math.max(k1, k2);
        Integer c_den, c_num11, c_num12;
        Integer num1 = CurData.num1, num2 = CurData.num2, den1 = CurData.den1, den2 = CurData.den2, numRes = CurData.numRes;
        c_den = CurData.den12s;
        c_num11 = num1 * k1;
        c_num12 = num2 * k2;
        StringBuilder retStr = new StringBuilder();
        // The low four bits of idx choose the sentence template used in the id 65536 branch.
        // Values other than 1 to 5 there add no rewriting step.
        int sub_id = CurData.idx & 0x0F;
        // The three lists stay in step: fraction k is followed by signs[k]. The last fraction has
        // no sign because print_fractions only prints a sign when k < sign.length.
        ArrayList<String> nums = new ArrayList<>();
        ArrayList<String> dens = new ArrayList<>();
        ArrayList<String> signs = new ArrayList<>();
        // The first entry is always the problem itself, "a/b op c/d =".
        nums.add(psp(num1.toString(), "1"));
        nums.add(psp(num2.toString(), "2"));
        dens.add(psp(den1.toString(), "1"));
        dens.add(psp(den2.toString(), "2"));
        signs.add(CurData.sop);
        signs.add("=");
        if (CurData.id == 65536) {
            retStr.append(printLangStr("Make the denominators the same", "Приведите к дроби общему знаменателю"));
            // Template 1: one operand is the whole number 1, written as c_den/c_den. The other
            // operand is kept as it is.
            if (sub_id == 1) {
                if (num1 == 1 && den1 == 1) {
                    if (mRusLanguage) retStr.append(" заменив <span class=s1>1</span> на <span class=s3>" + c_den + "/" + c_den + "</span> и оставив <span class=s2>" + num2 + "/" + den2 + "</span> как есть");
                    else retStr.append(" by changing <span class=s1>1</span> to <span class=s3>" + c_den + "/" + c_den + "</span> and leaving <span class=s2>" + num2 + "/" + den2 + "</span> as it is");
                    nums.add(psp(c_den.toString(), "1"));
                    nums.add(psp(num2.toString(), "2"));
                    dens.add(psp(c_den.toString(), "1"));
                    dens.add(psp(den2.toString(), "2"));
                }
                else {
                    if (mRusLanguage) retStr.append(" оставив <span class=s1>" + num1 + "/" + den1 + "</span> как есть и заменв <span class=s2>1</span> на <span class=s3>" + c_den + "/" + c_den + "</span>");
                    else retStr.append(" by leaving <span class=s1>" + num1 + "/" + den1 + "</span> as it is and changing <span class=s2>1</span> to <span class=s3>" + c_den + "/" + c_den + "</span>");
                    nums.add(psp(num1.toString(), "1"));
                    nums.add(psp(c_den.toString(), "2"));
                    dens.add(psp(den1.toString(), "1"));
                    dens.add(psp(c_den.toString(), "2"));
                }
            }
            // Templates 2 and 3: one operand is 1/2, rewritten as mk/c_den, with mk the larger of
            // k1 and k2.
            if (sub_id == 2 || sub_id == 3) {
                if (num1 == 1 && den1 == 2) {
                    if (mRusLanguage) retStr.append(" заменив <span class=s1>1/2</span> на <span class=s3>" + mk + "/" + c_den + "</span> и оставив <span class=s2>" + num2 + "/" + den2 + "</span> как есть");
                    else retStr.append(" by changing <span class=s1>1/2</span> to <span class=s3>" + mk + "/" + c_den + "</span> and leaving <span class=s2>" + num2 + "/" + den2 + "</span> as it is");
                    nums.add(psp(mk.toString(), "1"));
                    nums.add(psp(num2.toString(), "2"));
                    dens.add(psp(c_den.toString(), "1"));
                    dens.add(psp(den2.toString(), "2"));
                }
                else {
                    if (mRusLanguage) retStr.append(" оставив <span class=s1>" + num1 + "/" + den1 + "</span> как есть и заменив <span class=s2>1/2</span> на <span class=s3>" + mk + "/" + c_den + "</span>");
                    else retStr.append(" by leaving <span class=s1>" + num1 + "/" + den1 + "</span> as it is and changing <span class=s2>1/2</span> to <span class=s3>" + mk + "/" + c_den + "</span>");
                    nums.add(psp(num1.toString(), "1"));
                    nums.add(psp(mk.toString(), "2"));
                    dens.add(psp(den1.toString(), "1"));
                    dens.add(psp(c_den.toString(), "2"));
                }
            }
            if (sub_id == 4 || sub_id == 5) {
                // Comparing the unboxed int with 1.1 means k1 of 2 or more. Only the first
                // fraction is rescaled then, otherwise only the second.
                if (k1 > 1.1) {
                    if (mRusLanguage) retStr.append(" заменив <span class=s1>" + num1 + "/" + den1 + "</span> на <span class=s1>" + c_num11 + "/" + c_den + "</span>");
                    else retStr.append(" by changing <span class=s1>" + num1 + "/" + den1 + "</span> to <span class=s1>" + c_num11 + "/" + c_den + "</span>");
                    nums.add(psp(num1.toString(), "1") + "x" + k1);
                    nums.add(psp(num2.toString(), "2"));
                    nums.add(psp(c_num11.toString(), "1"));
                    nums.add(psp(c_num12.toString(), "2"));
                    dens.add(psp(den1.toString(), "1") + "x" + k1);
                    dens.add(psp(den2.toString(), "2"));
                    dens.add(psp(c_den.toString(), "1"));
                    dens.add(psp(c_den.toString(), "2"));
                }
                else {
                    if (mRusLanguage) retStr.append(" заменив <span class=s2>" + num2 + "/" + den2 + "</span> на <span class=s2>" + c_num12 + "/" + c_den + "</span>");
                    else retStr.append(" by changing <span class=s2>" + num2 + "/" + den2 + "</span> to <span class=s2>" + c_num12 + "/" + c_den + "</span>");
                    nums.add(psp(num1.toString(), "1"));
                    nums.add(psp(num2.toString(), "2") + "x" + k2);
                    nums.add(psp(c_num11.toString(), "1"));
                    nums.add(psp(c_num12.toString(), "2"));
                    dens.add(psp(den1.toString(), "1"));
                    dens.add(psp(den2.toString(), "2") + "x" + k2);
                    dens.add(psp(c_den.toString(), "1"));
                    dens.add(psp(c_den.toString(), "2"));
                }
                // These templates add two rows, the "x k" row and the rescaled row, so they need
                // an extra sign pair compared with templates 1 to 3.
                signs.add(CurData.sop);
                signs.add("=");
            }
        }
        else {
            if (mRusLanguage) {
                retStr.append("Наименьшее Общее Кратное для <span class=s1>" + den1 + "</span> и <span class=s2>" + den2 + "</span>" + " это <span class=s3>" + c_den + "</span>.<br/>");
                retStr.append("Приведите дроби к общему знаменателю ");
            }
            else {
                retStr.append("The least common multiple of denominators <span class=s1>" + den1 + "</span> and <span class=s2>" + den2 + "</span>" + " is <span class=s3>" + c_den + "</span>.<br/>");
                retStr.append("Make the denominators the same by ");
            }

            // equals compares values. With == the Integer objects could compare unequal for large
            // values. For a nonzero numerator this is true exactly when k1 is 1, so the fraction
            // is left unchanged.
            if (num1.equals(c_num11)) {
                if (mRusLanguage) retStr.append("оставив <span class=s1>" + num1 + "/" + den1 + "</span> как есть и ");
                else retStr.append("leaving <span class=s1>" + num1 + "/" + den1 + "</span> as it is and ");
                nums.add(psp(num1.toString(), "1"));
                dens.add(psp(den1.toString(), "1"));
            }
            else {
                if (mRusLanguage) retStr.append("заменив <span class=s1>" + num1 + "/" + den1 + "</span> на <span class=s1>" + c_num11 + "/" + c_den + "</span> и ");
                else retStr.append("changing <span class=s1>" + num1 + "/" + den1 + "</span> to <span class=s1>" + c_num11 + "/" + c_den + "</span> and ");
                nums.add(psp(num1.toString(), "1") +"x"+ k1);
                dens.add(psp(den1.toString(), "1") +"x"+ k1);
            }
            if (num2.equals(c_num12)) {
                if (mRusLanguage) retStr.append("оставив <span class=s2>" + num2 + "/" + den2 + "</span> как есть");
                else retStr.append("leaving <span class=s2>" + num2 + "/" + den2 + "</span> as it is");
                nums.add(psp(num2.toString(), "2"));
                dens.add(psp(den2.toString(), "2"));
            }
            else {
                if (mRusLanguage) retStr.append("заменив <span class=s2>" + num2 + "/" + den2 + "</span> на <span class=s2>" + c_num12 + "/" + c_den + "</span>");
                else retStr.append("changing <span class=s2>" + num2 + "/" + den2 + "</span> to <span class=s2>" + c_num12 + "/" + c_den + "</span>");
                nums.add(psp(num2.toString(), "2") +"x"+ k2);
                dens.add(psp(den2.toString(), "2") +"x"+ k2);
            }
            // The row of both fractions over the common denominator is always added in this
            // branch.
            nums.add(psp(c_num11.toString(), "1"));
            nums.add(psp(c_num12.toString(), "2"));
            dens.add(psp(c_den.toString(), "1"));
            dens.add(psp(c_den.toString(), "2"));
            signs.add(CurData.sop);
            signs.add("=");
        }
        // Sign count example for the general branch: 8 fractions (original, "x k", common
        // denominator, final pair) against 2+2+2+1 = 7 signs, leaving the answer without a
        // trailing sign.
        signs.add(CurData.sop);
        signs.add("=");
        retStr.append(".<br/>");

        String todo;
        if (CurData.isPlusOperation()) todo = printLangStr("Now add", "Сложите");
        else todo = printLangStr("Now subtract", "Вычтите");
        retStr.append(todo + printLangStr(" the numerators and put the answer over the same denominator.<br/>",
                        " числители и запишите результат над общим знаменателем.<br/>"));
        // The combined numerator is shown as "c11 op c12" over c_den, followed by the result
        // numRes over c_den in class s3.
        nums.add(psp(c_num11.toString(), "1") + CurData.sop + psp(c_num12.toString(), "2"));
        nums.add(psp(numRes.toString(), "3"));
        dens.add(psp(c_den.toString(), "3"));
        dens.add(psp(c_den.toString(), "3"));
        signs.add("=");
        retStr.append(print_fractions(nums.size(), nums.toArray(new String[nums.size()]), dens.toArray(new String[dens.size()]), signs.toArray(new String[signs.size()]), null));
        return retStr.toString();
    }
}
