/*
 * Builds a Russian or English HTML explanation of how a fraction compares with 1 or with 1/2.
 * CurData.idx packs the case: the low four bits choose the comparison kind and the higher bits
 * choose the outcome text for the comparison with one. A picture of both fractions always comes
 * first. Each branch then treats the fraction with denominator 1 or 2 as the benchmark and
 * describes the other one as n/d. The constant ff selects the CSS class used for numbers, and ff-1
 * the class used for comparison words.
 */
package com.welravel;

import java.util.Locale;
import static com.welravel.FractionImageAndAddSubExplanation.print_fraction_img;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fractions;

class CompareToOneAndHalfExplanation {
    /**
     * Fixed when the class loads, so the language does not follow later changes of the default
     * locale.
     */
    private static final boolean mRusLanguage =Locale.getDefault().getLanguage().equals("ru");

    /**
     * Returns the picture followed by the text for one case. A sub_id other than 1, 2 or 3, or an
     * idx other than 0, 1 or 2 when sub_id is 1, leaves only the picture.
     */
    static String print_compare_oneandhalf_fraction_explanation(RespondData CurData, boolean vertical) {
        StringBuilder retStr = new StringBuilder();

        // Example: CurData.idx 0x21 gives sub_id 1 and idx 2, which selects the "greater than 1"
        // text. ff=4 makes numbers use class s4 and comparison words class s3.
        int
          sub_id = CurData.idx&0xf,
          idx = CurData.idx>>4,
          ff = 4
        ;
        Integer
          num1 = CurData.num1,
          num2 = CurData.num2,
          den1 = CurData.den1,
          den2 = CurData.den2
        ;

        // Both multipliers are 1 because nothing is rescaled in these comparisons.
        retStr.append(print_fraction_img(num1, den1, 1, num2, den2, 1, vertical));

        // сравнение с 1
        if (sub_id == 1) {
            Integer
                    n = num1,
                    d = den1;

            // The fraction with denominator 1 is the benchmark, so the other fraction is
            // described. For 3/4 vs 1/1 this gives n=3, d=4; for 1/1 vs 5/3 it gives n=5, d=3.
            if (den1 != 1) {
                d = den1;
            } else {
                n = num2;
                d = den2;
            }

            if (mRusLanguage) {
                // The wording comes from idx alone: 0 for equal, 1 for less and 2 for greater. The
                // values n and d are only printed here, never compared.
                switch (idx) {
                    case 0:
                        retStr.append("Числитель <span class=s" + ff + "><b>" + (n) + "</b></span> и знаменатель <span class=s" + ff + "><b>" + (d) + "</b></span> <span class=s" + (ff - 1) + ">равны</span>.<br/>Поэтому дробь <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">равна</span> <span class=s" + ff + "><b>единице</b></span>.");
                        break;
                    case 1:
                        retStr.append("Числитель <span class=s" + ff + "><b>" + (n) + "</b></span> <span class=s" + (ff - 1) + ">меньше</span> знаменателя <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>Поэтому дробь <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">меньше</span> <span class=s" + ff + "><b>единицы</b></span>.");
                        break;
                    case 2:
                        retStr.append("Числитель <span class=s" + ff + "><b>" + (n) + "</b></span> <span class=s" + (ff - 1) + ">больше</span> знаменателя <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>Поэтому <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">больше</span> <span class=s" + ff + "><b>единицы</b></span>.");
                        break;
                }
            } else {
                // Same three outcomes as the Russian switch, in the same order.
                switch (idx) {
                    case 0:
                        retStr.append("The numerator <span class=s" + ff + "><b>" + (n) + "</b></span> and the denominator <span class=s" + ff + "><b>" + (d) + "</b></span> are <span class=s" + (ff - 1) + ">equal</span>.<br/>So <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">equal</span> to <span class=s" + ff + "><b>1</b></span>.");
                        break;
                    case 1:
                        retStr.append("The numerator <span class=s" + ff + "><b>" + (n) + "</b></span> is <span class=s" + (ff - 1) + ">less</span> than the denominator <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>So <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">less</span> than <span class=s" + ff + "><b>1</b></span>.");
                        break;
                    case 2:
                        retStr.append("The numerator <span class=s" + ff + "><b>" + (n) + "</b></span> is <span class=s" + (ff - 1) + ">greater</span> than the denominator <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>So <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">greater</span> than <span class=s" + ff + "><b>1</b></span>.");
                        break;
                }
            }
        }

        // сравнение с 1/2
        if (sub_id == 2) {
            Integer
                    n = num1,
                    d = den1;

            // Here the benchmark is the fraction with denominator 2, e.g. 3/6 vs 1/2 gives n=3,
            // d=6. The text states that the chosen fraction is exactly one half.
            if (den1 != 2) {
                d = den1;
            } else {
                n = num2;
                d = den2;
            }

            if (mRusLanguage) {
                retStr.append("Числитель <span class=s" + ff + "><b>" + (n) + "</b></span> " +
                        "в <span class=s" + (ff - 1) + ">два раза меньше</span> " +
                        "чем знаменатель <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>");

                // The one-row table keeps the lead word beside the two fractions. They are printed
                // in their original order joined by "=", whichever one was chosen as n/d.
                retStr.append("<table class=\"no_mp\"><tbody><tr><td>Поэтому </td><td>"
                  + print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{"="}, null)
                  +"</td></tr></tbody></table>"
                );
            } else {
                retStr.append("The numerator <span class=s" + ff + "><b>" + (n) + "</b></span> is <span class=s" + (ff - 1) + ">twice as small</span> than the denominator <span class=s" + ff + "><b>" + (d) + "</b></span>.<br/>");

                retStr.append("<table class=\"no_mp\"><tbody><tr><td>That's why </td><td>"
                  + print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{"="}, null)
                  +"</td></tr></tbody></table>"
                );
            }
        }

        // "ближе" к 0 или к 1
        if (sub_id == 3) {
            Integer
                    n = num1,
                    d = den1;

            // Same choice of the described fraction as in the one-half case.
            if (den1 != 2) {
                d = den1;
            } else {
                n = num2;
                d = den2;
            }

            if (mRusLanguage) {
                retStr.append("<span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">\"ближе\"</span> к ");
                // The cast makes the division real; with Integer operands, 2/5 would give 0.
                // Exactly 0.5 is not below .5, so it reads as closer to 1. E.g. 2/5 takes the
                // first text and 3/5 the second.
                if (n / (double) d < .5) {
                    retStr.append("<span class=s" + ff + "><b>0</b></span> чем к 1.<br/>Поэтому <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">меньше</span> чем <span class=s" + ff + "><b>1/2</b></span>.");
                } else {
                    retStr.append("<span class=s" + ff + "><b>1</b></span> чем к 0.<br/>Поэтому <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">больше</span> чем <span class=s" + ff + "><b>1/2</b></span>.");
                }
            } else {
                retStr.append("<span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">\"closer\"</span> to ");
                if (n / (double) d < .5) {
                    retStr.append("<span class=s" + ff + "><b>0</b></span> than to 1.<br/>So <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">less</span> than <span class=s" + ff + "><b>1/2</b></span>.");
                } else {
                    retStr.append("<span class=s" + ff + "><b>1</b></span> than to 0.<br/>So <span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> is <span class=s" + (ff - 1) + ">greater</span> than <span class=s" + ff + "><b>1/2</b></span>.");
                }
            }
        }

        return retStr.toString();
    }
}
