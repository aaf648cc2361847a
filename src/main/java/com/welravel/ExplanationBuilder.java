package com.welravel;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 *  Class is responsible for building HTML explanation using RespondData pointer of last user respond
 *  The test id flags select which explanation is printed: multiplication and division tables,
 *  addition, substraction, fractions, decimals and comparision.
 */
@SuppressWarnings("squid:S1192")
class ExplanationBuilder {
    private static final int mExplFontW = 20;
    private static final double fontX2Y = 1.2;
    /**
     * Read once when the class loads. A locale change after that does not switch the explanation
     * language.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");
    // cached HTML header, built on first use
    private static volatile String mHeaderStr = null;

    // Print Language specific String
    private static String printLangStr (String engStr, String rusStr) {
        return mRusLanguage ? rusStr : engStr;
    }

    /**
     * Higest level function called to build HTML explanation text for last user respond
     *
     * @param CurData - last respond data
     * @return HTML explanation text
     */
    static String BuildExplanation(RespondData CurData, boolean TouchScreenVertical)   {
        // The header leaves <body> open and the tail closes it. Any body text must therefore be a
        // fragment that fits inside <body>.
        return (   BuildHeader() + BuildBody(CurData, TouchScreenVertical) + BuildTail()    ) ;
    }

    // Builds the HTML head with the style sheet once and caches it
    private static String BuildHeader ()    {
        // The header never depends on the respond data, so one copy serves every call. Two threads
        // may both build it on the first call. They produce the same text, and volatile makes the
        // stored string visible to other threads.
        if (mHeaderStr != null) return mHeaderStr;
        StringBuilder sb = new StringBuilder();
        // Only the source text changes with the platform separator. The rendered HTML does not.
        String separator = System.getProperty("line.separator");

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ").append( separator );
        sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" ").append( separator );
        sb.append("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> ").append( separator );
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> ").append( separator );
        sb.append("<head>").append( separator );
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />").append( separator );
        sb.append("<meta name=\"viewport\" content=\"width=device-width,height=device-height,user-scalable=no\"/>").append( separator );

        sb.append("<style type=\"text/css\">").append( separator );
        sb.append("body {").append( separator );
        sb.append("background-color: #ffe9fA;").append( separator );
        sb.append("   font-family:      Verdana, Geneva, Arial, sans-serif;").append( separator );
        sb.append("   font-size:        100%;").append( separator );
        sb.append("}").append( separator );
        sb.append(".center {").append( separator );
        sb.append("text-align: center;").append( separator );
        sb.append("}").append( separator );
        sb.append(".no_mp {").append( separator );
        sb.append("margin: 0;").append( separator );
        sb.append("padding: 0;").append( separator );
        sb.append("}").append( separator );
        sb.append(".abs_pos {").append( separator );
        sb.append("position: absolute;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s1 {").append( separator );
        sb.append("color:#FF0000;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s2 {").append( separator );
        sb.append("color:#008000;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s3 {").append( separator );
        sb.append("color:#0000FF;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s4 {").append( separator );
        sb.append("color:#C71585;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s5 {").append( separator );
        sb.append("color:#FF8000;").append( separator );
        sb.append("}").append( separator );
        sb.append(".s6 {").append( separator );
        sb.append("color:#800000;").append( separator );
        sb.append("}").append( separator );
        sb.append(".sf{").append( separator );   // small font
        sb.append("font-size:        50%;").append( separator );
        sb.append("}").append( separator );
        sb.append(".lt {").append( separator );
        sb.append("text-align: left;").append( separator );
        sb.append("}").append( separator );
        sb.append(".rt {").append( separator ).append( separator );
        sb.append( "text-align: right;" ).append( separator );
        sb.append( "}" ).append( separator );

        sb.append(".colltbl").append( separator );
        sb.append("{").append( separator );
        sb.append("    border-collapse: collapse;").append( separator );
        sb.append("}").append( separator );
        sb.append(".fl_left{}").append( separator );
        sb.append(".fr_tb{    line-height: 1em;    text-align: center;}").append( separator );
        sb.append(".num_dt{white-space: nowrap;padding: 1px;}").append( separator );
        sb.append(".den_dt{white-space: nowrap;border-top: 2px solid black;}").append( separator );
        sb.append(".frdt_1{margin: 0;padding: 0;background-color: rgb(255, 0, 0);}").append( separator );
        sb.append(".frdt_0{margin: 0;padding: 0;background-color: rgb(0, 255, 0);}").append( separator );
        sb.append(".frdt_e{margin: 0;padding: 0;background-color: rgb(155, 0, 0);}").append( separator );
        sb.append(".frdt_a{border: 2px solid black;}").append( separator );
        sb.append(".frdt_f{border-left: 2px solid black; border-right: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".frdt_l{border-right: 2px solid black; border-left: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".frdt_c{ border-right: 1px dashed black; border-left: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".hi { background-color: Yellow; border: 2px solid Yellow; }").append( separator );
        sb.append(".black { padding: 0px; height: 1px; background: Black; }").append( separator );

        sb.append("</style>").append( separator );
        sb.append("</head>").append( separator );
        sb.append("<body>").append( separator );
        // Assigned only after the whole header is built, so a reader never sees a partial header.
        mHeaderStr = sb.toString();
        return  mHeaderStr;
    }

    private static String BuildTail ()    {
        // Closes the <body> and <html> elements opened by BuildHeader.
        return  "</body></html>";
    }

    // The lowest set flag of the test id selects the explanation
    private static String BuildBody (RespondData CurData, boolean TouchScreenVertical)    {
        String retStr;
        // The checks run from bit 0 upward, so when several flags are set the lowest one wins. For
        // example, an id of 0x21 takes the bit-1 branch. An id of 0, or one whose only set bit is
        // 0x80000000, matches nothing and yields the unknown-test message.
        retStr =
            ( CurData.id & ( 1 ) ) != 0 ? print_mul_explanation( CurData, false, TouchScreenVertical ) :
            ( CurData.id & ( 2 + 4 ) ) != 0 ? print_strategy_explanation( CurData ) :
            ( CurData.id & ( 8 ) ) != 0 ? print_plus100_explanation( CurData ) :
            ( CurData.id & ( 0x10 ) ) != 0 ? print_minus100_explanation( CurData ) :
            ( CurData.id & ( 0x20 ) ) != 0 ? print_mul_explanation( CurData, false, TouchScreenVertical ) :
            ( CurData.id & ( 0x40 ) ) != 0 ? print_mul_explanation( CurData, true, TouchScreenVertical ) :   // division
            ( CurData.id & ( 0x80 ) ) != 0 ? print_strategy_explanation( CurData ) :
            ( CurData.id & ( 0x0100 ) ) != 0 ? print_strategy_explanation( CurData ) :
            ( CurData.id & ( 0x0200 ) ) != 0 ? print_lcm_gcf_explanation( CurData ) :
            ( CurData.id & ( 0x0400 ) ) != 0 ? print_lcm_gcf_explanation( CurData ) :
            ( CurData.id & ( 0x0800 ) ) != 0 ? print_lcm_gcf_explanation( CurData ) :
            ( CurData.id & ( 0x1000 ) ) != 0 ? print_lcm_gcf_explanation( CurData ) :
            ( CurData.id & ( 0x2000 ) ) != 0 ? print_compare_oneandhalf_fraction_explanation( CurData, TouchScreenVertical ) :
            ( CurData.id & ( 0x4000 ) ) != 0 ? print_compare_simple_fraction_explanation( CurData, TouchScreenVertical ) :
            ( CurData.id & ( 0x8000 ) ) != 0 ? print_compare_makesame_fraction_explanation( CurData, TouchScreenVertical ) :
            ( CurData.id & ( 0x10000 ) ) != 0 ? print_addsub_fraction_explanation( CurData ) :
            ( CurData.id & ( 0x20000 ) ) != 0 ? print_addsub_fraction_explanation( CurData ) :
            ( CurData.id & ( 0x40000 ) ) != 0 ? print_simplify_fraction_explanation( CurData ) :
            ( CurData.id & ( 0x80000 ) ) != 0 ? print_scopes_explanation( CurData ) :
            ( CurData.id & ( 0x100000 ) ) != 0 ? print_scopes_explanation( CurData ) :
            ( CurData.id & ( 0x200000 ) ) != 0 ? print_scopes_explanation( CurData ) :
            ( CurData.id & ( 0x400000 ) ) != 0 ? print_fract2decimals_explanation( CurData ) :
            ( CurData.id & ( 0x800000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x1000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x2000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x4000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x8000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x10000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x20000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            ( CurData.id & ( 0x40000000 ) ) != 0 ? print_add_sub_mul_div_decimals_explanation( CurData ) :
            printLangStr( "Sorry, Unknown Test. Please check if you use the latest version of Math Skill Builder.",
            "Неизвестное упражнение. Пожалуйста обновите версию Math Skill Builder" );
        return  retStr;
    }

    // Multiplication and division tables
    private static String print_mul_explanation ( RespondData CurData, boolean div_case, boolean TouchScreenVertical )    {
        // Without division these are the two factors. The bolded row is m1 times m2.
        Integer m1 = CurData.m1;
        Integer m2 = CurData.m2;
        if ( div_case ) {
            m1 = CurData.m2;
            // In division m1 holds the dividend and m2 the divisor. They are remapped so the
            // divisor's table is printed and the quotient row is bolded. For example, m1=56 and
            // m2=7 give the table of 7 with 7x8=56 in bold. The division truncates, so 57 and 7
            // also give 8, and the trailer then reads 56. A divisor of zero throws
            // ArithmeticException.
            m2 = CurData.m1 / CurData.m2;
        }
        StringBuilder retStr = new StringBuilder();
        // no_mp removes the table's margin and padding. Each <td> holds one column of rows,
        // separated by <br />.
        retStr.append("<table class=\"no_mp\"><tbody>");
        retStr.append( "<tr><td>" );

        // Always prints the factors 1 to 12, whatever the operands are.
        for ( int i=1; i <= 12; i++ ) {
            // start a new column of the table
            if ( TouchScreenVertical && i == 7 || !TouchScreenVertical && i == 5 || !TouchScreenVertical && i == 9)
                retStr.append( "</td><td>&nbsp;&nbsp;&nbsp;&nbsp;</td><td>" );
            // Integer is unboxed here, so this is a numeric comparison. If m2 is outside 1..12, no
            // row is bolded.
            if ( i == m2 )
                retStr.append( "<b>" + m1 + "x" + i + "=" + m1 * i + "</b><br />" );
            else
                retStr.append( m1 + "x" + i + "=" + m1 * i + "<br />" );
        }//for
        retStr.append( "</td>" );
        retStr.append( "</tr></tbody></table><br/>" );
        // The trailer reads the product back as the dividend. For example: "7 x 8 = 56, so 56 ÷ 7
        // = 8".
        if ( div_case )
            retStr.append( "<span class=s1>" + m1 + " x " + m2 + " = " + m1 * m2 + "</span>, " +
                    printLangStr("so", "поэтому") + " <span class=s1>" + m1 * m2 + " \u00f7 " + m1 + " = " + m2 + "</span><br/>" );
        return retStr.toString();
    }//print_mul_explanation


    // Builds the explanatory text for the strategies that apply to an addition or subtraction fact,
    // in Russian or English depending on the locale.
    /**
     * Returns an HTML fragment built from <br/>, &nbsp; and span tags, so it has to be shown as
     * HTML. Each set bit adds its own paragraph in the fixed order below, and several paragraphs
     * can be combined.
     */
    private static String print_strategy_explanation(RespondData CurData)
    {
        // The low two bits of wnd are dropped and the rest shifted down, so bit 2 of wnd becomes
        // bit 0 here. For example, wnd = 0x0A gives (0x08 >> 2) = 2, which selects only the
        // doubles paragraph.
        int button_state = (CurData.wnd & 0xFFFC) >> 2;
        Integer m1 = CurData.m1;
        Integer m2 = CurData.m2;
        // Unboxing m1 or m2 throws NullPointerException if either is null. When the two are equal,
        // sm is m2.
        Integer sm = (m1 > m2)? m2: m1;
        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            // russian language explanation
            if ((button_state & 2) != 0){
                retStr.append("Учись узнавать 'удвоенные' для примеров<br/> 1+1=2&nbsp;&nbsp;2+2=4&nbsp;&nbsp;3+3=6&nbsp;&nbsp;");
                retStr.append("4+4=8&nbsp;&nbsp;5+5=10<br/>6+6=12&nbsp;&nbsp;7+7=14&nbsp;&nbsp;8+8=16&nbsp;&nbsp;9+9=18&nbsp;&nbsp;10+10=20<br/><br/>");
            }
            if ((button_state & 4) != 0) {
                retStr.append("Учись узнавать 'удвоенные' плюс одеин.<br/>");
                // Worked example: m1=7, m2=6 gives sm=6, printed as "6+6=12" and then "6+6+1=13".
                // The final sum is always m1+m2, even if the addends are not one apart.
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
                // Text is added only for m2 of 9 or 8. Any other m2 leaves just the heading
                // sentence. For example, 7+9 is printed as "6+10" and "6 + 1 + 9".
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
                    retStr.append(m1 + ", " + (m1 + 1) + ", " + (m1 + 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 + i));
                    retStr.append(".<br />");
                }
            }
            // This applies only when no bit at all is set. If only bits without a paragraph are
            // set, the result is an empty string.
            if (button_state == 0){
                retStr.append("Просто запомни этот пример.");
            }

            // The difference printed is m2 itself, not m1 - m2, so the text holds only when m1 ==
            // 2 * m2. For example, 12-6 gives "6+6=12" and "12 - 6 = 6".
            if ((button_state & 0x40) != 0) {
                retStr.append("Если ты узнаешь сумму <span class=s2>" + m2 + "+" + m2 + "=" + m1 + "</span>, то разность этих чисел:<br/><span class=s2>");
                retStr.append(m1 + " - " + m2 + " = " + m2 + "</span><br/><br/>");
            }
            // The double fact comes from m2, and the target difference is computed. For example,
            // 13-6 gives "12 - 6 = 6" and then "13 - 6 = 7".
            if ((button_state & 0x80) != 0) {
                retStr.append("Зная 'удвоенные' примеры, ты можешь решать 'близкие':<br /><span class=s2>");
                retStr.append((m2*2) + " - " + m2 + " = " + m2 + "</span>, то <span class=s2>" + m1 + " - " + m2 + " = " + (m1 - m2) + "</span><br/><br/>");
            }
            if ((button_state & 0x100) != 0) {
                retStr.append("Если ты запомнил, что <span class=s2>9+1</span>, <span class=s2>8+2</span>, ");
                retStr.append("<span class=s2>7+3</span>, ");
                retStr.append("<span class=s2>6+4</span> и <span class=s2>5+5</span> равны <span class=s2>10</span>");
                retStr.append(", тогда используй это для вычитания:<br/><span class=s2>");
                retStr.append(m1 + " - " + m2 + " = " + (m1 - m2) + "</span><br/><br/>");
            }
            // Only m2 of 9 or 8 produces text. For example, 15-9 gives "15 - 10 + 1 = 6".
            if ((button_state & 0x200) != 0) {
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
            // Unlike the Russian branch, the heading here is split over two appends. Like the
            // Russian branch, only m2 of 9 or 8 adds the worked line.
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
            // The heading is always added when this bit is set, even when m2 is neither 9 nor 8
            // and no worked line follows.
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
                    retStr.append(m1 + ", " + (m1 - 1) + ", " + (m1 - 2));
                    for (int i = 3; i <= m2; i++)
                        retStr.append(", " + (m1 - i));
                    retStr.append(".<br />");
                }
                retStr.append("Use it for subtract small amounts like 1, 2, or 3 from a larger amount.<br/><br/>");
            }
        }
        // The result can be empty, as happens when button_state holds only bits that none of the
        // checks above test.
        return retStr.toString();
    }

    /*
     * Builds localized HTML explanations for addition and subtraction within 100
     * and for simplifying fractions.
     */
    private static String print_plus100_explanation(RespondData CurData) {

        // The operands are copied and swapped so m1 is always the larger one. Only the smaller
        // addend is split, so 12 + 47 is explained as 47 + 12.
        Integer m1 = CurData.m1, m2 = CurData.m2;
        if (m1 < m2) {
            Integer tm = m1;
            m1 = m2;
            m2 = tm;
        }

        StringBuilder retStr = new StringBuilder();

        // mRusLanguage is set once when the class loads, so a locale change after that keeps the
        // language chosen at load time.
        if (mRusLanguage) {
            // The branches split on the smaller addend: above 10 it is broken into tens and ones;
            // below 4 counting on is suggested; 4 to 10 inclusive falls to the last branch.
            if (m2 > 10) {
                retStr.append("<span class=\"s1\">" + "Разбей слагаемое на части." + "</span><br/>");
                // m2 - m2 % 10 is the tens part and m2 % 10 the ones part. For m2 = 47 that gives
                // 40 and 7.
                retStr.append("Разбей " + m2.toString() + " на десятки и единицы. Сначала прибавь " +
                        Integer.toString(m2 - m2 % 10) + ", затем " + Integer.toString(m2 % 10) + ":<br/>");
                retStr.append(m1 + " + <span class=\"s2\">" +
                        m2 + "</span> = " + m1 +
                        " + <span class=s2>" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 + m2) + "<br/><br/>");

                retStr.append("<span class=\"s1\">" + "Складывай десятки и единицы отдельно." + "</span><br/>");
                retStr.append("Сложи десятки. Сложи единицы. Сложи полученные суммы:<br/>");
                retStr.append(m1.toString() + " это <span class=s3>" + Integer.toString(m1 - m1 % 10) +
                        " + " + Integer.toString(m1 % 10) + "</span>&nbsp;&nbsp;;&nbsp;&nbsp;");
                retStr.append(m2.toString() + " это <span class=s4>" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span><br/>");
                // Tens and ones of both numbers are summed separately. For 37 + 25 the line reads
                // 37+25=30 + 7 + 20 + 5 = 50 + 12 = 62.
                retStr.append(m1.toString() + "+" + m2.toString() + "=<span class=s3>" +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10) +
                        "</span> + <span class=s4>" + Integer.toString(m2 - m2 % 10) + " + " + Integer.toString(m2 % 10) +
                        "</span> = " + Integer.toString(m1 - m1 % 10 + (m2 - m2 % 10)) + " + " +
                        Integer.toString(m1 % 10 + m2 % 10) + " = " + Integer.toString(m1 + m2) + "<br/>");
            } else if (m2 < 4) {
                retStr.append("Для " + m1 + " + " + m2 + " используй прямой счет." );
            } else {
                retStr.append("<span class=s1>" + "Складывай десятки и единицы отдельно." + "</span><br/>");
                retStr.append("Сложи десятки. Сложи единицы:<br/>");
                retStr.append(m1.toString() + " это <span class=s3>" + Integer.toString(m1 - m1 % 10) +
                        " + " + Integer.toString(m1 % 10) + "</span><br/>");
                retStr.append("<span class=s4>" + m2 + "</span> состоит только из единиц<br/>");
                // Only m1 is split, and m2 is added to its ones. For 37 + 6 the line reads 30 + 7
                // + 6 = 30 + 13 = 43.
                retStr.append("Поэтому " + m1 + "+" + m2 + "=<span class=s3>" +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10) + "</span>" +
                        " + <span class=s3>" + m2 + "</span> = " +
                        Integer.toString(m1 - m1 % 10) + " + " + Integer.toString(m1 % 10 + m2) +
                        " = " + Integer.toString(m1 + m2) + "<br/>");
            }
        } else {
            // English
            if (m2 > 10) {
                retStr.append("<span class=\"s1\">Break the addend in two parts.</span><br/>");
                retStr.append("Break the " + Integer.toString(m2) + " into tens and ones. First add "
                        + Integer.toString(m2 - m2 % 10) + ", then add " + Integer.toString(m2 % 10) + ":<br/>");
                // These English branches mirror the Russian ones above. Only the text differs, so
                // a change to the arithmetic must be made in both.
                retStr.append(Integer.toString(m1) + " + <span class=\"s2\">" + Integer.toString(m2) +
                        "</span> = " + Integer.toString(m1) +
                        " + <span class=\"s2\">" + Integer.toString(m2 - m2 % 10) +
                        " + " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 + m2) + "<br/><br/>");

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

    private static String print_minus100_explanation(RespondData CurData) {
        // Unlike addition, the operands are not swapped, because subtraction keeps its order.
        Integer m1 = CurData.m1, m2 = CurData.m2;

        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            if (m2 > 10) {
                retStr.append("<span class=\"s1\">" + "Вычитай по частям." + "</span><br/>");
                retStr.append("Разбей " + m2 + " на десятки и единицы. Сначала вычти " +
                        Integer.toString(m2 - m2 % 10) + ", затем " + Integer.toString(m2 % 10) + ":<br/>");
                retStr.append(m1.toString() + " - <span class=\"s2\">" +
                        m2 + "</span> = " + m1 +
                        " - <span class=s2>" + Integer.toString(m2 - m2 % 10) +
                        " - " + Integer.toString(m2 % 10) + "</span>" +
                        " = " + Integer.toString(m1 - m2) + "<br/><br/>");
                // The round-up strategy is offered only when the ones digit of m2 is 8 or 9. The
                // ones digit is then never 0, so (m2 + 9) / 10 * 10 is always the next higher
                // multiple of ten.
                if (m2 % 10 > 7) {
                    retStr.append("<span class=s1>" + "Вычти простое близкое число и затем скорректируй ответ." + "</span><br/>");
                    retStr.append("Вычти целое число десятков, затем прибавь \"ошибку\".<br/>");
                    // For m2 = 38 this shows 40-2. The next line then turns m1 - 38 into m1 - 40 +
                    // 2.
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
                    // For m2 = 29 the rounded value is 30 and the correction is 1.
                    retStr.append(m2 + " is <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                            "-" + (10 - m2 % 10) + "</span><br/>");
                    retStr.append("So " + m1 + " - " + m2 +
                            " = " + m1 + " - <span class=s3>" + Integer.toString((m2 + 9) / 10 * 10) +
                            " + " + (10 - m2 % 10) + "</span><br/><br/>");
                }

            } else if (m2 < 4) {
                // The wording differs from the Russian branch only. The branch conditions are the
                // same in both languages.
                retStr.append("For " + m1 + " - " + m2 + ", use the count down strategy.");
            } else if (m2 % 10 > 7) {
                retStr.append("<span class=s1>Subtract an easy number that is close, then correct the answer.</span><br/>");
                retStr.append("Subtract the whole tens, and then add back however much the \"error\" was.<br/>");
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

    private static String print_simplify_fraction_explanation(RespondData CurData) {

        Integer Num1 = CurData.num1, Num2 = CurData.num2;
        Integer Den1 = CurData.den1, Den2 = CurData.den2;
        Integer K = CurData.k;

        StringBuilder retStr = new StringBuilder();

        if (mRusLanguage) {
            // Integer values are compared with equals rather than ==, because == on boxed values
            // compares identity outside the small cached range. Equal numerators mean the fraction
            // did not reduce, so no steps are shown.
            if (Num1.equals(Num2)) {
                retStr.append("Дробь уже сокращена.");
            } else {
                retStr.append("Наибольший Общий Делитель для <span class=s3>" + Num1 +
                        "</span> и <span class=s3>" + Den1 + "</span> это <span class=s1>" + K + "</span>.<br/>");
                retStr.append("Дробь сокращается:<br/>");
                // This passes three columns of numerators and denominators: the original, the
                // division by K, and the result. The two "=" signs go between the columns.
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
            if (Num1.equals(Num2)) {
                retStr.append("The fraction is already as simple as it can be.");
            } else {
                // K is shown as the common factor, and Num2 and Den2 are printed as given. The
                // values are not recomputed here.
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


    /**
     * Builds the HTML explanation for comparing two fractions: the fractions drawn as a picture,
     * then one sentence chosen by the packed idx.
     */
    private static String print_compare_oneandhalf_fraction_explanation(RespondData CurData, boolean vertical) {
        StringBuilder retStr = new StringBuilder();

        // The low 4 bits of idx select the kind of comparison (sub_id) and the rest select the
        // outcome. For example, 0x21 gives sub_id 1 and idx 2. Any sub_id other than 1, 2 or 3
        // produces only the picture.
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

        // The picture is always appended first, whatever the sub_id.
        retStr.append(print_fraction_img(num1, den1, 1, num2, den2, 1, vertical));

        // сравнение с 1
        if (sub_id == 1) {
            Integer
                    n = num1,
                    d = den1;

            // A first fraction with denominator 1 stands for the unit, so the text then describes
            // the second fraction instead.
            if (den1 != 1) {
                d = den1;
            } else {
                n = num2;
                d = den2;
            }

            if (mRusLanguage) {
                // idx 0 means equal, 1 means less and 2 means greater. Any other value appends no
                // sentence.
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

            // A first fraction with denominator 2 stands for the half, so the text then describes
            // the second fraction.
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

                // Both fractions are printed joined by "=" to show they are the same value.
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

            // As in the 1/2 comparison, a first fraction over 2 is taken as the half, and the
            // other fraction is the one described.
            if (den1 != 2) {
                d = den1;
            } else {
                n = num2;
                d = den2;
            }

            if (mRusLanguage) {
                retStr.append("<span class=s" + ff + "><b>" + (n) + "/" + (d) + "</b></span> <span class=s" + (ff - 1) + ">\"ближе\"</span> к ");
                // The cast avoids integer division: 3/8 gives 0.375, which is below .5, so it is
                // "closer" to 0. Exactly 0.5 falls into the "greater" branch.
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



    /**
     * Builds an HTML explanation for comparing num1/den1 with num2/den2. It starts with the
     * fraction image and adds strategy text chosen by sub_id. Any null field in CurData throws
     * NullPointerException on unboxing.
     */
    private static String print_compare_simple_fraction_explanation(RespondData CurData, boolean vertical) {
        StringBuilder retStr = new StringBuilder();
        // Only the low four bits pick the strategy, so sub_id is 0 to 15, e.g. idx 0x23 gives 3.
        // Only values 1 to 6 add text; any other value returns just the fraction image.
        int sub_id = CurData.idx & 0xf;
        Integer num1 = CurData.num1;
        Integer num2 = CurData.num2;
        Integer den1 = CurData.den1;
        Integer den2 = CurData.den2;

        retStr.append(print_fraction_img(num1, den1, 1, num2, den2, 1, vertical));

        String s1, s2;

        // Compared as doubles, so a zero denominator gives Infinity or NaN rather than throwing.
        // Equal values fall to the else branch, giving ">" and "<". s1 relates fraction 1 to
        // fraction 2, and s2 is always its reverse.
        if( (num1.doubleValue()/den1.doubleValue()) <  (num2.doubleValue()/den2.doubleValue()) )
        {
            s1 = "<";
            s2 = ">";
        } else {
            s1 = ">";
            s2 = "<";
        }

        if (mRusLanguage) {
            if (sub_id == 1)
            {
                retStr.append("Если <span class=s3>числители</span> дробей <span class=s3>равны</span>, то <span class=s3>большая</span> - дробь с <span class=s3>меньшим занаменателем</span>.<br/>");
                // With equal numerators the larger denominator means the smaller fraction, so
                // denominators use the reversed sign s2. For example, 3/4 vs 3/5 shows "4<5" and
                // then 3/4 > 3/5.
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+den1+s2+den2+"</span></td><td>, поэтому </td><td>" + print_fractions(2, new String[]{num1.toString(), num2.toString()},
                        new String[]{psp(den1.toString(),"4"), psp(den2.toString(),"4")}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            if (sub_id == 2)
            {
                retStr.append("Если <span class=s3>знаменатели</span> дробей <span class=s3>равны</span>, то <span class=s3>большая</span> - дробь с <span class=s3>большим числителем</span>.<br/>");
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>"+num1+s1+num2+"</span></td><td>, поэтому </td><td>" +print_fractions(2, new String[]{psp(num1.toString(),"4"), psp(num2.toString(),"4")},
                        new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null) +"</td></tr></tbody></table>");
            }
            if (sub_id == 3)
            {
                retStr.append("Используй стратегию <span class=s3>сравниваем с 1</span>. Заметь, что одна из дробей <span class=s3>меньше 1</span>, а другая <span class=s3>больше 1</span>.<br/>");
                // Each fraction is set against 1 with its own sign: s1 for fraction 1 and s2 for
                // fraction 2. This reads correctly only when the two lie on opposite sides of 1,
                // e.g. 3/4 < 1 and 5/4 > 1.
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "1"}, new String[]{s1}, null) + "</span>" +
                        "</td><td> и </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "1"}, new String[]{s2}, null) + "</span>" +
                        "</td><td> , поэтому </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            if (sub_id == 4)
            {
                retStr.append("Используй стратегию <span class=s3>сравниваем с 1/2</span>. Заметь, что одна из дробей <span class=s3>меньше 1/2</span>, а другая <span class=s3>больше 1/2</span>.<br/>");
                // Same pattern as the benchmark-to-1 case, but against 1/2. Fraction 1 is paired
                // with s1 and fraction 2 with s2.
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s4>" +print_fractions(2, new String[]{num1.toString(), "1"}, new String[]{den1.toString(), "2"}, new String[]{s1}, null) +"</span>" +
                        "</td><td> и </td><td><span class=s4>" +print_fractions(2, new String[]{num2.toString(), "1"}, new String[]{den2.toString(), "2"}, new String[]{s2}, null) +"</span>" +
                        "</td><td> , поэтому </td><td><span class=s4><b>" +print_fractions(2, new String[]{num1.toString(), num2.toString()}, new String[]{den1.toString(), den2.toString()}, new String[]{s1}, null)+"</b></span>" +
                        "</td></tr></tbody></table>");
            }
            if (sub_id == 5)
            {
                retStr.append("Используй стратегию <span class=s3>дополнения до 1</span>. Заметь, что одна из дробей"
                        +" <span class=s3>\"ближе\"</span>"+" к <span class=s4><b>1</b></span> чем другая.<br/>");
                // The complement of n/d to 1 is (d-n)/d, e.g. 5/6 needs 1/6 and 3/4 needs 1/4. A
                // numerator above its denominator yields a negative complement.
                retStr.append("<span class=s4><b>"+num1+"/"+den1+"</b></span> не хватает <span class=s5><b>"+(den1-num1)+"/"+den1+"</b></span>"+
                        " до <span class=s4><b>1</b></span> и <span class=s4><b>"+num2+"/"+den2+"</b></span> не хватает <span class=s5><b>"+(den2-num2)+"/"+den2+"</b></span>"+
                        " до <span class=s4><b>1</b></span>.<br/>");

                // Repeats the comparison from the top to name which complement is smaller. Equal
                // fractions take the else branch and call fraction 1 "closer".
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

                // A smaller complement means a larger fraction, so the complements use s2 and the
                // fractions use s1. For example, 1/6 < 1/4, so 5/6 > 3/4.
                retStr.append("<table class=\"no_mp\"><tbody><tr><td><span class=s5>"+ print_fractions(2, new String[]{Integer.toString(den1-num1), Integer.toString(den2-num2)}, new String[]{den1.toString(), den2.toString()},                        new String[]{s2}, null) +"</span>" +
                        "</td><td> , поэтому </td><td><span class=s4>"+ print_fractions(2, new String[]{num1.toString(), num2.toString()},                                  new String[]{den1.toString(), den2.toString()}, new String[]{s1.toString()}, null) +"</span>" +
                        "</td></tr></tbody></table>");
            }
            if (sub_id == 6)
            {
                retStr.append("Дроби равны.");

                if(num1 < num2)
                {
                    // Integer division, so the shown factor is exact only when num2 is a multiple
                    // of num1, e.g. 2/3 and 6/9 give k = 3. A zero num1 throws
                    // ArithmeticException.
                    Integer k = num2/num1;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span> x " + k, "<span class=s4>"+ num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1.toString() +"</span>" + " x " + k, "<span class=s4>" + den2 + "</span>"}, new String[]{"="}, null));

                } else {

                    // Equal numerators land here with k = 1. A zero num2 throws
                    // ArithmeticException.
                    Integer k = num1/num2;

                    retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1.toString() + "</span>", "<span class=s4>"+ num2 + "</span> x " + k},
                            new String[]{"<span class=s4>" + den1.toString() + "</span>", "<span class=s4>" + den2 + "</span> x " + k}, new String[]{"="}, null));

                }

            }
        } else {
            // English branch: text differs from the Russian branch, but the signs, complements and
            // factors are computed the same way.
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
            if (sub_id == 5)
            {
                retStr.append("Use the <span class=s3>residual thinking</span> strategy. Notice that one" +
                        " of the fractions is <span class=s3>\"closer\"</span>"+
                        " to <span class=s4><b>1</b></span> then the other.<br/>");
                retStr.append("<span class=s4><b>"+num1+"/"+den1+"</b></span> needs <span class=s5><b>"+(den1-num1)+"/"+den1+"</b></span>"+
                        " to make <span class=s4><b>1</b></span> and <span class=s4><b>"+num2+"/"+den2+"</b></span> needs <span class=s5><b>"+(den2-num2)+"/"+den2+"</b></span>"+
                        " to make <span class=s4><b>1</b></span>.<br/>");

                // Same choice as the Russian branch; equality again favours fraction 1.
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
            if (sub_id == 6)
            {
                retStr.append("The fractions are equal.");

                if(num1 < num2)
                {
                    // Same integer-division factor as the Russian branch, with the same zero and
                    // non-multiple limits.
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
        return retStr.toString();
    }


    private static String print_compare_makesame_fraction_explanation(RespondData CurData,boolean vertical){
        StringBuilder retStr=new StringBuilder();
        // Only the low four bits select the method. Only values 1 and 2 produce any text; every
        // other value returns an empty string.
        int sub_id=CurData.idx & 0xf;
        Integer k,num1=CurData.num1,num2=CurData.num2,den1=CurData.den1,den2=CurData.den2;
        String sign;
        if((double)num1/(double)den1<(double)num2/(double)den2) sign="<"; else sign=">";
        // Overrides the sign from the line above. Both values are truncated to thousandths, so
        // fractions that agree to three decimals count as equal. For example, 2/4 and 1/2 both
        // give 500, so the sign is "=". num*1000 must fit in an int.
        if(num1*1000/den1==num2*1000/den2) sign="=";
        if(mRusLanguage ){
            if(sub_id==1) {  //Make the numerator same
                if(num1<num2){
                    // Integer division, so the explanation only adds up when num2 is a multiple of
                    // num1. A zero num1 throws ArithmeticException. Equal numerators take the else
                    // branch with k=1.
                    k=num2/num1;
                    // The multiplier k goes to the fraction being scaled and 1 to the other; the
                    // else branch swaps these positions.
                    retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                    retStr.append("<span class=s3>Приведение к общему числителю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+num1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num2+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые числители, затем сравни дроби.<br/>");
                    // Six numerators, six denominators and five separators, one between each pair
                    // of columns. For 1/3 vs 2/5 with k=2 this shows "1x2/3x2 = 2/6 , 2/6 < 2/5 ,
                    // so 1/3 < 2/5". The first fraction always stays on the left, so sign keeps
                    // its meaning.
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" +Integer.toString(num1*k) + "</span>","<span class=s5><b>" + num1*k+ "</b></span>", "<span class=s2><b>" + num2 + "</b></span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + den1*k + "</span>","<span class=s5>" +Integer.toString(den1*k)+ "</span>", "<span class=s2>" + den2 + "</span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                }
                else {
                    k=num1/num2;
                    retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                    retStr.append("<span class=s3>Приведение к общему числителю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+num2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num1+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые числители, затем сравни дроби.<br/>");
                    // Here the second fraction is the one scaled. Columns three and four still put
                    // the first fraction on the left so that sign stays valid.
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2><b>" + num1 + "</b></span>","<span class=s5><b>" + Integer.toString(num2*k) + "</b></span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den2.toString()+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>", "<span class=s2>" + den1 + "</span>", "<span class=s5>" +Integer.toString(den2*k)+ "</span>","<span class=s2>" + den1 + "</span>", "<span class=s4>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                }
            }
            if(sub_id==2) {  //Make the denominators same
                if(den1<den2){
                    // Same rule as the numerator case: den2 should be a multiple of den1, and a
                    // zero den1 throws.
                    k=den2/den1;
                    retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                    retStr.append("<span class=s3>Приведение к общему знаменателю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+den1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den2+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые знаменатели, затем сравни дроби.<br/>");
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(num1*k) + "</span>","<span class=s5>" + Integer.toString(num1*k) + "</span>", "<span class=s2>" + num2 + "</span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den1 + "</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(den1*k) + "</span>","<span class=s5><b>" + Integer.toString(den1*k) + "</b></span>", "<span class=s2><b>" + den2 + "</b></span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                    }
                else {
                    // Reached when den1 >= den2, so equal denominators give k=1.
                    k=den1/den2;
                    retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                    retStr.append("<span class=s3>Приведение к общему знаменателю.</span><br/>");
                    retStr.append("Заметь, что <span class=s4>"+den2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den1+"</span>. Умножь числитель и знаменатель на <span class=s1>"+k+"</span> чтобы получить одинаковые знаменатели, затем сравни дроби.<br/>");
                    retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2>" + num1 + "</span>","<span class=s5>" + Integer.toString(num2*k) + "</span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                            new String[]{"<span class=s4>" + den2+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>","<span class=s2><b>" + den1 + "</b></span>","<span class=s2><b>" +Integer.toString(den2*k)+ "</b></span>","<span class=s2>" + den1 + "</span>","<span class=s4>" + den2 + "</span>"},
                            new String[]{"=", " , ", sign, " , поэтому ",sign},null));
                    }
            }

        }
        else {//If english language
            // Mirrors the Russian branch column for column. Any change to the array layout must be
            // made in both branches.
            if(sub_id==1) {  //Make the numerator same
                if(num1<num2){
                k=num2/num1;
                retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                retStr.append("<span class=s3>Make both of the numerators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+num1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num2+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the numerators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" +Integer.toString(num1*k) + "</span>","<span class=s5><b>" + num1*k+ "</b></span>", "<span class=s2><b>" + num2 + "</b></span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den1.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + den1*k + "</span>","<span class=s5>" +Integer.toString(den1*k)+ "</span>", "<span class=s2>" + den2 + "</span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }
                else{
                k=num1/num2;
                retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                retStr.append("<span class=s3>Make both of the numerators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+num2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+num1+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the numerators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2.toString()+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2><b>" + num1 + "</b></span>","<span class=s5><b>" + Integer.toString(num2*k) + "</b></span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den2.toString()+"</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>", "<span class=s2>" + den1 + "</span>", "<span class=s5>" +Integer.toString(den2*k)+ "</span>","<span class=s2>" + den1 + "</span>", "<span class=s4>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }}
            if(sub_id==2) {  //Make the denominators same
                if(den1<den2){
                k=den2/den1;
                retStr.append(print_fraction_img(num1,den1,k,num2,den2,1,vertical));
                retStr.append("<span class=s3>Make both of the denominators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+den1+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den2+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the denominators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num1+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num1*k) + "</span>","<span class=s5>" + Integer.toString(num1*k) + "</span>", "<span class=s2>" + num2 + "</span>","<span class=s4>" + num1 + "</span>", "<span class=s2>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den1 + "</span> x <span class=s1>" + k+ "</span>", "<span class=s5>" + Integer.toString(den1*k) + "</span>","<span class=s5><b>" + Integer.toString(den1*k) + "</b></span>", "<span class=s2><b>" + den2 + "</b></span>","<span class=s4>" + den1 + "</span>", "<span class=s2>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }
                else {
                k=den1/den2;
                retStr.append(print_fraction_img(num1,den1,1,num2,den2,k,vertical));
                retStr.append("<span class=s3>Make both of the denominators the same.</span><br/>");
                retStr.append("Notice that <span class=s4>"+den2+"</span>x<span class=s1>"+k+"</span>=<span class=s5>"+den1+"</span>. Multiply the numerator and denominator by <span class=s1>"+k+"</span> to make the denominators the same, and then compare the fractions.<br/>");
                retStr.append(print_fractions(6,new String[]{"<span class=s4>" + num2+"</span> x <span class=s1>" + k + "</span>", "<span class=s5>" + Integer.toString(num2*k) + "</span>", "<span class=s2>" + num1 + "</span>","<span class=s5>" + Integer.toString(num2*k) + "</span>","<span class=s2>" + num1 + "</span>", "<span class=s4>" + num2 + "</span>"},
                        new String[]{"<span class=s4>" + den2 + "</span> x <span class=s1>" + k + "</span>","<span class=s5>" + Integer.toString(den2*k) + "</span>","<span class=s2><b>" + den1 + "</b></span>","<span class=s2><b>" +Integer.toString(den2*k)+ "</b></span>","<span class=s2>" + den1 + "</span>","<span class=s4>" + den2 + "</span>"},
                        new String[]{"=", " and ", sign, " , so ", sign},null));
            }}

        }

        return retStr.toString();
    }



    /**
     * Character width of the wider part. For 12/345 this is 3, and a minus sign counts as a
     * character.
     */
    private static int find_fr_len(Integer num,Integer den){
        return Math.max(num.toString().length(),den.toString().length());
    }

    /**
     * Picks a CSS class by cell position u among k cells: alone, first, last or center.
     */
    private static String calc_class(int u,int k){
        if(k==1) return "frdt_a"; //alone
        else if(u==0) return "frdt_f";//first
        else  if(u==k-1) return "frdt_l";//last
        else return "frdt_c";//center
    }

    private static int calc_w2(int i,int u,int k,int cw){
        int idx=i*k+u;
        // (idx+1)*cw - cw*idx always equals cw, so i and idx never change the result. A lone or
        // last cell gets cw-2 and any other cell gets cw-1; with cw=20 that is 18 or 19.
        if(k==1||u==k-1) return ( (idx+1)*cw -cw*idx )-2;
        else return ( (idx+1)*cw -cw*idx )-1;
    }

    /*
     * Builds the HTML for fraction images and for explaining the addition and subtraction of fractions.
     */
    /**
     * Draws the two fractions as strip diagrams one above the other, with a 0-to-1 scale beneath.
     * k1 and k2 are the factors each denominator is multiplied by, and a factor above 1 splits
     * every unit cell into k sub-cells. The denominator times its factor must not be 0, or the
     * width division throws.
     */
    private static String print_fraction_img(Integer num1, Integer den1, Integer k1, Integer num2, Integer den2, Integer k2, boolean vertical) {
        StringBuilder retStr = new StringBuilder();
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
        // The label width is rounded to the nearest pixel; len 3 gives 20*3.3+0.5 = 66.5, which
        // becomes 66.
        int W = (int)(w1*(len+0.3) + 0.5);
        int w = w1;
        // Integer division spreads about 200px over all sub-cells; den 3 with k 2 gives 200/6 =
        // 33px each.
        final int c1W = 200 /(den1*k1);
        final int c2W = 200 /(den2*k2);
        String style;
        if (vertical) style = "colltbl";
        else style = "colltbl fl_left";
        retStr.append("<table class=\"" + style + "\" style=\"margin-right: " + Integer.toString(w) + "px\"><tbody><tr><td><table class=colltbl><tbody><tr><td style=\"width: " + Integer.toString(W) + "px\">");
        if (den1 == 1) {
            retStr.append("<span style=\"font-size:160%\">" + num1 + "</span>");
        }
        else {
            // When only the other fraction is scaled, this one keeps the s2 styling so the two
            // labels stay alike.
            if (k1 ==1) {
                if (k2 == 1) retStr.append(print_fraction(num1.toString(), den1.toString()));
                else retStr.append(print_fraction("<span class=s2>" + num1 + "</span>", "<span class=s2>" + den1 + "</span>"));
            } else {
                retStr.append(print_fractions(2, new String[]{"<span class=s4>" + num1 + "</span>", "<span class=s5>" + num1 * k1 + "</span>"}, new String[]{"<span class=s4>" + den1 + "</span>", "<span class=s5>" + den1 * k1 + "</span>"}, new String[]{"(", ")"}, null));
            }
        }
        retStr.append("</td>");
        // i is shared by the next three loops, so each one continues from the cell where the
        // previous one stopped. Filled cells run up to min(num, den), empty cells up to den, and
        // cells past den exist only when num > den.
        int i = 0;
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
        // The counter is reset because the second strip numbers its cells from 0 again.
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
        // Each half of the scale is 98px plus a 2px border, so it takes 100px in total.
        int w1b = 100 - 2, w2b = 100 - 2, hw = 2;
        retStr.append("<td class=no_mp style=\"width: " + Integer.toString(w1b) + "px; height: 3px; " + " border-top: " + hw + "px solid black; border-left: " + hw + "px solid black\"></td>" +
                "<td class=no_mp style=\"width: " + Integer.toString(w2b) + "px; height: 3px; " + " border-top: " + hw + "px solid black; border-left: " + hw + "px solid black; border-right: " + hw + "px solid black\"></td>");
        // Shifts the "0" and "1" labels by 10px so they sit on the ends of the scale rather than
        // inside it.
        int mw =10;
        retStr.append("</tr><tr><td></td><td style=\"text-align: left\"><span style=\"position: relative; right: " + Integer.toString(mw) + "px\">0</span></td>" +
                "<td style=\"text-align: right\"><span style=\"position: relative; left: " + Integer.toString(mw) + "px\">1</span></td></tr></tbody></table>");
        retStr.append("</td></tr></tbody></table>");
        return retStr.toString();
    }
    /**
     * Builds the sentence for making the denominators the same, then the row of fractions. nums
     * and dens are parallel columns, and signs holds the operator between neighbouring columns.
     * Every branch has to leave signs exactly one shorter than nums.
     */
    private static String print_addsub_fraction_explanation(RespondData CurData) {
        // den12s is divided by each denominator with integer division, so it must be a multiple of
        // both. With 3/4 and 1/6 and den12s 12, k1 = 3 and k2 = 2.
        Integer k1 = CurData.den12s / CurData.den1;
        Integer k2 = CurData.den12s / CurData.den2;
        Integer mk = Math.max(k1, k2);
        Integer c_den, c_num11, c_num12;
        Integer num1 = CurData.num1, num2 = CurData.num2, den1 = CurData.den1, den2 = CurData.den2, numRes = CurData.numRes;
        c_den = CurData.den12s;
        c_num11 = num1 * k1;
        c_num12 = num2 * k2;
        StringBuilder retStr = new StringBuilder();
        // Only the low 4 bits of idx choose the sub-case.
        int sub_id = CurData.idx & 0x0F;
        ArrayList<String> nums = new ArrayList<>();
        ArrayList<String> dens = new ArrayList<>();
        ArrayList<String> signs = new ArrayList<>();
        // The first column always holds the original fractions. Tags "1" and "2" follow the first
        // and second operand throughout, and "3" marks the result.
        nums.add(psp(num1.toString(), "1"));
        nums.add(psp(num2.toString(), "2"));
        dens.add(psp(den1.toString(), "1"));
        dens.add(psp(den2.toString(), "2"));
        signs.add(CurData.sop);
        signs.add("=");
        if (CurData.id == 65536) {
            retStr.append(printLangStr("Make the denominators the same", "Приведите к дроби общему знаменателю"));
            // In sub-case 1 one operand is the whole number 1, which is written as c_den/c_den.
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
            // In sub-cases 2 and 3 one operand is 1/2, so its scaled numerator is its factor.
            // Using mk for it is only correct when that factor is the larger of k1 and k2.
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
                // The Integer unboxes for the comparison with 1.1, so this is true when k1 is 2 or
                // more. Otherwise only the second operand is scaled.
                if (k1 > 1.1) {
                    if (mRusLanguage) retStr.append(" заменив <span class=s1>" + num1 + "/" + den1 + "</span> на <span class=s1>" + c_num11 + "/" + c_den + "</span>");
                    else retStr.append(" by changing <span class=s1>" + num1 + "/" + den1 + "</span> to <span class=s1>" + c_num11 + "/" + c_den + "</span>");
                    // The "x" suffix shows the factor inside the column, for example 3x3 over 4x3.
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
                // This pair sits between the "x k" column and the column of scaled fractions.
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

            // equals compares the values of the two Integers, whereas == could compare references.
            // This is true when k1 is 1 or num1 is 0, and then no "x k" column is needed.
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
            nums.add(psp(c_num11.toString(), "1"));
            nums.add(psp(c_num12.toString(), "2"));
            dens.add(psp(c_den.toString(), "1"));
            dens.add(psp(c_den.toString(), "2"));
            signs.add(CurData.sop);
            signs.add("=");
        }
        // This pair sits between the scaled fractions and the combined numerator.
        signs.add(CurData.sop);
        signs.add("=");
        retStr.append(".<br/>");

        String todo;
        if (CurData.isPlusOperation()) todo = printLangStr("Now add", "Сложите");
        else todo = printLangStr("Now subtract", "Вычтите");
        retStr.append(todo + printLangStr(" the numerators and put the answer over the same denominator.<br/>",
                        " числители и запишите результат над общим знаменателем.<br/>"));
        // The last two columns are "a sop b" over c_den, followed by numRes over c_den.
        nums.add(psp(c_num11.toString(), "1") + CurData.sop + psp(c_num12.toString(), "2"));
        nums.add(psp(numRes.toString(), "3"));
        dens.add(psp(c_den.toString(), "3"));
        dens.add(psp(c_den.toString(), "3"));
        signs.add("=");
        retStr.append(print_fractions(nums.size(), nums.toArray(new String[nums.size()]), dens.toArray(new String[dens.size()]), signs.toArray(new String[signs.size()]), null));
        return retStr.toString();
    }

    /* *************      text and style helpers    *********************
     */
    private static String psp(String item,String n){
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
        StringBuilder retStr = new StringBuilder();
        retStr.append("<tbody><tr>");
        double Len = 0.;
        double lk = 2.1, lks = 1.5;
        for (int k = 0; k < fr_num; k++) {
            // A denominator of "1", or markup holding a lone 1 after its first character, marks a
            // whole number, printed without a fraction bar at a larger size.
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
            // sign may be shorter than the fraction list. sign[k] follows fraction k, so fr_num-1
            // signs put one between each pair and none after the last.
            if (k < sign.length) {
                retStr.append("<td valign=\"middle\"><span id=comps style=\"font-size:150%\">" + sign[k] + "</span></td>");
                Len += sign[k].length()*lk;
            }
        }
        // The opening table tag is prepended below because its style depends on whether a view is
        // given.
        retStr.append("</tr></tbody></table>");
        String s;
        if (commentView==null){
            s = "<table class=\"no_mp\">"+retStr.toString();
        }
        else {
            // 2.5 is the row height in font lines, room for a stacked numerator and denominator.
            HashMap<String, String> pcfm = calc_font_sz_pt(commentView, Len, 2.5);
            s = "<table style=\"font-size: " + pcfm.get("fh") + "pt; margin-left: " + pcfm.get("dx") + "pt\">" + retStr.toString();
        }
         return s;
    }

    /// make table: numerator in the upper cell, denominator in the lower cell
    private static String print_fraction(String num, String den){
        return "<table class=\"fr_tb fl_left\"><tbody><tr><td class=num_dt>" + num + "</td></tr><tr><td class=den_dt>"
                + den + "</td></tr></tbody></table>";
    }

    private static HashMap<String, String> calc_font_sz_pt(View view, double CX, double CY){
        HashMap<String, String> rv = new HashMap<>();
        // Pixels per point (1/72 inch). Every returned value is divided by it so the style strings
        // are in pt.
        double pt = msbStatus.displayDpi / 72.;
        double h = view.getHeight();
        double w = view.getWidth();
        double dh;

        double FontH = h / CY;        //  установить в пикселах
        double FontW = (int)(FontH / 1.2);           //  установить в пикселах
        // Shrinks the font by a tenth of its height, at least one pixel per step, until CX
        // character widths fit the view width. Example: h=300 and CY=2.5 give FontH=120 and
        // FontW=100. With w=500 and CX=10, the loop stops at FontW=47.
        while (CX > w / FontW) {
            dh = FontH / 10.;
            if (dh < 1)
                dh = 1.;
            FontH -= dh;
            FontW = (int) (FontH / 1.2);
        }

        rv.put("fh", Integer.toString((int) (FontH / pt)));
        rv.put("fw", Integer.toString((int) (FontW / pt)));
        // dx and dy are the margins that center a CX by CY block in the view.
        rv.put("dx", Integer.toString((int) ((w - FontW * CX) / 2 / pt)));
        rv.put("dy", Integer.toString((int) ((h - FontH * CY) / 2 / pt)));
        rv.put("W", Integer.toString((int) (FontW * CX / pt)));
        rv.put("H", Integer.toString((int) (FontH * CY / pt)));

        return rv;
    }

    /* **************************************************************************
     * PRINT LCM/GCD-SC EXPLANATION
     ******************************************************************************/

    private static String print_lcm_gcf_explanation(RespondData CurData){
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
            // ar, br and cr were multiplied by sn above, so this restores a, b and c. When sn is
            // not positive they keep the product.
            ar /= sn; br /= sn; cr /= sn;
        }
        if (ar>1)
            a1_text = psp(ar.toString(),"4")+ms;
        if (br>1)
            b1_text = psp(br.toString(),"5")+ms;
        if (cr>1)
            c1_text = psp(cr.toString(),"6")+ms;
        String a2_text = "";


        if (ab>1) {
            ab_text = psp(ab.toString(),"2")+ms;
            // After the pairwise factors are divided out, ar, br and cr hold only what each number
            // does not share. The a2/b2/c2 texts and the coprime list show these values.
            ar/= ab; br /= ab;
        }
        if (bc>1) {
            bc_text = psp(bc.toString(),"3")+ms;
            br/= bc; cr /= bc;
        }
        if (ar>1)
            a2_text = psp(ar.toString(),"4")+ms;
        if (br>1.1)
            b2_text = psp(br.toString(),"5")+ms;
        if (cr>1.1)
            c2_text = psp(cr.toString(),"6")+ms;


        StringBuilder retStr = new StringBuilder();

        // Bit 0x100 writes all factors as a product equal to CurData.answer. Bit 0x200 reports the
        // shared factor sn. If both bits are set, both sections are appended.
        if ((CurData.op & 0x100) != 0) {
            String a_exp = CurData.a * sn + " = "+sn_text + ab_text + a2_text;
            // Every factor text ends in " x ", so cutting ms.length() characters drops the last
            // multiplier. With no factor text the cut removes " = " instead, which has the same
            // length, leaving just the number.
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
            // The coprime sentence appears only when the list is longer than 30 characters. Each
            // wrapped item costs 24 characters plus its digits (15 for the opening span, 7 for the
            // closing, 2 for ", "), so two items always pass, and a single item passes only with
            // seven or more digits.
            if (cpm.length()>30)
                retStr.append(cpm.substring(0,cpm.length()-2)+
                        printLangStr(" are coprime numbers because they don't have any common factors other than 1!","  " +
                                "взаимно простые числа потому, что они не имеют общих делителей, кроме 1!")+"<br />");
            retStr.append("<br />");
            cpm = CurData.calcLCMGCF_task(true,mRusLanguage)+" ";
            cpm += sn_text + ab_text + bc_text;
            if (! a2_text.equals("")) cpm = cpm + a2_text;
            if (! b2_text.equals("")) cpm = cpm + b2_text;
            if (! c2_text.equals("")) cpm = cpm + c2_text;
            retStr.append(cpm.substring(0,cpm.length()-ms.length()) + " = "+Integer.toString(CurData.answer));
        }


        if ((CurData.op & 0x200) != 0) {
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

    private static String print_fract2decimals_explanation(RespondData CurData){
        double decimal=(double) CurData.m1/(double) CurData.m2;
        String  fractStr;
        // Op 8 puts the fraction left of "=", and other ops put the decimal first. The "1"
        // denominator prints the decimal as a plain number.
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

    /*
     * Builds the HTML explanations for decimal arithmetic: addition, subtraction,
     * multiplication and division, plus a scope explanation.
     */
	/**
	 * Splits each operand at the locale's point into units and decimals, then renders a step
	 * table. Plus and minus get column alignment; x and ÷ get a count of decimal places or zeros.
	 * numR is only split and shown here, never computed.
	 */
	private static String print_add_sub_mul_div_decimals_explanation(RespondData CurData) {

		String dec1 = "";
		String num1 = CurData.calcDecimals_TaskNum1();
		String pointChar = printLangStr(".", ",");
		// A point at index 0, as in ".5", is not taken as a separator, so the whole string stays
		// in units1.
		int idx = num1.indexOf(pointChar);
		String units1;
		if (idx > 0) {
			units1 = num1.substring(0, idx);
			dec1 = num1.substring(idx + 1, num1.length());
		} else  {
			units1 = num1;
		};
		// Trailing zeros go before leading ones, so "0.050" becomes "0050", then "005", then "5".
		// The number needs a nonzero digit: all zeros empty the string, and the next substring
		// call throws StringIndexOutOfBoundsException.
		String signif1 = units1 + dec1;
		while (signif1.substring(signif1.length()-1, signif1.length()).equals("0")) { // delete all trailing zeros
			signif1 = signif1.substring(0, signif1.length()-1);
		};
		while (signif1.substring(0, 1).equals("0")) { // delete all leading zeros
			signif1 = signif1.substring(1, signif1.length());
		}		

		// The second operand is split and stripped the same way. It is only split if it uses
		// pointChar.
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
		while (signif2.substring(0, 1).equals("0")) { // delete all leading zeros
			signif2 = signif2.substring(1, signif2.length());
		}		

		// The answer is split but not stripped, so its decimal digits can be padded to the
		// operands' width.
		String decR = "";
		String numR = CurData.calcDecimals_answerOnly();
		idx = numR.indexOf(pointChar);
		String unitsR;
		if (idx > 0) {
			unitsR = numR.substring(0, idx);
			decR = numR.substring(idx + 1, numR.length());
		} else {
			unitsR = numR;
		};

		// Each operand's decimals are padded to the longer width. With 1.25 + 2.5, dec2 "5" gets
		// one zero. The answer is padded to the same width, so "4" gets decR_0 "00". All padding
		// runs only when the widths differ; with equal widths the answer is shown as given.
		String dec1_0 = ""; //pad-out zeros
		String dec2_0 = ""; //pad-out zeros
		String dec1_00 = ""; // visual zeros
		String dec2_00 = ""; // visual zeros
		String decR_0 = ""; //pad-out zeros
	
		// Pad-out numbers
		if (dec1.length() != dec2.length()) {
			while (dec1.length()+dec1_0.length() < dec2.length()) dec1_0 = dec1_0 + "0";
			while (dec2.length()+dec2_0.length() < dec1.length()) dec2_0 = dec2_0 + "0";

			// The _00 strings wrap the same zeros in a "hi" span for the highlighted middle step.
			// The _0 strings stay plain for the final column.
			if (dec1_0.length() > 0) dec1_00 = "<span class=\"hi\">" + dec1_0 + "</span>";
			if (dec2_0.length() > 0) dec2_00 = "<span class=\"hi\">" + dec2_0 + "</span>";
		
			while (decR.length()+decR_0.length() < dec2.length()+dec2_0.length()) decR_0 = decR_0 + "0";
		};

		StringBuilder html_text = new StringBuilder();

		if (CurData.sop.equals("+") || CurData.sop.equals("-")) {
			html_text.append("<table border=\"0\"><tbody><tr class=\"s4\"><td align=\"center\">" + printLangStr("Line the <br/> decimals up","Выравняй по<br/>дес. точке") + "</td><td>");
		
				// The "Pad" heading and the middle step are both added only when the decimal
				// widths differ, so headings and step columns stay in line.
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
		
			// Closes the row and outer table opened with the headings.
			html_text
			.append(" </tr></tbody></table>");

		} else if (CurData.sop.equals("x")) {
			// Both strings must parse as int, and the product is int arithmetic, which wraps past
			// Integer.MAX_VALUE.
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
			
			// A positive decnum1 is the count of decimal places as written. A negative one is
			// minus the zeros a whole number loses to stripping. "0.05" gives 2 with signif "5",
			// and "120" gives -1 with signif "12".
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

			// A positive sum is the product's decimal places and a negative one its trailing
			// zeros. With 0.3 x 200 the sum is 1 + (-2) = -1, so 3 x 2 = 6 ends with one zero: 60.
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
			html_text.append("<td><b>").append(numR).append("<b></td></tr>");

			html_text.append("</tbody></table>");
	
		} else if (CurData.sop.equals("÷")) {

			// Integer division truncates, so the quotient shown is whole. signif2 is never "0",
			// since stripping leaves a nonzero leading digit.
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

			// The difference shifts the quotient. With 0.08 ÷ 0.2, 8 ÷ 2 = 4 and 2 - 1 = 1 decimal
			// place, giving 0.4.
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
			html_text.append("<td><b>").append(numR).append("<b></td></tr>");
			
			html_text.append("</tbody></table>");		
		}
		return html_text.toString();
	};
	
	/**
	 * Joins str_m1 and str_m2 with " = ", adding no HTML.
	 */
	private static String print_scopes_explanation(RespondData CurData) {
		return  CurData.str_m1 + " = " + CurData.str_m2;
	};
}//class ExplanationBuilder
