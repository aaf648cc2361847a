/*
 * Builds HTML step-by-step explanations for adding or subtracting two whole numbers and for
 * reducing a fraction. The text is Russian when the default locale's language is "ru" and English
 * otherwise. Each static method reads its operands from a RespondData and picks a strategy branch,
 * mostly by the size of the second operand. It appends sentences and styled spans (classes s1–s4)
 * to a StringBuilder and returns the result. The fraction method passes its three-column equation
 * to print_fractions for layout.
 */
package com.welravel;
import java.util.Locale;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fractions;

/*
 * Builds localized HTML explanations for addition and subtraction within 100
 * and for simplifying fractions.
 */
class AddSub100AndSimplifyExplanation {

    // True when the device language is Russian.
    private final static boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");


    /**
     * Orders the addends, then chooses one of three strategies by the smaller addend m2. Above 10
     * it splits m2 into tens and ones and also shows a tens-plus-ones breakdown of both numbers.
     * Below 4 it suggests counting up. From 4 through 10 it splits only m1 and adds m2 to its
     * ones.
     */
    static String print_plus100_explanation(RespondData CurData) {

        // These are boxed Integers, so the comparison below unboxes them; a null m1 or m2 throws
        // NullPointerException there.
        Integer m1 = CurData.m1, m2 = CurData.m2;
        // Swapping puts the smaller addend in m2 without changing the sum, so the branches below
        // split the smaller number. For example, 27 + 45 becomes m1 = 45, m2 = 27.
        if (m1 < m2) {
            Integer tm = m1;
            m1 = m2;
            m2 = tm;
        }

        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            // m2 - m2 % 10 is the tens part and m2 % 10 the ones part. For 45 + 27 this gives 20
            // and 7, and the line reads 45 + 27 = 45 + 20 + 7 = 72.
            if (m2 > 10) {
                retStr.append("<span class=\"s1\">" + "Разбей слагаемое на части." + "</span><br/>");
                retStr.append("Разбей " + m2.toString() + " на десятки и единицы. Сначала прибавь " +
                        Integer.toString(m2 - m2 % 10) + ", затем " + Integer.toString(m2 % 10) + ":<br/>");
                retStr.append(m1 + " + <span class=\"s2\">" +
                        m2 + "</span> = " + m1 +
                        " + <span class=s2>" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 + m2) + "<br/><br/>");

                // Second method: 45 is 40 + 5 and 27 is 20 + 7, so the tens sum to 60 and the ones
                // to 12. The ones sum is shown as is and not carried, giving 60 + 12 = 72.
                retStr.append("<span class=\"s1\">" + "Складывай десятки и единицы отдельно." + "</span><br/>");
                retStr.append("Сложи десятки. Сложи единицы. Сложи полученные суммы:<br/>");
                retStr.append(m1.toString() + " это <span class=s3>" + Integer.toString(m1 - m1 % 10) +
                        " + " + Integer.toString(m1 % 10) + "</span>&nbsp;&nbsp;;&nbsp;&nbsp;");
                retStr.append(m2.toString() + " это <span class=s4>" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span><br/>");
                retStr.append(m1.toString() + "+" + m2.toString() + "=<span class=s3>" +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10) +
                        "</span> + <span class=s4>" + Integer.toString(m2 - m2 % 10) + " + " + Integer.toString(m2 % 10) +
                        "</span> = " + Integer.toString(m1 - m1 % 10 + (m2 - m2 % 10)) + " + " +
                        Integer.toString(m1 % 10 + m2 % 10) + " = " + Integer.toString(m1 + m2) + "<br/>");
            } else if (m2 < 4) {
                // Only reached when the smaller addend is at most 3, where counting up one by one
                // is short.
                retStr.append("Для " + m1 + " + " + m2 + " используй прямой счет." );
            } else {
                // Here m2 is 4 through 10, so only m1 is split and m2 joins its ones. For example,
                // 36 + 7 = 30 + 6 + 7 = 30 + 13 = 43.
                retStr.append("<span class=s1>" + "Складывай десятки и единицы отдельно." + "</span><br/>");
                retStr.append("Сложи десятки. Сложи единицы:<br/>");
                retStr.append(m1.toString() + " это <span class=s3>" + Integer.toString(m1 - m1 % 10) +
                        " + " + Integer.toString(m1 % 10) + "</span><br/>");
                retStr.append("<span class=s4>" + m2 + "</span> состоит только из единиц<br/>");
                retStr.append("Поэтому " + m1 + "+" + m2 + "=<span class=s3>" +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10) + "</span>" +
                        " + <span class=s3>" + m2 + "</span> = " +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10 + m2) +
                        " = " + Integer.toString(m1 + m2) + "<br/>");
            }
        } else {
            // English
            if (m2 > 10) {
                // The English text follows the same branch conditions and arithmetic as the
                // Russian one above.
                retStr.append("<span class=\"s1\">Break the addend in two parts.</span><br/>");
                retStr.append("Break the " + Integer.toString(m2) + " into tens and ones. First add "
                        + Integer.toString(m2 - m2 % 10) + ", then add " + Integer.toString(m2 % 10) + ":<br/>");
                retStr.append(Integer.toString(m1) + " + <span class=\"s2\">" + Integer.toString(m2) +
                        "</span> = " + Integer.toString(m1) +
                        " + <span class=\"s2\">" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 + m2) + "<br/><br/>");

                // Unlike the Russian branch, the English one introduces the tens-and-ones
                // breakdown as an alternative method.
                retStr.append("Here is another way to solve this problem. ");
                retStr.append("<span class=\"s1\">Add the tens and ones separately.</span><br/>");
                retStr.append("Add the tens, then the ones and then the two sums!<br/>");
                retStr.append(m1 + " is <span class=\"s3\">" + (m1 - m1 % 10) + " + " + m1 % 10 +
                        "</span>&nbsp;&nbsp;;&nbsp;&nbsp;");
                retStr.append(m2 + " is <span class=\"s4\">" + (m2 - m2 % 10) + " + " + m2 % 10 +
                        "</span><br/>");
                retStr.append(m1 + "+" + m2 + "=<span class=\"s3\">" +
                        (m1 - m1 % 10) + " + " + m1 % 10 +
                        "</span> + <span class=\"s4\">" + (m2 - m2 % 10) + " + " + m2 % 10 + "</span> = " +
                        (m1 - m1 % 10 + (m2 - m2 % 10)) + " + " +
                        (m1 % 10 + m2 % 10) + " = " + (m1 + m2) + "<br/>");
            } else if (m2 < 4) {
                retStr.append("For " + m1 + " + " + m2 + ", use the count up strategy.");
            } else {
                retStr.append("<span class=\"s1\">Add the tens and ones separately.</span><br/>");
                retStr.append(m1 + " is <span class=\"s3\">" + (m1 - m1 % 10) + " + " + m1 % 10 +
                        "</span><br/>");
                retStr.append("<span class=\"s4\">" + m2 + "</span> has ones only<br/>");
                retStr.append("So " + m1 + "+" + m2 + "=<span class=\"s3\">" +
                        (m1 - m1 % 10) + " + " + m1 % 10 + "</span>" +
                        " + <span class=\"s3\">" + m2 + "</span> = " +
                        (m1 - m1 % 10) + " + " + (m1 % 10 + m2) + " = " + (m1 + m2) + "<br/>");
            }
        }

        return retStr.toString();
    }

    /**
     * Unlike addition, the operands are not swapped, because m1 is the minuend and m2 the
     * subtrahend. Above 10, m2 is subtracted as tens then ones, with a compensation hint added
     * when its ones digit is 8 or 9. Below 4, counting back is suggested. Otherwise a single-digit
     * m2 ending in 8 or 9 gets the compensation hint, and any other value gets the plain
     * single-digit message.
     */
    static String print_minus100_explanation(RespondData CurData) {
        Integer m1 = CurData.m1, m2 = CurData.m2;

        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            if (m2 > 10) {
                retStr.append("<span class=\"s1\">" + "Вычитай по частям." + "</span><br/>");
                // For example, 73 - 28 is shown as 73 - 20 - 8 = 45.
                retStr.append("Разбей " + m2 + " на десятки и единицы. Сначала вычти " +
                        Integer.toString(m2 - m2 % 10) + ", затем " + Integer.toString(m2 % 10) + ":<br/>");
                retStr.append(m1.toString() + " - <span class=\"s2\">" +
                        m2 + "</span> = " + m1 +
                        " - <span class=s2>" + Integer.toString(m2 - m2 % 10) +
                        " - " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 - m2) + "<br/><br/>");
                // The ones digit is 8 or 9 here, so rounding up to the next ten is close. (m2 + 9)
                // / 10 * 10 rounds up by integer division: 28 gives 37 / 10 = 3, so 30. The
                // correction 10 - 8 = 2 is then added back: 73 - 28 = 73 - 30 + 2.
                if (m2 % 10 > 7) {
                    retStr.append("<span class=s1>" + "Вычти простое близкое число и затем скорректируй ответ." + "</span><br/>");
                    retStr.append("Вычти целое число десятков, затем прибавь \"ошибку\".<br/>");
                    retStr.append(m2.toString() + " это <span class=\"s3\">" +
                            Integer.toString((m2 + 9) / 10 * 10) + "-" + Integer.toString(10 - m2 % 10) +
                            "</span><br/>");
                    retStr.append("Поэтому " + m1 + " - " + m2 +
                            " = " + m1 + " - <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                            " + " + Integer.toString(10 - m2 % 10) + "</span><br/><br/>");
                }


            } else if (m2 < 4) {
                retStr.append("Для " + m1 + " - " + m2 + " используй обратный счет.");
            } else if (m2 % 10 > 7) {
                retStr.append("<span class=s1>" + "Вычти простое близкое число и затем скорректируй ответ." + "</span><br/>");
                retStr.append("Вычти целое число десятков, затем прибавь \"ошибку\".<br/>");
                retStr.append(m2.toString() + " это <span class=s3>" +
                        Integer.toString((m2 + 9) / 10 * 10) + "-" + Integer.toString(10 - m2 % 10) +
                        "</span><br/>");
                retStr.append("Поэтому " + m1 + " - " + m2 +
                        " = " + m1 + " - <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                        " + " + Integer.toString(10 - m2 % 10) + "</span><br/><br/>");
            } else {
                // Reached by the remaining second operands that are not above 10, not below 4, and
                // do not end in 8 or 9.
                retStr.append("Просто вычти два однозначных числа." + "<br/>");
            }
        } else {
            // English
            if (m2 > 10) {
                retStr.append("<span class=s1>Subtract in two parts!</span><br/>");
                retStr.append("Break the " + m2 + " into tens and ones. First subtract " +
                        (m2 - m2 % 10) + ", then subtract " + m2 % 10 + ":<br/>");
                retStr.append(m1 + " - <span class=s2>" + m2 + "</span> = " +
                        m1 + " - <span class=s2>" + (m2 - m2 % 10) + " - " + m2 % 10 +
                        "</span> = " + (m1 - m2) + "<br/><br/>");
                if (m2 % 10 > 7) {
                    retStr.append("<span class=s1>Subtract an easy number that is close, then correct the answer.</span><br/>");
                    retStr.append("Subtract the whole tens, and then add back however much the \"error\" was.<br/>");
                    retStr.append(m2 + " is <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                            "-" + (10 - m2 % 10) + "</span><br/>");
                    retStr.append("So " + m1 + " - " + m2 +
                            " = " + m1 + " - <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                            " + " + (10 - m2 % 10) + "</span><br/><br/>");
                }

            } else if (m2 < 4) {
                retStr.append("For " + m1 + " - " + m2 + ", use the count down strategy.");
            } else if (m2 % 10 > 7) {
                retStr.append("<span class=s1>Subtract an easy number that is close, then correct the answer.</span><br/>");
                retStr.append("Subtract the whole tens, and then add back however much the \"error\" was.<br/>");
                // The English wording breaks the line after "so," but the numbers match the
                // Russian branch.
                retStr.append(m2 + " is <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                        "-" + (10 - m2 % 10) + "</span> ");
                retStr.append("so,<br/>" + m1 + " - " + m2 +
                        " = " + m1 + " - <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                        " + " + (10 - m2 % 10) + "</span><br/><br/>");
            } else {
                retStr.append("Just subtract a single digit number." + "<br/>");
            }
        }
        return retStr.toString();
    }

    /**
     * Does not compute the common factor itself. It expects CurData to hold the original fraction
     * num1/den1, the reduced fraction num2/den2 and the divisor k already worked out. Only the
     * numerators are checked to decide whether any reduction took place.
     */
    static String print_simplify_fraction_explanation(RespondData CurData) {

        Integer Num1 = CurData.num1, Num2 = CurData.num2;
        Integer Den1 = CurData.den1, Den2 = CurData.den2;
        Integer K = CurData.k;

        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            // equals compares the Integer values. == would compare object references and could
            // fail for values outside the small boxed-integer cache.
            if (Num1.equals(Num2)) {
                retStr.append("Дробь уже сокращена.");
            } else {
                retStr.append("Наибольший Общий Делитель для <span class=s3>" + Num1 +
                        "</span> и <span class=s3>" + Den1 + "</span> это <span class=s1>" + K + "</span>.<br/>");
                retStr.append("Дробь сокращается:<br/>");
                // Renders three fractions in a row with two "=" signs between them. For 12/18 with
                // K = 6 it shows 12/18 = 12÷6 / 18÷6 = 2/3.
                retStr.append(print_fractions(3,
                        new String[]{"<span class=s3>" + Num1 + "</span>",
                                "<span class=s3>" + Num1 + "</span>÷<span class=s1>" + K + "</span>",
                                "<span class=s3>" + Integer.toString(Num2) + "</span>"},
                        new String[]{"<span class=s3>" + Den1 + "</span>",
                                "<span class=s3>" + Den1 + "</span>÷<span class=s1>" + K + "</span>",
                                "<span class=s3>" + Integer.toString(Den2) + "</span>"},
                        new String[]{"=", "="},
                        null));
            }
        } else {
            // The same check and layout as the Russian branch, with English wording.
            if (Num1.equals(Num2)) {
                retStr.append("The fraction is already as simple as it can be.");
            } else {
                retStr.append("The greatest common factor of <span class=s3>" + Num1 +
                        "</span> and <span class=s3>" + Den1 + "</span> is <span class=s1>" + K + "</span>.<br/>");
                retStr.append("The fraction simplifies:<br/>");
                retStr.append(print_fractions(3,
                        new String[]{"<span class=s3>" + Num1 + "</span>",
                                "<span class=s3>" + Num1 + "</span>÷<span class=s1>" + K + "</span>",
                                "<span class=s3>" + Integer.toString(Num2) + "</span>"},
                        new String[]{"<span class=s3>" + Den1 + "</span>",
                                "<span class=s3>" + Den1 + "</span>÷<span class=s1>" + K + "</span>",
                                "<span class=s3>" + Integer.toString(Den2) + "</span>"},
                        new String[]{"=", "="},
                        null));
            }

        }
        return retStr.toString();
    }
}
