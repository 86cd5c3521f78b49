/*
 * Covers storage helpers. BackendResponse is checked for value equality, hashing and text form.
 * TaskHolder's static helpers are checked for filtering and replacing SettingsMap settings. A lock
 * taken from a Context is checked to see that it cannot be held twice until released. Queued tasks
 * and their metadata are loaded from a SQLite database, and a cursor is grouped by task id.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void backendResponseValue() {
        BackendResponse ok = new BackendResponse(BackendStatus.OK, 1);
        assertEquals(ok, new BackendResponse(BackendStatus.OK, 1));
        assertEquals(ok.hashCode(), new BackendResponse(BackendStatus.OK, 1).hashCode());
        assertNotEquals(ok, new BackendResponse(BackendStatus.OK, 2));
        assertNotEquals(ok, new BackendResponse(BackendStatus.FATAL_ERROR, 1));
        // The wait time's upper 32 bits fold into the hash, so 4294967296, which is 2^32, hashes
        // the same as 1.
        assertEquals(ok.hashCode(), new BackendResponse(BackendStatus.OK, 4294967296L).hashCode());
        assertEquals("BackendResponse{status=OK, nextRequestWaitMillis=1}", ok.toString());
        NullPointerException e = assertThrows(NullPointerException.class, () -> new BackendResponse(null, 0));
        assertEquals("Null status", e.getMessage());
    }

    @Test
    public void filterKeysLimitsToListed() {
        Map<String, Integer> values = new HashMap<>(Map.of("a", 1, "b", 2));
        SettingsMap settings = new SettingsMap(values);
        // Only keys that are both present and listed survive: c is absent, so the result holds b
        // alone.
        assertEquals(new SettingsMap(Map.of("b", 2)), TaskHolder.filterKeys(settings, List.of("b", "c")));
        // The source map is left unchanged.
        assertEquals(Map.of("a", 1, "b", 2), values);
        assertThrows(NullPointerException.class, () -> TaskHolder.filterKeys(null, List.of()));
    }

    @Test
    public void updateSettingsRules() {
        SettingsMap next = new SettingsMap(Map.of("a", 1));
        TaskHolder empty = new TaskHolder(0);
        TaskHolder.updateSettings(empty, next);
        // With an empty target map, the new settings are stored as the same object.
        assertSame(next, empty.payload);

        TaskHolder keyed = new TaskHolder(0);
        ((HashMap) keyed.target).put("k", List.of("a"));
        // A non-null key in the target map makes the call throw ClassCastException, and the
        // payload stays SettingsMap.EMPTY.
        assertThrows(ClassCastException.class, () -> TaskHolder.updateSettings(keyed, next));
        assertSame(SettingsMap.EMPTY, keyed.payload);

        TaskHolder listed = new TaskHolder(0);
        ((HashMap) listed.target).put(null, List.of("a"));
        // A null key gives NullPointerException instead, and again the payload is not replaced.
        assertThrows(NullPointerException.class, () -> TaskHolder.updateSettings(listed, next));
        assertSame(SettingsMap.EMPTY, listed.payload);
        SettingsMap sameListed = new SettingsMap(Map.of("b", 2));
        // With the null-key entry still in place, settings holding only b are accepted and stored,
        // so whether the call fails depends on the settings passed.
        TaskHolder.updateSettings(listed, sameListed);
        assertSame(sameListed, listed.payload);
    }

    @Test
    public void crossProcessLock() {
        Context context = RuntimeEnvironment.getApplication();
        // The first acquire returns a holder of kind 4. A second acquire while it is held returns
        // null, and after releaseLock the lock can be taken again.
        TaskHolder lock = TaskHolder.acquireLock(context);
        assertEquals(4, lock.kind);
        assertNull(TaskHolder.acquireLock(context));
        lock.releaseLock();
        TaskHolder again = TaskHolder.acquireLock(context);
        assertNotNull(again);
        // Released at the end so the lock is not left held.
        again.releaseLock();
    }

    /**
     * metadata holds name, value pairs read two at a time, so its length must be even. The task id
     * returned by the insert links each metadata row to its task.
     */
    static long insertTask(SQLiteDatabase db, String scheduler, String... metadata) {
        ContentValues task = new ContentValues();
        task.put("scheduler", scheduler);
        task.put("payload", new byte[] {7});
        long id = db.insert("tasks", null, task);
        for (int i = 0; i < metadata.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put("task_id", id);
            row.put("name", metadata[i]);
            row.put("value", metadata[i + 1]);
            db.insert("task_metadata", null, row);
        }
        return id;
    }

    @Test
    public void queuedTaskLoad() {
        TaskRegistry registry = new TaskRegistry(RuntimeEnvironment.getApplication(), "tasks.db");
        SQLiteDatabase db = registry.getWritableDatabase();
        long first = insertTask(db, "mail", "k", "v", "k2", "v2");
        insertTask(db, "sms", "k", "other");
        long second = insertTask(db, "mail");
        List<QueuedTask> tasks = new ArrayList<>();
        ((Iterable<QueuedTask>) new TaskHolder(new TaskContainer(registry), 0, new Scheduler("mail")).execute()).forEach(tasks::add);
        assertEquals(2, tasks.size());
        assertEquals(first, tasks.get(0).id());
        assertArrayEquals(new byte[] {7}, tasks.get(0).payload());
        assertEquals(Set.of(new MetadataEntry("k", "v"), new MetadataEntry("k2", "v2")), tasks.get(0).metadata());
        assertEquals(second, tasks.get(1).id());
        // A task with no metadata gets an empty set, not null.
        assertTrue(tasks.get(1).metadata().isEmpty());
        registry.close();
    }

    @Test
    public void metadataGrouping() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "name", "value"});
        cursor.addRow(new Object[] {1L, "a", "x"});
        cursor.addRow(new Object[] {2L, "b", "y"});
        cursor.addRow(new Object[] {1L, "c", "z"});
        HashMap grouped = new HashMap();
        // apply walks the cursor to its end, adds each row's name and value to the set for its id,
        // and returns null. Rows for id 1 need not be adjacent.
        assertNull(new TypedHolder(grouped, 0).apply(cursor));
        assertEquals(Set.of(new MetadataEntry("a", "x"), new MetadataEntry("c", "z")), grouped.get(1L));
        assertEquals(Set.of(new MetadataEntry("b", "y")), grouped.get(2L));
        assertTrue(cursor.isAfterLast());
        cursor.close();
    }
}
