/*
 * Tests MemberCache over the member table, which is reseeded with two rows before each test along
 * with a fresh cache, so changing rows behind the cache's back tells cached values from stored
 * ones.
 */
package app.game;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MemberCacheTest {
    private MemberCache members;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.exec("DELETE FROM member");
        TestDb.exec("INSERT INTO member (id, name, country) VALUES (1, 'alice', 'DE'), (2, 'bob', 'FR')");
        members = new MemberCache(TestDb.POOL);
    }

    @Test
    void lookupByIdReadsTheRowOnceThenAnswersFromTheCache() throws Exception {
        assertEquals("alice", members.getName(1));
        // The row changes after the first lookup, yet later answers keep the first-read values,
        // and the stored country comes back lowercased.
        TestDb.exec("UPDATE member SET name = 'alicia', country = 'AT' WHERE id = 1");
        assertEquals("de", members.getCountry(1));
        assertEquals("alice", members.findById(1).getName());
        assertNull(members.getName(99));
        assertNull(members.getCountry(99));
    }

    @Test
    void lookupByName() throws Exception {
        members.getName(1);
        // Member 1 is deleted after being cached, yet its name still resolves; an unknown or null
        // name gives -1 rather than an exception.
        TestDb.exec("DELETE FROM member WHERE id = 1");
        assertEquals(1, members.findId("alice"));
        assertEquals(2, members.findId("bob"));
        assertEquals(-1, members.findId("nobody"));
        assertEquals(-1, members.findId(null));
    }

    @Test
    void removeAndClearDropCachedRecords() throws Exception {
        members.getName(1);
        members.getName(2);
        TestDb.exec("UPDATE member SET name = CONCAT(name, '2')");
        // remove drops only member 1, which is reread with its new name, while member 2 keeps its
        // cached name until clear.
        members.remove(1);
        assertEquals("alice2", members.getName(1));
        assertEquals("bob", members.getName(2));
        members.clear();
        assertEquals("bob2", members.getName(2));
    }
}
