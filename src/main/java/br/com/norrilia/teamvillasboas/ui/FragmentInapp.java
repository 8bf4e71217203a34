/*
 * Shows the signed-in user's name, e-mail and round profile photo above a list of in-app purchases
 * read from the local TableInappPurchase table, and opens the matching screen when a row is
 * tapped. onCreateView only binds views. Each onResume reloads the user from the stored AdminId,
 * then the photo and the list, and registers the listeners again. The field items holds the
 * adapter rows, built from lst_inappurchase in the same order, and the click handler depends on
 * that shared order. Pull to refresh calls update, which runs InappTask and reloads the list from
 * the table in its callback; a purchase reported back by the details screen reloads it directly.
 */
package br.com.norrilia.teamvillasboas.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.norrilia.teamvillasboas.R;
import br.com.norrilia.teamvillasboas.adapter.InappAdapter;
import br.com.norrilia.teamvillasboas.adapter.InappAdapterInterface;
import br.com.norrilia.teamvillasboas.adapter.InappAdapterPurchase;
import br.com.norrilia.teamvillasboas.database.TableInappPurchase;
import br.com.norrilia.teamvillasboas.database.TableProfile;
import br.com.norrilia.teamvillasboas.database.TableUser;
import br.com.norrilia.teamvillasboas.objects.InappPurchase;
import br.com.norrilia.teamvillasboas.objects.Profile;
import br.com.norrilia.teamvillasboas.objects.User;
import br.com.norrilia.teamvillasboas.tasks.InappTask;
import br.com.norrilia.teamvillasboas.utils.AndroidUtils;
import br.com.norrilia.teamvillasboas.utils.SharedUtils;
import br.com.norrilia.teamvillasboas.utils.UtilDownloadImage;
import br.com.norrilia.teamvillasboas.utils.UtilLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentInapp extends Fragment {
   private static final String TAG = FragmentInapp.class.getSimpleName();
   Context mContext;
   /**
    * Read from the "Login" shared preference on each resume; hideOrShowItens uses it to show
    * either the login prompt or the user data block.
    */
   private boolean isLogged = false;

   private LinearLayout lyt_login;
   private TextView txt_login;
   private LinearLayout inapp_sem_treino;
   private ListView lstTreinos;
   private SwipeRefreshLayout lyt_swipe;
   /**
    * Shown when the adapter has no rows. setUpdateTraininglist sets it, apart from
    * inapp_sem_treino, which hideOrShowItens toggles on the same emptiness.
    */
   private LinearLayout without;

   private LinearLayout lyt_userdata;
   private ImageView img_userphoto;
   private ProgressBar prg_foto;
   private TextView txt_nome;
   private TextView txt_email;
   private ImageView img_more;

   private View v;

   //Profile
   private User user;
   /**
    * Set only in setPhoto, and only when a profile row exists for the stored AdminId.
    */
   private Profile profile;
   private TableUser tbUser;
   private SharedUtils shared;

   //Items List Array
   List<InappAdapterInterface> items = new ArrayList<>();

   //Inapp
   private TableInappPurchase tbInappPurchase;
   /**
    * Source for items: index i here and index i in items describe the same purchase, because
    * mountTrainingArray copies in order. Null until the first setUpdateTraininglist call.
    */
   private List<InappPurchase> lst_inappurchase;

   //Adapter
   private InappAdapter mAdapter;


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      UtilLog.LOGD(TAG, "#### onCreateView");

      // Both tables are created here, before any onResume, because onResume reads tbUser and
      // setUpdateTraininglist reads tbInappPurchase.
      tbInappPurchase = new TableInappPurchase(getActivity());
      tbUser = new TableUser(getActivity());

      v = inflater.inflate(R.layout.fragment_inapp, container, false);

      lyt_login = (LinearLayout) v.findViewById(R.id.lyt_login);
      txt_login = (TextView) v.findViewById(R.id.txt_login);
      inapp_sem_treino = (LinearLayout) v.findViewById(R.id.inapp_sem_treino);
      lstTreinos = (ListView) v.findViewById(R.id.lst_inapp);
      lyt_swipe = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);

      lyt_userdata = (LinearLayout) v.findViewById(R.id.lyt_userdata);
      img_userphoto = (ImageView) v.findViewById(R.id.img_userphoto);
      prg_foto = (ProgressBar) v.findViewById(R.id.prg_foto);
      txt_nome = (TextView) v.findViewById(R.id.txt_nome);
      txt_email = (TextView) v.findViewById(R.id.txt_email);
      img_more = (ImageView) v.findViewById(R.id.img_more);
      without = (LinearLayout)v.findViewById(R.id.without_training);

      return v;
   }


   @Override
   public void onResume() {
      super.onResume();
      UtilLog.LOGD(TAG, "#### onResume");

      // SharedUtils is recreated on each resume, and setPhoto reads it again, so setPhoto has to
      // run after this line.
      shared = new SharedUtils(getActivity());
      isLogged = shared.getBooleanFromShared("Login", false);

      //Profile
      String adminId = shared.getStringFromShared("AdminId", "0");
      // A missing AdminId falls back to "0", so the lookup runs with id 0; Integer.valueOf throws
      // NumberFormatException if the stored value is not a decimal integer.
      user = tbUser.getUser(Integer.valueOf(adminId));
      String name = user.getFirstName() + " " + user.getLastName();
      String email = user.getEmail();

      txt_nome.setText(name);
      txt_email.setText(email);
      setPhoto();

      // Must run before setEvents, which attaches mAdapter to the list.
      setUpdateTraininglist();

      //Configure Interface Events
      setEvents();
   }


   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      UtilLog.LOGD(TAG, "#### onAttach");
      mContext = context;
   }


   /**
    * Reads lst_inappurchase, so it runs at the end of setUpdateTraininglist and not before the
    * first load.
    */
   public void hideOrShowItens() {
      if (isLogged) {
         lyt_login.setVisibility(View.GONE);
         lyt_userdata.setVisibility(View.VISIBLE);
      } else {
         lyt_login.setVisibility(View.VISIBLE);
         lyt_userdata.setVisibility(View.GONE);
      }

      if (lst_inappurchase.isEmpty()) {
         inapp_sem_treino.setVisibility(View.VISIBLE);
      } else {
         inapp_sem_treino.setVisibility(View.GONE);
      }
   }


   /**
    * Each setter used here keeps a single listener and replaces the previous one, so running this
    * on every resume does not stack handlers.
    */
   public void setEvents() {
      txt_login.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent it = new Intent(getActivity(), ActivityLogin.class);
            startActivity(it);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
         }
      });

      // Attaches the same adapter instance that setUpdateTraininglist built just before.
      lstTreinos.setAdapter(mAdapter);
      lstTreinos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilLog.LOGD(TAG, "onItemClick");
            // The row's view type picks the branch: LIST_TRAINING opens the details screen for a
            // result, and LIST_PURCHASE opens the training screen directly.
            InappAdapterInterface item = items.get(position);
            int typeView = item.getViewType();
            UtilLog.LOGD(TAG, "type:" + typeView);

            if (typeView == InappAdapter.RowType.LIST_TRAINING.ordinal()) {
               int treinamento_id = item.getTrainingId();
               UtilLog.LOGD(TAG, "TrainingID:" + treinamento_id);
               Intent it = new Intent(getActivity(), ActivityInappDetails.class);
               it.putExtra("TrainingID", treinamento_id);
               // Request code 1 is the one onActivityResult checks, so a purchase made on the
               // details screen reloads this list.
               startActivityForResult(it, 1);
            } else if (typeView == InappAdapter.RowType.LIST_PURCHASE.ordinal()) {
               int training_id = item.getTrainingId();
               UtilLog.LOGD(TAG, "LOG training_id: " + training_id);
               // items was built from lst_inappurchase in the same order, so the position gives the
               // purchase tapped (also one with training id 0); the branches below read its flags.
               InappPurchase inapp = lst_inappurchase.get(position);

               // The flags are tested in order. A purchase with both isnormaltraining and
               // isonlineadvisor equal to 1 therefore opens as TrainingType 1, and one with
               // neither flag at 1 opens as TrainingType 3.
               if (inapp.getIsnormaltraining() == 1) {
                  UtilLog.LOGD(TAG, "NORMALTRAINING");
                  UtilLog.LOGD(TAG, "TrainingID" + inapp.getTraining_id());
                  UtilLog.LOGD(TAG, "DigitalProductID" + inapp.getDigitalproduct_id());
                  UtilLog.LOGD(TAG, "TrainingType" + 1);
                  Intent it = new Intent(getActivity(), ActivityTraining.class);
                  it.putExtra("TrainingID", inapp.getTraining_id());
                  it.putExtra("DigitalProductID", inapp.getDigitalproduct_id());
                  it.putExtra("TrainingType", 1);
                  startActivity(it);
               } else if (inapp.getIsonlineadvisor() == 1) {
                  UtilLog.LOGD(TAG, "ASSESSORIA");
                  UtilLog.LOGD(TAG, "TrainingID" + inapp.getTraining_id());
                  UtilLog.LOGD(TAG, "DigitalProductID" + inapp.getDigitalproduct_id());
                  UtilLog.LOGD(TAG, "TrainingType" + 2);
                  Intent it = new Intent(getActivity(), ActivityTraining.class);
                  it.putExtra("TrainingID", inapp.getTraining_id());
                  it.putExtra("DigitalProductID", inapp.getDigitalproduct_id());
                  it.putExtra("TrainingType", 2);
                  startActivity(it);
               } else {
                  UtilLog.LOGD(TAG, "PRATELEIRA");
                  UtilLog.LOGD(TAG, "TrainingID" + inapp.getTraining_id());
                  UtilLog.LOGD(TAG, "DigitalProductID" + inapp.getDigitalproduct_id());
                  UtilLog.LOGD(TAG, "TrainingType" + 3);
                  Intent it = new Intent(getActivity(), ActivityTraining.class);
                  it.putExtra("TrainingID", inapp.getTraining_id());
                  it.putExtra("DigitalProductID", inapp.getDigitalproduct_id());
                  it.putExtra("TrainingType", 3);
                  startActivity(it);
               }
            }
         }
      });

      lstTreinos.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView absListView, int i) {

         }

         @Override
         public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            //Habilita desabilita o SwipeRefresh quando o usuario está no primeiro item da lista
            int firstVisibleRow = 0;
            if (lstTreinos != null && lstTreinos.getChildCount() != 0) {
               // The top of the first visible child goes negative while that child is partly
               // scrolled off the top. For example, a top of -12 disables the swipe and a top of 0
               // enables it. With no children, the default 0 keeps the swipe enabled, so an empty
               // list can still be refreshed.
               firstVisibleRow = lstTreinos.getChildAt(0).getTop();
            }

            lyt_swipe.setEnabled(firstVisibleRow >= 0);
         }
      });

      //Atualiza a lista ao puxar para baixo
      lyt_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

         @Override
         public void onRefresh() {
            UtilLog.LOGD(TAG, "onRefresh");
            // Passes hasLoading false and isSwipe true. isSwipe makes both the task callback and
            // the offline branch stop the refresh spinner.
            update(false, true);
         }
      });
      lyt_swipe.setSoundEffectsEnabled(true);

      //Evento + menus
      img_more.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            UtilLog.LOGD(TAG, "img_more");

            Intent it = new Intent(getActivity(), ActivityMore.class);
            startActivity(it);
         }
      });
   }


   /**
    * Builds one InappAdapterPurchase per purchase, in list order. An empty purchase list gives an
    * empty array, never null.
    */
   public List<InappAdapterInterface> mountTrainingArray() {
      List<InappAdapterInterface> array = new ArrayList<>();

      if (!lst_inappurchase.isEmpty()) {
         for (InappPurchase inapp : lst_inappurchase) {
            array.add(new InappAdapterPurchase(getActivity(), inapp));
         }
      }

      return array;
   }


   /**
    * Reads the table synchronously on the calling thread, then swaps the adapter, also for an
    * empty list so no old rows stay.
    */
   public void setUpdateTraininglist() {
      lst_inappurchase = tbInappPurchase.getAllSync();
      items = mountTrainingArray();

      // While detached, the adapter swap is skipped, but hideOrShowItens below still runs on the
      // list just read.
      if (getActivity() != null) {
         if (items != null) {
            mAdapter = new InappAdapter(getActivity(), items);
            lstTreinos.setAdapter(mAdapter);
            if (items.size() > 0) {
               without.setVisibility(View.GONE);
            } else {
               without.setVisibility(View.VISIBLE);
            }
         } else {
            without.setVisibility(View.VISIBLE);
         }
      } else {
         UtilLog.LOGD(TAG, "===== getActivity() NULL ====");
      }
      hideOrShowItens();
   }


   /**
    * hasLoading goes to InappTask unchanged. isSwipe decides whether the refresh spinner is
    * stopped, both after the task's callback and when there is no network.
    */
   public void update(boolean hasLoading, final boolean isSwipe) {
      UtilLog.LOGD(TAG, "update");

      if (AndroidUtils.isNetworkAvailable(getActivity())) {

         InappTask inapp = new InappTask(getActivity(), hasLoading, user, 1, new InappTask.Callback() {
            @Override
            public void callback() {
               UtilLog.LOGD(TAG, "callback: Atualiza a tela");
               if (isSwipe) {
                  UtilLog.LOGD(TAG, "1");
                  if (lyt_swipe.isRefreshing()) {
                     UtilLog.LOGD(TAG, "2");
                     lyt_swipe.setRefreshing(false);
                  }
               }

               if (getActivity() != null) {
                  // The reload runs on this instance, and only when the fragment registered under
                  // "FRAGMENT_INAPP" is visible. A task finishing after the screen is hidden, or
                  // after getActivity became null, therefore leaves the list as it was.
                  FragmentInapp fInapp = (FragmentInapp) getActivity().getSupportFragmentManager().findFragmentByTag("FRAGMENT_INAPP");

                  if (fInapp != null && fInapp.isVisible()) {
                     UtilLog.LOGD(TAG, "##Fragmente visivel");
                     setUpdateTraininglist();
                  } else {
                     UtilLog.LOGD(TAG, "##Fragmente NÃO visivel");
                  }
               }
            }
         });
         inapp.execute();
      } else {
         Toast.makeText(getActivity(), "Verifique sua conexão com a internet.", Toast.LENGTH_SHORT).show();
         if (isSwipe) {
            if (lyt_swipe.isRefreshing()) {
               lyt_swipe.setRefreshing(false);
            }
         }
      }
   }


   /**
    * Counts profile rows whose userId_fk equals the stored AdminId. When one exists, it loads the
    * file named after the profile's userId from filesDir/images/profile/ and shows it round, or
    * the placeholder if no bitmap comes back. The progress bar is hidden in both branches.
    */
   public void setPhoto() {
      TableProfile tbProfile = new TableProfile(getActivity());
      boolean hasUser = false;

      if (tbProfile.getProfileCountWhere("userId_fk", shared.getStringFromShared("AdminId", "0")) > 0) {
         hasUser = true;
      }

      if (hasUser) {
         profile = tbProfile.getProfile(shared.getStringFromShared("AdminId", "0"));

         String path_imagem = getActivity().getFilesDir().getAbsolutePath() + File.separator + "images/profile/";
         String full_path = path_imagem + profile.getUserId();

         Bitmap bitmap = UtilDownloadImage.getBitmapFromInternalStorage(getActivity(), full_path);

         if (bitmap != null) {
            img_userphoto.setImageBitmap(getRoundedShape(bitmap));
         } else {
            img_userphoto.setImageResource(R.drawable.user_placeholder);
         }

         prg_foto.setVisibility(View.GONE);
      } else {
         prg_foto.setVisibility(View.GONE);
      }
   }


   //Dimensiona imagem em formato circular
   public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
      // The output is fixed at 500x500 ARGB_8888. The clip circle is centred at (249.5, 249.5)
      // with radius 250. The source is stretched over the whole square without keeping its aspect
      // ratio: a 1000x600 photo is scaled by 0.5 horizontally and about 0.83 vertically before the
      // clip cuts off the corners.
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
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      UtilLog.LOGD(TAG, "onActivityResult");

      // Matches the request code from the item click handler. Only RESULT_OK with "buy" true
      // triggers a reload, and that reload reads the local table, not the network.
      if (requestCode == 1) {
         if (resultCode == Activity.RESULT_OK) {
            boolean isBuyed = data.getBooleanExtra("buy", false);
            String trainingName = data.getStringExtra("name");

            if (isBuyed) {
               UtilLog.LOGD(TAG, "Comprou " + trainingName + ", atualiza!");
               Toast.makeText(getActivity(), trainingName + " comprado com sucesso!", Toast.LENGTH_SHORT).show();
               setUpdateTraininglist();
            }
         }
      }
   }

}
