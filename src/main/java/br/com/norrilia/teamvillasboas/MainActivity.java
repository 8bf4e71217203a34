/*
 * Hosts a six-tab ViewPager and drives two polling loops on main-thread Handlers. The update loop
 * is created in onResume, runs every 10 seconds and is removed in onPause. The message loop runs
 * every 6 seconds when the user is logged in and ChatHas is 1; it is started in onStart and
 * removed in onStop. The shared "isUpdating" flag works as a lock between them: update checks and
 * image downloads set it before starting, and while it is set the message loop and further update
 * checks skip their work. The chat menu icon shows the unread count and is rebuilt through
 * invalidateOptionsMenu.
 */
package br.com.norrilia.teamvillasboas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.norrilia.teamvillasboas.database.TableFeatured;
import br.com.norrilia.teamvillasboas.database.TableMessage;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.interfaces.InterfaceMainFromFragments;
import br.com.norrilia.teamvillasboas.objects.Featured;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.tasks.CheckMessageTask;
import br.com.norrilia.teamvillasboas.tasks.CheckUpdateTaskLogOn;
import br.com.norrilia.teamvillasboas.tasks.CheckUpdateTaskLogoff;
import br.com.norrilia.teamvillasboas.tasks.DoUpdateTask;
import br.com.norrilia.teamvillasboas.tasks.DownloadFeaturedTask;
import br.com.norrilia.teamvillasboas.ui.ActivityMensagens;
import br.com.norrilia.teamvillasboas.ui.FragmentAbout;
import br.com.norrilia.teamvillasboas.ui.FragmentClass;
import br.com.norrilia.teamvillasboas.ui.FragmentDecision;
import br.com.norrilia.teamvillasboas.ui.FragmentDecisionStore;
import br.com.norrilia.teamvillasboas.ui.FragmentHome;
import br.com.norrilia.teamvillasboas.ui.FragmentYoutube;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.DesignUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Implements InterfaceMainFromFragments so that fragments can ask it to rebuild the options menu
 * through checkMeunuOptions.
 */
public class MainActivity extends AppCompatActivity implements InterfaceMainFromFragments {

    private static final String TAG = MainActivity.class.getSimpleName();

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private SharedUtils shared;
    private TableUser tableUser;
    /**
     * Stays null until startCheckMessage runs, which is why onStop and onCreateOptionsMenu test
     * runnable_message before removing it.
     */
    private Handler handler_message;
    private Runnable runnable_message;
    private boolean isLogged;
    /**
     * Loaded in onStart and reloaded by each message tick; the logged-in update check hands this
     * instance to CheckUpdateTaskLogOn.
     */
    private User user;
    /**
     * Replaced with a new Handler and Runnable on every onResume; onPause removes the latest
     * runnable, so resume and pause must stay paired to keep only one update loop alive.
     */
    private Handler handler_update;
    private Runnable runnable_update;
    private ViewPager mViewPager;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLog.LOGD(TAG, "onCreate");

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        DesignUtils.setTitleinToolBar(this, toolbar, getResources().getString(R.string.app_name).toUpperCase(), "Montserrat.ttf");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorTitleBar));

        // Create the adapter that will return a fragment for each
        // section of the activity.
        this.mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        this.mViewPager = (ViewPager) findViewById(R.id.container);
        this.mViewPager.setAdapter(this.mSectionsPagerAdapter);


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(this.mViewPager));


        this.shared = new SharedUtils(this);
        // A true value left from an earlier run would make every update check and message tick
        // skip its work, so it is reset when the activity is created.
        if (this.shared.getBooleanFromShared("isUpdating", false)) {
            this.shared.saveBooleanToShared("isUpdating", false);
        }

        this.tableUser = new TableUser(this);

    }


    // ciclo de vida *****************************************************************************
    @Override
    public void onResume() {
        super.onResume();
        UtilLog.LOGD(TAG, "onResume");
        invalidateOptionsMenu();
        // Runs on every resume, including the first, so a sync check fires as soon as the screen
        // becomes visible.
        startUpdateCheck();
    }

    @Override
    public void onStart() {
        super.onStart();

        UtilLog.LOGD(TAG, "onStart");

        // AdminId is stored as a string, and a non-numeric value throws NumberFormatException
        // here. With no row the user comes back empty (id 0); the logged-in sync check passes it on as it is.
        this.user = this.tableUser.getUser(Integer.valueOf(this.shared.getStringFromShared("AdminId", "0")));
        // Login decides both isLogged and whether message polling starts; polling also needs
        // ChatHas to equal 1.
        if (this.shared.getBooleanFromShared("Login", false)) {
            isLogged = true;
            UtilLog.LOGD(TAG, "CHAT_HAS: " + this.shared.getIntFromShared("ChatHas"));
            if (this.shared.getIntFromShared("ChatHas") == 1) {
                // Called on each onStart and removed in onStop, so the message loop runs only
                // while the activity is visible.
                startCheckMessage();
            }

        } else {
            isLogged = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        UtilLog.LOGD(TAG, "onStop");
        // The runnable exists only if startCheckMessage ran, that is, after a logged-in start with
        // ChatHas set to 1.
        if (this.runnable_message != null) {
            UtilLog.LOGD(TAG, "Remove handle para check message");
            this.handler_message.removeCallbacks(this.runnable_message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilLog.LOGD(TAG, "onDestroy");
    }


    @Override
    public void onPause() {
        super.onPause();

        UtilLog.LOGD(TAG, "onPause");
        if (this.runnable_update != null) {
            UtilLog.LOGD(TAG, "Remove handle para check update");
            this.handler_update.removeCallbacks(this.runnable_update);
        }
    }

    // ciclo de vida *****************************************************************************






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        UtilLog.LOGD(TAG, "CHAT_HAS: " + this.shared.getIntFromShared("ChatHas"));
        // The menu is inflated only when ChatHas is 1. Otherwise the menu stays empty, and
        // returning true still shows it.
        if (this.shared.getIntFromShared("ChatHas") == 1) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            MenuItem action_chat = menu.findItem(R.id.action_chat);
            UtilLog.LOGD(TAG, "onCreateOptionsMenu");

            if (this.shared.getBooleanFromShared("Login", false)) {
                isLogged = true;
                UtilLog.LOGD(TAG, "isLogged - set visible");
                action_chat.setVisible(true);
            } else {
                isLogged = false;
                UtilLog.LOGD(TAG, "isOff - set invisible");
                action_chat.setVisible(false);
                // A logged-out user also stops message polling here. The runnable field is kept,
                // and the next onStart posts a fresh one.
                if (this.runnable_message != null) {
                    UtilLog.LOGD(TAG, "Remove handle para check message");
                    this.handler_message.removeCallbacks(this.runnable_message);
                }
            }
            // Must stay inside this branch, because setMessageCounter looks up action_chat, which
            // exists only after menu_main is inflated.
            setMessageCounter(menu);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        UtilLog.LOGD(TAG, "CHAT_HAS: " + this.shared.getIntFromShared("ChatHas"));
        if (this.shared.getIntFromShared("ChatHas") == 1) {
            if (id == R.id.action_chat) {

                if (this.shared.getBooleanFromShared("Login", false)) {
                    isLogged = true;
                    SharedUtils shared = new SharedUtils(this);

                    Intent it = new Intent(MainActivity.this, ActivityMensagens.class);
                    Bundle b = new Bundle();
                    // The recipient id defaults to "0" when UserTRainerId has not been stored.
                    b.putString("yrecipient", shared.getStringFromShared("UserTRainerId", "0"));
                    it.putExtras(b);
                    startActivity(it);
                    // slide_up animates the incoming chat screen, while stay keeps this activity
                    // still underneath it.
                    overridePendingTransition(R.anim.slide_up, R.anim.stay);

                } else {
                    isLogged = false;
                    AndroidUtils.alertDialog(MainActivity.this, "Você precisa fazer login para enviar mensagens.");
                }
            }
        }
        // Every item, the chat action included, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the unread count for UserServerId to the chat icon: zero or less gives chat_0, and 1, 2
     * and 3 give chat_1 to chat_3. Anything larger, such as 5, gives chat_plus. A non-numeric
     * UserServerId makes Integer.valueOf throw.
     */
    public void setMessageCounter(Menu menu) {
        TableMessage tableMessage = new TableMessage(this);
        int counter = tableMessage.getTotalUnread(Integer.valueOf(this.shared.getStringFromShared("UserServerId", "0")));

        UtilLog.LOGD(TAG, "Mensagens não lidas: " + counter);

        if (counter > 0) {
            if (counter == 1) {
                menu.findItem(R.id.action_chat).setIcon(R.drawable.chat_1);
            } else if (counter == 2) {
                menu.findItem(R.id.action_chat).setIcon(R.drawable.chat_2);
            } else if (counter == 3) {
                menu.findItem(R.id.action_chat).setIcon(R.drawable.chat_3);
            } else {
                menu.findItem(R.id.action_chat).setIcon(R.drawable.chat_plus);
            }
        } else {
            menu.findItem(R.id.action_chat).setIcon(R.drawable.chat_0);
        }
    }




    private void startCheckMessage() {

        UtilLog.LOGD(TAG, "CHAT_HAS: " + this.shared.getIntFromShared("ChatHas"));
        if (this.shared.getIntFromShared("ChatHas") == 1) {
            UtilLog.LOGI(TAG, "startCheckMessage");

            this.handler_message = new Handler();
            this.runnable_message = new Runnable() {
                public void run() {

                    // A tick does real work only when the user is logged in, the network is up and
                    // no update or download holds isUpdating; otherwise it only logs and
                    // reschedules.
                    if (shared.getBooleanFromShared("Login", false) && AndroidUtils.isNetworkAvailable(MainActivity.this) && !shared.getBooleanFromShared("isUpdating", false)) {
                        //Get ADMIN_ID
                        TableUser tableUser = new TableUser(MainActivity.this);
                        user = tableUser.getUser(Integer.valueOf(MainActivity.this.shared.getStringFromShared("AdminId", "0")));

                        if (user == null) {
                            Log.e(TAG, "User is null");
                            // Returning here skips the postDelayed below, so a null user ends
                            // message polling until the next onStart starts it again.
                            return;
                        }
                        // Only a stored user with a positive id triggers a server check; for any
                        // other id the tick just reschedules.
                        if (user.get_id() > 0) {
                            CheckMessageTask readyTask = new CheckMessageTask(MainActivity.this, user, new CheckMessageTask.CheckMessageCallback() {
                                @Override
                                public void callback(int counter, boolean result) {
                                    UtilLog.LOGI(TAG, "final da task");
                                    UtilLog.LOGD(TAG, "### Atualiza o contador");
                                    // Rebuilding the menu reruns onCreateOptionsMenu and thus
                                    // setMessageCounter, so the icon picks up the new unread
                                    // total.
                                    invalidateOptionsMenu();
                                }
                            });
                            readyTask.execute();
                        }
                    } else {
                        UtilLog.LOGD(TAG, "Rede indisponível ou usuário não está logado.");
                    }
                    // Reschedules the same runnable 6000 ms after this tick, whether or not a
                    // check ran.
                    handler_message.postDelayed(this, 6000);
                }
            };

            // post runs the first tick right away rather than after the 6-second interval.
            this.handler_message.post(this.runnable_message);
        }

    }

    @Override
    public void checkMeunuOptions() {
        UtilLog.LOGD(TAG, "checkMeunuOptions");
        invalidateOptionsMenu();
    }


    /**
     * Reads only the first featured row. When the table is empty a new Featured is used instead,
     * so the decision rests on that object's default isVerified value.
     */
    public void checkFeaturedImages() {
        UtilLog.LOGI(TAG, "checkFeaturedImages");
        TableFeatured tableFeatured = new TableFeatured(this);

        Featured featured = new Featured();
        if (tableFeatured.getFeaturedCount() > 0) {
            List<Featured> featured_list = tableFeatured.getAllFeatured();
            featured = featured_list.get(0);
        }

        final SharedUtils shared = new SharedUtils(MainActivity.this);

        // Images are downloaded only when the row is unverified and nothing else holds isUpdating;
        // setting the flag first makes both polling loops skip work during the download.
        if (featured.getIsVerified() == 0 && !shared.getBooleanFromShared("isUpdating", false)) {
            //atualizando imagens
            UtilLog.LOGI(TAG, "novas imagens disponiveis");

            shared.saveBooleanToShared("isUpdating", true);
            // An empty array is the fallback, and with no URLs the flag is released at once so
            // that polling can carry on.
            String[] image_url = shared.getStringArrayFromShared("featuredImages", new String[]{});
            UtilLog.LOGI(TAG, Arrays.toString(image_url));
            if (image_url.length > 0){
                DownloadFeaturedTask doDownload = new DownloadFeaturedTask(this, image_url, new DownloadFeaturedTask.DownloadCallback() {
                    @Override
                    public void callback(File file) {
                        UtilLog.LOGI(TAG, "DownloadFeaturedTask callback ");

                        // instantiateItem returns the fragment the pager already holds for the
                        // current page. The cast is safe only because page 0 is always built as
                        // FragmentHome.
                        Fragment current_fragment = (Fragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                        if (mViewPager.getCurrentItem() == 0 && current_fragment != null) {
                            FragmentHome fragmentHome = (FragmentHome) current_fragment;
                            // The animation is stopped, given the downloaded file and started
                            // again, so the home page switches to the new image without being
                            // recreated.
                            fragmentHome.animStop();
                            fragmentHome.animate(file);
                            fragmentHome.animStart();
                        }
                    }
                });

                doDownload.execute();
            }else{
                shared.saveBooleanToShared("isUpdating", false);
                Log.e(TAG, "nenhuma url para baixar as imagens");
            }
        } else {
            UtilLog.LOGI(TAG, "imagens sincronizadas");
        }
    }



    /**
     * Each tick checks the network and isUpdating, then sets the flag and runs the logged-in or
     * logged-out check task, depending on Login.
     */
    private void startUpdateCheck() {
        this.handler_update = new Handler();
        this.runnable_update = new Runnable() {
            public void run() {
                UtilLog.LOGD(TAG, "startUpdateCheck");
                UtilLog.LOGD(TAG, "isNetworkAvailable:" + AndroidUtils.isNetworkAvailable(MainActivity.this));
                UtilLog.LOGD(TAG, "isUpdating:" + MainActivity.this.shared.getBooleanFromShared("isUpdating", false));

                if (AndroidUtils.isNetworkAvailable(MainActivity.this))
                {
                    if (!MainActivity.this.shared.getBooleanFromShared("isUpdating", false)) {

                        if (MainActivity.this.shared.getBooleanFromShared("Login", false)) {
                            UtilLog.LOGD(TAG, "CheckUpdateTask - logado");
                            UtilLog.LOGD(TAG, "CheckUpdateTask - nao logado");
                            // The flag is set before the task starts, so later ticks skip while
                            // the check runs; the callback releases it only when the returned list
                            // is empty.
                            MainActivity.this.shared.saveBooleanToShared("isUpdating", true);

                            CheckUpdateTaskLogOn.UpdateCallback updateCallback = new CheckUpdateTaskLogOn.UpdateCallback() {
                                @Override
                                public void callback(List<Integer> tables) {
                                    // A non-empty list of table ids goes to doUpdate. An empty
                                    // list releases the flag and moves straight on to the
                                    // featured-image check.
                                    if (tables != null) {
                                        if (tables.size() > 0) {
                                            UtilLog.LOGI(TAG, "Existem itens para sincronizar!!!");
                                            for (int i : tables) {
                                                UtilLog.LOGI(TAG, "a sincronizar: " + i);
                                            }
                                            MainActivity.this.doUpdate(tables);
                                        } else {
                                            UtilLog.LOGI(TAG, "Tudo está sincronizado");
                                            MainActivity.this.shared.saveBooleanToShared("isUpdating", false);
                                            checkFeaturedImages();
                                        }
                                    }
                                }
                            };
                            // Uses the user loaded in onStart or refreshed by the message loop, so
                            // it reflects the last AdminId that was read.
                            CheckUpdateTaskLogOn readyTask = new CheckUpdateTaskLogOn(MainActivity.this, MainActivity.this.user, updateCallback);
                            readyTask.execute();
                        } else {
                            UtilLog.LOGD(TAG, "CheckUpdateTask - nao logado");
                            MainActivity.this.shared.saveBooleanToShared("isUpdating", true);

                            // Same handling as the logged-in callback, but the task is built
                            // without a user.
                            CheckUpdateTaskLogoff.UpdateCallback updateCallback = new CheckUpdateTaskLogoff.UpdateCallback() {
                                @Override
                                public void callback(List<Integer> tables) {
                                    if (tables != null) {
                                        if (tables.size() > 0) {
                                            UtilLog.LOGI(TAG, "Existem itens para sincronizar!!!");
                                            for (int i : tables) {
                                                UtilLog.LOGI(TAG, "a sincronizar: " + i);
                                            }
                                            MainActivity.this.doUpdate(tables);
                                        } else {
                                            UtilLog.LOGI(TAG, "Tudo está sincronizado");
                                            MainActivity.this.shared.saveBooleanToShared("isUpdating", false);
                                            checkFeaturedImages();
                                        }
                                    }

                                }
                            };
                            CheckUpdateTaskLogoff readyTask = new CheckUpdateTaskLogoff(MainActivity.this, updateCallback);
                            readyTask.execute();

                        }
                    } else {
                        UtilLog.LOGI(TAG, "Está atualizando : ISUPDATING");
                    }
                } else {
                    UtilLog.LOGI(TAG, "Rede indisponível");
                }

                // Reschedules 10000 ms after every tick, whichever branch ran, until onPause
                // removes the runnable.
                MainActivity.this.handler_update.postDelayed(this, 10000);
            }
        };

        // The first check runs immediately, and the ones after it run at 10-second intervals.
        this.handler_update.post(this.runnable_update);
    }



    /**
     * Runs DoUpdateTask over the given table ids and then calls checkFeaturedImages. That method
     * downloads only if isUpdating has been cleared by that time.
     */
    public void doUpdate(List<Integer> tables){
        DoUpdateTask doUpdateTask = new DoUpdateTask(this, tables, new DoUpdateTask.DoUpdateCallBack() {
            @Override
            public void back() {
                checkFeaturedImages();
            }
        });
        doUpdateTask.execute();
    }




    /**
     * Builds a new fragment on each request. Position 0 must stay FragmentHome, because the
     * download callback casts the current page to that type.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new FragmentHome();
                    break;
                case 1:
                    fragment = new FragmentDecision();
                    break;
                case 2:
                    fragment = new FragmentDecisionStore();
                    break;
                case 3:
                    fragment = new FragmentClass();
                    break;
                case 4:
                    fragment = new FragmentYoutube();
                    break;
                case 5:
                    fragment = new FragmentAbout();
                    break;
            }

            // Stays null for any position outside 0 to 5; getCount keeps the pager inside that
            // range.
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem; a larger value would make the pager ask
            // for a missing fragment and receive null.
            return 6;
        }

        // forces the pager to recreate its fragments on every data change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

}////fim
