/*
 * Builds the HTML page that explains the user's last answer. The page has three parts: a fixed
 * XHTML header with a style sheet, a body chosen from bits of the respond's id, and a closing
 * tail. BuildExplanation is the entry point and joins the three parts in that order. The header is
 * built once and cached in a static field. The body comes either from one of the statically
 * imported explanation printers or from the local times-table printer. The English or Russian
 * wording is fixed once from the default locale when the class loads.
 */
package com.welravel;
import java.util.Locale;
import static com.welravel.StrategyExplanation.print_strategy_explanation;
import static com.welravel.AddSub100AndSimplifyExplanation.print_plus100_explanation;
import static com.welravel.AddSub100AndSimplifyExplanation.print_minus100_explanation;
import static com.welravel.AddSub100AndSimplifyExplanation.print_simplify_fraction_explanation;
import static com.welravel.CompareToOneAndHalfExplanation.print_compare_oneandhalf_fraction_explanation;
import static com.welravel.CompareByBenchmarksExplanation.print_compare_simple_fraction_explanation;
import static com.welravel.CompareByMakingSameExplanation.print_compare_makesame_fraction_explanation;
import static com.welravel.FractionImageAndAddSubExplanation.print_addsub_fraction_explanation;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_lcm_gcf_explanation;
import static com.welravel.FractionTextAndLcmGcfExplanation.print_fract2decimals_explanation;
import static com.welravel.DecimalsAndScopesExplanation.print_add_sub_mul_div_decimals_explanation;
import static com.welravel.DecimalsAndScopesExplanation.print_scopes_explanation;

/**
 *  Class is responsible for building HTML explanation using RespondData pointer of last user respond
 *  The test id flags select which explanation is printed: multiplication and division tables,
 *  addition, substraction, fractions, decimals and comparision.
 */
class ExplanationBuilder {
    private static final int mExplFontW = 20;
    private static final double fontX2Y = 1.2;
    /**
     * Read once during class initialisation, so a locale change after the class loads does not
     * switch the language of later explanations.
     */
    private static final boolean mRusLanguage = Locale.getDefault().getLanguage().equals("ru");
    // cached HTML header, built on first use
    private static volatile String mHeaderStr = null;

    // Print Language specific String
    static String printLangStr (String engStr, String rusStr) {
        // Returns the Russian text only when the default locale's language code is exactly "ru";
        // every other locale gets the English text.
        return mRusLanguage ? rusStr : engStr;
    }

    /**
     * Higest level function called to build HTML explanation text for last user respond
     *
     * @param CurData - last respond data
     * @return HTML explanation text
     */
    static String BuildExplanation(RespondData CurData, boolean TouchScreenVertical)   {
        // The header ends with an open body element and the tail closes it, so these three parts
        // must stay concatenated in this order for the page to be well formed.
        return (   BuildHeader() + BuildBody(CurData, TouchScreenVertical) + BuildTail()    ) ;
    }

    // Builds the HTML head with the style sheet once and caches it
    private static String BuildHeader ()    {
        // Concurrent first calls may each build the header, but every build appends the same text,
        // so whichever result is stored last is equivalent.
        if (mHeaderStr != null) return mHeaderStr;
        StringBuilder sb = new StringBuilder();
        // The platform line separator only changes the whitespace between header lines, not the
        // markup itself.
        String separator = System.getProperty("line.separator");

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ").append( separator );
        sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" ").append( separator );
        sb.append("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> ").append( separator );
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"> ").append( separator );
        sb.append("<head>").append( separator );
        // The charset here matches the UTF-8 XML declaration above, so the Cyrillic text returned
        // by printLangStr is decoded correctly.
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />").append( separator );
        // Fits the page to the device width and turns off pinch zoom; the column layout in
        // print_mul_explanation relies on this fixed width.
        sb.append("<meta name=\"viewport\" content=\"width=device-width,height=device-height,user-scalable=no\"/>").append( separator );

        // These classes are shared by all explanation printers. The classes s1 to s6 only set a
        // text colour, and print_mul_explanation uses s1 (red) for its division sentence.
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

        // The remaining classes lay out fractions as tables. The collapsed borders let the 2px top
        // border of den_dt act as a single line across a cell.
        sb.append(".colltbl").append( separator );
        sb.append("{").append( separator );
        sb.append("    border-collapse: collapse;").append( separator );
        sb.append("}").append( separator );
        sb.append(".fl_left{}").append( separator );
        sb.append(".fr_tb{    line-height: 1em;    text-align: center;}").append( separator );
        sb.append(".num_dt{white-space: nowrap;padding: 1px;}").append( separator );
        sb.append(".den_dt{white-space: nowrap;border-top: 2px solid black;}").append( separator );
        // The frdt_1, frdt_0 and frdt_e classes fill a cell with red, green or dark red.
        sb.append(".frdt_1{margin: 0;padding: 0;background-color: rgb(255, 0, 0);}").append( separator );
        sb.append(".frdt_0{margin: 0;padding: 0;background-color: rgb(0, 255, 0);}").append( separator );
        sb.append(".frdt_e{margin: 0;padding: 0;background-color: rgb(155, 0, 0);}").append( separator );
        sb.append(".frdt_a{border: 2px solid black;}").append( separator );
        // Cells marked f, c and l have solid top and bottom edges but dashed inner edges. A row of
        // such cells therefore reads as one outlined strip split by dashed dividers, while frdt_a
        // outlines a single cell on all sides.
        sb.append(".frdt_f{border-left: 2px solid black; border-right: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".frdt_l{border-right: 2px solid black; border-left: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".frdt_c{ border-right: 1px dashed black; border-left: 1px dashed black; border-top: 2px solid black; border-bottom: 2px solid black; }").append( separator );
        sb.append(".hi { background-color: Yellow; border: 2px solid Yellow; }").append( separator );
        sb.append(".black { padding: 0px; height: 1px; background: Black; }").append( separator );

        sb.append("</style>").append( separator );
        sb.append("</head>").append( separator );
        // The body is left open on purpose; the body text and BuildTail follow it.
        sb.append("<body>").append( separator );
        mHeaderStr = sb.toString();
        return  mHeaderStr;
    }

    private static String BuildTail ()    {
        return  "</body></html>";
    }

    // The lowest set flag of the test id selects the explanation
    private static String BuildBody (RespondData CurData, boolean TouchScreenVertical)    {
        String retStr;
        // The tests run from bit 1 upward and the first match wins, so the lowest tested set bit
        // decides. For example, id 0x41 has bits 1 and 0x40 set, so bit 1 is matched first and a
        // multiplication table is printed rather than a division one. Several bits share one
        // printer: bits 2 and 4 both go to the strategy explanation, and bits 0x20 and 1 both give
        // the plain table. An id with none of the tested bits, such as 0 or only the sign bit,
        // falls through to the localized unknown-test message.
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
        // The result is only the body fragment; BuildExplanation adds the header and tail around
        // it.
        return  retStr;
    }

    // Multiplication and division tables
    private static String print_mul_explanation ( RespondData CurData, boolean div_case, boolean TouchScreenVertical )    {
        // In the multiplication case, m1 is the table's number and m2 is the row to highlight.
        Integer m1 = CurData.m1;
        Integer m2 = CurData.m2;
        // Division reuses the table of the divisor. With CurData.m1 = 56 and CurData.m2 = 8, the
        // table of 8 is printed with row 7 in bold. Integer division truncates, so 57 and 8 also
        // give 7, and a divisor of 0 throws ArithmeticException.
        if ( div_case ) {
            m1 = CurData.m2;
            m2 = CurData.m1 / CurData.m2;
        }
        StringBuilder retStr = new StringBuilder();
        retStr.append("<table class=\"no_mp\"><tbody>");
        retStr.append( "<tr><td>" );

        // The code always prints twelve rows. On a vertical touch screen, a new column starts
        // before row 7, giving two columns of six. Otherwise new columns start before rows 5 and
        // 9, giving three columns of four. A spacer cell separates the columns.
        for ( int i=1; i <= 12; i++ ) {
            // start a new column of the table
            if ( TouchScreenVertical && i == 7 || !TouchScreenVertical && i == 5 || !TouchScreenVertical && i == 9)
                retStr.append( "</td><td>&nbsp;&nbsp;&nbsp;&nbsp;</td><td>" );
            // This compares numeric values after unboxing m2. The matching row is bolded only when
            // m2 is between 1 and 12; for any other value no row is highlighted.
            if ( i == m2 )
                retStr.append( "<b>" + m1 + "x" + i + "=" + m1 * i + "</b><br />" );
            else
                retStr.append( m1 + "x" + i + "=" + m1 * i + "<br />" );
        }//for
        retStr.append( "</td>" );
        retStr.append( "</tr></tbody></table><br/>" );
        // For the divisor 8 and quotient 7, this appends "8 x 7 = 56, so 56 ÷ 8 = 7" in red,
        // rebuilding the dividend as m1 * m2.
        if ( div_case )
            retStr.append( "<span class=s1>" + m1 + " x " + m2 + " = " + m1 * m2 + "</span>, " +
                    printLangStr("so", "поэтому") + " <span class=s1>" + m1 * m2 + " \u00f7 " + m1 + " = " + m2 + "</span><br/>" );
        // The returned fragment holds no page structure of its own; BuildBody passes it on
        // unchanged.
        return retStr.toString();
    }//print_mul_explanation

}//class ExplanationBuilder
