/*
 * Builds an HTML explanation of the strategies for one addition or subtraction fact, in Russian
 * when the default locale's language is "ru" and in English otherwise. print_strategy_explanation
 * reads a bit mask out of CurData.wnd and the two numbers m1 and m2, then appends one paragraph
 * for each set bit. Both language branches test the same bits in the same order: the addition bits
 * 2, 4, 8, 0x10 and 1, then the zero case, then the subtraction bits 0x40, 0x80, 0x100, 0x200 and
 * 0x20. The numbers in the text are computed from m1 and m2, so each paragraph shows the fact
 * being explained.
 */
package com.welravel;
import java.util.Locale;

// Builds the explanatory text for the strategies that apply to an addition or subtraction fact,
// in Russian or English depending on the locale.
class StrategyExplanation {

    /**
     * The language is read once, when the class is initialised, so a locale change while the
     * process runs does not switch the text.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");

    /**
     * Returns an HTML fragment built from <br/>, &nbsp; and span tags, so it has to be shown as
     * HTML. Each set bit adds its own paragraph in the fixed order below, and several paragraphs
     * can be combined.
     */
    static String print_strategy_explanation(RespondData CurData)
    {
        // Masking with 0xFFFC drops the two lowest bits and everything above bit 15, and the shift
        // moves bit 2 of wnd to bit 0 of the mask. For example, wnd 0x0B becomes 0x08 after the
        // mask and 2 after the shift, so only the doubles paragraph is added.
        int button_state = (CurData.wnd & 0xFFFC) >> 2;
        // m1 and m2 are unboxed in the comparison and the arithmetic below, so a null value would
        // throw NullPointerException before any text is built.
        Integer m1 = CurData.m1;
        Integer m2 = CurData.m2;
        // sm is the smaller addend; on a tie it takes m2, which has the same value. For 6+7, sm is
        // 6.
        Integer sm = (m1 > m2)? m2: m1;
        StringBuilder retStr = new StringBuilder();

        // Each branch appends paragraphs independently, so a mask with several bits set yields
        // their paragraphs one after another, each ending with blank lines.
        if (mRusLanguage) {
            // russian language explanation
            if ((button_state & 2) != 0){
                retStr.append("Учись узнавать 'удвоенные' для примеров<br/> 1+1=2&nbsp;&nbsp;2+2=4&nbsp;&nbsp;3+3=6&nbsp;&nbsp;");
                retStr.append("4+4=8&nbsp;&nbsp;5+5=10<br/>6+6=12&nbsp;&nbsp;7+7=14&nbsp;&nbsp;8+8=16&nbsp;&nbsp;9+9=18&nbsp;&nbsp;10+10=20<br/><br/>");
            }
            if ((button_state & 4) != 0) {
                retStr.append("Учись узнавать 'удвоенные' плюс одеин.<br/>");
                // The text doubles sm and then prints the real sum m1+m2 as sm+sm+1. For 6+7 this
                // reads "6+6=12" and then "6+6+1=13", which matches only when the addends differ
                // by one.
                retStr.append("Если ты знаешь <span class=s2>" + sm + "+" + sm + "=" + (sm * 2) + "</span>, то <span class=s2>" + m1 + "+" + m2);
                retStr.append("</span> это <span class=s2>" + sm + "+" + sm + "+1=" + (m1 + m2) + "</span><br/><br/>");
            }
            if ((button_state & 8) != 0) {
                retStr.append("Учись узнавать 'семейство десяти' - это пары чисел, чья сумма равно 10.<br />");
                retStr.append("0 + 10 = 10&nbsp;&nbsp;&nbsp;1 + 9 = 10&nbsp;&nbsp;&nbsp; 2 + 8 = 10<br/>");
                retStr.append("3 + 7 = 10&nbsp;&nbsp;&nbsp;4 + 6 = 10&nbsp;&nbsp;&nbsp;5 + 5 = 10<br/><br/>");
            }
            if ((button_state&0x10) !=0 ) {
                retStr.append("Получи десять. Сложение упрощается если складывать с 10 или целым числом десятков.<br/>");
                // Only m2 values 9 and 8 get a worked example; for any other m2 only the opening
                // sentence appears. For 7+9 the example reads "6+10" and then "6 + 1 + 9",
                // borrowing 1 from m1.
                if (m2 == 9) {
                    retStr.append("Сложи <span class=s2>" + m1 + "+" + m2 + "</span>, как <span class=s2>" + (m1 - 1) + "+10</span>. Разбей " + m1 + " и сложи <span class=s2>" + (m1 - 1) + " + 1 + " + m2 + "</span><br/><br/>");
                }
                if (m2 == 8) {
                    retStr.append("Сложи <span class=s2>" + m1 + "+" + m2 + "</span>, как <span class=s2>" + (m1 - 2) + "+10</span>. Разбей " + m1 + " и сложи <span class=s2>" + (m1 - 2) + " + 2 + " + m2 + "</span><br/><br/>");
                }
            }
            // With m2 == 1 one step past m1 is listed; with any other m2 at least two are listed,
            // up to the sum. For example, 7+2 gives "7, 8, 9" and 7+3 gives "7, 8, 9, 10".
            if ((button_state&1) != 0) {
                retStr.append("<span class=s1>Прямой счет</span> - простой способ сложить большое и маленькое числа.<br/>Для ");
                retStr.append(m1 + "+" + m2 + " считай до " + m2 + " проговаривая ");
                if (m2 == 1) {
                    retStr.append(m1 + ", " + (m1 + 1) + ".<br />");
                } else {
                    // The first three counts are appended before the loop, which is why i starts
                    // at 3. With m2 of 0 the loop is skipped, but the three counts m1, m1+1 and
                    // m1+2 are still printed.
                    retStr.append(m1 + ", " + (m1 + 1) + ", " + (m1 + 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 + i));
                    retStr.append(".<br />");
                }
            }
            // This checks the whole mask, so the memorising advice appears only when no bit is
            // set. It can never join another paragraph.
            if (button_state == 0){
                retStr.append("Просто запомни этот пример.");
            }

            if ((button_state & 0x40) != 0) {
                // The difference printed is m2 rather than m1-m2, so the text relies on m1 being
                // 2*m2. For 8-4 it reads "4+4=8" and then "8 - 4 = 4".
                retStr.append("Если ты узнаешь сумму <span class=s2>" + m2 + "+" + m2 + "=" + m1 + "</span>, то разность этих чисел:<br/><span class=s2>");
                retStr.append(m1 + " - " + m2 + " = " + m2 + "</span><br/><br/>");
            }
            if ((button_state & 0x80) != 0) {
                retStr.append("Зная 'удвоенные' примеры, ты можешь решать 'близкие':<br /><span class=s2>");
                // The nearby double is rebuilt from m2, and the real difference comes after it.
                // For 9-4 this gives "8 - 4 = 4" and then "9 - 4 = 5".
                retStr.append((m2*2) + " - " + m2 + " = " + m2 + "</span>, то <span class=s2>" + m1 + " - " + m2 + " = " + (m1 - m2) + "</span><br/><br/>");
            }
            if ((button_state & 0x100) != 0) {
                retStr.append("Если ты запомнил, что <span class=s2>9+1</span>, <span class=s2>8+2</span>, ");
                retStr.append("<span class=s2>7+3</span>, ");
                retStr.append("<span class=s2>6+4</span> и <span class=s2>5+5</span> равны <span class=s2>10</span>");
                retStr.append(", тогда используй это для вычитания:<br/><span class=s2>");
                // The fact m1-m2 is printed after the list of ten's partners, whatever the values
                // of m1 and m2.
                retStr.append(m1 + " - " + m2 + " = " + (m1 - m2) + "</span><br/><br/>");
            }
            if ((button_state & 0x200) != 0) {
                // In the Russian branch nothing at all is appended for bit 0x200 unless m2 is 9 or
                // 8. For 13-9 the text is "13 - 10 + 1 = 4".
                if (m2 == 9) {
                    retStr.append("Замени минус 9 на минус 10 плюс 1:<br/>Разность <span class=s2>" + m1 + "-" + m2 + "</span> замени на <span class=s2>");
                    retStr.append(m1 + " - 10 + 1 = " + (m1 - m2) + "</span><br/><br/>");
                }
                if (m2 == 8) {
                    retStr.append("Замени минус 8 на минус 10 плюс 2:<br/>Разность <span class=s2>" + m1 + "-" + m2 + "</span> замени на <span class=s2>");
                    retStr.append(m1 + " - 10 + 2 = " + (m1 - m2) + "</span><br/><br/>");
                }
            }
            // As with counting up, m2 == 1 lists one step and any other m2 lists at least two, down
            // to the difference. For example, 9-2 gives "9, 8, 7".
            if ((button_state&0x20) != 0) {
                retStr.append("<span class=s1>Обратный отсчет</span> - простой способ вычесть маленькое число из большого.<br/>Для ");
                retStr.append(m1 + "-" + m2 + " отсчитывай " + m2 + " проговаривая ");
                if (m2 == 1) {
                    retStr.append(m1 + ", " + (m1 - 1) + ".<br />");
                } else {
                    // Counting down mirrors counting up with each step subtracted. With m2 of 0 it
                    // still prints m1, m1-1 and m1-2.
                    retStr.append(m1 + ", " + (m1 - 1) + ", " + (m1 - 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 - i));
                    retStr.append(".<br />");
                }
                retStr.append("Используй его, чтобы вычитать из большого числа маленькие числа, например 1, 2 или 3.<br/><br/>");
            }
        }else{
            // English
            if ((button_state&2) != 0){
                // The English branch follows the Russian one bit for bit, adding s1-styled
                // strategy names as headings.
                retStr.append("<span class=s1>Double partner</span>. Use the Double partner strategy for the facts:<br/> 1+1=2&nbsp;&nbsp;2+2=4&nbsp;&nbsp;3+3=6&nbsp;&nbsp;");
                retStr.append("4+4=8&nbsp;&nbsp;5+5=10<br/>6+6=12&nbsp;&nbsp;7+7=14&nbsp;&nbsp;8+8=16&nbsp;&nbsp;9+9=18&nbsp;&nbsp;10+10=20<br/><br/>");
            }
            if ((button_state&4) != 0) {
                retStr.append("<span class=s1>Double neighbour</span>. The strategy is to double the smaller addend and add one more.<br>");
                retStr.append("If you know <span class=s2>" + sm+"+"+sm + "=" + (sm*2) + "</span> then <span class=s2>" + m1 + "+" + m2);
                retStr.append("</span> is just <span class=s2>" + sm+"+"+sm + "+1=" + (m1 + m2) + "</span><br/><br/>");
            }
            if ((button_state&8) != 0) {
                retStr.append("<span class=s1>Ten's partners</span> are combinations of numbers that equal 10.<br />");
                retStr.append("0 + 10 = 10&nbsp;&nbsp;&nbsp;1 + 9 = 10&nbsp;&nbsp;&nbsp; 2 + 8 = 10<br>");
                retStr.append("3 + 7 = 10&nbsp;&nbsp;&nbsp;4 + 6 = 10&nbsp;&nbsp;&nbsp;5 + 5 = 10<br/><br/>");
            }
            // Unlike the Russian text, the English heading is written even when m2 is neither 9
            // nor 8, so that paragraph can consist of only the heading.
            if ((button_state&0x10) !=0 ) {
                retStr.append("<span class=s1>Make ten</span> is an important strategy because it is easy to add a ");
                retStr.append("number to 10 (or to a multiple of 10).<br/>");
                if (m2 == 9) {
                    retStr.append("For <span class=s2>" + m1 + "+" + m2 + "</span>, think <span class=s2>" +
                            (m1-1) + "+10</span>. Then split the " + m1);
                    retStr.append(" to make the problem <span class=s2>" + (m1-1) + " + 1 + " + m2 + "</span><br/><br/>");
                }
                if (m2 == 8) {
                    retStr.append("For <span class=s2>" + m1 + "+" + m2 + "</span>, think <span class=s2>" +
                            (m1-2) + "+10</span>. Then split the " + m1);
                    retStr.append(" to make the problem <span class=s2>" + (m1-2) + " + 2 + " + m2 + "</span><br/><br/>");
                }
            }
            // Count up also ends with a usage line here, which the Russian count-up paragraph
            // lacks.
            if ((button_state&1) != 0) {
                retStr.append("<span class=s1>Count up</span> is a simple way to add a small amount to a larger amount.<br/>");
                retStr.append("For " + m1 + "+" + m2 + " count up " + m2 + ", so it will be ");
                if (m2 == 1) {
                    retStr.append(m1 + ", " + (m1 + 1) + ".<br />");
                } else {
                    retStr.append(m1 + ", " + (m1 + 1) + ", " + (m1 + 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 + i));
                    retStr.append(".<br />");
                }
                retStr.append("Use it for adding small amounts like 1, 2, or 3 to a larger amount.<br/><br/>");
            }
            if (button_state == 0){
                retStr.append("There are no simple strategy that you can use for this case. Memorize the the fact.");
            }
            // Like the Russian version, this prints m2 as the difference, so it assumes m1 equals
            // 2*m2. For 10-5 it reads "5+5=10" and then "10 - 5 = 5".
            if ((button_state & 0x40) != 0) {
                retStr.append("<span class=s1>Double partner</span>.<br/>");
                retStr.append("If you know the sums of <span class=s2>" + m2 + "+" + m2 + "=" + m1 + "</span>, ");
                retStr.append("then you know the differences for:<br/>");
                retStr.append("<span class=s2>" + m1 + " - " + m2 + " = " + m2 + "</span><br/><br/>");
            }
            if ((button_state & 0x80) != 0) {
                retStr.append("<span class=s1>Double neighbour</span>.<br/>");
                retStr.append("By knowing double facts, you can also solve \"close\" facts. If you know ");
                retStr.append("<span class=s2>" + (m2*2) + " - " + m2 + " = " + m2 + "</span>, ");
                retStr.append("you can use this strategy to figure out <span class=s2>");
                retStr.append(m1 + " - " + m2 + " = " + (m1 - m2) + ".</span><br/><br/>");
            }
            if ((button_state & 0x100) != 0) {
                retStr.append("<span class=s1>Ten's partner</span>.<br/>");
                retStr.append("If you know that <span class=s2>9+1</span>, <span class=s2>8+2</span>, <span class=s2>7+3</span>, ");
                retStr.append("<span class=s2>6+4</span>, and <span class=s2>5+5</span> all equal <span class=s2>10</span>, ");
                retStr.append("then apply this knowledge to the subtraction fact:<br/>");
                retStr.append("<span class=s2>" + m1 + " - " + m2 + " = " + (m1 - m2) + "</span><br/><br/>");
            }
            // Here too the heading is written for any m2, while the worked conversion appears only
            // for 9 or 8. For 12-8 it reads "12 - 10 + 2 = 4".
            if ((button_state&0x200) != 0) {
                retStr.append("<span class=s1>Make ten</span>.<br/>");
                if (m2 == 9) {
                    retStr.append("Convert a minus 9 to minus 10, and then add 1 back:<br/>");
                    retStr.append("For <span class=s2>" + m1 + "-" + m2 + "</span> try <span class=s2>" +
                            m1 + " - 10 + 1 = " + (m1 - m2) + "</span><br/><br/>");
                }
                if (m2 == 8) {
                    retStr.append("Convert a minus 8 to minus 10, and then add 2 back:<br/>");
                    retStr.append("For <span class=s2>" + m1 + "-" + m2 + "</span> try <span class=s2>" +
                            m1 + " - 10 + 2 = " + (m1 - m2) + "</span><br/><br/>");
                }
            }
            if ((button_state&0x20) != 0) {
                retStr.append("<span class=s1>Count down</span> is a simple way to subtract a small amount from a larger amount.<br/>");
                retStr.append("For " + m1 + "-" + m2 + " count down " + m2 + ", so it will be ");
                if (m2 == 1) {
                    retStr.append(m1 + ", " + (m1 - 1) + ".<br />");
                } else {
                    // The loop adds one count for each remaining step down to m1-m2. For 9-4 the
                    // text is "9, 8, 7, 6, 5".
                    retStr.append(m1 + ", " + (m1 - 1) + ", " + (m1 - 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 - i));
                    retStr.append(".<br />");
                }
                retStr.append("Use it for subtract small amounts like 1, 2, or 3 from a larger amount.<br/><br/>");
            }
        }
        // A mask whose only set bits are ones no branch tests, such as 0x400, returns an empty
        // string, because the zero check requires the whole mask to be 0.
        return retStr.toString();
    }
}
