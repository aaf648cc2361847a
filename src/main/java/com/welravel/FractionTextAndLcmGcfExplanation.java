/*
 * Holds shared HTML helpers plus two explanation builders. psp wraps text in a numbered style
 * class, print_fraction stacks a numerator over a denominator, and print_fractions lays out a row
 * of fractions and signs. While building that row, print_fractions estimates its width, so that
 * when a WebView is given, calc_font_sz_pt can shrink the font to fit the view.
 * print_lcm_gcf_explanation writes the numbers from a RespondData as products of shared and own
 * factors, and print_fract2decimals_explanation shows a fraction equal to its decimal.
 */
package com.welravel;

import android.view.View;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Locale;
import static com.welravel.ExplanationBuilder.printLangStr;

class FractionTextAndLcmGcfExplanation {
    /**
     * Read once at class load, like the other explanation classes.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    /* *************      text and style helpers    *********************
     */
    static String psp(String item,String n){
        // The same n gives the same class s<n>, so one quantity keeps the same style across every
        // line of an explanation.
        return "<span class=s"+n+">"+item+"</span>";
    }

    // print arbitrary number of fractions with intermediate signs provides width estimate for correct table cell widths
    /**
     * Print fractions along with the signs
     * @param fr_num - number of fractions to print
     * @param num  - array of fraction numerators
     * @param den  - array of fraction denominators
     * @param sign - array of signs to put in between of the fractions
     * @param commentView - view used to fit the font size, or null for the default table style
     */
    static String  print_fractions(int fr_num, String[] num, String[] den, String[] sign, WebView commentView){
        // The opening table tag is left out here and added at the end, once it is known whether a
        // fitted font style is needed.
        StringBuilder retStr = new StringBuilder();
        retStr.append("<tbody><tr>");
        // Len estimates the row width in character units. A one-character whole number counts 2.1
        // per character (shown at 180%), a longer one 1.5 (shown at 120%), a fraction counts its
        // longer part, and a sign 2.1. The string lengths include any span markup from psp.
        double Len = 0.;
        double lk = 2.1, lks = 1.5;
        for (int k = 0; k < fr_num; k++) {
            // A denominator of "1", plain or inside a psp span (">1<"), marks a whole number,
            // which is printed without a fraction bar.
            if (den[k].equals("1") || den[k].indexOf(">1<")>0){  // for completely 'normal number'
                if (num[k].length() > 1) {
                    retStr.append("<td><span style=\"font-size:120%\">" + num[k] + "</span></td>");
                    Len += num[k].length() * lks;
                }
                else {
                    retStr.append("<td><span style=\"font-size:180%\">" + num[k] + "</span></td>");
                    Len += num[k].length() * lk;
                }
            }
            else{
                retStr.append("<td>" + print_fraction(num[k],den[k]) + "</td>");
                Len += Math.max(num[k].length(), den[k].length());
            }
            if (k < sign.length) {
                retStr.append("<td valign=\"middle\"><span id=comps style=\"font-size:150%\">" + sign[k] + "</span></td>");
                Len += sign[k].length()*lk;
            }
        }
        retStr.append("</tr></tbody></table>");
        String s;
        if (commentView==null){
            s = "<table class=\"no_mp\">"+retStr.toString();
        }
        else {
            // CY 2.5 asks for a font whose line height fits 2.5 times into the view height.
            HashMap<String, String> pcfm = calc_font_sz_pt(commentView, Len, 2.5);
            s = "<table style=\"font-size: " + pcfm.get("fh") + "pt; margin-left: " + pcfm.get("dx") + "pt\">" + retStr.toString();
        }
         return s;
    }

    /// make table: numerator in the upper cell, denominator in the lower cell
    static String print_fraction(String num, String den){
        return "<table class=\"fr_tb fl_left\"><tbody><tr><td class=num_dt>" + num + "</td></tr><tr><td class=den_dt>"
                + den + "</td></tr></tbody></table>";
    }

    private static HashMap<String, String> calc_font_sz_pt(View view, double CX, double CY){
        HashMap<String, String> rv = new HashMap<>();
        // Pixels per typographic point, 72 points to the inch, used to turn pixel sizes into pt
        // values.
        double pt = msbStatus.displayDpi / 72.;
        double h = view.getHeight();
        double w = view.getWidth();
        double dh;

        // The glyph width is taken as the height divided by 1.2 and truncated. Example: a view 250
        // high and 800 wide with CX 12 starts at 100/83. It then shrinks by 10% a step: 90/75
        // (10.7 fit), 81/67 (11.9 fit), then 72.9/60 (13.3 fit), where the loop stops.
        double FontH = h / CY;        //  установить в пикселах
        double FontW = (int)(FontH / 1.2);           //  установить в пикселах
        while (CX > w / FontW) {
            dh = FontH / 10.;
            // Steps never go below 1 px, so a small font still keeps shrinking until the text
            // fits.
            if (dh < 1)
                dh = 1.;
            FontH -= dh;
            FontW = (int) (FontH / 1.2);
        }

        rv.put("fh", Integer.toString((int) (FontH / pt)));
        rv.put("fw", Integer.toString((int) (FontW / pt)));
        // dx is the left margin in points that centres the estimated text width. This file only
        // reads fh and dx.
        rv.put("dx", Integer.toString((int) ((w - FontW * CX) / 2 / pt)));
        rv.put("dy", Integer.toString((int) ((h - FontH * CY) / 2 / pt)));
        rv.put("W", Integer.toString((int) (FontW * CX / pt)));
        rv.put("H", Integer.toString((int) (FontH * CY / pt)));

        return rv;
    }

    /* **************************************************************************
     * PRINT LCM/GCD-SC EXPLANATION
     ******************************************************************************/

    static String print_lcm_gcf_explanation(RespondData CurData){
        // Every factor text ends with ms, and each finished line cuts the last ms.length()
        // characters to drop the trailing " x ".
        String ms = " x ";
        Integer sn = CurData.sn;
        Integer ar = CurData.a*CurData.sn;
        Integer br = CurData.b*CurData.sn;
        Integer cr = CurData.c*CurData.sn;
        Integer ab = CurData.ab;
        Integer bc = CurData.bc;
        String a1_text = "";
        String b1_text = "";
        String c1_text = "";
        String ab_text = "";
        String bc_text = "";
        String b2_text = "";
        String c2_text = "";
        String cpm ;

        String sn_text = "";
        String sn_text_short = "";
        if (sn > 0){
            sn_text_short = psp(sn.toString(),"1");
            sn_text = sn_text+sn_text_short+ms;
            // After multiplying by sn and dividing back, ar, br and cr equal a, b and c. The
            // a1/b1/c1 texts built from them feed the GCF lines.
            ar /= sn; br /= sn; cr /= sn;
        }
        if (ar>1)
            a1_text = psp(ar.toString(),"4")+ms;
        if (br>1)
            b1_text = psp(br.toString(),"5")+ms;
        if (cr>1)
            c1_text = psp(cr.toString(),"6")+ms;
        String a2_text = "";


        // Dividing out the factor ab shared by a and b, and bc shared by b and c, leaves each
        // number's own factor. Example: sn 2, a 3, b 15, c 5, ab 3, bc 5 leave ar, br and cr all
        // 1. That gives 6 = 2 x 3, 30 = 2 x 3 x 5, 10 = 2 x 5, and a product of 2 x 3 x 5.
        if (ab>1) {
            ab_text = psp(ab.toString(),"2")+ms;
            ar/= ab; br /= ab;
        }
        if (bc>1) {
            bc_text = psp(bc.toString(),"3")+ms;
            br/= bc; cr /= bc;
        }
        if (ar>1)
            a2_text = psp(ar.toString(),"4")+ms;
        // For an int, > 1.1 is the same test as > 1.
        if (br>1.1)
            b2_text = psp(br.toString(),"5")+ms;
        if (cr>1.1)
            c2_text = psp(cr.toString(),"6")+ms;


        StringBuilder retStr = new StringBuilder();

        // op is a bit mask, so the LCM and GCF sections can both appear in one explanation.
        if ((CurData.op & RespondData.LCM_OP) != 0) {
            String a_exp = CurData.a * sn + " = "+sn_text + ab_text + a2_text;
            retStr.append( a_exp.substring(0,a_exp.length()-ms.length()) + "<br />");
            String b_exp = CurData.b * sn + " = "+sn_text + ab_text + bc_text + b2_text;
            retStr.append( b_exp.substring(0,b_exp.length()-ms.length()) + "<br />");
            if (CurData.c > 0) {
                String c_exp = CurData.c * sn + " = "+sn_text + bc_text + c2_text;
                retStr.append(c_exp.substring(0,c_exp.length()-ms.length()) + "<br />");
            }
            cpm = "";
            if (ar>1) cpm = cpm+psp(ar.toString(),"4")+", ";
            if (br>1) cpm = cpm+psp(br.toString(),"5")+", ";
            if (cr>1) cpm = cpm+psp(cr.toString(),"6")+", ";
            // One entry such as "<span class=s4>7</span>, " is 25 characters. With numbers under
            // seven digits the coprime sentence therefore needs at least two leftover factors.
            if (cpm.length()>30)
                retStr.append(cpm.substring(0,cpm.length()-2)+
                        printLangStr(" are coprime numbers because they don't have any common factors other than 1!","  " +
                                "взаимно простые числа потому, что они не имеют общих делителей, кроме 1!")+"<br />");
            retStr.append("<br />");
            // The final line multiplies the shared factors sn, ab and bc by each number's own
            // leftover factor, then appends the answer.
            cpm = CurData.calcLCMGCF_task(true,mRusLanguage)+" ";
            cpm += sn_text + ab_text + bc_text;
            if (! a2_text.equals("")) cpm = cpm + a2_text;
            if (! b2_text.equals("")) cpm = cpm + b2_text;
            if (! c2_text.equals("")) cpm = cpm + c2_text;
            retStr.append(cpm.substring(0,cpm.length()-ms.length()) + " = "+Integer.toString(CurData.answer));
        }


        if ((CurData.op & RespondData.GCF_OP) != 0) {
            // Each number is written as sn times its cofactor, and sn is given as the result.
            if (sn>1) {    // case if we have common factor
                String a_exp = Integer.toString(sn * CurData.a) + " = "+sn_text + a1_text;
                retStr.append( a_exp.substring(0,a_exp.length()-ms.length()) + "<br />");
                String b_exp = Integer.toString(sn * CurData.b) + " = "+sn_text + b1_text;
                retStr.append( b_exp.substring(0,b_exp.length()-ms.length()) + "<br />");
                if (CurData.c > 0) {
                    String c_exp = Integer.toString(sn * CurData.c) + " = "+sn_text + c1_text;
                    retStr.append( c_exp.substring(0,c_exp.length()-ms.length()) + "<br />");
                }
                cpm = "";
                if (CurData.a > 1) cpm = cpm+psp(Integer.toString(CurData.a), "4")+", ";
                if (CurData.b > 1.1) cpm = cpm+psp(Integer.toString(CurData.b), "5")+", ";
                if (CurData.c > 1.1) cpm = cpm+psp(Integer.toString(CurData.c), "6")+", ";
                retStr.append( "<br />");
                if (!mRusLanguage) {
                    retStr.append("There common factor is " + sn_text_short + ", so the " +
                            CurData.calcLCMGCF_task(false, mRusLanguage) + " is " + sn_text_short);
                } else {
                    retStr.append("Общие множители: " + sn_text_short + ", поэтому " +
                            CurData.calcLCMGCF_task(false, mRusLanguage) + " равно " + sn_text_short);
                }
            }
            else{
                // With no common factor above 1, the positive numbers are listed and the trailing
                // ", " is cut off.
                cpm = printLangStr("Numbers ","Числа ");
                if (CurData.a > 0) cpm = cpm+psp(Integer.toString(CurData.a), "4")+", ";
                if (CurData.b > 0) cpm = cpm+psp(Integer.toString(CurData.b), "5")+", ";
                if (CurData.c > 0) cpm = cpm+psp(Integer.toString(CurData.c), "6")+", ";
                retStr.append(cpm.substring(0,cpm.length()-2)+
                        printLangStr(" don't have common dividers greater than 1."," не имеют общих делителей больше 1.")).append("<br />");
            }
        }
        return retStr.toString();
    }

    static String print_fract2decimals_explanation(RespondData CurData){
        // With a double division, an m2 of zero gives Infinity or NaN rather than an exception.
        double decimal=(double) CurData.m1/(double) CurData.m2;
        String  fractStr;
        // op 8 shows the fraction first and the decimal second, and any other op reverses the
        // order. Giving the decimal a denominator of "1" makes print_fractions print it as a plain
        // number.
        if (CurData.op == 8){
            fractStr = print_fractions(2,new String[] {Integer.toString(CurData.m1),Utils.double2Str(decimal)},new String[] {Integer.toString(CurData.m2),"1"},
                    new String[] {"="}, null);
        }
        else{
            fractStr = print_fractions(2,new String[] {Utils.double2Str(decimal),Integer.toString(CurData.m1)},new String[] {"1",Integer.toString(CurData.m2)},
                    new String[] {"="}, null);
        }
        return "<table><tbody><tr>" + "<td>"+printLangStr("Just memorize the fact: ","Просто запомни: ")+"</td>" + "<td></td>" + "<td>" + fractStr + "</td></tr></tbody></table>";
    }
}
