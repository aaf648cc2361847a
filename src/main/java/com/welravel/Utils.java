/*
 * Keeps the practice screens' colour constants and the letter-to-task table, plus a few static
 * helpers. The static initializer fills mLetter2ActivityInfo through addActivity the first time
 * the class loads, so any lookup by letter already sees every entry without a separate setup call.
 * Many letters share one layout and activity class and differ only in their ID bits.
 * separatorError and double2Str keep no state of their own. showOKDialog needs a Context that can
 * host a dialog.
 */
package com.welravel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers: the OK dialog, the practice screens' colours and the table that maps each
 * letter of the task tree to its ID bits, layouts and activity class.
 */
class Utils {

    static final int ACTIVITY_NORMAL_TEXT_COLOR = Color.BLACK;
    static final int ACTIVITY_ERROR_TEXT_COLOR = Color.RED;
    /**
     * The ask and task backgrounds are light pastel tints, a pale yellow and a pale blue, while
     * the text colours are plain black for normal text and red for errors.
     */
    static final int ACTIVITY_ASK_COLOR = Color.rgb(255, 255, 160);
    static final int ACTIVITY_TASK_COLOR = Color.rgb(220, 235, 255);
    static final int ACTIVITY_TRANSPARENT_COLOR = Color.TRANSPARENT;

    /**
     * Letter of the task tree to its task ID bits. "A" has no entry: it adds no task kind.
     */
    static final Map<String, UtilsActivityInfo> mLetter2ActivityInfo = new HashMap<>();

    /**
     * Names for the welcome line, one per letter's bits, in the order of the bits.
     */
    static final ActivityNames[] mActivityNames = {
            new ActivityNames(0x1, "Memorize the Multiplication Tables", "Учим Таблицу Умножения"),
            new ActivityNames(0x2, "1-10 Addition", "Сложение от 1 до 10"),
            new ActivityNames(0x4, "1-10 Subtraction", "Вычитание от 1 до 10"),
            new ActivityNames(0x8, "1-100 Addition", "Сложение от 1 до 100"),
            new ActivityNames(0x10, "1-100 Subtraction", "Вычитание от 1 до 100"),
            new ActivityNames(0x20, "Practice Multiplication", "Умножение"),
            new ActivityNames(0x40, "Practice Division", "Деление"),
            new ActivityNames(0x80, "1-10 Addition Strategies", "Сложение от 1 до 10"),
            new ActivityNames(0x100, "1-10 Subtraction Strategies", "Вычитание от 1 до 10"),
            new ActivityNames(0x200, "Least Common Multiple", "Наименьшее Общее Кратное"),
            new ActivityNames(0x400, "Greatest Common Factor", "Наибольший Общий Делитель"),
            new ActivityNames(0x1800, "Advanced", "Продвинутый уровень"),
            new ActivityNames(0x2000, "Comparing Fractions to 1, 1/2. Simple Equivalent Fractions.", "Сравнение дробей с 1, 1/2. Эквивалентные дроби."),
            new ActivityNames(0x4000, "Compare Fractions by Using Benchmarks and Other Strategies.", "Использование оценочной стратегии"),
            new ActivityNames(0x8000, "Compare by Making the Numerator or Denominator the Same.", "Сравнение путем приведения к общему числителю или знаменателю"),
            new ActivityNames(0x10000, "Basic Addition and Subtraction of Fractions, no LCM required", "Сложение и вычитание дробей, базовый уровень"),
            new ActivityNames(0x20000, "Advanced Addition and Subtraction of Fractions, LCM required", "Сложение и вычитание дробей, НОК"),
            new ActivityNames(0x40000, "Simplifying Fractions", "Упрощение дробей"),
            new ActivityNames(0x80000, "Level 1", "Уровень 1"),
            new ActivityNames(0x100000, "Level 2", "Уровень 2"),
            new ActivityNames(0x200000, "Level 3", "Уровень 3"),
            new ActivityNames(0x400000, "Fractions to Decimals", "Обыкновенные и десятичные дроби"),
            new ActivityNames(0x800000, "Basic Addition of Decimals", "Сложение дес. дробей, базовый уровень"),
            new ActivityNames(0x1000000, "Basic Subtraction of Decimals", "Вычитание дес. дробей, базовый уровень"),
            new ActivityNames(0x2000000, "Advance Addition of Decimals", "Сложение десятичных дробей"),
            new ActivityNames(0x4000000, "Advance Subtraction of Decimals", "Вычитание десятичных дробей"),
            new ActivityNames(0x8000000, "Basic Multiplication of Decimals", "Умножение дес. дробей, базовый уровень"),
            new ActivityNames(0x10000000, "Basic Division of Decimals", "Деление дес. дробей, базовый уровень"),
            new ActivityNames(0x20000000, "Advance Multiplication of Decimals", "Умножение десятичных дробей"),
            new ActivityNames(0x40000000, "Advance Division of Decimals", "Деление десятичных дробей")
    };

    static {
        // Keys are case-sensitive, so "p" and "P" are separate entries, for 1-10 and 1-100
        // addition by the matching bits in mActivityNames. A second put with a letter already
        // present would replace the earlier entry.
        addActivity("L", 0x1, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("p", 0x2, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("m", 0x4, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("P", 0x8, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("M", 0x10, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("U", 0x20, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        addActivity("D", 0x40, R.layout.practice_threewnd, msbTrainingActivityAddSubMulDiv.class);
        // Only the two strategy letters use the strategy layout and activity, matching the 0x80
        // and 0x100 strategy names.
        addActivity("s", 0x80, R.layout.practice_strategy, msbTrainingActivityStrategy.class);
        addActivity("S", 0x100, R.layout.practice_strategy, msbTrainingActivityStrategy.class);
        addActivity("N", 0x200, R.layout.practice_twownd, msbTrainingActivityLcmGcf.class);
        addActivity("G", 0x400, R.layout.practice_twownd, msbTrainingActivityLcmGcf.class);
        // 0x1800 sets two bits, 0x800 and 0x1000, so this one letter carries both. mActivityNames
        // lists the same combined value under the "Advanced" name, and no entry here uses either
        // bit alone.
        addActivity("3", 0x1800, R.layout.practice_twownd, msbTrainingActivityLcmGcf.class);
        // The three fraction-comparison letters share one layout and activity and are told apart
        // only by their bits, 0x2000, 0x4000 and 0x8000.
        addActivity("H", 0x2000, R.layout.practice_compare_fractions, msbTrainingActivityCompareFractions.class);
        addActivity("C", 0x4000, R.layout.practice_compare_fractions, msbTrainingActivityCompareFractions.class);
        addActivity("c", 0x8000, R.layout.practice_compare_fractions, msbTrainingActivityCompareFractions.class);
        addActivity("E", 0x10000, R.layout.practice_addsub_fractions, msbTrainingActivityAddSubFractions.class);
        addActivity("l", 0x20000, R.layout.practice_addsub_fractions, msbTrainingActivityAddSubFractions.class);
        addActivity("i", 0x40000, R.layout.practice_simplify_fractions, msbTrainingActivitySimplifyFractions.class);
        // The three level letters map to 0x80000, 0x100000 and 0x200000 and share the scopes
        // layout and activity.
        addActivity("O", 0x80000, R.layout.practice_scopes, msbTrainingActivityScopes.class);
        addActivity("4", 0x100000, R.layout.practice_scopes, msbTrainingActivityScopes.class);
        addActivity("5", 0x200000, R.layout.practice_scopes, msbTrainingActivityScopes.class);
        addActivity("d", 0x400000, R.layout.practice_decimals2fraction, msbTrainingActivityDecimals2Fraction.class);
        // All eight decimal arithmetic letters share one activity and the two-window layout. Only
        // the ID bit tells basic from advanced and which operation is practised.
        addActivity("a", 0x800000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("b", 0x1000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("t", 0x2000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("u", 0x4000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("I", 0x8000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("Y", 0x10000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        addActivity("v", 0x20000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
        // 0x40000000 is bit 30, the highest single bit that keeps an int positive. The next bit up
        // would be the sign bit.
        addActivity("V", 0x40000000, R.layout.practice_twownd, msbTrainingActivityAddSubMulDivDecimals.class);
    }

    /**
     * One layout serves both orientations.
     */
    private static void addActivity(String letter, int id, int layout, Class<?> activityClass) {
        // Passing layout twice fills both orientation slots of UtilsActivityInfo with the same
        // resource.
        mLetter2ActivityInfo.put(letter, new UtilsActivityInfo(id, layout, layout, activityClass));
    }

    /**
     * An alert with an OK button; a null listener only closes it.
     */
    static void showOKDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        // show() builds and displays the dialog in one step, so the Context must still be able to
        // show a window. The button text is "OK" in either language.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .show();
    }

    /**
     * '#' separates the fields of a request to the account server, so a field shown that holds one
     * is focused and named in the text returned; null when none holds one.
     */
    static String separatorError(EditText... fields) {
        // Fields are checked in argument order and the first match returns, so with two offending
        // fields only the earlier one gets focus. A field that is not shown is skipped even if it
        // holds '#'. With no fields passed, the loop does not run and the result is null.
        for (EditText f : fields)
            if (f.isShown() && f.getText().toString().indexOf('#') >= 0) {
                f.requestFocus();
                // The language is read on every call here, so the message follows the default
                // locale at the time of the call rather than at class load.
                return Locale.getDefault().getLanguage().equals("ru") ? "Пожалуйста не используйте знак '#' в этом поле." : "Please don't use the '#' character in this field.";
            }
        // null means every shown field is free of '#', so callers can treat a non-null result as
        // the message to display.
        return null;
    }

    static String double2Str(double d) {
        // All formatting rules come from RespondData.decimal_format, so any change to that format
        // changes this output as well.
        return RespondData.decimal_format.format(d);
    }
}
