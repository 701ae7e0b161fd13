/*
 * Exercises DBHelper against the Robolectric application's database. A question is unique by its
 * id together with its set, and sets are unique and read back in numeric id order. Deleting a set
 * reports the rows removed, and onUpgrade leaves both tables empty.
 */
package com.evnetor.pscgk.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnetor.pscgk.model.Categories;
import com.evnetor.pscgk.model.QuestionsModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    private void insert(int qid, String category) {
        // Every question gets answer "option2" and a null hint; the last check of the next test
        // shows the null hint reads back as the string "null".
        db.insertQuestion(qid, "Question " + qid, "option2", null, category, "A", "B", "C", "D");
    }

    @Test
    public void questionsAreUniquePerSetAndReadBackBySet() {
        insert(1, "1");
        // The repeated qid 1 in set "1" is not added, while qid 1 in set "2" is, giving 3 rows
        // with 2 in set "1".
        insert(1, "1");
        insert(1, "2");
        insert(2, "1");
        assertEquals(3, db.numberOfQRows());
        assertEquals(2, db.numberOfQuestions("1"));
        assertTrue(db.checkinDB("2"));
        assertEquals(2, db.getSetQCount(1));

        ArrayList<QuestionsModel> set2 = db.getQuestions("2");
        assertEquals(1, set2.size());
        assertEquals(1, set2.get(0).getId());
        assertEquals("option2", set2.get(0).getAnswer());
        assertEquals("null", set2.get(0).getHint());
    }

    @Test
    public void setsComeBackInIdOrder() {
        // The ids go in as "12", "3", "1" and come back as 1, 3, 12, so the order is numeric; as
        // text, "12" would sort before "3".
        for (String id : new String[]{"12", "3", "1"}) {
            db.insertSET(id);
        }
        // A second "3" adds no row, so the size stays 3.
        db.insertSET("3");
        ArrayList<Categories> sets = db.getAllSETS();
        assertEquals(3, sets.size());
        assertEquals("1", sets.get(0).getCategory_id());
        assertEquals("3", sets.get(1).getCategory_id());
        assertEquals("12", sets.get(2).getCategory_id());

        // deleteSET returns the number of rows removed, here the single "3".
        assertEquals(1, (int) db.deleteSET("3"));
        assertEquals(2, db.getAllSETS().size());
    }

    @Test
    public void upgradeRecreatesEmptyTables() {
        insert(1, "1");
        db.insertSET("1");
        // Upgrading from version 1 to 2 rebuilds the question and set tables, so both counts drop
        // to 0.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.numberOfQRows());
        assertEquals(0, db.numberOfRows());
    }
}
