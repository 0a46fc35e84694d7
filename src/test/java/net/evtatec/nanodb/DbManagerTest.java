package net.evtatec.nanodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import net.evtatec.nanodb.annotation.Column;
import net.evtatec.nanodb.annotation.Table;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.utils.KeyValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Table(name = "note")
    public static class Note {
        @Column(name = "id", isId = true)
        public long id;
        @Column(name = "type")
        public String type;
        @Column(name = "name")
        public String name;
        @Column(name = "ord")
        public int ord;
    }

    private DbManager db;

    @Before
    public void open() {
        db = new DbManager(RuntimeEnvironment.getApplication(), "nanodb_test.db", 1, null);
    }

    @After
    public void close() {
        db.close();
    }

    private Note save(String type, String name, int ord) throws Exception {
        Note note = new Note();
        note.type = type;
        note.name = name;
        note.ord = ord;
        db.saveOrUpdate(note);
        return note;
    }

    @Test
    public void savesFindsUpdatesAndDeletesRows() throws Exception {
        Note a = save("font", "a", 2);
        save("font", "b'; DROP TABLE note; --", 1);
        save("lace", "c", 3);
        assertNotEquals(0L, a.id);

        List<Note> fonts = db.selector(Note.class).where("type", "=", "font").orderBy("ord", false).findAll();
        assertEquals(Arrays.asList("b'; DROP TABLE note; --", "a"), Arrays.asList(fonts.get(0).name, fonts.get(1).name));
        assertEquals(1L, db.selector(Note.class).where("type", "=", "font").and("ord", "=", 2).count());

        // saving again with the same id replaces the row
        a.name = "a2";
        db.saveOrUpdate(a);
        assertEquals(3L, db.selector(Note.class).count());
        assertEquals(1, db.update(Note.class, WhereBuilder.b("id", "=", a.id), new KeyValue("ord", 9)));
        Note found = db.selector(Note.class).where("id", "=", a.id).findFirst();
        assertEquals("a2", found.name);
        assertEquals(9, found.ord);

        assertEquals(2, db.delete(Note.class, WhereBuilder.b("type", "=", "font").and("name", "in", Arrays.asList("a2", "b'; DROP TABLE note; --"))));
        assertNull(db.selector(Note.class).where("type", "=", "font").findFirst());
        assertEquals(1L, db.selector(Note.class).count());
    }
}
