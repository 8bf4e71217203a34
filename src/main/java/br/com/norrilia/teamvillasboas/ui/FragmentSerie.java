/*
 * Shows the workout series for one training in an Android fragment, choosing how to load and which
 * controls to show from a training type (1, 2 or 3) passed in its arguments. onCreateView reads
 * the current user and the arguments. It then either renders series already in the local tables or
 * starts a DoUpdateSerieTask whose callback rebuilds the list through updateTraininglist.
 * updateTraininglist, configureView and the item-click listener share the series field, so the
 * adapter and the click handler index the same rows. For type 2 a four-part questionnaire gates
 * the list, and configQuestionario redraws its status panel on each resume; the purchase row in
 * mInapp feeds that panel, its welcome video and the questionnaire screens.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.SeriesAdapter;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableProfile;
import br.com.norrilia.teamvillasboas.database.TableQuestionario;
import br.com.norrilia.teamvillasboas.database.TableSerie;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.Profile;
import br.com.norrilia.teamvillasboas.objects.Questionario;
import br.com.norrilia.teamvillasboas.objects.Serie;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.tasks.DoUpdateSerieTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDownloadImage;
import br.com.norrilia.teamvillasboas.utils.UtilLog;
import br.com.norrilia.teamvillasboas.utils.YouTubeDownloadImagemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects a Bundle with TrainingID, DigitalProductID and TrainingType; onCreateView reads
 * getArguments without a null check, so the fragment must be created with arguments set.
 */
public class FragmentSerie extends Fragment {
    private static final String TAG = FragmentSerie.class.getSimpleName();
    private SwipeRefreshLayout lyt_Swipe;
    private LinearLayout lyt_infobox_user;
    private LinearLayout mSemConteudo;
    private LinearLayout lyt_menu_normal;
    private LinearLayout lyt_menu_assessoria;
    private LinearLayout lyt_menu_prateleira;
    private LinearLayout btn_menu_normal_history;
    private LinearLayout btn_menu_normal_sync;
    private LinearLayout btn_menu_assessoria_history;
    private LinearLayout btn_menu_assessoria_sync;
    private LinearLayout btn_menu_prateleira_history;
    private LinearLayout btn_menu_prateleira_sync;
    private TextView mesage;
    private ListView lstTreinos;
    private TextView txt_email;
    private TextView txt_nome;
    private ProgressBar prg_foto;
    private ImageView imgFoto;
    private ImageView img_more;
    private SharedUtils shared;
    private SeriesAdapter mAdapter;
    private User user;
    /**
     * Rows currently on screen; getTotalTainings and getTainings reassign it, and the item-click
     * listener reads it by list position, so it must remain the list the current adapter was built
     * from.
     */
    private List<Serie> series;
    private ScrollView lyt_question;
    private LinearLayout lyt_q1;
    private LinearLayout lyt_q2;
    private LinearLayout lyt_q3;
    private LinearLayout lyt_q4;
    private TextView txt_status_q1;
    private TextView txt_status_q2;
    private TextView txt_status_q3;
    private TextView txt_status_q4;
    private ProgressBar prg_videofoto;
    private ImageView ivVideoImage;
    private TextView txt_welcome;
    private ImageView ivPlayBtn;
    private RelativeLayout rlyt_video;
    private YouTubeDownloadImagemUtil downloader;
    private TableQuestionario tbQuestionario;
    /**
     * Purchase row for this training, loaded once in onCreateView by TrainingID; the questionnaire
     * rows, the play button, configQuestionario and questionaryIsDone all dereference it.
     */
    private InappPurchase mInapp;
    private TableInappPurchase tbInappPurchase;
    private View rootView;
    private TableUser tableUser;
    private TableSerie tableSerie;
    private Profile profile;

    /**
     * Server id of the user stored under AdminId; configureView refreshes it, and it feeds the
     * normal and prateleira queries and the extras sent to ActivityExercicio.
     */
    private int extraTraineeID;
    /**
     * Argument values, each 0 when its key is absent; a TrainingType of 0 matches no case
     * anywhere, so the screen loads nothing.
     */
    private int extraTrainingID = 0;
    private int extraDigitalproductID = 0;
    private int extraTrainingType = 0;
    /**
     * Only cleared in onStop; the isVisible() calls in doUpdate resolve to Fragment's own method,
     * not to this field.
     */
    private boolean isVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilLog.LOGD(TAG, "onCreateView");

        // The table helpers and preference wrapper are rebuilt each time the view is created and
        // are bound to the current activity.
        tableUser = new TableUser(getActivity());
        tableSerie = new TableSerie(getActivity());
        tbQuestionario = new TableQuestionario(getActivity());
        tbInappPurchase = new TableInappPurchase(getActivity());

        shared = new SharedUtils(getActivity());
        downloader = new YouTubeDownloadImagemUtil(getActivity());

        // The default "0" keeps Integer.valueOf from failing when the key is missing. A value that
        // is not numeric still throws NumberFormatException. The returned user is dereferenced
        // right away; with no row it is an empty User (server id 0).
        user = tableUser.getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));
        // Feeds the normal and prateleira series queries and the exercise screen extras.
        extraTraineeID = user.getServerid();

        //Views
        rootView = inflater.inflate(br.com.norrilia.teamvillasboas.R.layout.fragment_serie, container, false);
        lstTreinos = (ListView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lst_meus_treinos);

        lyt_Swipe = (SwipeRefreshLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.swipe_container);
        mSemConteudo = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.treinos_sem_treino);
        mesage = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.sem_treino);

        txt_email = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_email);
        txt_nome = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_nome);
        prg_foto = (ProgressBar) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.prg_foto);
        img_more = (ImageView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.img_more);
        imgFoto = (ImageView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.img_userphoto);
        lyt_infobox_user = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_infobox_user);
        lyt_menu_normal = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_menu_normal);
        btn_menu_normal_history = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_normal_history);
        btn_menu_normal_sync = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_normal_sync);

        lyt_menu_assessoria = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_menu_assessoria);
        btn_menu_assessoria_history = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_assessoria_history);
        btn_menu_assessoria_sync = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_assessoria_sync);

        lyt_menu_prateleira = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_menu_prateleira);
        btn_menu_prateleira_history = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_prateleira_history);
        btn_menu_prateleira_sync = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.btn_menu_prateleira_sync);

        lyt_question = (ScrollView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_question);
        lyt_q1 = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_q1);
        lyt_q2 = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_q2);
        lyt_q3 = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_q3);
        lyt_q4 = (LinearLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.lyt_q4);

        txt_status_q1 = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_status_q1);
        txt_status_q2 = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_status_q2);
        txt_status_q3 = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_status_q3);
        txt_status_q4 = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_status_q4);

        prg_videofoto = (ProgressBar) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.prg_videofoto);
        ivVideoImage = (ImageView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.ivVideoImage);
        ivPlayBtn = (ImageView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.ivPlayBtn);
        rlyt_video = (RelativeLayout) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.rlyt_video);

        txt_welcome = (TextView) rootView.findViewById(br.com.norrilia.teamvillasboas.R.id.txt_welcome);


        // getArguments must return a Bundle here; each getInt falls back to 0 when its key is
        // missing.
        Bundle b = getArguments();
        extraTrainingID = b.getInt("TrainingID", 0);
        extraDigitalproductID = b.getInt("DigitalProductID", 0);
        extraTrainingType = b.getInt("TrainingType", 0);

        UtilLog.LOGD(TAG, "extraTrainingID: " + extraTrainingID);
        UtilLog.LOGD(TAG, "DigitalProductID: " + extraDigitalproductID);
        UtilLog.LOGD(TAG, "extraTrainingType: " + extraTrainingType);

        // Read only here, so later changes to the purchase table are not picked up until the view
        // is created again.
        mInapp = tbInappPurchase.getByTrainingId(extraTrainingID);


        // setListeners dereferences every view bound above, so it has to run after all
        // findViewById calls.
        setListeners();
        setHasOptionsMenu(true);

        // Training types: 1 = normal, 2 = assessoria, 3 = prateleira
        if (getTotalTainings() > 0) {
            switch (extraTrainingType) {
                case 1:
                    updateTraininglist();
                    break;
                case 2:
                    // While the questionnaire is incomplete nothing is loaded and configureView is
                    // not reached here; onResume then calls configQuestionario to show the
                    // questionnaire panel.
                    if (questionaryIsDone()) {
                        updateTraininglist();
                    }
                    break;
                case 3:
                    updateTraininglist();
                    break;
            }

        } else {

            switch (extraTrainingType) {
                case 1:
                    doUpdate2(true);
                    break;
                case 2:
                    if (questionaryIsDone()) {
                        doUpdate2(true);
                    }
                    break;
                case 3:
                    doUpdate2(true);
                    break;
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.LOGD(TAG, "######## onResume");
        if (extraTrainingType == 2) {
            configQuestionario();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilLog.LOGD(TAG, "######## onStop");
        isVisible = false;
    }

    /**
     * Runs the same per-type query as getTainings and returns the row count, also leaving the rows
     * in series. In the default case series stays the fresh empty list, so the count is 0.
     * Prateleira uses TrainingID when it is positive, else DigitalProductID; for example,
     * TrainingID 0 with DigitalProductID 57 queries by 57.
     */
    private int getTotalTainings() {
        series = new ArrayList<Serie>();
        switch (extraTrainingType) {
            case 1:
                UtilLog.LOGD(TAG, "========= BUSCA TREINO NORMAL TOTAL =========>");
                series = tableSerie.getSeriesNormalTraining(extraTraineeID);
                break;
            case 2:
                UtilLog.LOGD(TAG, "======= BUSCA TREINO ASSESSORIA TOTAL ========");
                series = tableSerie.getSeriesAssessoriaTraining(extraTrainingID);
                break;
            case 3:
                UtilLog.LOGD(TAG, "======= BUSCA TREINO PRATELEIRA TOTAL ========");
                if (extraTrainingID > 0) {
                    series = tableSerie.getSeriesPrateleiraTraining(extraTrainingID, extraTraineeID);
                } else {
                    series = tableSerie.getSeriesPrateleiraTraining(extraDigitalproductID, extraTraineeID);
                }
                break;
            default:
                UtilLog.LOGD(TAG, "======= CONFIGURADO ERRADO TOTAL ========");
                break;
        }

        if (series != null) {
            UtilLog.LOGD(TAG, "Total de séries 1: " + series.size());
        }

        return series.size();
    }

    /**
     * Fills series for the current type and returns nothing; updateTraininglist depends on this
     * side effect. Normal series are keyed by the trainee, assessoria by the training id, and
     * prateleira by training or product id plus trainee.
     */
    private void getTainings() {
        series = new ArrayList<Serie>();
        switch (extraTrainingType) {
            case 1:
                UtilLog.LOGD(TAG, "========= BUSCA TREINO NORMAL =========>");
                series = tableSerie.getSeriesNormalTraining(extraTraineeID);
                break;
            case 2:
                UtilLog.LOGD(TAG, "======= BUSCA TREINO ASSESSORIA ========");
                series = tableSerie.getSeriesAssessoriaTraining(extraTrainingID);
                break;
            case 3:
                UtilLog.LOGD(TAG, "======= BUSCA TREINO PRATELEIRA ========");
                if (extraTrainingID > 0) {
                    series = tableSerie.getSeriesPrateleiraTraining(extraTrainingID, extraTraineeID);
                } else {
                    series = tableSerie.getSeriesPrateleiraTraining(extraDigitalproductID, extraTraineeID);
                }
                break;
            default:
                UtilLog.LOGD(TAG, "======= CONFIGURADO ERRADO ========");
                break;
        }

        if (series != null) {
            UtilLog.LOGD(TAG, "Total de séries A: " + series.size());
        }
    }

    /**
     * Reloads series, builds a new adapter over that same list, then calls configureView, which
     * needs the fresh series to decide on the empty-state panel. It is called directly and from
     * both DoUpdateSerieTask callbacks.
     */
    public void updateTraininglist() {
        getTainings();
        mAdapter = new SeriesAdapter(getActivity(), series);
        lstTreinos.setAdapter(mAdapter);
        configureView();
    }

    public void configureView() {
        // Re-reads the user from the AdminId preference before toggling views, so extraTraineeID
        // follows whatever id is stored now.
        user = tableUser.getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));
        extraTraineeID = user.getServerid();

        // Exactly one of the three menu rows is made visible for types 1 to 3. For any other type
        // only the empty-state panel below is touched.
        switch (extraTrainingType) {
            case 1:
                lyt_infobox_user.setVisibility(View.GONE);
                lyt_menu_normal.setVisibility(View.VISIBLE);
                lyt_menu_assessoria.setVisibility(View.GONE);
                lyt_menu_prateleira.setVisibility(View.GONE);
                lyt_question.setVisibility(View.GONE);
                // Text for the empty-state panel; it only shows when the series check below finds
                // no rows.
                mesage.setText("Treino sem séries!\nClique no botão atualizar para baixar. \nSe não resolver, entre em\ncontato com o treinador.");
                break;
            case 2:
                lyt_infobox_user.setVisibility(View.GONE);
                lyt_menu_normal.setVisibility(View.GONE);
                lyt_menu_assessoria.setVisibility(View.VISIBLE);
                lyt_menu_prateleira.setVisibility(View.GONE);
                mesage.setText("Parabéns!\n\nSuas respostas foram encaminhadas para o treinador. Seu treino ficará pronto nos próximos dias e seu período de assessoria só passará a contar, a partir da entrega do primeiro treino.\n\nSe tiver dúvidas, entre em contato com o seu treinador através do recurso de Chat.");

                // Type 2 leaves the questionnaire panel to configQuestionario, which shows or
                // hides it from the questionnaire state.
                configQuestionario();
                break;
            case 3:
                lyt_infobox_user.setVisibility(View.GONE);
                lyt_menu_normal.setVisibility(View.GONE);
                lyt_menu_assessoria.setVisibility(View.GONE);
                lyt_menu_prateleira.setVisibility(View.VISIBLE);
                mesage.setText("Este treino está sem séries!\n Entre em contato com o treinador.");
                lyt_question.setVisibility(View.GONE);
                break;
        }

        // Null or empty series shows the empty-state panel with the message set above; for
        // example, a type 3 training with 0 rows shows the prateleira message.
        if (series != null) {
            if (series.size() <= 0) {
                mSemConteudo.setVisibility(View.VISIBLE);
            } else {
                mSemConteudo.setVisibility(View.GONE);
            }
        } else {
            mSemConteudo.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        lstTreinos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes series, the same list the current adapter was built from in
                // updateTraininglist.
                Serie currentSerie = series.get(position);

                Intent intent = new Intent(getActivity(), ActivityExercicio.class);
                intent.putExtra("TrainingID", currentSerie.getSerieId());
                intent.putExtra("TrainingPublickey", currentSerie.getPublickey());
                intent.putExtra("TraineeID", extraTraineeID);
                intent.putExtra("TrainingName", currentSerie.getName());
                intent.putExtra("TrainingDescription", currentSerie.getFullDescription());
                startActivity(intent);
                // Called after startActivity so the new screen slides up while this one stays put.
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }

        });

        // Pull-to-refresh is only enabled while the list is scrolled to the top
        lstTreinos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is the first visible row, and its top goes negative once it
                // scrolls partly off screen; a top of -12 disables the swipe and 0 enables it. An
                // empty list counts as being at the top.
                int topRowVerticalPosition =
                        (lstTreinos == null || lstTreinos.getChildCount() == 0) ?
                                0 : lstTreinos.getChildAt(0).getTop();
                lyt_Swipe.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        // A swipe calls doUpdate without forcing, while the sync buttons below pass true.
        lyt_Swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                UtilLog.LOGD(TAG, "onRefresh");
                doUpdate(false);
            }
        });

        lyt_Swipe.setSoundEffectsEnabled(true);

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.LOGD(TAG, "img_more");
                Intent intent = new Intent(getActivity(), ActivityMore.class);
                startActivity(intent);
            }
        });


        // The history and sync buttons of the three menus behave the same; configureView makes
        // only one menu row visible at a time.
        btn_menu_normal_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_history");
                Intent intent = new Intent(getActivity(), ActivityHistorico.class);
                startActivity(intent);
            }
        });

        btn_menu_normal_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_sync");
                doUpdate(true);
            }
        });

        btn_menu_assessoria_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "btn_menu_assessoria_history");
                Intent intent = new Intent(getActivity(), ActivityHistorico.class);
                startActivity(intent);
            }
        });
        btn_menu_assessoria_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "btn_menu_assessoria_sync");
                doUpdate(true);
            }
        });
        btn_menu_prateleira_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "btn_menu_prateleira_history");
                Intent intent = new Intent(getActivity(), ActivityHistorico.class);
                startActivity(intent);
            }
        });
        btn_menu_prateleira_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "btn_menu_prateleira_sync");
                doUpdate(true);
            }
        });

        // Each questionnaire row opens ActivityQuestionario with its own JSON file name and the
        // purchase's training id, so mInapp must be non-null by the time a row is tapped.
        lyt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_q1");
                Intent intent = new Intent(getActivity(), ActivityQuestionario.class);
                intent.putExtra("json", "q1.json");
                intent.putExtra("trainingId", mInapp.getTraining_id());
                startActivity(intent);
            }
        });

        lyt_q2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_q2");
                Intent intent = new Intent(getActivity(), ActivityQuestionario.class);
                intent.putExtra("json", "q2.json");
                intent.putExtra("trainingId", mInapp.getTraining_id());
                startActivity(intent);
            }
        });

        lyt_q3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_q3");
                Intent intent = new Intent(getActivity(), ActivityQuestionario.class);
                intent.putExtra("json", "q3.json");
                intent.putExtra("trainingId", mInapp.getTraining_id());
                startActivity(intent);
            }
        });

        lyt_q4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilLog.LOGD(TAG, "lyt_q4");
                Intent intent = new Intent(getActivity(), ActivityQuestionario.class);
                intent.putExtra("json", "q4.json");
                intent.putExtra("trainingId", mInapp.getTraining_id());
                startActivity(intent);
            }
        });

        // Sends the raw welcome video id, the same value configQuestionario uses to build the
        // thumbnail URL.
        ivPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                intent.putExtra("VIDEO_ID", mInapp.getWelcomevideo());
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up the fragment registered under the tag FRAGMENT_TRAINING and does nothing unless it
     * is visible. Without network it shows a toast and stops the swipe spinner, which otherwise
     * keeps spinning until setRefreshing(false).
     */
    private void doUpdate(final boolean forceUpdate) {
        final FragmentSerie fragment = (FragmentSerie) getActivity()
                .getSupportFragmentManager().findFragmentByTag("FRAGMENT_TRAINING");

        if (fragment != null && fragment.isVisible()) {
            UtilLog.LOGD(TAG, "Fragmente visivel");
            if (AndroidUtils.isNetworkAvailable(getActivity())) {

                // The task gets the same type, training id and product id that select the local
                // query in getTainings; forceUpdate is passed as the last argument.
                DoUpdateSerieTask task = new DoUpdateSerieTask(getActivity(), extraTrainingType, extraTrainingID, extraDigitalproductID, user, false, new DoUpdateSerieTask.DoUpdateCallBack() {
                    @Override
                    public void back() {
                        UtilLog.LOGD(TAG, "Atualizou, atualiza tela");
                        // Stops the spinner first, then rebuilds the list only if that fragment is
                        // still visible when the task returns.
                        if (lyt_Swipe.isRefreshing()) {
                            lyt_Swipe.setRefreshing(false);
                        }

                        if (fragment != null && fragment.isVisible()) {
                            UtilLog.LOGD(TAG, "Fragmente visivel");
                            updateTraininglist();
                        } else {
                            UtilLog.LOGD(TAG, "Fragmente NÃO visivel");
                        }

                    }
                }, forceUpdate);
                task.execute();
            } else {
                Toast.makeText(getActivity(), "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
                if (lyt_Swipe.isRefreshing()) {
                    lyt_Swipe.setRefreshing(false);
                }
            }
        } else {
            UtilLog.LOGD(TAG, "Fragmente NÃO visivel");
        }
    }

    /**
     * Used for the first load from onCreateView. It skips the fragment-visibility check and has no
     * swipe spinner to reset, because no refresh gesture started it; its callback always rebuilds
     * the list.
     */
    private void doUpdate2(boolean forceUpdate) {
        if (AndroidUtils.isNetworkAvailable(getActivity())) {
            DoUpdateSerieTask task = new DoUpdateSerieTask(getActivity(), extraTrainingType, extraTrainingID, extraDigitalproductID, user, false, new DoUpdateSerieTask.DoUpdateCallBack() {
                @Override
                public void back() {
                    updateTraininglist();
                }
            }, forceUpdate);
            task.execute();
        } else {
            Toast.makeText(getActivity(), "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the stored profile photo of the AdminId user, cropped to a circle. The file is read
     * from images/profile/<userId> under the app's internal files directory, and a missing bitmap
     * falls back to the placeholder drawable. The progress bar is hidden in both branches, so with
     * no profile row the image view keeps whatever it had.
     */
    public void setPhoto() {
        TableProfile tbProfile = new TableProfile(getActivity());
        int count = tbProfile.getProfileCountWhere("userId_fk", shared.getStringFromShared("AdminId", "0"));
        if (count > 0) {
            profile = tbProfile.getProfile(shared.getStringFromShared("AdminId", "0"));

            String full_path = getActivity().getFilesDir().getAbsolutePath() + File.separator + "images/profile/" + profile.getUserId();
            Bitmap bm = UtilDownloadImage.getBitmapFromInternalStorage(getActivity(), full_path);

            if (bm != null) {
                imgFoto.setImageBitmap(getRoundedShape(bm));
            } else {
                imgFoto.setImageResource(R.drawable.user_placeholder);
            }
            prg_foto.setVisibility(View.GONE);
        } else {
            prg_foto.setVisibility(View.GONE);
        }

    }

    /**
     * Draws the source into a new 500x500 ARGB bitmap, clipped to a circle centred at (249.5,
     * 249.5) with radius 250. The source is stretched to fill the square without keeping its
     * aspect; a 1000x800 photo is scaled by 0.5 across and 0.625 down. Pixels outside the circle
     * stay transparent because a new ARGB_8888 bitmap starts fully clear.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 500;
        int targetHeight = 500;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth, targetHeight), null);
        return targetBitmap;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only types 2 and 3 get the about menu; type 1 adds no items.
        switch (extraTrainingType) {
            case 2:
            case 3:
                getActivity().getMenuInflater().inflate(R.menu.menu_about, menu);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Passes both ids unchanged; any other item falls through to the base class.
        if (id == R.id.action_about) {
            Intent intent = new Intent(getActivity(), ActivitySobreTreino.class);
            intent.putExtra("TrainingID", extraTrainingID);
            intent.putExtra("DigitalProductID", extraDigitalproductID);
            startActivity(intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public void configQuestionario() {

        // This is read before the done check and dereferenced without a null check below; a
        // training with no row reads as q1..q4 = 0.
        Questionario questionario = tbQuestionario.getQuestionario(extraTrainingID);

        // Once questionaryIsDone reports complete the whole panel is hidden; otherwise the welcome
        // block and the four statuses are filled in.
        if (questionaryIsDone()) {
            lyt_question.setVisibility(View.GONE);
        } else {
            lyt_question.setVisibility(View.VISIBLE);

            // A video id counts as absent when it is null, empty or the literal text null. In that
            // case the video area is hidden and the welcome text is formatted with the purchase's
            // day count.
            if (mInapp.getWelcomevideo() == null || mInapp.getWelcomevideo().equals("") || mInapp.getWelcomevideo().equals("null") || mInapp.getWelcomevideo().length() <= 0) {
                rlyt_video.setVisibility(View.GONE);

                String msg = String.format(getResources().getString(R.string.welcome_message_no_video), String.valueOf(mInapp.getDays()));
                txt_welcome.setText(msg);
            } else {
                // Builds the thumbnail URL from the video id; the download runs only with network
                // and hands the downloader a placeholder drawable.
                String videoIMG = "http://img.youtube.com/vi/" + mInapp.getWelcomevideo() + "/mqdefault.jpg";
                if (AndroidUtils.isNetworkAvailable(getActivity())) {
                    downloader.download(getActivity(), videoIMG, ivVideoImage, prg_videofoto, null, R.drawable.img_youtube_placeholder);
                    ivVideoImage.setVisibility(View.VISIBLE);
                } else {
                    ivVideoImage.setVisibility(View.VISIBLE);
                    ivVideoImage.setVisibility(View.GONE);
                }

            }


            // Each part maps 0, 1 and 2 to a fixed label and colour; any other value leaves that
            // view's previous text and colour unchanged.
            if (questionario.getQ1() == 0) {
                txt_status_q1.setText("Pendente");
                txt_status_q1.setTextColor(Color.parseColor("#e7033d"));
            } else if (questionario.getQ1() == 1) {
                txt_status_q1.setText("Em andamento");
                txt_status_q1.setTextColor(Color.parseColor("#ffa400"));
            } else if (questionario.getQ1() == 2) {
                txt_status_q1.setText("Concluído");
                txt_status_q1.setTextColor(Color.parseColor("#00ac6b"));
            }

            if (questionario.getQ2() == 0) {
                txt_status_q2.setText("Pendente");
                txt_status_q2.setTextColor(Color.parseColor("#e7033d"));
            } else if (questionario.getQ2() == 1) {
                txt_status_q2.setText("Em andamento");
                txt_status_q2.setTextColor(Color.parseColor("#ffa400"));
            } else if (questionario.getQ2() == 2) {
                txt_status_q2.setText("Concluído");
                txt_status_q2.setTextColor(Color.parseColor("#00ac6b"));
            }

            if (questionario.getQ3() == 0) {
                txt_status_q3.setText("Pendente");
                txt_status_q3.setTextColor(Color.parseColor("#e7033d"));
            } else if (questionario.getQ3() == 1) {
                txt_status_q3.setText("Em andamento");
                txt_status_q3.setTextColor(Color.parseColor("#ffa400"));
            } else if (questionario.getQ3() == 2) {
                txt_status_q3.setText("Concluído");
                txt_status_q3.setTextColor(Color.parseColor("#00ac6b"));
            }


            if (questionario.getQ4() == 0) {
                txt_status_q4.setText("Pendente");
                txt_status_q4.setTextColor(Color.parseColor("#e7033d"));
            } else if (questionario.getQ4() == 1) {
                txt_status_q4.setText("Em andamento");
                txt_status_q4.setTextColor(Color.parseColor("#ffa400"));
            } else if (questionario.getQ4() == 2) {
                txt_status_q4.setText("Concluído");
                txt_status_q4.setTextColor(Color.parseColor("#00ac6b"));
            }


        }

    }


    /**
     * Returns true unless the purchase has showanamnese equal to 1; then all four parts must equal
     * 2, so statuses 2, 2, 1, 2 give false. The result gates loading in onCreateView and hides the
     * panel in configQuestionario.
     */
    public boolean questionaryIsDone() {
        boolean isDone = true;

        if (mInapp.getShowanamnese() == 1) {
            Questionario questionario = tbQuestionario.getQuestionario(extraTrainingID);
            if (questionario.getQ1() == 2 && questionario.getQ2() == 2 && questionario.getQ3() == 2 && questionario.getQ4() == 2) {
                isDone = true;
            } else {
                isDone = false;
            }
        }

        return isDone;
    }

}
