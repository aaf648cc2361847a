/*
 * Drives the activity-choice screen for a demo family student. Picking a row replaces the list
 * with that row's children, and back steps up one level until the screen finishes. Start stays
 * disabled until a practice is chosen, after which the chosen code and layout are in msbStatus.
 */
package com.welravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import stubs.AccountServer;

public class ChooseActivityTest extends AppDriver {

    /**
     * Counts the rows the list holds now, which are the entries of the level being shown.
     */
    private static int rows(msbChooseActivity choose) {
        return ((ListView) choose.findViewById(R.id.activityList)).getCount();
    }

    @Test
    public void treeFollowsTheGradeAndBackGoesUp() {
        msbChooseActivity choose = chooseFor(AccountServer.DEMO_FAMILY, 0, "Anna");
        assertEquals(1, rows(choose));
        pickRows(choose, "Addition and Subtraction");
        assertEquals(3, rows(choose));
        pickRows(choose, "1-10 Addition and Subtraction Facts", "Algebra");
        assertEquals(3, rows(choose));
        assertFalse(choose.findViewById(R.id.startBtn).isEnabled());
        // performClick skips the click helper's enabled check, so the info alert of the disabled
        // button can be read.
        choose.findViewById(R.id.startBtn).performClick();
        assertEquals("Info: Please select activity you are going to practice.", dialog());

        // Three levels deep, the first two backs return to parent lists, and the third finishes
        // the screen; the app then reopens student selection with request code 3.
        choose.onBackPressed();
        assertEquals(3, rows(choose));
        choose.onBackPressed();
        assertEquals(1, rows(choose));
        choose.onBackPressed();
        assertTrue(choose.isFinishing());
        back(choose);
        follow(app(), msbSelectStudent.class, 3);
    }

    @Test
    public void startGoesOnWithTheLettersPicked() {
        msbChooseActivity choose = chooseFor(AccountServer.DEMO_FAMILY, 0, "Peter");
        assertEquals(5, rows(choose));
        msbTrainingActivityAddSubMulDiv practice = practise(choose, msbTrainingActivityAddSubMulDiv.class,
                "Mixed Facts", "1-100 Addition", "Algebra");
        // Reaching the leaf has recorded its code and the three-window layout before the practice
        // screen starts.
        assertEquals("PA", msbStatus.mSelectedActivity);
        assertEquals(R.layout.practice_threewnd, msbStatus.layoutId);
        assertEquals("You are practicing \"1-100 Addition\"", text(practice, R.id.welcome_practice));
    }
}
