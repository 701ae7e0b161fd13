/*
 * Keeps a local SQLite cache in two tables: a set table whose id column holds category ids, and a
 * question table keyed uniquely on (qid, category). Inserts report success from
 * SQLiteDatabase.insert's -1 failure value. Reads return counts, cursors or model lists filtered
 * by category, and questions come back in random order. A version change makes onUpgrade drop both
 * tables and rebuild them, so all cached rows are lost.
 */
package com.evnetor.pscgk.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.model.Categories;
import com.evnetor.pscgk.model.QuestionsModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {

    private HashMap hp;
    public static final String PSC_GK_TABLE_SET = "setlist";
    public static final String PSC_GK_COLUMN_CATID = "catid";
    public static final String PSC_GK_COLUMN_CATSCORE = "catscore";
    public static final String PSC_GK_COLUMN_STATUS = "status";

    public static final String PSC_GK_TABLE_QUESTIONS = "activity_questions";
    public static final String PSC_GK_COLUMN_QUESTIONID = "qid";
    public static final String PSC_GK_COLUMN_QUESTION = "question";
    public static final String PSC_GK_COLUMN_ANSWER = "answer";
    public static final String PSC_GK_COLUMN_HINT = "hint";
    public static final String PSC_GK_COLUMN_CATEGORY = "category";
    public static final String PSC_GK_COLUMN_OPTION1 = "option1";
    public static final String PSC_GK_COLUMN_OPTION2 = "option2";
    public static final String PSC_GK_COLUMN_OPTION3 = "option3";
    public static final String PSC_GK_COLUMN_OPTION4 = "option4";


    /**
     * Raising this number runs onUpgrade on existing installs, which deletes every stored set and
     * question.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String PSC_GK_COLUMN_ID = "id";

    //db name
    public static final String DATABASE_NAME = Constants.dbname;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Only the id column is written by insertSET; catid, catscore and status are created but
        // stay null for rows it adds.
        String CREATE_SET_TABLE = "CREATE TABLE IF NOT EXISTS " + PSC_GK_TABLE_SET + " (" +
                PSC_GK_COLUMN_ID + " integer primary key  AUTOINCREMENT, " +
                PSC_GK_COLUMN_CATID + " text," +
                PSC_GK_COLUMN_CATSCORE + " text," +
                PSC_GK_COLUMN_STATUS+ " integer)";

        Log.d("dblog", CREATE_SET_TABLE);

        // The unique pair lets one qid appear under several categories, but makes a repeat of the
        // same pair fail on insert.
        String CREATE_QUESTIONS_TABLE = "CREATE TABLE IF NOT EXISTS " + PSC_GK_TABLE_QUESTIONS + " (" +
                PSC_GK_COLUMN_ID + " integer primary key  AUTOINCREMENT, " +
                PSC_GK_COLUMN_QUESTIONID + " integer," +
                PSC_GK_COLUMN_QUESTION + " text, " +
                PSC_GK_COLUMN_ANSWER + " text, " +
                PSC_GK_COLUMN_HINT + " text, " +
                PSC_GK_COLUMN_CATEGORY + " text, " +
                PSC_GK_COLUMN_OPTION1 + " text, " +
                PSC_GK_COLUMN_OPTION2 + " text, " +
                PSC_GK_COLUMN_OPTION3 + " text, " +
                PSC_GK_COLUMN_OPTION4 + " text," +
                "unique("+PSC_GK_COLUMN_QUESTIONID+", "+PSC_GK_COLUMN_CATEGORY+"))";


        Log.d("dblog", CREATE_QUESTIONS_TABLE);
        // With IF NOT EXISTS, running onCreate again after onUpgrade's drops, or on existing
        // tables, does not raise an error.
        db.execSQL(CREATE_SET_TABLE);
        db.execSQL(CREATE_QUESTIONS_TABLE);
    }

    //Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + PSC_GK_TABLE_SET);
        // There are no foreign keys between the tables, so the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS " + PSC_GK_TABLE_QUESTIONS);

        // Create tables again
        onCreate(db);

    }


    /**
     * The category id is stored in the id column; getAllSETS reads that column back as the
     * category id and deleteSET matches on it, so the three must stay in step.
     */
    public boolean insertSET(String catid) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // In an INTEGER PRIMARY KEY column, numeric text such as "7" is stored as 7. A repeated or
        // non-integer id makes insert return -1, so the method returns false.
        contentValues.put(PSC_GK_COLUMN_ID, catid);

        long val=db.insert(PSC_GK_TABLE_SET, null, contentValues);
        Log.d("dbcheck","-- "+val);

        return val != -1;
    }

    //check is question id already in db
    public boolean checkinDB(String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        String[] whereArgs = new String[]{id};
        // Matches on qid alone across all categories, so it returns true if that question id is
        // cached under any category.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, PSC_GK_TABLE_QUESTIONS, "qid=?", whereArgs);
        Log.d("Setid-"+id," - "+numRows);
        if (numRows == 0) return false;

        return true;
    }



    public boolean insertQuestion(int questionid, String question, String answer, String hint, String category, String option1, String option2, String option3, String option4) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PSC_GK_COLUMN_QUESTIONID, questionid);
        contentValues.put(PSC_GK_COLUMN_QUESTION, question);
        contentValues.put(PSC_GK_COLUMN_ANSWER, answer);
        contentValues.put(PSC_GK_COLUMN_HINT, hint);
        contentValues.put(PSC_GK_COLUMN_CATEGORY, category);
        contentValues.put(PSC_GK_COLUMN_OPTION1, option1);
        contentValues.put(PSC_GK_COLUMN_OPTION2, option2);
        contentValues.put(PSC_GK_COLUMN_OPTION3, option3);
        contentValues.put(PSC_GK_COLUMN_OPTION4, option4);

       long val = -1;
       try {
           // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a constraint,
           // such as a duplicate (qid, category); this method then returns false.
           val=db.insert(PSC_GK_TABLE_QUESTIONS, null, contentValues);
            Log.d("dbcheck","-- "+val);
       } catch (Exception e) {
           e.printStackTrace();
       }

        return val != -1;

    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The int is concatenated straight into the SQL. The caller gets an open cursor and must
        // close it.
        String sql="select * from "+PSC_GK_TABLE_SET+" where id="+id;
        Cursor res = db.rawQuery(sql, null);
        return res;
    }
    public int numberOfRows(){

        int numRows = 0;
        // Any failure, such as an unopenable database, is swallowed and reported as zero rows.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            numRows = (int) DatabaseUtils.queryNumEntries(db, PSC_GK_TABLE_SET);
        }
        catch (Exception e){

        }


        return numRows;
    }


    public int numberOfQRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, PSC_GK_TABLE_QUESTIONS);
        Log.d("numrows","-- "+numRows);
        return numRows;

    }
    public int numberOfQuestions(String id){

        SQLiteDatabase db = this.getReadableDatabase();
        String[] whereArgs = new String[]{id};
        // The category column is text and is compared with the given id string, so "3" matches a
        // row stored as "3".
        int numRows = (int) DatabaseUtils.queryNumEntries(db, PSC_GK_TABLE_QUESTIONS, PSC_GK_COLUMN_CATEGORY+"=?", whereArgs);
        Log.d("Setid-"+id," - "+numRows);
        return numRows;

    }

    public int getSetQCount(int id){

        String selectQuery = "select * from " + PSC_GK_TABLE_QUESTIONS + " WHERE " + PSC_GK_COLUMN_CATEGORY + " = ?";


        SQLiteDatabase db = this.getReadableDatabase();


        // The int is turned into a string to match the text category column, e.g. 3 becomes "3".
        // Whole rows are fetched only to count them, and the cursor is closed before returning.
        Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        res.moveToFirst();

        int total = res.getCount();
        res.close();

        Log.d("Setid2-"," - "+total);
        return total;

    }

    public Integer deleteSET(String catid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the id column that insertSET filled with the category id. Returns the number of
        // rows removed, 0 if none matched.
        return db.delete(PSC_GK_TABLE_SET,
                "id = ? ",
                new String[] {catid});
    }

    public Integer deleteQuestion(int  id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the autoincrement row id, not by qid, so the caller needs the table's own id.
        return db.delete(PSC_GK_TABLE_QUESTIONS,
                "id = ? ",
                new String[] {Integer.toString(id) });
    }

    public ArrayList<QuestionsModel> getQuestions(String id) {

        ArrayList<QuestionsModel> array_list = new ArrayList<QuestionsModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // ORDER BY RANDOM() shuffles the questions again on every call.
        String selectQuery = "select * from " + PSC_GK_TABLE_QUESTIONS +" WHERE "+
                PSC_GK_COLUMN_CATEGORY + " = ? ORDER BY RANDOM()";


        Log.d("sqlprint","- "+selectQuery);

        Cursor res = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false) {

            QuestionsModel questionsModel = new QuestionsModel();
            // The model's id is the server question id (qid), not the table's row id.
            questionsModel.setId(res.getInt(res.getColumnIndex(PSC_GK_COLUMN_QUESTIONID)));
            questionsModel.setQuestion(res.getString(res.getColumnIndex(PSC_GK_COLUMN_QUESTION)));
            questionsModel.setAnswer(res.getString(res.getColumnIndex(PSC_GK_COLUMN_ANSWER)));
            questionsModel.setHint(res.getString(res.getColumnIndex(PSC_GK_COLUMN_HINT)));
            questionsModel.setCategory(res.getString(res.getColumnIndex(PSC_GK_COLUMN_CATEGORY)));
            questionsModel.setOption1(res.getString(res.getColumnIndex(PSC_GK_COLUMN_OPTION1)));
            questionsModel.setOption2(res.getString(res.getColumnIndex(PSC_GK_COLUMN_OPTION2)));
            questionsModel.setOption3(res.getString(res.getColumnIndex(PSC_GK_COLUMN_OPTION3)));
            questionsModel.setOption4(res.getString(res.getColumnIndex(PSC_GK_COLUMN_OPTION4)));
            array_list.add(questionsModel);

            res.moveToNext();
        }
        res.close();
        return array_list;
    }

    public ArrayList<Categories> getAllSETS() {

        ArrayList<Categories> array_list = new ArrayList<Categories>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sqlquery="select *  from " + PSC_GK_TABLE_SET + "   ORDER BY id ASC";

            Cursor res = db.rawQuery(sqlquery, null);
            Log.d("resval",sqlquery+" -- ");
            Log.d("resval2"," -- "+res.getColumnCount()+", "+res.getCount());

            // Rows are read only when the cursor has any. An exception is printed, and whatever
            // was collected so far, possibly nothing, is returned.
            if (res != null && res.getCount() > 0) {

                if (res.moveToFirst()) {
                    while (res.isAfterLast() == false) {
                        Categories sets = new Categories();
                        // Reads the id column back as text, so a row stored with id 7 yields
                        // category id "7".
                        sets.setCategory_id(res.getString(res.getColumnIndex(PSC_GK_COLUMN_ID)));
                        array_list.add(sets);
                        res.moveToNext();
                    }
                }
            }
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return array_list;
    }


}
