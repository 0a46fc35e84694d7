/*
 * Exercises DbManager against an SQLite file under Robolectric. Each test starts from open(),
 * which opens the file at version 1 with no upgrade listener, and close() shuts it afterwards. The
 * tests cover saving and replacing DraftBoxBean rows, ordered and filtered selects, updates and
 * deletes built with WhereBuilder, when the upgrade listener runs, and that a table whose creation
 * failed is retried.
 */
package net.evtatec.nanodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selritra.color.db.bean.DraftBoxBean;

import net.evtatec.nanodb.ex.DbException;
import net.evtatec.nanodb.sqlite.WhereBuilder;
import net.evtatec.nanodb.utils.KeyValue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class DbManagerTest {

    private DbManager db;

    @Before
    public void open() {
        db = new DbManager(RuntimeEnvironment.getApplication(), "nanodb_test.db", 1, null);
    }

    @After
    public void close() {
        db.close();
    }

    private void saveDraft(String date, String content) throws Exception {
        DraftBoxBean draft = new DraftBoxBean();
        draft.date = date;
        draft.contentJson = content;
        db.saveOrUpdate(draft);
    }

    @Test
    public void savesFindsUpdatesAndDeletesDrafts() throws Exception {
        saveDraft("20240102", "b");
        // This content holds a quote and SQL text. The test expects it to be read back unchanged
        // and the table to still exist afterwards.
        saveDraft("20240101", "a'); DROP TABLE diary_draft_v2; --");
        saveDraft("20240103", "c");
        // saving again with the same id replaces the row
        saveDraft("20240103", "c2");

        // Passing true to orderBy sorts descending. The expected order c2, b, a matches dates
        // 20240103, 20240102, 20240101.
        List<DraftBoxBean> drafts = db.selector(DraftBoxBean.class).orderBy("date", true).findAll();
        assertEquals(Arrays.asList("c2", "b", "a'); DROP TABLE diary_draft_v2; --"),
                Arrays.asList(drafts.get(0).contentJson, drafts.get(1).contentJson, drafts.get(2).contentJson));
        assertEquals("b", db.selector(DraftBoxBean.class).where("date", "=", "20240102").findFirst().contentJson);

        // The update names the column "content" while the field is contentJson, so update takes
        // column names. It returns the number of changed rows, here 1.
        assertEquals(1, db.update(DraftBoxBean.class, WhereBuilder.b("date", "=", "20240102"), new KeyValue("content", "b2")));
        assertEquals("b2", db.selector(DraftBoxBean.class).where("date", "=", "20240102").findFirst().contentJson);

        // content = c2 matches the 20240103 row, and the in-list matches 20240101 ("x" matches
        // nothing). That makes 2 deleted rows and leaves only 20240102, so count() gives 1.
        assertEquals(2, db.delete(DraftBoxBean.class, WhereBuilder.b("content", "=", "c2").or("date", "in", Arrays.asList("20240101", "x"))));
        assertNull(db.selector(DraftBoxBean.class).where("date", "=", "20240101").findFirst());
        assertEquals(1L, db.selector(DraftBoxBean.class).count());
    }

    @Test
    public void openingAtANewerVersionCallsTheUpgradeListenerOnce() {
        List<String> upgrades = new java.util.ArrayList<>();
        db.close();
        // Opening twice at version 2 should call the listener only on the first open, which moves
        // the file from 1 to 2. The second open finds version 2 already there.
        for (int i = 0; i < 2; i++) {
            db = new DbManager(RuntimeEnvironment.getApplication(), "nanodb_test.db", 2,
                    (manager, oldVersion, newVersion) -> upgrades.add(oldVersion + "->" + newVersion));
            db.close();
        }
        // This reopen keeps db open so that close() in @After has something to close.
        db = new DbManager(RuntimeEnvironment.getApplication(), "nanodb_test.db", 2, null);
        assertEquals(Arrays.asList("1->2"), upgrades);
    }

    @Test
    public void aTableWhoseCreateFailedIsCreatedOnTheNextUse() throws Exception {
        // query_only makes the first save fail with DbException, including its table creation.
        // After it is switched off, the next save must create the table again, so DbManager must
        // not have recorded the failed table as created.
        db.execNonQuery("PRAGMA query_only = ON");
        try {
            saveDraft("20240101", "a");
            fail("a read-only database takes no table");
        } catch (DbException expected) {
            // the write failed; the table is not there yet
        }
        db.execNonQuery("PRAGMA query_only = OFF");

        saveDraft("20240101", "a");
        assertEquals("a", db.selector(DraftBoxBean.class).findFirst().contentJson);
    }
}
