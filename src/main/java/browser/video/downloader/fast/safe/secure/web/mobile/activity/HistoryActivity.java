/*
 * Lists the browser's visited pages, newest first, from the visited_pages table of
 * HistoryDatabase, and lets the user copy or delete single entries or clear them all. onCreate
 * reads every row into historyItems once, and HistoryAdapter renders that list directly. Each
 * change updates the database and the in-memory list before the adapter is notified.
 * updateVisibility then switches between the list and the empty-state text and, when asked,
 * broadcasts HISTORY_CHANGED to receivers in this app's package. Opening the screen may show an
 * interstitial, depending on the stored HomeData configuration.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.google.gson.Gson;

import app.browser.model.LinkPair;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;
import browser.storage.HistoryDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    public TextView emptyView;
    public HistoryDatabase historyDatabase;
    public RecyclerView historyList;
    /**
     * Backing list shared by the adapter, the row menu and the clear action. It keeps the query's
     * newest-first order, so adapter position 0 is the latest visit.
     */
    public List<LinkPair> historyItems;
    public ImageView deleteButton;

    /**
     * Needs historyItems, deleteButton, emptyView and historyList to be set already; onCreate
     * assigns all four before its own call. Hidden views use INVISIBLE rather than GONE, so they
     * keep their layout space. onCreate passes false because nothing has changed yet, while the
     * clear and delete actions pass true.
     */
    public final void updateVisibility(boolean sendBroadcast) {
        try {

            if (historyItems.isEmpty()) {
                deleteButton.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.INVISIBLE);

            } else {
                deleteButton.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                historyList.setVisibility(View.VISIBLE);
            }

            if (sendBroadcast) {
                Intent updateIntent = new Intent("HISTORY_CHANGED");
                // setPackage limits delivery of the broadcast to receivers inside this app's
                // package.
                updateIntent.setPackage(AppController.instance.getPackageName());
                this.sendBroadcast(updateIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Same locale handling as GuideActivity.attachBaseContext: an empty stored code falls back to
     * English, and on any exception the context is attached unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {

            String lang = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lang.length() == 0){
                lang = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lang);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyNightMode(HistoryActivity.this);
        setContentView(R.layout.activity_history);


        // This check does not consult the Google or AppLovin flags. Value 1 and value 2 each
        // choose an AdManager call with a null listener. Any other value, a null value or a null
        // model shows no ad.
        ResponseModel model = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);


        if (model != null && model.getIsShowExtraAds() != null && model.getIsShowExtraAds().equals("1")) {
            AdManager.showInterstitialOrCallback(this, null);
        } else if (model != null && model.getIsShowExtraAds() != null && model.getIsShowExtraAds().equals("2")) {
            AdManager.showInterstitialThenCallback(this, null);
        }

        historyList = findViewById(R.id.rvHistoryList);
        emptyView = findViewById(R.id.tvNoHistory);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.history));


        ImageView imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));

        historyDatabase = new HistoryDatabase(this);
        // Selects only title and link from every row of visited_pages, sorted by time descending.
        // With no selection or limit, the whole history is loaded into memory at once.
        Cursor cursor = historyDatabase.db.query(
                "visited_pages",
                new String[]{"title", "link"},
                null,
                null,
                null,
                null,
                "time DESC"
        );
        List<LinkPair> itemArrayList = new ArrayList<>();
        // Each row becomes a LinkPair, with name taken from title and link from link. The cursor
        // is closed after the loop because the data now lives in itemArrayList.
        while (cursor.moveToNext()) {
            LinkPair item = new LinkPair();
            item.name = cursor.getString(cursor.getColumnIndex("title"));
            item.link = cursor.getString(cursor.getColumnIndex("link"));
            itemArrayList.add(item);
        }
        cursor.close();
        historyItems = itemArrayList;

        // historyItems is assigned before the adapter is attached because getItemCount and
        // onBindViewHolder read that field directly.
        historyList.setAdapter(new HistoryAdapter());
        historyList.setLayoutManager(new LinearLayoutManager(this));

        deleteButton = findViewById(R.id.btn_delete_history);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {

                    // Clearing asks for confirmation first. On yes, it empties the table through
                    // clearHistory, then empties the list, redraws every row and refreshes
                    // visibility with a broadcast, so the database, the list and the screen agree.
                    final AlertDialog dialog = new AlertDialog.Builder(HistoryActivity.this)
                            .setMessage(getString(R.string.are_you_sure_you_want_to_clear_history))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    historyDatabase.clearHistory();
                                    historyItems.clear();
                                    ((HistoryAdapter) historyList.getAdapter()).notifyDataSetChanged();
                                    updateVisibility(true);
                                }
                            }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    // Dialog buttons can be fetched only once the dialog is shown, so their
                    // styling is applied in onShow rather than right after create. The positive
                    // button gets the theme color and the negative button dark grey, and neither
                    // is all-caps.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color",0));
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.dark_gray));
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.imBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the starting state from the loaded list without a broadcast; for example, an empty
        // table shows the no-history text and hides the delete button.
        updateVisibility(false);
    }


    /**
     * Adapter over historyItems with a single view type. It keeps no copy of the list, so any code
     * that changes historyItems must notify it afterwards.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView menuButton;
            public TextView subtitleView, titleView;

            public RelativeLayout container;
            public LinearLayout rowLayout;

            /**
             * Styling is fixed once, when the holder is created: the subtitle gets the theme
             * color, the menu icon is tinted, and when NightMode is stored as yes the title turns
             * white and both backgrounds use navView. onBindViewHolder only sets text, so recycled
             * holders keep this styling.
             */
            public HistoryViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.row_history_title);
                this.subtitleView = view.findViewById(R.id.row_history_subtitle);
                subtitleView.setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color",0));

                this.menuButton = view.findViewById(R.id.row_history_menu);
                this.container = view.findViewById(R.id.relHistory);
                this.rowLayout = view.findViewById(R.id.linHistroy);

                LocaleHelper.applyThemeTint(HistoryActivity.this,menuButton);

                if (PrefsManager.getInstance().getString("NightMode").equals("yes")){
                    titleView.setTextColor(getResources().getColor(R.color.white,getTheme()));
                    container.setBackgroundColor(getColor(R.color.navView));
                    rowLayout.setBackgroundColor(getColor(R.color.navView));
                }

                // The row's position is read when a menu item is clicked rather than when the
                // holder is created, because recycling and deletions change which item a holder
                // shows.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(HistoryActivity.this, view);

                        popupMenu.getMenuInflater().inflate(R.menu.history_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.history_copy:
                                        try {
                                            // getAdapterPosition returns NO_POSITION while the row is
                                            // being removed or updates are pending. The check stops
                                            // a stale tap from indexing the list.
                                            if (getAdapterPosition() != RecyclerView.NO_POSITION){

                                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText("Copied URL", historyItems.get(getAdapterPosition()).link);
                                                clipboard.setPrimaryClip(clip);
                                                AppUtils.showToast(HistoryActivity.this, getString(R.string.url_copied));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case R.id.history_delete:
                                        try {
                                            if (getAdapterPosition() != RecyclerView.NO_POSITION){
                                                // The link is read before the list entry is removed
                                                // so that the database delete can match it. The
                                                // entry is then removed from historyItems, the
                                                // adapter is told, and visibility is refreshed with
                                                // a broadcast. Deleting the last row therefore
                                                // brings up the no-history text.
                                                String url = historyItems.get(getAdapterPosition()).link;
                                                try {
                                                    // Deletes one stored visit with this link, as
                                                    // one row leaves the list.
                                                    historyDatabase.db.delete("visited_pages", "rowid IN (SELECT rowid FROM visited_pages WHERE link = ? LIMIT 1)", new String[]{url});
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                historyItems.remove(getAdapterPosition());
                                                HistoryAdapter.this.notifyItemRemoved(getAdapterPosition());
                                                updateVisibility(true);
                                                AppUtils.showToast(HistoryActivity.this, getString(R.string.url_deleted));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                });
            }
        }

        HistoryAdapter() {
        }

        public int getItemCount() {
            return historyItems.size();
        }

        /**
         * Shows the name as the title and the link as the subtitle for the item at index. The cast
         * always holds because onCreateViewHolder creates only HistoryViewHolder.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
            LinkPair model = historyItems.get(index);
            historyViewHolder.titleView.setText(model.name);
            historyViewHolder.subtitleView.setText(model.link);
        }

        /**
         * Inflates history_item without attaching it to the parent, leaving RecyclerView to add
         * the row itself.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.history_item, viewGroup, false));
        }
    }
}
