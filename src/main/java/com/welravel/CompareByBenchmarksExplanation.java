/*
 * Builds an HTML explanation of why one fraction is greater than, less than or equal to another.
 * It first draws both fractions with print_fraction_img, then finds the comparison symbol by
 * dividing each numerator by its denominator as doubles. The low four bits of CurData.idx select
 * one of six strategies. These are equal numerators, equal denominators, comparison with 1,
 * comparison with 1/2, the residual up to 1, and equal fractions. The text is Russian for a "ru"
 * default locale and English otherwise, with layout delegated to print_fractions and psp.
 */
package com.welravel;
import java.util.Locale;
import static com.welravel.FractionImageAndAddSubExplanation.print_fraction_img;
import static com.welravel.FractionTextAndLcmGcfExplanation.psp;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fractions;

/**
 * Silences the static-analysis rule against repeated string literals, which the parallel Russian
 * and English strategy texts would trigger.
 */
@SuppressWarnings("squid:S1192")
class CompareByBenchmarksExplanation {

    /**
     * Read once at class initialisation, like the matching flag used by the addition and
     * subtraction explanations.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    /**
     * The vertical flag is used only for the picture. Only strategy codes 1 to 6 add text, so any
     * other code returns just the image.
     */
    static String print_compare_simple_fraction_explanation(RespondData CurData, boolean vertical) {
        StringBuilder retStr = new StringBuilder();
        // Masking with 0xf keeps the lowest four bits, a value from 0 to 15. For example, an idx
        // of 0x23 gives strategy 3.
        int sub_id = CurData.idx & 0xf;
        Integer num1 = CurData.num1;
        Integer num2 = CurData.num2;
        Integer den1 = CurData.den1;
        Integer den2 = CurData.den2;

        retStr.append(print_fraction_img(num1, den1, 1, num2, den2, 1, vertical));

        String s1, s2;

        // s1 relates the first fraction to the second, and s2 is the reverse symbol. s2 is used
        // wherever a smaller quantity means a larger fraction, or to relate the second fraction to
        // a benchmark. For 1/3 vs 1/2, 0.333 < 0.5 gives s1 "<" and s2 ">". Equal values fall to
        // the else branch, but strategy 6 prints its own "=".
        if( (num1.doubleValue()/den1.doubleValue()) <  (num2.doubleValue()/den2.doubleValue()) )
        {
            s1 = "<";
            s2 = ">";
        } else {
            s1 = ">";
            s2 = "<";
        }

        if (mRusLanguage) {
            // With equal numerators, the denominators order opposite to the fractions, so they
            // take s2. For 2/5 vs 2/3 it shows 5 > 3, so 2/5 < 2/3.
            if (sub_id == 1)
            {
                retStr.append("Если <span class=s3>числители</span> дробей <span class=s3>равны</span>, то <span class=s3>большая</span> - дробь с <span class=s3>меньшим занаменателем</span>.<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+den1+s2+den2+"</span></td><td>, поэтому </td><td>" + print_fractions(2, new String[]{num1.toString(), num2.toString()},
                        new String[]{psp(den1.toString(),"4"), psp(den2.toString(),"4")}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            // With equal denominators, the numerators order the same way as the fractions, so both
            // use s1. For example, 3/7 > 2/7 because 3 > 2.
            if (sub_id == 2)
            {
                retStr.append("Если <span class=s3>знаменатели</span> дробей <span class=s3>равны</span>, то <span class=s3>большая</span> - дробь с <span class=s3>большим числителем</span>.<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+num1+s1+num2+"</span></td><td>, поэтому </td><td>" +print_fractions(2, new String[]{psp(num1.toString(),"4"), psp(num2.toString(),"4")},
                        new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            // Compares each fraction with 1/1, the first with s1 and the second with s2. Since one
            // fraction lies below 1 and the other above, both benchmark results point the same
            // way, as in 3/4 < 1 and 5/4 > 1, so 3/4 < 5/4.
            if (sub_id == 3)
            {
                retStr.append("Используй стратегию <span class=s3>сравниваем с 1</span>. Заметь, что одна из дробей <span class=s3>меньше 1</span>, а другая <span class=s3>больше 1</span>.<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "1"}, new String[]{s1}, null) + "</span>" +
                        "</td><td> и </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "1"}, new String[]{s2}, null) + "</span>" +
                        "</td><td> , поэтому </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            if (sub_id == 4)
            {
                // The same pattern with 1/2 as the benchmark. For example, 2/5 < 1/2 and 3/4 >
                // 1/2, so 2/5 < 3/4.
                retStr.append("Используй стратегию <span class=s3>сравниваем с 1/2</span>. Заметь, что одна из дробей <span class=s3>меньше 1/2</span>, а другая <span class=s3>больше 1/2</span>.<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "2"}, new String[]{s1}, null) +"</span>" +
                        "</td><td> и </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "2"}, new String[]{s2}, null) +"</span>" +
                        "</td><td> , поэтому </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            // den - num is the part still missing up to 1, and a smaller missing part means a
            // larger fraction. For 5/6 vs 7/8, the residuals are 1/6 and 1/8. Since 5/6 < 7/8, s2
            // is ">", which gives 1/6 > 1/8, so 5/6 < 7/8.
            if (sub_id == 5)
            {
                retStr.append("Используй стратегию <span class=s3>дополнения до 1</span>. Заметь, что одна из дробей"
                        +" <span class=s3>\"ближе\"</span>"+" к <span class=s4><b>1</b></span> чем другая.<br/>");
                retStr.append("<span class=s4><b>"+num1+"/"+den1+"</b></span> не хватает <span class=s5><b>"+(den1-num1)+"/"+den1+"</b></span>"+
                        " до <span class=s4><b>1</b></span> и <span class=s4><b>"+num2+"/"+den2+"</b></span> не хватает <span class=s5><b>"+(den2-num2)+"/"+den2+"</b></span>"+
                        " до <span class=s4><b>1</b></span>.<br/>");

                // Repeats the double comparison from above to decide which fraction to name as
                // closer to 1. Equal values take the else branch, which names the first fraction.
                if((num1.doubleValue()/den1.doubleValue()) < (num2.doubleValue()/den2.doubleValue()))
                retStr.append("Дополнение <span class=s5><b>"
                        + Integer.toString(den2-num2)+"/"+ den2 +"</b></span>"+
                        " <span class=s3>меньше</span>, поэтому <span class=s4><b>"+num2+"/"+den2+"</b></span>"+
                        " <span class=s3>\"ближе\"</span>"+" к <span class=s4><b>1</b></span> и <span class=s3>больше</span> чем <span class=s4><b>"+num1+"/"+den1+"</b></span>.<br/>");
                else
                    retStr.append("Дополнение <span class=s5><b>"
                            + Integer.toString(den1-num1)+"/"+ den1 +"</b></span>"+
                            " <span class=s3>меньше</span>, поэтому <span class=s4><b>"+num1+"/"+den1+"</b></span>"+
                            " <span class=s3>\"ближе\"</span>"+" к <span class=s4><b>1</b></span> и <span class=s3>больше</span> чем <span class=s4><b>"+num2+"/"+den2+"</b></span>.<br/>");

                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s5>"+ print_fractions(2, new String[]{Integer.toString(den1-num1), Integer.toString(den2-num2)}, new String[]{den1.toString(), den2.toString()},                        new String[]{s2}, null) +"</span>" +
                        "</td><td> , поэтому </td><td><span class=s4>"+ print_fractions(2, new String[]{num1.toString(), num2.toString()},                                  new String[]{den1.toString(), den2.toString()}, new String[]{s1.toString()}, null) +"</span>" +
                        "</td></tr></tbody></table>");
            }
            // The multiplier k is the larger numerator divided by the smaller one using integer
            // division. It is shown on the fraction with the smaller numerator, so it matches only
            // when the larger numerator is an exact multiple. For 2/3 and 6/9, k = 3 and the
            // layout shows 2×3/3×3 = 6/9. Equal numerators take the else branch with k = 1.
            if (sub_id == 6)
            {
                retStr.append("Дроби равны.");

                if(num1 < num2)
                {
                    // If num1 is 0 here, the integer division throws ArithmeticException.
                    Integer k = num2/num1;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span> x " + k, "<span class=s4>"+ num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1.toString() +"</span>" + " x " + k, "<span class=s4>" + den2 + "</span>"}, new String[]{"="}, null));

                } else {

                    // If num2 is 0, this division throws ArithmeticException.
                    Integer k = num1/num2;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span>", "<span class=s4>"+ num2 + "</span> x " + k},
                            new String[]{"<span class=s4>" + den1.toString() + "</span>", "<span class=s4>" + den2 + "</span> x " + k}, new String[]{"="}, null));

                }

            }
        } else {
            // The English strategies use the same codes, symbols and layout as the Russian ones
            // above.
            if (sub_id == 1)
            {
                retStr.append("If the <span class=s3>numerators</span> are the <span class=s3>same</span>, the <span class=s3>larger</span> fraction is the one with the <span class=s3>smaller denominator</span>!<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+den1+s2+den2+"</span></td><td>, so </td><td>" + print_fractions(2, new String[]{num1.toString(), num2.toString()},
                        new String[]{psp(den1.toString(),"4"), psp(den2.toString(),"4")}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            if (sub_id == 2)
            {
                retStr.append("If the <span class=s3>denominators</span> are the <span class=s3>same</span>, the <span class=s3>larger</span> fraction is the one with the <span class=s3>greater numerator</span>!<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+num1+s1+num2+"</span></td><td>, so </td><td>" +print_fractions(2, new String[]{psp(num1.toString(),"4"), psp(num2.toString(),"4")},
                        new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            if (sub_id == 3)
            {
                retStr.append("Use the <span class=s3>benchmarking to 1</span> strategy. Notice that one of the fractions is <span class=s3>less than 1</span>, and the other is <span class=s3>greater than 1</span>!<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "1"}, new String[]{s1}, null) + "</span>" +
                        "</td><td> and </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "1"}, new String[]{s2}, null) + "</span>" +
                        "</td><td> , then </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            if (sub_id == 4)
            {
                retStr.append("Use the <span class=s3>benchmarking to 1/2</span> strategy. Notice that one of the fractions is <span class=s3>less than 1/2</span>, and the other is <span class=s3>greater than 1/2</span>!<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "2"}, new String[]{s1}, null) +"</span>" +
                        "</td><td> and </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "2"}, new String[]{s2}, null) +"</span>" +
                        "</td><td> , then </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            // Code 5 carries the residual-to-1 comparison described for the Russian branch. For
            // 3/4 vs 4/5, the residuals are 1/4 > 1/5, so 3/4 < 4/5.
            if (sub_id == 5)
            {
                retStr.append("Use the <span class=s3>residual thinking</span> strategy. Notice that one" +
                        " of the fractions is <span class=s3>\"closer\"</span>"+
                        " to <span class=s4><b>1</b></span> then the other.<br/>");
                retStr.append("<span class=s4><b>"+num1+"/"+den1+"</b></span> needs <span class=s5><b>"+(den1-num1)+"/"+den1+"</b></span>"+
                        " to make <span class=s4><b>1</b></span> and <span class=s4><b>"+num2+"/"+den2+"</b></span> needs <span class=s5><b>"+(den2-num2)+"/"+den2+"</b></span>"+
                        " to make <span class=s4><b>1</b></span>.<br/>");

                if((num1.doubleValue()/den1.doubleValue()) < (num2.doubleValue()/den2.doubleValue()))
                    retStr.append("<span class=s5><b>"+ (den2-num2) + "/" + den2 + "</b></span>" +
                           " is <span class=s3>smaller</span>, so <span class=s4><b>"+num2+"/"+den2+"</b></span>"+
                           " is <span class=s3>\"closer\"</span>"+
                           " to <span class=s4><b>1</b></span> and <span class=s3>greater</span> than <span class=s4><b>"+num1+"/"+den1+"</b></span>.<br/>");
                else
                    retStr.append("<span class=s5><b>"+ (den1-num1) + "/" + den1 + "</b></span>" +
                           " is <span class=s3>smaller</span>, so <span class=s4><b>"+num1+"/"+den1+"</b></span>"+
                           " is <span class=s3>\"closer\"</span>"+
                           " to <span class=s4><b>1</b></span> and <span class=s3>greater</span> than <span class=s4><b>"+num2+"/"+den2+"</b></span>.<br/>");

               retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s5>"+ print_fractions(2, new String[]{Integer.toString(den1-num1), Integer.toString(den2-num2)}, new String[]{den1.toString(), den2.toString()},                        new String[]{s2}, null) +"</span>" +
                       "</td><td> , so </td><td><span class=s4>"+ print_fractions(2, new String[]{num1.toString(), num2.toString()},                                  new String[]{den1.toString(), den2.toString()}, new String[]{s1.toString()}, null) +"</span>" +
                       "</td></tr></tbody></table>");
           }
            // Code 6 builds the same equal-fractions layout and multiplier as the Russian branch,
            // with the same division-by-zero behaviour for a zero numerator.
            if (sub_id == 6)
            {
                retStr.append("The fractions are equal.");

                if(num1 < num2)
                {
                    Integer k = num2/num1;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span> x " + k, "<span class=s4>"+ num2 + "</span>"},
                        new String[]{"<span class=s4>" + den1.toString() +"</span>" + " x " + k, "<span class=s4>" + den2 + "</span>"}, new String[]{"="}, null));

                } else {

                    Integer k = num1/num2;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span>", "<span class=s4>"+ num2 + "</span> x " + k},
                        new String[]{"<span class=s4>" + den1.toString() + "</span>", "<span class=s4>" + den2 + "</span> x " + k}, new String[]{"="}, null));

                }

            }
            }
        // With a strategy code outside 1 to 6, the string holds only the fraction picture.
        return retStr.toString();
    }
}
