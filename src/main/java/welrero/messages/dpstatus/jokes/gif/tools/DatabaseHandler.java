/*
 * Keeps the user's favourite display pictures, GIFs, statuses and jokes in a local SQLite
 * database, with one table per kind. Each table has the same five columns in the same order: an
 * autoincrement key, the item's own id, a type, the content (a url or a text), and a counter
 * stored as TEXT. Add methods copy a model's fields into a new row, delete methods remove rows by
 * the item id, and getAll methods read every row back into fresh models by column position. Every
 * public method opens its own database handle and closes it before returning, so no call order is
 * needed beyond constructing the helper.
 */
package welrero.messages.dpstatus.jokes.gif.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DPModel;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifModel;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.Status.StatusModel;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        // The database file is named "dpandstatus" at version 1; raising this number makes
        // SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "dpandstatus", null, 1);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQL create DP favourite table
        String DP_FAV_TABLE = "CREATE TABLE dp_favourite(" +
                "dp_fav_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "dp_type TEXT," +
                "url TEXT," +
                "dp_fav_counter TEXT" + ")";


        // SQL create Gif favourite table
        String GIF_FAV_TABLE = "CREATE TABLE gif_favourite(" +
                "gif_fav_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "gif_type TEXT," +
                "url TEXT," +
                "gif_fav_counter TEXT" + ")";


        //SQL for create status table
        String STATUS_FAV_TABLE = "CREATE TABLE status_favourite(" +
                "status_fav_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "status_type TEXT," +
                "status TEXT," +
                "status_fav_counter TEXT" + ")";


        //SQL for create jokes table
        String JOKES_FAV_TABLE = "CREATE TABLE joke_favourite(" +
                "joke_fav_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "joke_type TEXT," +
                "joke TEXT," +
                "joke_fav_counter TEXT" + ")";


        // create favourite tables
        db.execSQL(DP_FAV_TABLE);
        // The four tables have no links between them, so each statement stands alone; the getAll
        // methods read columns by index, so the column order in these strings must stay as
        // declared.
        db.execSQL(GIF_FAV_TABLE);
        db.execSQL(STATUS_FAV_TABLE);
        db.execSQL(JOKES_FAV_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + "dp_favourite");
        // No data is migrated: after a version bump all four tables are dropped and rebuilt empty,
        // so every stored favourite is lost.
        db.execSQL("DROP TABLE IF EXISTS " + "gif_favourite");
        db.execSQL("DROP TABLE IF EXISTS " + "status_favourite");
        db.execSQL("DROP TABLE IF EXISTS " + "joke_favourite");

        // Create tables again
        onCreate(db);
    }

    //Rows for dp table
    public void addDpFavourite(DPModel model){

        // On the first call this creates the database file, and SQLiteOpenHelper runs onCreate
        // before returning.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id",model.getId());
        cv.put("dp_type", model.getDp_type());
        cv.put("url", model.getUrl());
        cv.put("dp_fav_counter", model.getDp_fav_counter());

        // The key column is left out so SQLite assigns the next autoincrement value; the id column
        // has no unique constraint, so adding the same item twice stores two rows.
        db.insert("dp_favourite",  //table name
                null,
                cv);  //column values

        db.close();


    }

    //Delete methods for favourite...

    public void deleteStatusFavourite(StatusModel favourite){

        SQLiteDatabase db = this.getWritableDatabase();
        // The match is on the item id, not on the favourite key, so every row for that item goes
        // at once; with two rows whose id is 7, one call removes both.
        db.delete("status_favourite",  //table name
                "id = ?",  // selections
                new String[] { String.valueOf(favourite.getId()) }); //selection args

        db.close();
    }

    //Jokes fav.............
    public List<JokeModel> getAllJoke(){

        List<JokeModel> jokeModels = new ArrayList<>();
        String query = "SELECT  * FROM joke_favourite";

        // SELECT * returns columns in table order, which is why the fixed indexes 0 to 4 below
        // line up with joke_fav_id, id, joke_type, joke and joke_fav_counter.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // On an empty table moveToFirst returns false, the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()){
            do {

                JokeModel myObject = new JokeModel();
                // The integer columns are read as text and parsed back; a key stored as 12 comes
                // back as "12" and parses to 12.
                myObject.setJoke_fav_id(Integer.parseInt(cursor.getString(0)));
                myObject.setId(Integer.parseInt(cursor.getString(1)));
                myObject.setJoke_type(cursor.getString(2));
                myObject.setJoke(cursor.getString(3));
                myObject.setJoke_fav_counter(cursor.getString(4));

                jokeModels.add(myObject);

            }while (cursor.moveToNext());

        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();

        return jokeModels;

    }


    public void addJokeFavourite(JokeModel joke){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // Same column layout as the other add methods; only the content column holds the joke text
        // instead of a url.
        cv.put("id", joke.getId());
        cv.put("joke_type", joke.getJoke_type());
        cv.put("joke", joke.getJoke());
        cv.put("joke_fav_counter", joke.getJoke_fav_counter());

        db.insert("joke_favourite",  //table name
                null,
                cv);  //column values

        db.close();


    }

    //Delete jokes favourite
    public void deleteJokeFavourite(JokeModel favourite){

        SQLiteDatabase db = this.getWritableDatabase();
        // As with statuses, every joke row sharing this id is deleted, including duplicates.
        db.delete("joke_favourite",  //table name
                "id = ?",  // selections
                new String[] { String.valueOf(favourite.getId()) }); //selection args

        db.close();
    }
    //JOKES FAV.............................


    public List<StatusModel> getAllFavourite(){

        List<StatusModel> favouriteList = new ArrayList<>();
        String query = "SELECT  * FROM status_favourite";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()){
            do {

                StatusModel myObject = new StatusModel();
                // Unlike the joke and DP readers, this reads the integer columns directly with
                // getInt instead of parsing their text.
                myObject.setFav_id(cursor.getInt(0));
                myObject.setId(cursor.getInt(1));
                myObject.setStatus_type(cursor.getString(2));
                myObject.setStatus(cursor.getString(3));
                // The counter column is declared TEXT, so it is read as a string.
                myObject.setStatus_fav_counter(cursor.getString(4));

                favouriteList.add(myObject);

            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return favouriteList;

    }

    public void addStatusFavourite(StatusModel status){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // The status id goes into the id column, which deleteStatusFavourite later matches on.
        cv.put("id", status.getId());
        cv.put("status_type", status.getStatus_type());
        cv.put("status", status.getStatus());
        cv.put("status_fav_counter", status.getStatus_fav_counter());

        db.insert("status_favourite",  //table name
                null,
                cv);  //column values

        db.close();


    }


    //Gif fav......................
    public void deleteGifFavourite(GifModel gif){

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the GIF's item id; getAllGif after this call no longer returns any row with
        // that id.
        db.delete("gif_favourite",  //table name
                "id = ?",  // selections
                new String[] { String.valueOf(gif.getId()) }); //selection args

        db.close();
    }

    public List<GifModel> getAllGif(){

        List<GifModel> gifModels = new ArrayList<>();
        String query = "SELECT  * FROM gif_favourite";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()){
            do {

                GifModel myObject = new GifModel();
                // The GIF favourite key is passed on as the text form of its integer, for example
                // "3", rather than as a number.
                myObject.setGif_fav_id(cursor.getString(0));
                myObject.setId(cursor.getInt(1));
                myObject.setGif_type(cursor.getString(2));
                myObject.setUrl(cursor.getString(3));
                myObject.setGif_fav_counter(cursor.getString(4));

                gifModels.add(myObject);

            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return gifModels;

    }

    public void addGifFavourite(GifModel gif){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("id", gif.getId());
        cv.put("gif_type", gif.getGif_type());
        // The url is stored in the fourth column, which getAllGif reads back at index 3.
        cv.put("url", gif.getUrl());
        cv.put("gif_fav_counter", gif.getGif_fav_counter());

        db.insert("gif_favourite",  //table name
                null,
                cv);  //column values

        db.close();


    }

    //DP fav...............
    public void deleteDpFavourite(DPModel dp){

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every dp_favourite row whose id equals this picture's id.
        db.delete("dp_favourite",  //table name
                "id = ?",  // selections
                new String[] { String.valueOf(dp.getId()) }); //selection args

        db.close();
    }

    public List<DPModel> getAllDp(){

        List<DPModel> dpModels = new ArrayList<>();
        String query = "SELECT  * FROM dp_favourite";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()){
            do {

                DPModel myObject = new DPModel();
                // Parses the key and item id from their text form into boxed Integers, so "5"
                // becomes 5.
                myObject.setDp_fav_id(Integer.valueOf(cursor.getString(0)));
                myObject.setId(Integer.valueOf(cursor.getString(1)));
                myObject.setDp_type(cursor.getString(2));
                myObject.setUrl(cursor.getString(3));
                myObject.setDp_fav_counter(cursor.getString(4));

                dpModels.add(myObject);

            }while (cursor.moveToNext());

        }
        cursor.close();
        // The handle is closed here, so each later call opens the database again.
        db.close();

        return dpModels;

    }
}
