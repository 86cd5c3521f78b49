/*
 * Reads one scheduler's queued tasks from two tables. The metadata rows are read first and filled
 * into a map by TypedHolder. The task rows are then read in id order, and each is paired with the
 * Set that its id looks up in that map. As a CursorFunction it receives the SQLiteDatabase as its
 * argument, so TaskRegistry.inTransaction can run both queries in one transaction.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Kind 14 loads the scheduler's queued tasks, in id order, with their metadata. */
public final class Name implements CursorFunction {
    public final TaskRegistry registry;
    public final int kind;
    public final Scheduler scheduler;

    public Name(TaskRegistry registry, int kind, Scheduler scheduler) {
        this.registry = registry;
        this.kind = kind;
        this.scheduler = scheduler;
    }

    @Override
    public Object apply(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        String[] args = {scheduler.name()};
        HashMap metadata = new HashMap();
        try (Cursor cursor = db.rawQuery("SELECT m.task_id, m.name, m.value FROM task_metadata m JOIN tasks t ON t.id = m.task_id WHERE t.scheduler = ?", args)) {
            new TypedHolder(metadata, 0).apply(cursor);
        }
        ArrayList<QueuedTask> tasks = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT id, payload FROM tasks WHERE scheduler = ? ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                // The lookup key is the boxed Long from getLong, so the map must be keyed by Long
                // for a hit. A task with no metadata rows gets a fresh empty HashSet, never null.
                Set entries = (Set) metadata.get(cursor.getLong(0));
                tasks.add(new QueuedTask(cursor.getLong(0), cursor.getBlob(1), entries == null ? new HashSet() : entries));
            }
        }
        return tasks;
    }
}
