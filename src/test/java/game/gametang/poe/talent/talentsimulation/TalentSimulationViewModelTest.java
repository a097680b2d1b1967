package game.gametang.poe.talent.talentsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import game.torlavio.poe.core.repository.RepositoryFactory;
import game.torlavio.poe.core.room.entity.TalentEntity;
import game.torlavio.poe.talent.TalentRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the talent tree page saves: a plan may not take the name of another stored plan, but it
 * may keep its own name when it is saved over itself.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentSimulationViewModelTest {

    /**
     * Values go in without escaping, so a name or code holding a quote or backslash would give
     * broken JSON.
     */
    private static String json(String saveType, String name, String code) {
        return "{\"paramList\":{\"saveType\":\"" + saveType + "\",\"code\":\"" + code + "\",\"name\":\"" + name + "\"}}";
    }

    /** Runs the main looper, where the view model's coroutines resume, until done holds. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The sleep gives threads off the main looper time to finish their work.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static List<TalentEntity> stored(TalentRepository repository) throws Exception {
        final Deferred<List<TalentEntity>> all = repository.getAllUsers();
        idleUntil(all::isCompleted);
        List<TalentEntity> mine = new ArrayList<>();
        for (TalentEntity talent : all.getCompleted()) {
            // Only this test's plans count, so rows of other names never change the sizes
            // asserted.
            if (talent.getName().startsWith("sim-")) {
                mine.add(talent);
            }
        }
        return mine;
    }

    private static TalentSimulationViewModel opened(String id) throws Exception {
        final TalentSimulationViewModel model = new TalentSimulationViewModel();
        model.init(id);
        // Waits until the stored plans are in the model's list, so a save that follows is checked
        // against them.
        idleUntil(() -> {
            for (TalentEntity talent : model.getTalentList()) {
                if (talent.getName().equals("sim-taken")) {
                    return true;
                }
            }
            return false;
        });
        return model;
    }

    @Test
    public void refusesAnotherPlansNameButKeepsItsOwn() throws Exception {
        TalentRepository repository = RepositoryFactory.INSTANCE.getDataBaseRepository(TalentRepository.class);
        final Job insert = repository.insertTalents(new TalentEntity(null, "sim-taken", "code-a", 1000L));
        idleUntil(insert::isCompleted);
        // This relies on sim-taken being the only sim- row at this point.
        TalentEntity taken = stored(repository).get(0);

        final TalentSimulationViewModel newPlan = opened("");
        newPlan.saveJson(json("saveAs", "sim-taken", "code-b"));
        // A refused save sets no finish value, so there is nothing to wait for; one idle only
        // shows none was set by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(newPlan.getFinishActivity().getValue());
        assertEquals(1, stored(repository).size());

        final TalentSimulationViewModel editing = opened(String.valueOf(taken.getId()));
        // Saving over its own plan under the same name must be accepted and replace that row, not
        // add one.
        editing.saveJson(json("save", "sim-taken", "code-c"));
        idleUntil(() -> Boolean.TRUE.equals(editing.getFinishActivity().getValue()));
        List<TalentEntity> plans = stored(repository);
        assertEquals(1, plans.size());
        assertEquals("code-c", plans.get(0).getContent());

        // The model that was refused still accepts a name no other plan holds.
        newPlan.saveJson(json("saveAs", "sim-free", "code-d"));
        idleUntil(() -> Boolean.TRUE.equals(newPlan.getFinishActivity().getValue()));
        assertEquals(2, stored(repository).size());
    }
}
