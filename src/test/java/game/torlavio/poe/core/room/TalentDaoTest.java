package game.torlavio.poe.core.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.torlavio.poe.core.repository.RepositoryFactory;
import game.torlavio.poe.core.room.entity.TalentEntity;
import game.torlavio.poe.talent.TalentRepository;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Talent plans are stored through Room's generated DAO and come back newest first; storing a plan
 * under an existing id replaces that row.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentDaoTest {

    /**
     * Polls about five seconds (500 × 10 ms) without idling the main looper, then fails the
     * assertion.
     */
    static void waitFor(Job job) throws InterruptedException {
        for (int i = 0; i < 500 && !job.isCompleted(); i++) {
            Thread.sleep(10);
        }
        assertTrue("database job finished", job.isCompleted());
    }

    /** The rows whose name starts with prefix, in the order the DAO gives them. */
    static List<TalentEntity> readAll(TalentRepository repository, String prefix) throws InterruptedException {
        Deferred<List<TalentEntity>> all = repository.getAllUsers();
        waitFor(all);
        List<TalentEntity> mine = new ArrayList<>();
        for (TalentEntity talent : all.getCompleted()) {
            if (talent.getName().startsWith(prefix)) {
                mine.add(talent);
            }
        }
        return mine;
    }

    @Test
    public void storesTalentsNewestFirstAndReplacesById() throws Exception {
        TalentRepository repository = RepositoryFactory.INSTANCE.getDataBaseRepository(TalentRepository.class);

        // The last values, 1000 and 2000, set which row counts as newer, so dao-new must come back
        // first.
        waitFor(repository.insertTalents(new TalentEntity(null, "dao-old", "code-a", 1000L),
                new TalentEntity(null, "dao-new", "code-b", 2000L)));
        List<TalentEntity> talents = readAll(repository, "dao-");
        assertEquals(2, talents.size());
        assertEquals("dao-new", talents.get(0).getName());
        assertEquals("dao-old", talents.get(1).getName());
        // The null id given on insert must have been filled in, since the replacement below reuses
        // it.
        assertNotNull(talents.get(1).getId());

        TalentEntity old = talents.get(1);
        // Same id with a later value, 3000: the row is replaced, so the count stays two and it
        // moves to the front.
        waitFor(repository.insertTalents(new TalentEntity(old.getId(), "dao-renamed", "code-c", 3000L)));
        talents = readAll(repository, "dao-");
        assertEquals(2, talents.size());
        assertEquals("dao-renamed", talents.get(0).getName());
        assertEquals(old.getId(), talents.get(0).getId());
        assertEquals("code-c", talents.get(0).getContent());
    }
}
