package reco.frame.demo.dbData;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import reco.frame.demo.ZDColumns;
import reco.frame.demo.entity.Config;

/**
 * Provider for the parent_list_info table. Every other URI throws IllegalArgumentException.
 */
public class ZDProvider extends ContentProvider {

   private DatabaseHelper mOpenHelper;
    private static final int TYPE_PARENT_INFO = 1005;
    /**
     * Filled in the static block below. Only the parent_list_info path of that authority maps to
     * TYPE_PARENT_INFO.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            // A null selection deletes every row in the table. Observers are notified even when no
            // row was removed.
            case TYPE_PARENT_INFO:
                count = db.delete(DatabaseHelper.PARENT_INFO_TABLE_NAME,
                        selection, selectionArgs);
                break;
            default:
                // If the incoming pattern is invalid, throws an exception.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        /*
         * Gets a handle to the content resolver object for the current context and notifies it
         * that the incoming URI changed. The object passes this along to the resolver framework,
         * and observers that have registered themselves for the provider are notified.
         */
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the number of rows deleted.
        return count;

    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Null values insert nothing and give back a null URI.
        if (values == null) {
            return null;
        }
        long rowId = 0;
        // The insert works on a copy, so the caller's values are not changed.
        ContentValues insertValues = new ContentValues(values);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case TYPE_PARENT_INFO:
                rowId = db.insert(DatabaseHelper.PARENT_INFO_TABLE_NAME, null,
                        insertValues);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If the insert succeeded, the row ID exists.
        if (rowId > 0) {
            // Appends the new row ID to the content URI.
            Uri playerUri = ContentUris.withAppendedId(ZDColumns.VideoColumns.CONTENT_URI, rowId);

            // Notifies observers registered against this provider that the data changed.
            getContext().getContentResolver().notifyChange(playerUri, null);
            // The returned URI is built on ZDColumns.VideoColumns.CONTENT_URI rather than the
            // incoming URI. Only observers of that URI are notified.
            return playerUri;
        }

        // A failed insert, where rowId is -1, returns null.
        return null;

    }

    @Override
    public boolean onCreate() {
        InitDB(Config.CURRENT_USER_DB_NAME);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        Cursor c = null;
        switch (sUriMatcher.match(uri)) {
            case TYPE_PARENT_INFO:
                qb.setTables(DatabaseHelper.PARENT_INFO_TABLE_NAME);
                SQLiteDatabase db = mOpenHelper.getReadableDatabase();
                // Identical result rows collapse into one.
                qb.setDistinct(true);
                c = qb.query(db, projection, selection, selectionArgs,
                        null, null, sortOrder);
                // The cursor watches the request URI, so notifyChange from delete or update on the
                // same URI refreshes it.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case TYPE_PARENT_INFO:

                // A null selection updates every row in the table.
                count = db.update(DatabaseHelper.PARENT_INFO_TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        /*
         * Gets a handle to the content resolver object for the current context and notifies it
         * that the incoming URI changed. The object passes this along to the resolver framework,
         * and observers that have registered themselves for the provider are notified.
         */
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the number of rows updated.
        return count;
    }

    /**
     * Replaces the helper. Later calls use the new one.
     */
    public void InitDB(String name) {
        mOpenHelper = new DatabaseHelper(getContext(), name);
    }

    static {
        // Creates and initializes the URI matcher
        sUriMatcher.addURI("com.ryb.zhudou.provider.data", "parent_list_info", TYPE_PARENT_INFO);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "ZhuDou.db";
        /**
         * Raising this runs onUpgrade, which does nothing, so the existing table keeps its
         * columns.
         */
        private static final int DATABASE_VERSION = 1;
        public static final String PARENT_INFO_TABLE_NAME = "parent_list_info";

        DatabaseHelper(Context context, String fileName) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names come from ZDColumns.VideoColumns. The keys callers put in ContentValues
            // must use the same constants.
            db.execSQL("CREATE TABLE " + PARENT_INFO_TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + ZDColumns.VideoColumns.MATERIALID + " LONG,"
                    + ZDColumns.VideoColumns.TITLE + " TEXT,"
                    + ZDColumns.VideoColumns.TITLEPIC + " TEXT,"
                    + ZDColumns.VideoColumns.INTRO + " TEXT,"
                    + ZDColumns.VideoColumns.MATERIALTYPE + " INTEGER,"
                    + ZDColumns.VideoColumns.HEIGHTPATH + " TEXT,"
                    + ZDColumns.VideoColumns.MSIZE + " TEXT,"
                    + ZDColumns.VideoColumns.CATALOG + " INTEGER,"
                    + ZDColumns.VideoColumns.DOWNLOADCOUNT + " INTEGER,"
                    + ZDColumns.VideoColumns.FAVCOUNT + " INTEGER,"
                    + ZDColumns.VideoColumns.AGEGROUP + " INTEGER,"
                    + ZDColumns.VideoColumns.CREATEDATE + " TEXT,"
                    + ZDColumns.VideoColumns.CONTENT + " TEXT,"
                    + ZDColumns.VideoColumns.MLENGTH + " TEXT,"
                    + ZDColumns.VideoColumns.BOXID + " INTEGER,"
                    + ZDColumns.VideoColumns.CODE + " TEXT,"
                    + ZDColumns.VideoColumns.GOODNAME + " TEXT,"
                    + ZDColumns.VideoColumns.LRCPATH + " TEXT);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
