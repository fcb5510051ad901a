/*
 * Defines the SQLite schema for a movie quiz store and builds it through Android's
 * SQLiteOpenHelper. Column names are string constants, and the CREATE TABLE statements are
 * concatenated from them when the class loads. Movies, actors and genres each get a main table and
 * a temp twin with the same columns, while the language table has no twin. The NUM_ constants give
 * zero-based column positions in creation order, so they match cursor indices only when a query
 * returns every column in table order, as SELECT * does. Android calls onCreate when the database
 * file is new and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.jalvaria.moviesDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database allowing to store movies, actors and genres information for a quizz on movies.
 */
public class DbMoviesOpenHelper extends SQLiteOpenHelper
{

/**** MOVIES TABLE ****/
// Table name definitions
    public static final String  MOVIES_TABLE_NAME                        = "Movies";
    /**
     * Built from the same template as the Movies table, so rows can move between the two tables
     * column for column without any mapping.
     */
    public static final String  MOVIES_TABLE_NAME_TEMP                   = "Movies_Temp";
    // Common information column names
    public static final String  MOVIES_TABLE_COLUMN_UID                  = "UID";
    /**
     * UID is the autoincrement primary key that SQLite assigns, while ID is a separate INTEGER NOT
     * NULL with no UNIQUE constraint, so the schema allows two rows with the same ID.
     */
    public static final String  MOVIES_TABLE_COLUMN_ID                   = "ID";
    public static final String  MOVIES_TABLE_COLUMN_ORIGINAL_TITLE       = "ORIGINAL_TITLE";
    public static final String  MOVIES_TABLE_COLUMN_REVENUE              = "REVENUE";
    public static final String  MOVIES_TABLE_COLUMN_RUNTIME              = "RUNTIME";
    /**
     * Declared INTEGER NOT NULL in the template, so a director is stored as a number rather than
     * as text.
     */
    public static final String  MOVIES_TABLE_COLUMN_DIRECTOR             = "DIRECTOR";
    // Localized information keys
    public static final String  MOVIES_TABLE_COLUMN_TITLE_PREFIX         = "TITLE_";
    /**
     * The prefixes are joined with a language suffix to form the localized column names below.
     */
    public static final String  MOVIES_TABLE_COLUMN_POSTER_PREFIX        = "POSTER_";
    public static final String  MOVIES_TABLE_COLUMN_RELEASE_DATE_PREFIX  = "RELEASE_DATE_";
    // Localized information column definition
    public static final String  MOVIES_TABLE_COLUMN_TITLE_EN             = MOVIES_TABLE_COLUMN_TITLE_PREFIX + "EN";
    /**
     * Each localized name is a prefix plus a two-letter code, so TITLE_ plus "FR" gives
     * "TITLE_FR". Adding a language means new constants for every prefix, new template entries and
     * shifted NUM_ indices.
     */
    public static final String  MOVIES_TABLE_COLUMN_TITLE_FR             = MOVIES_TABLE_COLUMN_TITLE_PREFIX + "FR";
    public static final String  MOVIES_TABLE_COLUMN_TITLE_ES             = MOVIES_TABLE_COLUMN_TITLE_PREFIX + "ES";
    public static final String  MOVIES_TABLE_COLUMN_TITLE_DE             = MOVIES_TABLE_COLUMN_TITLE_PREFIX + "DE";
    public static final String  MOVIES_TABLE_COLUMN_POSTER_EN            = MOVIES_TABLE_COLUMN_POSTER_PREFIX + "EN";
    public static final String  MOVIES_TABLE_COLUMN_POSTER_FR            = MOVIES_TABLE_COLUMN_POSTER_PREFIX + "FR";
    public static final String  MOVIES_TABLE_COLUMN_POSTER_ES            = MOVIES_TABLE_COLUMN_POSTER_PREFIX + "ES";
    public static final String  MOVIES_TABLE_COLUMN_POSTER_DE            = MOVIES_TABLE_COLUMN_POSTER_PREFIX + "DE";
    public static final String  MOVIES_TABLE_COLUMN_RELEASE_DATE_EN      = MOVIES_TABLE_COLUMN_RELEASE_DATE_PREFIX + "EN";
    public static final String  MOVIES_TABLE_COLUMN_RELEASE_DATE_FR      = MOVIES_TABLE_COLUMN_RELEASE_DATE_PREFIX + "FR";
    public static final String  MOVIES_TABLE_COLUMN_RELEASE_DATE_ES      = MOVIES_TABLE_COLUMN_RELEASE_DATE_PREFIX + "ES";
    public static final String  MOVIES_TABLE_COLUMN_RELEASE_DATE_DE      = MOVIES_TABLE_COLUMN_RELEASE_DATE_PREFIX + "DE";
    /**
     * There are three genre slots, each INTEGER NOT NULL, so every insert must supply all three
     * values even for a movie with fewer genres.
     */
    public static final String  MOVIES_TABLE_COLUMN_GENRE_1              = "GENRE_1";
    public static final String  MOVIES_TABLE_COLUMN_GENRE_2              = "GENRE_2";
    public static final String  MOVIES_TABLE_COLUMN_GENRE_3              = "GENRE_3";
    /**
     * Five cast slots follow the same rule: each must hold an integer on every row.
     */
    public static final String  MOVIES_TABLE_COLUMN_CAST_1               = "CAST_1";
    public static final String  MOVIES_TABLE_COLUMN_CAST_2               = "CAST_2";
    public static final String  MOVIES_TABLE_COLUMN_CAST_3               = "CAST_3";
    public static final String  MOVIES_TABLE_COLUMN_CAST_4               = "CAST_4";
    public static final String  MOVIES_TABLE_COLUMN_CAST_5               = "CAST_5";
    /**
     * The year columns are INTEGER per language and are separate from the TEXT release-date
     * columns, so the two can disagree unless the writer keeps them in step.
     */
    public static final String  MOVIES_TABLE_COLUMN_YEAR_PREFIX          = "YEAR_";
    public static final String  MOVIES_TABLE_COLUMN_YEAR_EN              = MOVIES_TABLE_COLUMN_YEAR_PREFIX + "EN";
    public static final String  MOVIES_TABLE_COLUMN_YEAR_FR              = MOVIES_TABLE_COLUMN_YEAR_PREFIX + "FR";
    public static final String  MOVIES_TABLE_COLUMN_YEAR_ES              = MOVIES_TABLE_COLUMN_YEAR_PREFIX + "ES";
    public static final String  MOVIES_TABLE_COLUMN_YEAR_DE              = MOVIES_TABLE_COLUMN_YEAR_PREFIX + "DE";
    // Creation queries
    public static final String  REQUETE_CREATION_MOVIE_GABARIT           = MOVIES_TABLE_COLUMN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                         " " + MOVIES_TABLE_COLUMN_ID + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_ORIGINAL_TITLE + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_REVENUE + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_RUNTIME + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_DIRECTOR + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_TITLE_EN + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_TITLE_FR + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_TITLE_ES + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_TITLE_DE + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_POSTER_EN + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_POSTER_FR + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_POSTER_ES + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_POSTER_DE + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_RELEASE_DATE_EN + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_RELEASE_DATE_FR + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_RELEASE_DATE_ES + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_RELEASE_DATE_DE + " TEXT NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_GENRE_1 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_GENRE_2 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_GENRE_3 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_CAST_1 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_CAST_2 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_CAST_3 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_CAST_4 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_CAST_5 + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_YEAR_EN + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_YEAR_FR + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_YEAR_ES + " INTEGER NOT NULL," +
                                                                         " " + MOVIES_TABLE_COLUMN_YEAR_DE + " INTEGER NOT NULL";
    /**
     * The template has no trailing comma, so wrapping it in parentheses closes the column list
     * directly.
     */
    public static final String  REQUETE_CREATION_MOVIE_TABLE             = "CREATE TABLE " + MOVIES_TABLE_NAME + " (" + REQUETE_CREATION_MOVIE_GABARIT + ");";
    /**
     * Sharing the template keeps the main and temp schemas identical, so any edit to the template
     * changes both tables.
     */
    public static final String  REQUETE_CREATION_MOVIE_TABLE_TEMP        = "CREATE TABLE " + MOVIES_TABLE_NAME_TEMP + " (" + REQUETE_CREATION_MOVIE_GABARIT + ");";
    // Fields number
    public static final int     NUM_MOVIES_TABLE_COLUMN_UID              = 0;
    /**
     * The indices follow the template order. For example, TITLE_EN is 6 because UID, ID,
     * ORIGINAL_TITLE, REVENUE, RUNTIME and DIRECTOR come before it, so inserting a column in the
     * template means renumbering every later constant.
     */
    public static final int     NUM_MOVIES_TABLE_COLUMN_ID               = 1;
    public static final int     NUM_MOVIES_TABLE_COLUMN_ORIGINAL_TITLE   = 2;
    public static final int     NUM_MOVIES_TABLE_COLUMN_REVENUE          = 3;
    public static final int     NUM_MOVIES_TABLE_COLUMN_RUNTIME          = 4;
    public static final int     NUM_MOVIES_TABLE_COLUMN_DIRECTOR         = 5;
    public static final int     NUM_MOVIES_TABLE_COLUMN_TITLE_EN         = 6;
    public static final int     NUM_MOVIES_TABLE_COLUMN_TITLE_FR         = 7;
    public static final int     NUM_MOVIES_TABLE_COLUMN_TITLE_ES         = 8;
    public static final int     NUM_MOVIES_TABLE_COLUMN_TITLE_DE         = 9;
    public static final int     NUM_MOVIES_TABLE_COLUMN_POSTER_EN        = 10;
    public static final int     NUM_MOVIES_TABLE_COLUMN_POSTER_FR        = 11;
    public static final int     NUM_MOVIES_TABLE_COLUMN_POSTER_ES        = 12;
    public static final int     NUM_MOVIES_TABLE_COLUMN_POSTER_DE        = 13;
    public static final int     NUM_MOVIES_TABLE_COLUMN_RELEASE_DATE_EN  = 14;
    public static final int     NUM_MOVIES_TABLE_COLUMN_RELEASE_DATE_FR  = 15;
    public static final int     NUM_MOVIES_TABLE_COLUMN_RELEASE_DATE_ES  = 16;
    public static final int     NUM_MOVIES_TABLE_COLUMN_RELEASE_DATE_DE  = 17;
    public static final int     NUM_MOVIES_TABLE_COLUMN_GENRE_1          = 18;
    public static final int     NUM_MOVIES_TABLE_COLUMN_GENRE_2          = 19;
    public static final int     NUM_MOVIES_TABLE_COLUMN_GENRE_3          = 20;
    public static final int     NUM_MOVIES_TABLE_COLUMN_CAST_1           = 21;
    public static final int     NUM_MOVIES_TABLE_COLUMN_CAST_2           = 22;
    public static final int     NUM_MOVIES_TABLE_COLUMN_CAST_3           = 23;
    public static final int     NUM_MOVIES_TABLE_COLUMN_CAST_4           = 24;
    public static final int     NUM_MOVIES_TABLE_COLUMN_CAST_5           = 25;
    public static final int     NUM_MOVIES_TABLE_COLUMN_YEAR_EN          = 26;
    public static final int     NUM_MOVIES_TABLE_COLUMN_YEAR_FR          = 27;
    public static final int     NUM_MOVIES_TABLE_COLUMN_YEAR_ES          = 28;
    /**
     * The last index is 29, so the Movies and Movies_Temp tables each have 30 columns. A row read
     * with SELECT * has positions 0 through 29.
     */
    public static final int     NUM_MOVIES_TABLE_COLUMN_YEAR_DE          = 29;

/**** ACTORS TABLE ****/
// Table name definitions
    public static final String  ACTORS_TABLE_NAME                       = "Actors";
    /**
     * Created from the actors template like the main Actors table, so the two share one column
     * layout.
     */
    public static final String  ACTORS_TABLE_NAME_TEMP                  = "Actors_Temp";
    // Common information column names
    public static final String  ACTORS_TABLE_COLUMN_UID                 = "UID";
    public static final String  ACTORS_TABLE_COLUMN_ID                  = "ID";
    public static final String  ACTORS_TABLE_COLUMN_BIRTHDAY            = "BIRTHDAY";
    /**
     * DEATHDAY is TEXT NOT NULL, so a value must be written for every actor. The schema does not
     * allow NULL here.
     */
    public static final String  ACTORS_TABLE_COLUMN_DEATHDAY            = "DEATHDAY";
    public static final String  ACTORS_TABLE_COLUMN_NAME                = "NAME";
    public static final String  ACTORS_TABLE_COLUMN_PLACE               = "PLACE";
    public static final String  ACTORS_TABLE_COLUMN_PIC                 = "PIC";
    // Creation queries
    public static final String  REQUETE_CREATION_ACTORS_GABARIT         = ACTORS_TABLE_COLUMN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                         " " + ACTORS_TABLE_COLUMN_ID + " INTEGER NOT NULL," +
                                                                         " " + ACTORS_TABLE_COLUMN_BIRTHDAY + " TEXT NOT NULL," +
                                                                         " " + ACTORS_TABLE_COLUMN_DEATHDAY + " TEXT NOT NULL," +
                                                                         " " + ACTORS_TABLE_COLUMN_NAME + " TEXT NOT NULL," +
                                                                         " " + ACTORS_TABLE_COLUMN_PLACE + " TEXT NOT NULL," +
                                                                         " " + ACTORS_TABLE_COLUMN_PIC + " TEXT NOT NULL";
    /**
     * This follows the same pattern as the movie statements: the actor template inside CREATE
     * TABLE for the main table.
     */
    public static final String  REQUETE_CREATION_ACTORS_TABLE           = "CREATE TABLE " + ACTORS_TABLE_NAME + " (" + REQUETE_CREATION_ACTORS_GABARIT + ");";
    /**
     * The temp actors table reuses the template, so the two actor schemas cannot drift apart.
     */
    public static final String  REQUETE_CREATION_ACTORS_TABLE_TEMP      = "CREATE TABLE " + ACTORS_TABLE_NAME_TEMP + " (" + REQUETE_CREATION_ACTORS_GABARIT + ");";
    // Fields number
    public static final int     NUM_ACTORS_TABLE_COLUMN_UID             = 0;
    /**
     * Positions match the actors template order, with UID at 0 and PIC at 6, giving seven columns.
     */
    public static final int     NUM_ACTORS_TABLE_COLUMN_ID              = 1;
    public static final int     NUM_ACTORS_TABLE_COLUMN_BIRTHDAY        = 2;
    public static final int     NUM_ACTORS_TABLE_COLUMN_DEATHDAY        = 3;
    public static final int     NUM_ACTORS_TABLE_COLUMN_NAME            = 4;
    public static final int     NUM_ACTORS_TABLE_COLUMN_PLACE           = 5;
    public static final int     NUM_ACTORS_TABLE_COLUMN_PIC             = 6;

/**** GENRES TABLE ****/
// Table name definitions
    public static final String  GENRES_TABLE_NAME                      = "Genres";
    /**
     * Spelled with a lowercase t, unlike the other temp names. SQLite matches table names without
     * regard to ASCII case.
     */
    public static final String  GENRES_TABLE_NAME_TEMP                 = "Genres_temp";
    // Common information column names
    public static final String  GENRES_TABLE_COLUMN_UID                = "UID";
    public static final String  GENRES_TABLE_COLUMN_ID                 = "ID";
    public static final String  GENRES_TABLE_COLUMN_NAME               = "NAME";
    // Creation queries
    public static final String  REQUETE_CREATION_GENRES_TABLE          = "CREATE TABLE " + GENRES_TABLE_NAME + " (" + GENRES_TABLE_COLUMN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                         " " + GENRES_TABLE_COLUMN_ID + " INTEGER NOT NULL," +
                                                                         " " + GENRES_TABLE_COLUMN_NAME + " TEXT NOT NULL);";
    /**
     * The genres statements are written out in full rather than built from a shared template, so a
     * change to the genre columns has to be made in both strings.
     */
    public static final String  REQUETE_CREATION_GENRES_TABLE_TEMP     = "CREATE TABLE " + GENRES_TABLE_NAME_TEMP + " (" + GENRES_TABLE_COLUMN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                         " " + GENRES_TABLE_COLUMN_ID + " INTEGER NOT NULL," +
                                                                         " " + GENRES_TABLE_COLUMN_NAME + " TEXT NOT NULL);";
    // Fields number
    public static final int     NUM_GENRES_TABLE_COLUMN_UID            = 0;
    /**
     * The indices follow the column order of both genre statements: UID 0, ID 1, NAME 2.
     */
    public static final int     NUM_GENRES_TABLE_COLUMN_ID             = 1;
    public static final int     NUM_GENRES_TABLE_COLUMN_NAME           = 2;

/**** LANGUAGE TABLE ****/
    // Table name definitions
    public static final String  LANGUAGE_TABLE_NAME                    = "Language";
    // Common information column names
    public static final String  LANGUAGE_TABLE_COLUMN_UID              = "UID";
    /**
     * The language table has the same three-column shape as genres but is created only once, with
     * no temp twin.
     */
    public static final String  LANGUAGE_TABLE_COLUMN_ID               = "ID";
    public static final String  LANGUAGE_TABLE_COLUMN_NAME             = "NAME";
    // Creation queries
    public static final String  REQUETE_CREATION_LANGUAGE_TABLE       = "CREATE TABLE " + LANGUAGE_TABLE_NAME + " (" + LANGUAGE_TABLE_COLUMN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                         " " + LANGUAGE_TABLE_COLUMN_ID + " INTEGER NOT NULL," +
                                                                         " " + LANGUAGE_TABLE_COLUMN_NAME + " TEXT NOT NULL);";
    // Fields number
    public static final int     NUM_LANGUAGE_TABLE_COLUMN_UID             = 0;
    /**
     * The positions assume the declared order UID, ID, NAME.
     */
    public static final int     NUM_LANGUAGE_TABLE_COLUMN_ID              = 1;
    public static final int     NUM_LANGUAGE_TABLE_COLUMN_NAME            = 2;

/**** DATABASE DEFINITIONS ****/
    private static final String MOVIES_BASE_NAME                         = "MoviesDB.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that already hold a
     * database file at a lower version.
     */
    private static final int    DATABASE_VERSION                         = 1;

    /**
     * The factory is passed straight to SQLiteOpenHelper, where null selects the default cursors.
     * The file is opened only when a readable or writable database is first requested, not here.
     */
    public DbMoviesOpenHelper(Context context, SQLiteDatabase.CursorFactory factory)
    {
        // The file name and version are fixed, so every instance opens the same MoviesDB.db
        // database.
        super(context, MOVIES_BASE_NAME, factory, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist. SQLiteOpenHelper wraps it in a
     * transaction, so a failing statement leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase database)
    {

        // No table references another through a constraint, so the order of these CREATE
        // statements does not matter.
        database.execSQL(REQUETE_CREATION_MOVIE_TABLE);
        database.execSQL(REQUETE_CREATION_MOVIE_TABLE_TEMP);
        database.execSQL(REQUETE_CREATION_ACTORS_TABLE);
        database.execSQL(REQUETE_CREATION_ACTORS_TABLE_TEMP);
        database.execSQL(REQUETE_CREATION_GENRES_TABLE);
        database.execSQL(REQUETE_CREATION_GENRES_TABLE_TEMP);
        // Only the language table is created without a temp counterpart.
        database.execSQL(REQUETE_CREATION_LANGUAGE_TABLE);
    }

    /**
     * Rebuilds the whole schema whenever the branch below runs, discarding all stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // The test looks at newVersion, not oldVersion. With DATABASE_VERSION at 1 the helper
        // never calls this method; once the version is raised to 2, a stored version of 1 gives
        // newVersion 2, which is greater than 1, so every table is dropped and recreated.
        if(newVersion > 1)
        {
            // A plain DROP TABLE raises an error when the table is missing, so each of these
            // tables must exist for the upgrade to finish.
            database.execSQL("DROP TABLE " + MOVIES_TABLE_NAME + ";");
            database.execSQL("DROP TABLE " + MOVIES_TABLE_NAME_TEMP + ";");
            database.execSQL("DROP TABLE " + ACTORS_TABLE_NAME + ";");
            database.execSQL("DROP TABLE " + ACTORS_TABLE_NAME_TEMP + ";");
            database.execSQL("DROP TABLE " + GENRES_TABLE_NAME + ";");
            database.execSQL("DROP TABLE " + GENRES_TABLE_NAME_TEMP + ";");
            // The language table is dropped along with the others, so nothing from the old schema
            // remains before it is recreated.
            database.execSQL("DROP TABLE " + LANGUAGE_TABLE_NAME + ";");
            // Reusing onCreate makes an upgraded database match a fresh install exactly.
            onCreate(database);
        }
    }
}
