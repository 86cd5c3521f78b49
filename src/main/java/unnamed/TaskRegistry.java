/*
 * A SQLiteOpenHelper at schema version 1. It creates a tasks table and a task_metadata table whose
 * rows are declared to cascade on delete with their task. It also runs callers' CursorFunctions
 * inside a single transaction on the writable database.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SQLite store of queued tasks. */
public class TaskRegistry extends SQLiteOpenHelper {

    public TaskRegistry(Context context, String name) {
        // Passing null selects the default cursor factory.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing and never reused, so ordering by id follows insertion
        // order.
        db.execSQL("CREATE TABLE tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, scheduler TEXT NOT NULL, payload BLOB)");
        db.execSQL("CREATE TABLE task_metadata (task_id INTEGER NOT NULL REFERENCES tasks(id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the function on the database in one transaction; a throw rolls it back. */
    public Object inTransaction(CursorFunction function) {
        // Opening the database may create the file and run onCreate the first time.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
