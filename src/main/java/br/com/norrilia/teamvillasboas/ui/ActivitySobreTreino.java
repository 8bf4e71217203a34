/*
 * Shows the details of one training record: its name, description, a video thumbnail with a play
 * button, and links to four questionnaires. onCreate reads the training id and digital product id
 * from the launching Intent and loads the record from TableInappPurchase into mTraining. The views
 * are then filled from it, and configQuestionario uses it to decide whether the questionnaire
 * section is shown. The click handlers also read mTraining when they run, so it must be loaded
 * before any of them fire.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

public class ActivitySobreTreino extends AppCompatActivity {

    /**
     * Tag for the debug log lines written when a questionnaire row is tapped.
     */
    private static final String TAG = ActivitySobreTreino.class.getSimpleName();

    private TextView txt_name;
    private TextView txt_description;
    private ImageView btn_close;

    private LinearLayout lyt_description;
    private LinearLayout lyt_questionary;

    private LinearLayout lyt_q1;
    private LinearLayout lyt_q2;
    private LinearLayout lyt_q3;
    private LinearLayout lyt_q4;

    private SharedUtils shared;

    private YouTubeDownloadImagemUtil downloader;

    private TableQuestionario tbQuestionario;
    private TableInappPurchase tbInappPurchase;

    /**
     * Both ids come from Intent extras and fall back to 0 when the extra is absent, which the
     * lookup below treats as "not given".
     */
    private int extraTrainingID;
    private int extraDigitalProductID;

    /**
     * Training record shared by onCreate, the click handlers and the questionnaire checks.
     */
    private InappPurchase mTraining;

    private RelativeLayout videoFrameBox;
    private RelativeLayout imageFrameBox;

    private ImageView playVideo;

    private ProgressBar prgFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_treino);

        downloader = new YouTubeDownloadImagemUtil(this);

        // With the action bar hidden, btn_close is the visible way to leave this screen.
        getSupportActionBar().hide();

        extraTrainingID = getIntent().getIntExtra("TrainingID", 0);
        extraDigitalProductID = getIntent().getIntExtra("DigitalProductID", 0);

        shared = new SharedUtils(this);

        tbQuestionario = new TableQuestionario(this);
        tbInappPurchase = new TableInappPurchase(this);

        // The digital product id is used only when it is positive and the training id is not. For
        // example, TrainingID=0 and DigitalProductID=15 calls getByDigitalProductId(15), while
        // TrainingID=7 and DigitalProductID=15 calls getByTrainingId(7).
        if (extraDigitalProductID > 0 && extraTrainingID <= 0)
            mTraining = tbInappPurchase.getByDigitalProductId(extraDigitalProductID);
        else
            mTraining = tbInappPurchase.getByTrainingId(extraTrainingID);

        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_description = (TextView) findViewById(R.id.txt_description);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        lyt_description = (LinearLayout) findViewById(R.id.lyt_description);
        lyt_questionary = (LinearLayout) findViewById(R.id.lyt_questionary);

        videoFrameBox = (RelativeLayout) findViewById(R.id.videoFrameBox);
        imageFrameBox = (RelativeLayout) findViewById(R.id.imageFrameBox);

        playVideo = (ImageView) findViewById(R.id.ivPlayBtn);

        lyt_q1 = (LinearLayout) findViewById(R.id.lyt_q1);
        lyt_q2 = (LinearLayout) findViewById(R.id.lyt_q2);
        lyt_q3 = (LinearLayout) findViewById(R.id.lyt_q3);
        lyt_q4 = (LinearLayout) findViewById(R.id.lyt_q4);

        txt_name.setText(mTraining.getName());
        txt_description.setText(mTraining.getDescription());

        // length() measures the text just set, so an empty description hides the whole description
        // block.
        if (txt_description.length() > 0)
            lyt_description.setVisibility(View.VISIBLE);
        else
            lyt_description.setVisibility(View.GONE);

        String url = null;

        // The video is chosen by the online advisor flag: 1 uses the welcome video and any other
        // value uses the regular video. If the chosen id is null, url stays null. The play click
        // handler repeats this same choice, so the two must be changed together.
        if (mTraining.getIsonlineadvisor() == 1) {

            if (mTraining.getWelcomevideo() != null) {

                url = "http://img.youtube.com/vi/"
                        + mTraining.getWelcomevideo() + "/mqdefault.jpg";
            }
        } else {

            if (mTraining.getVideo() != null) {

                url = "http://img.youtube.com/vi/" + mTraining.getVideo()
                        + "/mqdefault.jpg";
            }
        }
        ImageView ivVideoImage = (ImageView) findViewById(R.id.ivVideoImage);

        prgFoto = (ProgressBar) findViewById(R.id.prg_foto);


        // The thumbnail is fetched only with a network connection, with
        // R.drawable.img_youtube_placeholder passed to the downloader. Offline, the image view is
        // just made visible.
        if (AndroidUtils.isNetworkAvailable(this)) {
            downloader.download(this,
                    url,
                    ivVideoImage,
                    prgFoto,
                    null,
                    R.drawable.img_youtube_placeholder);
        } else {
            ivVideoImage.setVisibility(View.VISIBLE);
        }

        playVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video id is read at click time from mTraining, not from the url built above.
                Intent intent = new Intent(ActivitySobreTreino.this, PlayerActivity.class);
                if (mTraining.getIsonlineadvisor() == 1)
                    intent.putExtra("VIDEO_ID", mTraining.getWelcomevideo());
                else
                    intent.putExtra("VIDEO_ID", mTraining.getVideo());

                startActivity(intent);
            }
        });

        // This must run after mTraining is loaded, because every branch reads its flags.
        configQuestionario();

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Each of the four rows opens ActivityQuestionario with its own JSON file name. They all
        // pass the loaded record's training id, so a screen opened by digital product id still
        // sends a real training id.
        lyt_q1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UtilLog.LOGD(TAG, "lyt_q1");

                Intent questionaryActivity = new Intent(
                        ActivitySobreTreino.this,
                        ActivityQuestionario.class);
                questionaryActivity.putExtra("json", "q1.json");
                questionaryActivity.putExtra("trainingId", mTraining.getTraining_id());
                startActivity(questionaryActivity);
            }
        });

        lyt_q2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UtilLog.LOGD(TAG, "lyt_q2");

                Intent questionaryActivity = new Intent(
                        ActivitySobreTreino.this,
                        ActivityQuestionario.class);
                questionaryActivity.putExtra("json", "q2.json");
                questionaryActivity.putExtra("trainingId", mTraining.getTraining_id());
                startActivity(questionaryActivity);
            }
        });

        lyt_q3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UtilLog.LOGD(TAG, "lyt_q3");

                 Intent questionaryActivity = new Intent(
                 ActivitySobreTreino.this, ActivityQuestionario.class);
                questionaryActivity.putExtra("json", "q3.json");
                questionaryActivity.putExtra("trainingId", mTraining.getTraining_id());
                startActivity(questionaryActivity);
            }
        });

        lyt_q4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilLog.LOGD(TAG, "lyt_q4");

                Intent questionaryActivity = new Intent(ActivitySobreTreino.this, ActivityQuestionario.class);
                questionaryActivity.putExtra("json", "q4.json");
                questionaryActivity.putExtra("trainingId", mTraining.getTraining_id());
                startActivity(questionaryActivity);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the activity, and the event is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without changing the menu, so the menu is shown as it is.
        return true;
    }

    /**
     * The questionnaire section is visible only when showanamnese is 1, the online advisor flag is
     * 1 and questionaryIsDone returns true. Every other combination hides it. This is evaluated
     * once, from onCreate.
     */
    public void configQuestionario() {
        if (mTraining.getShowanamnese() == 1) {

            if (mTraining.getIsonlineadvisor()==1) {

                // ja respondeu ?
                if (this.questionaryIsDone())
                    lyt_questionary.setVisibility(View.VISIBLE);
                else
                    lyt_questionary.setVisibility(View.GONE);
            } else
                lyt_questionary.setVisibility(View.GONE);
        } else
            lyt_questionary.setVisibility(View.GONE);
    }

    /**
     * Looks up by the loaded training's id, so a screen opened by digital product id alone finds
     * the same answers.
     */
    public boolean questionaryIsDone() {
        // Returns true only when all four stored answers equal 2. For example, answers 2,2,1,2
        // give false.
        Questionario mQ = tbQuestionario.getQuestionario(mTraining.getTraining_id());

        if (mQ.getQ1() == 2 && mQ.getQ2() == 2 && mQ.getQ3() == 2
                && mQ.getQ4() == 2)
            return true;
        else
            return false;
    }

}
