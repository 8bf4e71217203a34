/*
 * Checks that questionnaire answers for training ID reach the stub server once part 4 is done, and
 * that SyncQuestionario pulls the parts' state and answers back. setUp stores a user whose api key
 * selects this user's entry in the server's questionnaire state, and it records that user's local
 * row id under AdminId. The first test drives ActivityQuestionario through QuestionarioTest's
 * static helpers, so it relies on their tap, fill, save and back order. onServer reads what the
 * server holds for this key and training, and it stays null until a send succeeds.
 */
package br.com.norrilia.teamvillasboas.ui;

import static br.com.norrilia.teamvillasboas.ui.QuestionarioTest.ID;
import static br.com.norrilia.teamvillasboas.ui.QuestionarioTest.back;
import static br.com.norrilia.teamvillasboas.ui.QuestionarioTest.click;
import static br.com.norrilia.teamvillasboas.ui.QuestionarioTest.open;
import static br.com.norrilia.teamvillasboas.ui.QuestionarioTest.tap;
import static br.com.norrilia.teamvillasboas.TestUtils.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.StubServer;
import br.com.norrilia.teamvillasboas.StubServerRunner;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.database.TableResposta;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.transaction.SyncQuestionario;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

/** The answers reach the trainer's server once the four parts are done, and come back at login. */
@RunWith(StubServerRunner.class)
public class QuestionarioSyncTest {

    /**
     * Key under which onServer looks up this user's answers; it must be the key given to the user
     * stored in setUp.
     */
    private static final String APIKEY = "chave-aluno-questionario";
    private Activity activity;
    private User user;

    @Before
    public void setUp() {
        // Starts every test from the stub server's initial state, so a send made by an earlier
        // test cannot satisfy onServer.
        StubServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new User();
        user.setApiKey(APIKEY);
        user.setEmail("aluno@example.com");
        // addUser returns the new row id; it is stored as text under AdminId so that code reading
        // that preference resolves to this user.
        new SharedUtils(activity).saveStringToShared("AdminId", String.valueOf(new TableUser(activity).addUser(user)));
    }

    private static JSONObject onServer() {
        // Walks from questionario to the api key to the training id. Only the last level may be
        // absent (giving null), because a missing upper level makes the next optJSONObject call
        // throw.
        return StubServer.state().optJSONObject("questionario").optJSONObject(APIKEY).optJSONObject(String.valueOf(ID));
    }

    /** Answers the textarea of part 4 (its last question) with text. */
    private void answerLast(ActivityQuestionario q, String text) {
        // Row 1 of q4.json is the textarea question; tap asserts that the started screen is
        // ActivityRespostaTextarea.
        Activity s = tap(q, 1, ActivityRespostaTextarea.class);
        ((EditText) s.findViewById(R.id.edt_value)).setText(text);
        click(s, R.id.btn_save);
        // back asserts the screen finished and returns the text the row now shows, which must
        // equal what was typed.
        assertEquals(text, back(q, s, 1));
    }

    @Test
    public void finishingTheFourthPartSendsEveryAnswerAndRetriesAfterAFailure() throws Exception {
        TableResposta tbResposta = new TableResposta(activity);
        // Answers for parts 1 and 2 are seeded straight into the table, keyed by training, part
        // and question id, so the send must include answers that were not entered in this run.
        tbResposta.insertOrUpdate(ID, "1", "nome", "Maria Souza");
        tbResposta.insertOrUpdate(ID, "2", "lesao", "NÃO");
        // Parts 1 to 3 are set to 2 (done), so the answer that completes part 4 completes the
        // whole questionnaire.
        Questionario state = new Questionario();
        state.setAssessoriaId(ID);
        state.setQ1(2);
        state.setQ2(2);
        state.setQ3(2);
        new TableQuestionario(activity).insertOrUpdate(state);

        ActivityQuestionario q = open("q4.json");
        Activity s = tap(q, 0, ActivityRespostaSelect.class);
        ((ListView) s.findViewById(R.id.lst_options)).performItemClick(null, 0, 0);
        // Option 0 of the select question.
        assertEquals("Emagrecer", back(q, s, 0));

        // the server is down when the part is done: the user is told, nothing is kept
        StubServer.down(true);
        answerLast(q, "Correr 5 km");
        // The send finishes asynchronously, so the test polls for the toast instead of reading it
        // at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível enviar as respostas"));
        StubServer.down(false);
        // This is checked after the server is back up, so null shows the failed attempt stored
        // nothing.
        assertNull(onServer());

        // a new save of a done questionnaire sends again
        answerLast(q, "Correr 10 km");
        // Saving again into an already done questionnaire is what triggers the second send.
        waitFor(() -> onServer() != null);
        JSONObject sent = onServer();
        // response_q4 carries part 4's state, which is 2 once it is done.
        assertEquals(2, sent.getJSONObject("questionary").getInt("response_q4"));
        String answers = sent.getJSONArray("answers").toString();
        // The seeded part 1 answer is matched as exact JSON text, so the key order and the string
        // typing of the part number both matter.
        assertTrue(answers, answers.contains("{\"response_questionary_id\":\"1\",\"response_question_id\":\"nome\",\"response_value\":\"Maria Souza\"}"));
        // The seeded, selected and newest textarea answers all travel in one request; the textarea
        // holds the resaved value, not the failed one.
        assertTrue(answers, answers.contains("NÃO") && answers.contains("Emagrecer") && answers.contains("Correr 10 km"));
    }

    @Test
    public void getAtLoginBringsThePartsStateAndAnswersBack() throws Exception {
        // The server has a state and answers for training 901; get returns OK after writing them
        // locally.
        assertEquals("OK", new SyncQuestionario(activity, user, 901).get());
        Questionario state = new TableQuestionario(activity).getQuestionario(901);
        // The parts come back as 2 1 0 0: part 1 done, part 2 begun, parts 3 and 4 untouched.
        assertEquals("2 1 0 0", state.getQ1() + " " + state.getQ2() + " " + state.getQ3() + " " + state.getQ4());
        TableResposta tbResposta = new TableResposta(activity);
        assertEquals("João da Silva", tbResposta.getValues(901, "1").get("nome"));
        // The yes/no answer keeps its follow-ups joined with " # ".
        assertEquals("SIM # Joelho # 2 anos", tbResposta.getValues(901, "2").get("lesao"));

        // nothing on the server for this training: the local state stays
        tbResposta.insertOrUpdate(903, "1", "nome", "Maria");
        // The server has nothing for 903, so get returns empty and the local answer seeded just
        // before survives.
        assertEquals("empty", new SyncQuestionario(activity, user, 903).get());
        assertEquals("Maria", tbResposta.getValues(903, "1").get("nome"));
        User stranger = new User();
        // A user without an api key gets 401 as the result.
        assertEquals("401", new SyncQuestionario(activity, stranger, 901).get());
    }
}
