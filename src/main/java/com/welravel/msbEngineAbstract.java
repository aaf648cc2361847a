/*
 * Base for practice engines that keeps one static tree of MSBTasks topics, where each entry
 * carries a bitmask of grades 2 to 6, plus per-engine state: account, activity code, task mask and
 * classes. initForActivity turns an activity code string into mTaskMask by looking up each
 * character in Utils.mLetter2ActivityInfo, then calls the onInitForActivity hook.
 * getWelcomePracticeString and getActivityInfo later read that mask and code. The static tree is
 * built once when the class loads and is shared by every instance, while subclasses supply fact
 * generation, responses, account handling and the report methods.
 */
package com.welravel;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

abstract class msbEngineAbstract {

    /**
     * One bit per grade, where the bit index is grade minus 2; gradeToMask gives the same values,
     * so grade 4 maps to 0x0004.
     */
    protected static final int maskGr2 = 0x0001;
    protected static final int maskGr3 = 0x0002;
    protected static final int maskGr4 = 0x0004;
    protected static final int maskGr5 = 0x0008;
    protected static final int maskGr6 = 0x0010;

    /**
     * Instance fields are volatile, so a write by one thread is visible to reads on other threads.
     */
    protected volatile String mAccountID;
    protected volatile String mActivityCode;
    /**
     * Built by initForActivity as the OR of the ID values of the activity code's recognised
     * characters; 0 means no character matched.
     */
    protected volatile int mTaskMask;
    /**
     * Not assigned in this class, so it must be set before getClasses or getStudents is called, or
     * they throw NullPointerException.
     */
    protected volatile List<msbEngineClass> mClasses;

    /**
     * Per-engine task root returned by getRootMSBTask; this class never assigns it.
     */
    protected volatile MSBTasks mMSBTasks;
    /**
     * The whole topic tree, built by the static initializer and shared by every instance.
     */
    protected static volatile MSBTasks mMSBTasksAll;

    static {
        // Top-level topics. Entries built with a single-character first argument and no list are
        // leaves; entries that end with a list are groups holding that list.
        List<MSBTasks> root = Collections.synchronizedList(new ArrayList<>());
        List<MSBTasks> addsub = Collections.synchronizedList(new ArrayList<>());
        //1-10 Addition and Subtraction Strategies (NO Algebra)
        List<MSBTasks> addsubstrat = Collections.synchronizedList(new ArrayList<>());
        // maskGr2|maskGr3 is 0x0003, which marks the entry for grades 2 and 3.
        addsubstrat.add(new MSBTasks("s", "1-10 Addition Strategies", "Сложение от 1 до 10", maskGr2|maskGr3, R.drawable.add_strat, R.drawable.add_strat_ch));
        addsubstrat.add(new MSBTasks("S", "1-10 Subtraction Strategies", "Вычитание от 1 до 10", maskGr2|maskGr3, R.drawable.sub_strat, R.drawable.sub_strat_ch));
        addsub.add(new MSBTasks("1-10 Addition and Subtraction Strategies", "Сложение и вычитание от 1 до 10", maskGr2|maskGr3, R.drawable.addsubstrat, R.drawable.addsubstrat_ex, addsubstrat));
        //1-10 Addition and Subtraction Facts
        List<MSBTasks> addsub10 = Collections.synchronizedList(new ArrayList<>());
        addsub10.add(new MSBTasks("p", "1-10 Addition", "Сложение от 1 до 10", maskGr2|maskGr3, R.drawable.add_10, R.drawable.add_10_ch));
        addsub10.add(new MSBTasks("m", "1-10 Subtraction", "Вычитание от 1 до 10", maskGr2|maskGr3, R.drawable.sub_10, R.drawable.sub_10_ch));
        // The code "A" appears in four separate lists, here with the same drawables as in
        // addsub100 and with other drawables in the later lists.
        addsub10.add(new MSBTasks("A", "Algebra", "Найди неизвестное", maskGr2|maskGr3, R.drawable.as_algebra, R.drawable.as_algebra_ch));
        addsub.add(new MSBTasks("1-10 Addition and Subtraction Facts", "Сложение и вычитание от 1 до 10", maskGr2|maskGr3, R.drawable._10, R.drawable._10_ex, addsub10));

        //1-100 Addition and Subtraction Facts
        List<MSBTasks> addsub100 = Collections.synchronizedList(new ArrayList<>());
        // Setting every grade bit gives 0x001F, which covers grades 2 through 6.
        addsub100.add(new MSBTasks("P", "1-100 Addition", "Сложение от 1 до 100", maskGr2|maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.add_100, R.drawable.add_100_ch));
        addsub100.add(new MSBTasks("M", "1-100 Subtraction", "Вычитание от 1 до 100", maskGr2|maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.sub_100, R.drawable.sub_100_ch));
        addsub100.add(new MSBTasks("A", "Algebra", "Найди неизвестное", maskGr2|maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.as_algebra, R.drawable.as_algebra_ch));
        // A group's mask is given separately from its children's masks: this group carries 0x0007
        // while its leaves carry 0x001F.
        addsub.add(new MSBTasks("1-100 Addition and Subtraction Facts", "Сложение и вычитание от 1 до 100", maskGr2|maskGr3|maskGr4, R.drawable._100, R.drawable._100_ex, addsub100));
        root.add(new MSBTasks("Addition and Subtraction", "Сложение и вычитание", maskGr2|maskGr3|maskGr4, R.drawable.addsub, R.drawable.addsub_ex, addsub));
        //-----------------------------------------------------------------------------------------
        //Multiplication and Division
        List<MSBTasks> muldiv = Collections.synchronizedList(new ArrayList<>());
        //mul, div
        muldiv.add(new MSBTasks("L", "Memorize the Multiplication Tables", "Учим Таблицу Умножения", maskGr3|maskGr4, R.drawable.learn, R.drawable.learn_ch));

        //Practice Multiplication and Division
        List<MSBTasks> muldiv_train = Collections.synchronizedList(new ArrayList<>());
        // 0x001E marks grades 3 to 6.
        muldiv_train.add(new MSBTasks("U", "Practice Multiplication", "Умножение", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.mul, R.drawable.mul_ch));
        muldiv_train.add(new MSBTasks("D", "Practice Division", "Деление", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.div, R.drawable.div_ch));
        muldiv_train.add(new MSBTasks("A", "Algebra", "Найди неизвестное", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.md_algebra, R.drawable.md_algebra_ch));
        muldiv.add(new MSBTasks("Multiplication and Division Practice", "Тренировать Умножение и Деление", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.train, R.drawable.train_ex, muldiv_train));
        root.add(new MSBTasks("Multiplication and Division", "Умножение и Деление", maskGr3|maskGr4, R.drawable.muldiv, R.drawable.muldiv_ex, muldiv));
        //-----------------------------------------------------------------------------------------
        //Mixed Facts
        List<MSBTasks> mixed = Collections.synchronizedList(new ArrayList<>());
        // Repeats the P and M leaves from addsub100 with the same drawables, but with grade 2 left
        // out of the mask.
        mixed.add(new MSBTasks("P", "1-100 Addition", "Сложение от 1 до 100", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.add_100, R.drawable.add_100_ch));
        mixed.add(new MSBTasks("M", "1-100 Subtraction", "Вычитание от 1 до 100", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.sub_100, R.drawable.sub_100_ch));
        mixed.add(new MSBTasks("U", "Practice Multiplication", "Умножение", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.mul, R.drawable.mul_ch));
        mixed.add(new MSBTasks("D", "Practice Division", "Деление", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.div, R.drawable.div_ch));
        mixed.add(new MSBTasks("A", "Algebra", "Найди неизвестное", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.mix_algebra, R.drawable.mix_algebra_ch));
        root.add(new MSBTasks("Mixed Facts", "Сложение, Вычитание, Умножение и деление", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.mixed, R.drawable.mixed_ex, mixed));
        //-----------------------------------------------------------------------------------------
        //Decimals
        List<MSBTasks> decimals = Collections.synchronizedList(new ArrayList<>());
        //Decimals to Fractions
        decimals.add(new MSBTasks("d", "Fractions to Decimals", "Обыкновенные и десятичные дроби", maskGr4|maskGr5|maskGr6, R.drawable.dec2fract, R.drawable.dec2fract_ch));
        //Addition and subtraction of decimals
        List<MSBTasks> decimals_addsub = Collections.synchronizedList(new ArrayList<>());
        // The decimal leaves use lowercase a, b, t and u, which differ from the uppercase codes
        // used elsewhere because lookups in initForActivity compare single-character strings
        // exactly.
        decimals_addsub.add(new MSBTasks("a", "Basic Addition of Decimals", "Сложение дес. дробей, базовый уровень", maskGr4|maskGr5|maskGr6, R.drawable.dec_add_easy, R.drawable.dec_add_easy_ch));
        decimals_addsub.add(new MSBTasks("b", "Basic Subtraction of Decimals", "Вычитание дес. дробей, базовый уровень", maskGr4|maskGr5|maskGr6, R.drawable.dec_sub_easy, R.drawable.dec_sub_easy_ch));
        decimals_addsub.add(new MSBTasks("t", "Advance Addition of Decimals", "Сложение десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_add_norm, R.drawable.dec_add_norm_ch));
        decimals_addsub.add(new MSBTasks("u", "Advance Subtraction of Decimals", "Вычитание десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_sub_norm, R.drawable.dec_sub_norm_ch));
        decimals.add(new MSBTasks("Addition and Subtraction of Decimals", "Сложение и вычитание десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_addsub, R.drawable.dec_addsub_ex, decimals_addsub));
        //Multiplication and division of decimals
        List<MSBTasks> decimals_muldiv = Collections.synchronizedList(new ArrayList<>());
        decimals_muldiv.add(new MSBTasks("I", "Basic Multiplication of Decimals", "Умножение дес. дробей, базовый уровень", maskGr4|maskGr5|maskGr6, R.drawable.dec_mul_easy, R.drawable.dec_mul_easy_ch));
        decimals_muldiv.add(new MSBTasks("Y", "Basic Division of Decimals", "Деление дес. дробей, базовый уровень", maskGr4|maskGr5|maskGr6, R.drawable.dec_div_easy, R.drawable.dec_div_easy_ch));
        decimals_muldiv.add(new MSBTasks("v", "Advance Multiplication of Decimals", "Умножение десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_mul_norm, R.drawable.dec_mul_norm_ch));
        decimals_muldiv.add(new MSBTasks("V", "Advance Division of Decimals", "Деление десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_div_norm, R.drawable.dec_div_norm_ch));
        decimals.add(new MSBTasks("Multiplication and Division of Decimals", "Умножение и Деление десятичных дробей", maskGr4|maskGr5|maskGr6, R.drawable.dec_muldiv, R.drawable.dec_muldiv_ex, decimals_muldiv));
        //Decimals root
        root.add(new MSBTasks("Decimals", "Десятичные Дроби", maskGr4|maskGr5|maskGr6, R.drawable.decimals, R.drawable.decimals_ex, decimals));
        //-----------------------------------------------------------------------------------------
        //GCF and LCM
        // GCF
        //LCM
        List<MSBTasks> lcmgcd = Collections.synchronizedList(new ArrayList<>());
        // 0x001C marks grades 4 to 6.
        lcmgcd.add(new MSBTasks("G", "Greatest Common Factor", "Наибольший Общий Делитель", maskGr4|maskGr5|maskGr6, R.drawable.gcd, R.drawable.gcd_ch));
        lcmgcd.add(new MSBTasks("N", "Least Common Multiple", "Наименьшее Общее Кратное", maskGr4|maskGr5|maskGr6, R.drawable.lcm, R.drawable.lcm_ch));
        // Code "3" is the one character that initForActivity handles specially by setting bits 11
        // and 12 of the task mask.
        lcmgcd.add(new MSBTasks("3", "Advanced", "Продвинутый уровень", maskGr4|maskGr5|maskGr6, R.drawable._3nums, R.drawable._3nums_ch));

        root.add(new MSBTasks("GCF and LCM", "НОД и НОК", maskGr4|maskGr5|maskGr6, R.drawable.lcmgcd, R.drawable.lcmgcd_ex, lcmgcd));
        //-----------------------------------------------------------------------------------------
        //Fractions
        List<MSBTasks> fract = Collections.synchronizedList(new ArrayList<>());
        //Compare Fractions
        List<MSBTasks> compfr = Collections.synchronizedList(new ArrayList<>());
        // Compare Fractions starts at grade 3, with mask 0x001E.
        compfr.add(new MSBTasks("H", "Comparing Fractions to 1, 1/2. Simple Equivalent Fractions.", "Сравнение дробей с 1, 1/2. Эквивалентные дроби.", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.onehalfcomp, R.drawable.onehalfcomp_ch));
        compfr.add(new MSBTasks("C", "Compare Fractions by Using Benchmarks and Other Strategies.", "Использование оценочной стратегии", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.frcompstrat, R.drawable.frcompstrat_ch));
        compfr.add(new MSBTasks("c", "Compare by Making the Numerator or Denominator the Same.", "Сравнение путем приведения к общему числителю или знаменателю", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.makesame, R.drawable.makesame_ch));
        fract.add(new MSBTasks("Compare Fractions", "Сравнение дробей", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.compfr, R.drawable.compfr_ex, compfr));
        //Addition and Subtraction of Fractions
        List<MSBTasks> addsubfr = Collections.synchronizedList(new ArrayList<>());
        addsubfr.add(new MSBTasks("E", "Basic Addition and Subtraction of Fractions, no LCM required", "Сложение и вычитание дробей, базовый уровень", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.addsubfreasy, R.drawable.addsubfreasy_ch));
        addsubfr.add(new MSBTasks("l", "Advanced Addition and Subtraction of Fractions, LCM required", "Сложение и вычитание дробей, НОК", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.addsubfrlcm, R.drawable.addsubfrlcm_ch));
        // This group carries 0x001C while both of its leaves carry 0x001E.
        fract.add(new MSBTasks("Addition and Subtraction of Fractions", "Сложение и вычитание дробей", maskGr4|maskGr5|maskGr6, R.drawable.addsubfr, R.drawable.addsubfr_ex, addsubfr));
        // A leaf sits directly in fract next to groups, so a list can mix leaves and groups.
        fract.add(new MSBTasks("i", "Simplifying Fractions", "Упрощение дробей", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.simp, R.drawable.simp_ch));
        //Fractions root

        root.add(new MSBTasks("Fractions", "Дроби", maskGr3|maskGr4|maskGr5|maskGr6, R.drawable.fract, R.drawable.fract_ex, fract));
        //-----------------------------------------------------------------------------------------
        //Removing parentheses
        List<MSBTasks> scopes = Collections.synchronizedList(new ArrayList<>());
        // Besides "O", this list uses the digits "4" and "5" as codes.
        scopes.add(new MSBTasks("O", "Level 1", "Уровень 1", maskGr4|maskGr5|maskGr6, R.drawable.case3, R.drawable.case3_ch));
        scopes.add(new MSBTasks("4", "Level 2", "Уровень 2", maskGr4|maskGr5|maskGr6, R.drawable.case4, R.drawable.case4_ch));
        scopes.add(new MSBTasks("5", "Level 3", "Уровень 3", maskGr4|maskGr5|maskGr6, R.drawable.case5, R.drawable.case5_ch));
        root.add(new MSBTasks("Removing parentheses", "Раскрой скобки", maskGr4|maskGr5|maskGr6, R.drawable.scopes, R.drawable.scopes_ex, scopes));
        //-----------------------------------------------------------------------------------------


        mMSBTasksAll = new MSBTasks("root", "root", maskGr2|maskGr3|maskGr4|maskGr5|maskGr6, -1, -1, root);

    }
//----------------------------------------------------------------------------------------------------------------------
    protected static int gradeToMask(int grade) {
        // Grades outside 2 to 6 give 0, which matches no grade bit.
        if(grade < 2 || grade > 6) return 0;
        // For example, grade 5 gives 1<<3 = 0x0008, which equals maskGr5.
        return 1<<(grade - 2);
    }
//----------------------------------------------------------------------------------------------------------------------
    List<String> getClasses() {
        // A new list on each call, so callers may change it without touching mClasses.
        List<String> classes = Collections.synchronizedList(new ArrayList<>());
        // Names keep the order of mClasses, so a name's position here is the idx that getStudents
        // expects.
        for(int i=0, sz=mClasses.size(); i<sz; i++) classes.add(mClasses.get(i).mClassName);

        return classes;
    }
//----------------------------------------------------------------------------------------------------------------------
    List<msbEngineStudent> getStudents(int idx) {
        // Returns the class's own student list, not a copy; an idx outside the range throws
        // IndexOutOfBoundsException.
        return mClasses.get(idx).mStudents;
    }
//----------------------------------------------------------------------------------------------------------------------
    void initForActivity(String activityCode) {
        // The code is stored even when null, but a null code skips the mask rebuild and the hook
        // and leaves the previous mTaskMask in place.
        mActivityCode = activityCode;
        if(mActivityCode != null) {
            // The mask is reset before the OR loop, so bits from an earlier activity code do not
            // carry over.
            mTaskMask = 0;
            UtilsActivityInfo ai;
            for(int i=0; i<activityCode.length(); i++) {
                // Each character becomes a one-character string because the lookup map is keyed by
                // single-letter strings.
                String s = activityCode.substring(i, i+1);
                // "3" adds 0x1800 directly; bit 12 (0x1000) is the one that
                // getWelcomePracticeString tests for the algebra suffix, and the character still
                // goes through the map lookup below.
                if(s.equals("3")) mTaskMask |= 1<<11 | 1<<12;
                // Characters without a map entry are skipped; for "PA", the IDs of both entries
                // are OR-ed together if both exist.
                if((ai = Utils.mLetter2ActivityInfo.get(s)) != null) mTaskMask |= ai.ID;
            }
            // The hook runs only after the mask is complete, so subclasses can read the final
            // mTaskMask there.
            onInitForActivity();
        }
    }
//----------------------------------------------------------------------------------------------------------------------
    void onInitForActivity() {
        //do nothing by default
    }
//----------------------------------------------------------------------------------------------------------------------
    UtilsActivityInfo getActivityInfo() {
        // Returns the info for the first character found in the map, scanning from left to right;
        // it returns null when the code is null or no character is found.
        if(mActivityCode != null)
        {
            for(int i=0; i<mActivityCode.length(); i++) {
                String s = mActivityCode.substring(i, i+1);
                UtilsActivityInfo ai;
                if((ai = Utils.mLetter2ActivityInfo.get(s)) != null) return ai;
            }
        }
        return null;
    }
    //----------------------------------------------------------
    MSBTasks getRootMSBTask() { return mMSBTasks; }
    //----------------------------------------------------------
    public String getWelcomePracticeString(boolean rusLang){
        // A zero mask, from no activity or no recognised characters, skips the search and returns
        // the empty string.
        if (mTaskMask != 0) {
            for (ActivityNames an : Utils.mActivityNames) {
                // Subset test: an entry matches when all of its mask bits are set in mTaskMask,
                // and the first match in the Utils.mActivityNames order wins.
                if ((an.mask & mTaskMask) == an.mask) {
                    String astr = "";
                    // Bit 12 (0x1000) adds the algebra suffix in the chosen language; code "3"
                    // sets it in initForActivity, and mapped IDs may set it too.
                    if ((mTaskMask & 0x1000) != 0) {
                        if (rusLang)
                            astr = " (Найди Неизвестное)";
                        else
                            astr = " with Algebra";
                    }
                    if (rusLang)
                        return "Упражнение: \"" + an.RUSname + astr + "\"";
                    else
                        return "You are practicing \"" + an.ENname + astr + "\"";
                }
            }
        }
        // Also reached when the mask is nonzero but no name entry's bits are all present.
        return "";
    }

    /**
     * getNextFact and setRespond pass RespondData between the caller and the subclass's practice
     * logic.
     */
    abstract RespondData getNextFact();
    abstract void setRespond(RespondData rd);
    abstract void onDestroy();
    /**
     * The account and init methods report their result through the callback passed in, not through
     * a return value.
     */
    abstract void createAccount(String email, msbEngCallBackWithErrorAccountId cb);
    abstract void createAccountAnon(String email, msbEngCallBackWithErrorAccountId cb);
    abstract void initWithAccountID(String accountID, Context context, msbEngCallBackWithError cb);
    abstract void initWithEmail(String email, String pwd, msbEngCallBackWithErrorAccountId cb);
    /**
     * Called with one of the msbEngineStudent objects, such as those returned by getStudents.
     */
    abstract void initForStudent(msbEngineStudent st);
    abstract String getReportURL();
    abstract String getErrorMessage();
    abstract String getWelcomeNameString();

}
