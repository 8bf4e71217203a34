/*
 * Checks that DatabaseHandler creates every named table, and how TableClassSchedule and
 * TableInappPurchase store, filter and delete rows. Each test builds a bare Activity as the
 * context and starts from empty tables, as its first asserts show. Rows are read back through the
 * same classes that wrote them. The schema check instead queries sqlite_master through
 * TestUtils.count.
 */
package br.com.norrilia.teamvillasboas.database;

import static br.com.norrilia.teamvillasboas.TestUtils.count;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.norrilia.teamvillasboas.objects.ClassSchedule;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;

/** The schema DatabaseHandler creates, and the TableClassSchedule and TableInappPurchase tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBaseTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough, because the tables only need a Context to open the database.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void onCreateMakesEveryTable() {
        for (String t : new String[] {"User", "History", "Design", "Serie", "Exercise", "Featured",
                "PersonalTrainees", "TrainerInfo", "Dates", "FeedBlog", "Profile", "Message", "Note",
                "Classschedule", "YoutubeVideo", "InappTraining", "InappPurchase", "DemoSeries",
                "DemoExercise", "Questionario", "Resposta"}) {
            // Each name must appear exactly once as a table. SQLite compares names here
            // case-sensitively, and the name passed as the message tells which table is missing.
            assertEquals(t, 1, count(activity, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = '" + t + "'"));
        }
    }

    private static ClassSchedule lesson(String weekday, String name) {
        ClassSchedule c = new ClassSchedule();
        c.setWeekday(weekday);
        c.setName(name);
        return c;
    }

    @Test
    public void classScheduleIsListedByWeekdayAndDeletedAll() {
        TableClassSchedule table = new TableClassSchedule(activity);
        // On an empty table the weekday lookup returns an empty list.
        assertEquals(0, table.getAllClassScheduleByWeekday("1").size());
        long id = table.addClassSchedule(lesson("1", "Pilates"));
        table.addClassSchedule(lesson("1", "Yoga"));
        table.addClassSchedule(lesson("2", "Spinning"));

        assertEquals(2, table.getAllClassScheduleByWeekday("1").size());
        assertEquals("Spinning", table.getAllClassScheduleByWeekday("2").get(0).getName());
        // A null weekday matches no row and gives an empty list rather than an error.
        assertEquals(0, table.getAllClassScheduleByWeekday(null).size());
        // addClassSchedule returns the new row id, which getClassSchedule takes as an int.
        assertEquals("Pilates", table.getClassSchedule((int) id).getName());
        // An unknown id gives an empty object whose id is 0.
        assertEquals(0, table.getClassSchedule(999).get_id());
        assertEquals(3, table.getClassScheduleCount());

        table.deleteAllClassSchedule();
        assertEquals(0, table.getClassScheduleCount());
    }

    private static InappPurchase purchase(int trainingId, int digitalProductId, int sync) {
        InappPurchase p = new InappPurchase();
        p.setTraining_id(trainingId);
        p.setDigitalproduct_id(digitalProductId);
        p.setName("T" + trainingId);
        p.setInappid("sku" + trainingId);
        p.setSync(sync);
        return p;
    }

    @Test
    public void inappPurchasesSplitBySyncAndFoundByTheirIds() {
        TableInappPurchase table = new TableInappPurchase(activity);
        // A training id with no row gives an empty purchase with id 0.
        assertEquals(0, table.getByTrainingId(7).get_id());
        assertEquals(0, table.getAllSync().size());

        table.add(purchase(7, 70, 1));
        table.add(purchase(8, 80, 0));
        table.add(purchase(9, 90, 1));

        // Rows split on the sync value: 1 counts as synced and 0 as not, so trainings 7 and 9 are
        // synced and 8 is not.
        assertEquals(2, table.getAllSync().size());
        assertEquals(1, table.getAllNotSync().size());
        assertEquals("T8", table.getAllNotSync().get(0).getName());
        assertEquals("T9", table.getByTrainingId(9).getName());
        assertEquals("T7", table.getByDigitalProductId(70).getName());
        // The sku built by purchase for training 8 is sku8, and exactly one row has it.
        assertEquals(1, table.countByInappId("sku8"));

        // Only synced rows are deleted; the unsynced row for training 8 stays.
        table.deleteAllSync();
        assertEquals(0, table.getAllSync().size());
        assertEquals(1, table.getAllNotSync().size());
    }
}
