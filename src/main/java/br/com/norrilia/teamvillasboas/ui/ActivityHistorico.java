/*
 * Shows a six-week calendar grid in which days that have a finished history entry are marked, and
 * lists the entries for the day the user taps. The grid is built by calculateCalendar. The arrows
 * and taps on greyed-out neighbouring-month cells move _manipula by one month and rebuild the
 * grid. A tap on a cell of the shown month selects it and loads that day's entries through
 * setHistoryList. The sync menu action runs DoUpdateHistoryTask, and its callback rebuilds the
 * grid for the current month.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.CalendarAdapter;
import br.com.norrilia.teamvillasboas.adapter.HistSeriesAdapter;
import br.com.norrilia.teamvillasboas.database.TableHistory;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.Day;
import br.com.norrilia.teamvillasboas.objects.History;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.tasks.DoUpdateHistoryTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.DesignUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import static br.com.norrilia.teamvillasboas.utils.UtilLog.LOGD;

/**
 * Listens for taps on the grid cells itself; the month arrows use their own anonymous listeners.
 */
public class ActivityHistorico extends AppCompatActivity implements AdapterView.OnItemClickListener{
    private final static String TAG = "ActivityHistorico";
    private CalendarAdapter mCellAdapter;
    private TextView mesAtual;
    private GridView calendarView;
    /**
     * The 42 cells currently shown; an index here equals the grid position passed to onItemClick.
     */
    private List<Day> diasNoCal;
    /**
     * Index of today's cell, written only when calculateCalendar meets today while filling the
     * month.
     */
    private int todayPosition;
    /**
     * Reference "today" used to flag the current day's cell; it is only refreshed after a sync.
     */
    private Calendar _calendar;
    /**
     * The month being displayed, shifted one month at a time by adicionaMes and subtraiMes.
     */
    private Calendar _manipula;
    private ImageView subMes, addMes;
    private ListView lstSeries;
    private HistSeriesAdapter histAdapter;
    private List<History> historyList;
    private TableHistory tableHistory;
    private SharedUtils shared;
    private User user;
    private LinearLayout alert_NoHistory;
    private TextView txtHolderAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);

        DesignUtils.applyToolbar(this, true, "Histórico");
        shared = new SharedUtils(this);
        // The stored id is kept as a string and parsed here, with "0" as the fallback when nothing
        // is stored; a non-numeric value would make Integer.valueOf throw.
        user = (new TableUser(this)).getUser(Integer.valueOf(shared.getStringFromShared("AdminId", "0")));
        tableHistory = new TableHistory(this);
        _calendar = Calendar.getInstance(Locale.getDefault());
        // Must run after tableHistory is created, because calculateCalendar reads every history
        // row through it to mark days.
        diasNoCal = calculateCalendar(_calendar);
        mCellAdapter = new CalendarAdapter(this, diasNoCal);
        _manipula = Calendar.getInstance(Locale.getDefault());
        calendarView = (GridView) this.findViewById(R.id.grid_calendar);
        calendarView.setAdapter(mCellAdapter);
        calendarView.setOnItemClickListener(this);

        mesAtual = (TextView) this.findViewById(R.id.txt_hist_mes_atual);
        // Formats the full month name followed by the four-digit year, in the default locale.
        mesAtual.setText(String.format("%tB %tY", _manipula, _manipula));
        subMes = (ImageView) findViewById(R.id.btn_hist_submes);
        subMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means no day is preselected in the new month.
                subtraiMes(0);
            }
        });

        addMes = (ImageView) findViewById(R.id.btn_hist_addmes);
        addMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adicionaMes(0);
            }
        });

        lstSeries = (ListView) findViewById(R.id.lst_hist_series);
        alert_NoHistory = (LinearLayout) findViewById(R.id.alert_sem_historico);
        txtHolderAlert = (TextView) findViewById(R.id.txt_alert_holder);
        txtHolderAlert.setText("Selecione uma data para\nvisualizar o histórico de atividades.");
        alert_NoHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the shown month forward by one and rebuilds the grid. A non-zero day selects the
     * in-month cell with that number, so a padding cell carrying the same number stays unselected.
     * A new adapter replaces the old one on every call.
     */
    private void adicionaMes(int day){
        _manipula.add(Calendar.MONTH, 1);
        mesAtual.setText(String.format("%tB %tY", _manipula, _manipula));
        diasNoCal = calculateCalendar(_manipula);
        if (day != 0){
            for (int i = 0; i < (diasNoCal.size()); i++){
                if (diasNoCal.get(i).getDay() == day && (!(diasNoCal.get(i).getOutMonth()))){
                    diasNoCal.get(i).setSelected(true);
                }
            }
        }
        mCellAdapter = new CalendarAdapter(ActivityHistorico.this, diasNoCal);
        mCellAdapter.notifyDataSetChanged();
        calendarView.setAdapter(mCellAdapter);
    }

    /**
     * Mirror of adicionaMes going one month back, with the same preselection rule for a non-zero
     * day.
     */
    private void subtraiMes(int day){
        _manipula.add(Calendar.MONTH, -1);
        mesAtual.setText(String.format("%tB %tY", _manipula, _manipula));
        diasNoCal = calculateCalendar(_manipula);
        if (day != 0){
            for (int i = 0; i < (diasNoCal.size()); i++){
                if (diasNoCal.get(i).getDay() == day && (!(diasNoCal.get(i).getOutMonth()))){
                    diasNoCal.get(i).setSelected(true);
                }
            }
        }
        mCellAdapter = new CalendarAdapter(ActivityHistorico.this, diasNoCal);
        mCellAdapter.notifyDataSetChanged();
        calendarView.setAdapter(mCellAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the previous selection so that at most one cell is selected.
        for (int i = 0; i < diasNoCal.size(); i++){
            if (diasNoCal.get(i).getSelected()){
                diasNoCal.get(i).setSelected(false);
            }
        }
        // Leading padding cells hold the last days of the previous month (day 23 or later), and
        // trailing cells hold the first days of the next month (day 14 or earlier). So day 15
        // cleanly splits them: tapping a leading 30 calls subtraiMes(30) and selects day 30 there.
        // Neither padding branch loads the history list.
        if (diasNoCal.get(position).getOutMonth() && diasNoCal.get(position).getDay() >= 15){
            Log.i(TAG, "dia do mes anterior");
            subtraiMes((diasNoCal.get(position).getDay()));
        } else if (diasNoCal.get(position).getOutMonth() && diasNoCal.get(position).getDay() <= 16){
            Log.i(TAG, "dia do mes seguitne");
            adicionaMes((diasNoCal.get(position).getDay()));
        } else {
            diasNoCal.get(position).setSelected(true);
            mCellAdapter = new CalendarAdapter(ActivityHistorico.this, diasNoCal);
            mCellAdapter.notifyDataSetChanged();
            calendarView.setAdapter(mCellAdapter);

            // abre lista de historico
            setHistoryList(position);
        }
    }

    /**
     * Builds the lookup key as year-month-day. Day months are 0-based Calendar values, so month
     * index 2 with day 5 becomes "03" and "05", both zero-padded.
     */
    private void setHistoryList(int position){
        int y = diasNoCal.get(position).getYear();
        String m = String.format("%02d", (diasNoCal.get(position).getMonth() + 1));
        String d = String.format("%02d", diasNoCal.get(position).getDay());
        String dd = Integer.toString(y) + "-" + m + "-" + d;

        List<History> tempList = tableHistory.getHistoryByDate(dd);
        // An empty result keeps the alert visible with a "nothing finished on this date" message.
        // The empty list is still set as the adapter below, which clears rows left from a previous
        // day.
        if (tempList.size() == 0) {
            alert_NoHistory.setVisibility(View.VISIBLE);
            txtHolderAlert.setText("Nenhuma série de exercícios\nfoi conluída na data\nselecionada.");
        } else {
            alert_NoHistory.setVisibility(View.GONE);
            txtHolderAlert.setText("Selecione uma data para\nvisualizar o histórico de atividades.");
        }
        histAdapter = null;
        histAdapter = new HistSeriesAdapter(this, tempList);
        lstSeries.setAdapter(histAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and sync starts doUpdate. Either way the item is still passed to
        // the superclass, and its result is returned.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_sync:
                doUpdate();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns 42 Day cells for the month of the given calendar, plus padding. The first column is
     * Monday. In-month days that match a history end date are marked, and today's cell is flagged.
     */
    private List<Day> calculateCalendar(Calendar calendar) {
        GregorianCalendar diaCal = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        Log.i(TAG, "Dia do calendario: " + diaCal.get(Calendar.DATE) + " " + String.format("%tA", diaCal) +
                " do mes " + diaCal.get(Calendar.MONTH) + " do ano " + diaCal.get(Calendar.YEAR));

        // Number of days in the month, e.g. 28 to 31.
        int diasDoMes = diaCal.getActualMaximum(Calendar.DATE);

        Log.i(TAG, "Mes com " + diasDoMes + " dias");
        // Steps back to the last day of the previous month. That day's DAY_OF_WEEK minus 1 counts
        // the Monday-based cells before day 1. For example, if day 1 is a Wednesday, the previous
        // day is Tuesday (3), which gives 2 leading cells for Monday and Tuesday.
        diaCal.add(Calendar.DATE, -1);
        int diasAntes = diaCal.get(Calendar.DAY_OF_WEEK) - 1;
        Log.i(TAG, "diasAntes: " + diasAntes);

        List<Day> daysArray = new ArrayList<>();

        // Also refreshes the historyList field as a side effect of every grid rebuild.
        historyList = tableHistory.getAllHistory();
        List<Day> tempDayArray = new ArrayList<>();

        // converte historico de log para objetos Day, para marcar no calendario
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each end date is parsed with the time part and reduced to day, 0-based month and year,
        // which are then compared with the in-month cells.
        for (History oneHistory : historyList){
            Date d = new Date();
            Calendar cal = Calendar.getInstance();
            try {
                d = format.parse(oneHistory.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (d != null) {
                cal.setTime(d);
                Day oneDay = new Day();
                oneDay.setDay(cal.get(Calendar.DAY_OF_MONTH));
                oneDay.setMonth(cal.get(Calendar.MONTH));
                oneDay.setYear(cal.get(Calendar.YEAR));
                oneDay.setMarked(true);
                tempDayArray.add(oneDay);

            } else {
                break;
            }
        }

        // se dia anterior nao for Domingo (dia da semana 0) roda vários dias ate chegar no domingo para comecar a exibir o calendario
        if (diasAntes > 0){
            // Rolling stays inside the previous month and cannot wrap here, since its last day
            // minus at most 6 is still positive: from 31 with diasAntes 2 it lands on 29. The loop
            // then adds 2 days, leaving diaCal back on the 31st, so the next loop's first add
            // reaches day 1.
            diaCal.roll(Calendar.DATE, -diasAntes);
            Log.i(TAG, "voltou para dia: " + diaCal.get(Calendar.DATE) + " do mes " + diaCal.get(Calendar.MONTH) );
            for (int i = 1; i<=(diasAntes); i++) {
                diaCal.add(Calendar.DATE, 1);
                Day oneDay = new Day();
                oneDay.setDay(diaCal.get(Calendar.DATE));
                oneDay.setWeekDay(String.format("%tA", diaCal));
                oneDay.setMonth(diaCal.get(Calendar.MONTH));
                oneDay.setMonthName(String.format("%tB", diaCal));
                oneDay.setOutMonth(true);
                oneDay.setYear(diaCal.get(Calendar.YEAR));
                oneDay.setMarked(false);
                oneDay.setSelected(false);
                oneDay.setToday(false);
                daysArray.add(oneDay);
            }
        }

        // insere dias no array que vai alimentar a grid
        for (int i = 0; i < diasDoMes; i++) {
            diaCal.add(Calendar.DATE, 1);
            Day oneDay = new Day();
            oneDay.setDay(diaCal.get(Calendar.DATE));
            oneDay.setWeekDay(String.format("%tA", diaCal));
            oneDay.setMonth(diaCal.get(Calendar.MONTH));
            oneDay.setMonthName(String.format("%tB", diaCal));
            oneDay.setOutMonth(false);
            oneDay.setYear(diaCal.get(Calendar.YEAR));
            // Stops at the first history date that matches, so several entries on one day still
            // mark it once.
            for (Day temp : tempDayArray){
                if (temp.getDay() == oneDay.getDay() && temp.getMonth() == oneDay.getMonth() && temp.getYear() == oneDay.getYear()){
                    oneDay.setMarked(true);
                    Log.i(TAG, " atual marcado");
                    break;
                } else {
                    oneDay.setMarked(false);
                }
            }
            oneDay.setSelected(false);
            // Compares against _calendar rather than the displayed month, so only the real current
            // date is flagged.
            if (diaCal.get(Calendar.DATE) == _calendar.get(Calendar.DATE) && diaCal.get(Calendar.MONTH) == _calendar.get(Calendar.MONTH) && diaCal.get(Calendar.YEAR) == _calendar.get(Calendar.YEAR)){
                oneDay.setToday(true);
            } else {
                oneDay.setToday(false);
            }

            daysArray.add(oneDay);

            if ((diaCal.get(Calendar.DATE) == _calendar.get(Calendar.DATE)) && (diaCal.get(Calendar.MONTH) == _calendar.get(Calendar.MONTH)) && (diaCal.get(Calendar.YEAR) == _calendar.get(Calendar.YEAR))){
                todayPosition = (daysArray.size() - 1);
            }
        }

        // preenche o restante para o calendario ficar sempre igual (42 celulas da grid)
        if (daysArray.size() < 42){
            int diasFaltam = daysArray.size();
            for (int i = diasFaltam; i < 42; i++) {
                diaCal.add(Calendar.DATE, 1);
                Day oneDay = new Day();
                oneDay.setDay(diaCal.get(Calendar.DATE));
                oneDay.setWeekDay(String.format("%tA", diaCal));
                oneDay.setMonth(diaCal.get(Calendar.MONTH));
                oneDay.setMonthName(String.format("%tB", diaCal));
                oneDay.setOutMonth(true);
                oneDay.setYear(diaCal.get(Calendar.YEAR));
                oneDay.setMarked(false);
                oneDay.setSelected(false);
                oneDay.setToday(false);
                daysArray.add(oneDay);
            }
        }
        Log.i(TAG, "ja tem " + daysArray.size() + " dias no array");
        return daysArray;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Adds the sync action that onOptionsItemSelected routes to doUpdate.
        getMenuInflater().inflate(R.menu.menu_sync, menu);
        return true;
    }

    /**
     * Starts a history sync only when a network is available; otherwise it only shows a toast. The
     * callback resets _calendar and _manipula to now and rebuilds the grid. The history list below
     * the grid is left as it was.
     */
    private void doUpdate(){
        if(AndroidUtils.isNetworkAvailable(this)) {

            // Logs only whether an API key is present, not the key itself.
            LOGD(TAG, "user apikey set = " + (user.getApiKey() != null));
            LOGD(TAG, "user name = " + user.getFirstName());

            new DoUpdateHistoryTask(ActivityHistorico.this, user, new DoUpdateHistoryTask.DoUpdateCallBack() {
                @Override
                public void back() {
                    LOGD(TAG, "Atualizou, atualiza tela");
                    _calendar = Calendar.getInstance(Locale.getDefault());
                    diasNoCal = calculateCalendar(_calendar);

                    // After onCreate the grid already has an adapter, so the existing one is
                    // normally reused with the new data instead of being replaced.
                    if (calendarView.getAdapter() == null) {
                        LOGD(TAG, "############");
                        mCellAdapter = new CalendarAdapter(ActivityHistorico.this, diasNoCal);
                        calendarView.setAdapter(mCellAdapter);
                    } else {
                        LOGD(TAG, "$$$$$$$$$$$");
                        mCellAdapter.setData(diasNoCal);
                        mCellAdapter.notifyDataSetChanged();
                    }

                    _manipula = Calendar.getInstance(Locale.getDefault());
                    mesAtual.setText(String.format("%tB %tY", _manipula, _manipula));

                }
            }).execute();

        } else {
            Toast.makeText(this, "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
        }
    }

}
