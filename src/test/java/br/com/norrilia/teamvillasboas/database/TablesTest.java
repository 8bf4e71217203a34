/*
 * Checks the query, count, update and delete rules of the app's Table classes against the SQLite
 * database that DatabaseHandler opens. These rules cover which rows each filter keeps and in what
 * order, and what a lookup with no matching row returns. Each test starts on empty tables with a
 * bare Activity as the context. Rows are put in through the Table class or through sql, and some
 * results are read straight from the table with TestUtils.count.
 */
package br.com.norrilia.teamvillasboas.database;

import static br.com.norrilia.teamvillasboas.TestUtils.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import br.com.norrilia.teamvillasboas.objects.Exercise;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.objects.Update;
import br.com.norrilia.teamvillasboas.objects.User;

/** The rules the callers of the ten Table classes rely on. */
@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Rows of tables whose writers belong to other classes are put in with plain SQL. */
    private void sql(String... statements) {
        // Opens a writable handle per call and closes it after the batch, so no connection stays
        // open into the reads that follow.
        SQLiteDatabase db = new DatabaseHandler(activity).getWritable();
        for (String s : statements) {
            db.execSQL(s);
        }
        db.close();
    }

    private static User user(String email, String name) {
        User u = new User();
        u.setEmail(email);
        u.setFirstName(name);
        // Every user gets server id 50, which the first test reads back.
        u.setServerid(50);
        return u;
    }

    @Test
    public void userIsEmptyWithoutRowAndSameEmailStillGivesUsableId() {
        TableUser table = new TableUser(activity);
        // Id 0 matches no row, and getUser returns an empty User with id 0.
        User none = table.getUser(0);
        assertEquals(0, none.get_id());

        long first = table.addUser(user("a@x.com", "Ana"));
        assertTrue(first > 0);
        assertEquals("Ana", table.getUser((int) first).getFirstName());
        assertEquals(50, table.getUser((int) first).getServerid());

        // A second user with the same email must still get a positive id that reads back the newer
        // name. The test checks only that id and that name.
        long again = table.addUser(user("a@x.com", "Ana Maria"));
        assertTrue(again > 0);
        assertEquals("Ana Maria", table.getUser((int) again).getFirstName());
        // A different email must give a different id.
        assertTrue(table.addUser(user("b@x.com", "Bia")) != again);
    }

    /**
     * The parameters map, in order, to the serie id, the order, the trainee id, the training id
     * and the normal flag. The name is S followed by the serie id.
     */
    private static Serie serie(int serieId, int order, int trainee, int treinoId, int normal) {
        Serie s = new Serie();
        s.setSerieId(serieId);
        s.setName("S" + serieId);
        s.setOrder(order);
        s.setTraineeId(trainee);
        s.setTreinoId(treinoId);
        s.setTreinoIsNormal(normal);
        return s;
    }

    /**
     * Joins the ids with spaces, so the assertions also check the order in which rows come back.
     */
    private static String ids(List<Serie> list) {
        StringBuilder b = new StringBuilder();
        for (Serie s : list) {
            b.append(s.getSerieId()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void normalSeriesAreKeptApartFromStoreAndAssessoriaSeries() {
        TableSerie table = new TableSerie(activity);
        assertEquals(0, table.getSeriesNormalTraining(5).size());
        assertEquals(0, table.getSeriesPrateleiraTraining(0, 5).size());

        // Series 2 goes in before series 1 but has the higher order. The expected "1 2" shows that
        // normal series are sorted by order, not by insert order.
        table.addSerie(serie(2, 2, 5, 0, 1));
        table.addSerie(serie(1, 1, 5, 0, 1));
        // Series 3 is normal but belongs to trainee 6, so trainee 5's list leaves it out.
        table.addSerie(serie(3, 1, 6, 0, 1));
        table.addSerie(serie(4, 1, 5, 0, 0)); // store series keyed by a product with training 0
        table.addSerie(serie(5, 1, 5, 7, 0));
        table.addSerie(serie(6, 1, 6, 7, 0));
        table.addSerie(serie(8, 2, 9, 9, 0));
        table.addSerie(serie(7, 1, 8, 9, 0));

        assertEquals("1 2", ids(table.getSeriesNormalTraining(5)));
        // Training 0 with trainee 5 finds only series 4, which has flag 0. The normal series 1 and
        // 2 also have training 0 but are left out.
        assertEquals("4", ids(table.getSeriesPrateleiraTraining(0, 5)));
        assertEquals("5", ids(table.getSeriesPrateleiraTraining(7, 5)));
        // The assessoria lookup takes no trainee. Series 7 and 8 belong to trainees 8 and 9, and
        // they come back as "7 8" because their orders are 1 and 2.
        assertEquals("7 8", ids(table.getSeriesAssessoriaTraining(9)));
        // Training 0 also finds the store series 4, so both lookups read rows with flag 0.
        assertEquals("4", ids(table.getSeriesAssessoriaTraining(0)));
        assertEquals("4", ids(table.getSeriesPrateleiraTrainingToDelete(0, 5)));
        assertEquals(2, table.getSeriesAssessoriaTrainingToDelete(9).size());
        assertEquals(2, table.getSeriesNormalTrainingToDelete(5).size());

        // Deleting by training 0 removes series 4 but keeps the normal series 1 and 2, which also
        // have training 0.
        table.deleteAllSerieByTrainingId(0);
        assertEquals("1 2", ids(table.getSeriesNormalTraining(5)));
        assertEquals(0, table.getSeriesPrateleiraTraining(0, 5).size());
        table.deleteAllSerieByTrainingId(7);
        // Series 6 had training 7 and trainee 6, so the delete by training 7 reaches any trainee.
        assertEquals(0, table.getSeriesPrateleiraTraining(7, 6).size());
        assertEquals("1 2", ids(table.getSeriesNormalTraining(5)));

        // Only series 1 and 2 go. Trainee 6's series 3 and the flag-0 series 7 and 8 stay.
        table.deleteAllSerieByNormalTraining(5);
        assertEquals(0, table.getSeriesNormalTraining(5).size());
        assertEquals("3", ids(table.getSeriesNormalTraining(6)));
        assertEquals("7 8", ids(table.getSeriesAssessoriaTraining(9)));
    }

    @Test
    public void exercisesAreDeletedBySerieId() {
        TableExercise table = new TableExercise(activity);
        // Two exercises carry 10 in trainingId and one carries 11.
        for (int serieId : new int[] {10, 10, 11}) {
            Exercise e = new Exercise();
            e.setTrainingId(serieId);
            e.setName("E");
            assertTrue(table.addExercise(e) > 0);
        }
        table.deleteAllExerciseByTrainingId(10);
        assertEquals(1, count(activity, "SELECT COUNT(*) FROM Exercise"));
        // With one row left, count reads that row's trainingId, which must be 11.
        assertEquals(11, count(activity, "SELECT trainingId FROM Exercise"));
    }

    @Test
    public void historyIsFoundByTheDayOfEndDateAndBySyncState() {
        TableHistory table = new TableHistory(activity);
        assertEquals(0, table.getHistoryByDate("2023-03-05").size());
        assertEquals(0, table.getNotSyncHistoryCount());

        // Two rows end on the queried day, at its first and last second. One ends the next day and
        // one ends later in the month. Two rows are synced and two are not.
        sql("INSERT INTO History(endDate, isSync, trainingName) VALUES ('2023-03-05 23:59:59', 0, 'B')",
                "INSERT INTO History(endDate, isSync, trainingName) VALUES ('2023-03-05 00:00:00', 1, 'A')",
                "INSERT INTO History(endDate, isSync, trainingName) VALUES ('2023-03-06 00:00:00', 0, 'C')",
                "INSERT INTO History(endDate, isSync, trainingName) VALUES ('2023-03-15 08:00:00', 1, 'D')");

        List<History> day = table.getHistoryByDate("2023-03-05");
        assertEquals(2, day.size());
        // The row inserted second comes back first, so the results are not in insert order. Both
        // ends of the day are included.
        assertEquals("A", day.get(0).getTrainingName());
        assertEquals("2023-03-05 23:59:59", day.get(1).getEndDate());
        // A truncated day string matches nothing, so a date prefix does not select rows.
        assertEquals(0, table.getHistoryByDate("2023-03-0").size());
        assertEquals(2, table.getNotSyncHistoryCount());
        // The unsynced rows are B and C, and C comes second.
        assertEquals("C", table.getAllNotSyncHistory().get(1).getTrainingName());
        assertEquals(4, table.getAllHistory().size());

        table.deleteAllHistory();
        assertEquals(0, table.getAllHistory().size());
    }

    @Test
    public void unreadMessagesAreCountedPerRecipientAndMarkedRead() {
        TableMessage table = new TableMessage(activity);
        assertEquals(0, table.getTotalUnread(10));
        // Marking messages read on an empty table must not fail.
        table.setAllOldTrainerMessagesRead();

        // Recipient 10 has two unread messages and one read one; recipient 3 has one unread
        // message.
        sql("INSERT INTO Message(sender_id, recipient_id, read) VALUES (3, 10, 0)",
                "INSERT INTO Message(sender_id, recipient_id, read) VALUES (4, 10, 0)",
                "INSERT INTO Message(sender_id, recipient_id, read) VALUES (3, 10, 1)",
                "INSERT INTO Message(sender_id, recipient_id, read) VALUES (10, 3, 0)");
        assertEquals(2, table.getTotalUnread(10));
        // Only unread rows addressed to the id are counted, so the message that 10 sent to 3
        // counts for 3.
        assertEquals(1, table.getTotalUnread(3));

        // After this call both recipients count 0, whoever sent the messages.
        table.setAllOldTrainerMessagesRead();
        assertEquals(0, table.getTotalUnread(10));
        assertEquals(0, table.getTotalUnread(3));
    }

    @Test
    public void datesRowIsReadWrittenAndStampedAsUpdate() {
        TableUpdate table = new TableUpdate(activity);
        assertEquals(0, table.getUpdateCount());
        // With no Dates row, the update changes 0 rows.
        assertEquals(0, table.updateTrainingDate("2024-01-01 10:00:00"));

        table.addUpdate(new Update(true));
        Update row = table.getAllUpdate().get(0);
        // An Update built with true holds the default date in the fields read here.
        assertEquals(Update.DEFAULT_DATE, row.getDesign());
        row.setTraining("2024-02-02 10:00:00");
        // updateUpdate returns the number of rows changed. The one field set moves, and the others
        // keep the default.
        assertEquals(1, table.updateUpdate(row));
        assertEquals("2024-02-02 10:00:00", table.getAllUpdate().get(0).getTraining());
        assertEquals(Update.DEFAULT_DATE, table.getAllUpdate().get(0).getBlog());

        // updateTrainingDate rewrites the training column of the existing row and reports one row
        // changed.
        assertEquals(1, table.updateTrainingDate("2024-03-03 10:00:00"));
        assertEquals("2024-03-03 10:00:00", table.getAllUpdate().get(0).getTraining());

        table.addUpdate(new Update(true));
        // A second row is accepted, and the delete clears both.
        assertEquals(2, table.getUpdateCount());
        table.deleteAllUpdate();
        assertEquals(0, table.getUpdateCount());
    }

    @Test
    public void questionnaireDefaultsToPendingAndAnswersAreReplacedPerKey() {
        TableQuestionario questionarios = new TableQuestionario(activity);
        Questionario none = questionarios.getQuestionario(3);
        // With no row for the id, all four answers are 0.
        assertEquals(0, none.getQ1() + none.getQ2() + none.getQ3() + none.getQ4());
        sql("INSERT INTO Questionario(assessoriaId, q1, q2, q3, q4) VALUES (3, 2, 1, 0, 2)");
        Questionario q = questionarios.getQuestionario(3);
        assertEquals(2, q.getQ1());
        assertEquals(2, q.getQ4());
        // Id 4 has no row and falls back to 0, while id 3's row is read.
        assertEquals(0, questionarios.getQuestionario(4).getQ1());

        TableResposta respostas = new TableResposta(activity);
        // Rows are keyed by the id, the second argument and the field name. Inserting again under
        // the same three keys returns the same row id and overwrites the value, here with an empty
        // string.
        long id = respostas.insertOrUpdate(3, "1", "peso", "70");
        assertTrue(id > 0);
        assertEquals(id, respostas.insertOrUpdate(3, "1", "peso", ""));
        // Changing any one of the three keys makes a new row.
        long other = respostas.insertOrUpdate(3, "2", "peso", "71");
        assertTrue(other != id);
        assertTrue(respostas.insertOrUpdate(4, "1", "peso", "72") != id);
        assertTrue(respostas.insertOrUpdate(3, "1", "altura", "1.8") != id);

        assertEquals(1, count(activity, "SELECT COUNT(*) FROM Resposta WHERE value = '' AND _id = " + id));
        // Four distinct keys in all: the overwritten row plus three new ones.
        assertEquals(4, count(activity, "SELECT COUNT(*) FROM Resposta"));
    }

    @Test
    public void featuredAndProfileRowsAreCountedAndRead() {
        TableFeatured featured = new TableFeatured(activity);
        TableProfile profiles = new TableProfile(activity);
        assertEquals(0, featured.getFeaturedCount());
        assertEquals(0, featured.getAllFeatured().size());
        assertEquals(0, profiles.getProfileCountWhere("userId_fk", "1"));

        sql("INSERT INTO Featured(imagesCount, isVerified) VALUES (3, 1)",
                "INSERT INTO Featured(imagesCount, isVerified) VALUES (4, 0)",
                "INSERT INTO Profile(userId_fk, email, photo) VALUES (1, 'a@x.com', 'p.jpg')");
        assertEquals(2, featured.getFeaturedCount());
        // The first featured row read back has isVerified 1.
        assertEquals(1, featured.getAllFeatured().get(0).getIsVerified());
        assertEquals(1, profiles.getProfileCountWhere("userId_fk", "1"));
        assertEquals(0, profiles.getProfileCountWhere("userId_fk", "2"));
        // getProfile takes the user id as a string, and the stored id comes back as an int.
        assertEquals(1, profiles.getProfile("1").getUserId());
        assertEquals("p.jpg", profiles.getProfile("1").getPhoto());
    }
}
