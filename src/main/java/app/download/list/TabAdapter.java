/*
 * Lists the open browser tabs in the side menu and switches or closes them through the main
 * activity. Each row takes its title and icon from the tab's selected page and is shaded when it
 * is the selected tab. Tapping a row pauses and clears the outgoing tab, swaps the visible browser
 * fragment and moves selectedTabPos. The delete button releases the tab's browser and removes its
 * fragment, database row and list entry, then picks a new selected tab if needed. Both handlers
 * cast the listener to MainActivityCallback and keep tabList, browserManagers, the tab database
 * and selectedTabPos in step.
 */
package app.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivityCallback;

import app.browser.model.BrowserTabs;
import app.common.helpers.AppUtils;

import java.util.List;

/**
 * Tab list adapter. Each tab at index i matches browserManagers at i and a fragment tagged
 * "Browser_" + id, so every change has to update these together.
 */
public class TabAdapter extends RecyclerView.Adapter {

    public List<BrowserTabs> tabs;
    public Context context;
    public TabListener listener;

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout background;
        public ImageView deleteButton;
        public ImageView iconView;
        public TextView titleView;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.deleteButton = itemView.findViewById(R.id.ivDelete);
            this.iconView = itemView.findViewById(R.id.ivIcon);
            this.background = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Read once at tap time. Later steps use this index against the lists both
                    // before and after removal, so the removals must keep the order shown.
                    int adapterPosition = getAdapterPosition();
                    MainActivityCallback callback = (MainActivityCallback) listener;
                    try {
                        MainActivity activity = callback.mainActivity;
                        boolean wasSelected = activity.tabAdapter.tabs.get(adapterPosition).isTabSelected;
                        // Released and removed while the tab still sits at adapterPosition,
                        // because the fragment tag is built from that tab's id in tabList.
                        activity.browserManagers.get(adapterPosition).release();
                        activity.fragmentManager.beginTransaction()
                                .remove(activity.fragmentManager.findFragmentByTag("Browser_" + activity.tabList.get(adapterPosition).id))
                                .commit();
                        // Forces the fragment removal to finish now, before the lists shrink and
                        // their indexes shift.
                        activity.getSupportFragmentManager().executePendingTransactions();
                        activity.browserManagers.remove(adapterPosition);
                        // The id is read for the database delete before tabList.remove, because
                        // afterwards adapterPosition would name the next tab.
                        activity.tabDatabase.deleteTab(activity.tabAdapter.tabs.get(adapterPosition).id);
                        activity.tabList.remove(adapterPosition);
                        activity.tabAdapter.notifyItemRemoved(adapterPosition);
                        if (activity.tabList.size() == 0) {
                            // Closing the only tab leaves none to select, so addNewTab supplies a
                            // fresh one.
                            activity.addNewTab();
                        } else if (wasSelected) {
                            // The removed tab was showing, so another tab becomes the current one
                            activity.clearTabSelection();
                            // Closing the first tab selects the new first tab, and closing any
                            // other selected tab selects the last one. For example, with four tabs
                            // and the selected one at index 2 closed, three remain and index 2,
                            // now the last, becomes selected.
                            if (adapterPosition == 0) {
                                activity.tabDatabase.selectTab(activity.tabList.get(0).id);
                                activity.tabList.get(0).isTabSelected = true;
                                activity.selectedTabPos = 0;
                            } else {
                                activity.tabDatabase.selectTab(activity.tabList.get(activity.tabList.size() - 1).id);
                                activity.tabList.get(activity.tabList.size() - 1).isTabSelected = true;
                                activity.selectedTabPos = activity.tabList.size() - 1;
                            }
                            // A full refresh is used because the shading of the newly selected row
                            // changes as well as the removal.
                            activity.tabAdapter.notifyDataSetChanged();
                            try {
                                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                                transaction.show(activity.fragmentManager.findFragmentByTag("Browser_" + activity.tabList.get(activity.selectedTabPos).id))
                                        .commit();
                                activity.getSupportFragmentManager().executePendingTransactions();
                                activity.selectedFragmentTag = "Browser_" + activity.tabList.get(activity.selectedTabPos).id;
                                activity.syncUrlBar();
                                activity.updateNavButtons();
                                activity.updateTabCount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Closing an unselected tab that sits before the selected one shifts
                            // the selection down by one: with the selection at 3 and tab 1 closed,
                            // selectedTabPos becomes 2. Closing a tab after it leaves the index
                            // unchanged.
                            int currentTab = activity.selectedTabPos;
                            if (adapterPosition < currentTab) {
                                activity.selectedTabPos = currentTab - 1;
                            }
                            activity.syncUrlBar();
                            activity.updateNavButtons();
                            activity.updateTabCount();
                        }
                        // The drawer closes on every path, including after a default tab is added.
                        activity.drawerLayout.closeDrawers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void onClick(View view) {
            // Compared against selectedTabPos, so tapping the tab that is already selected does
            // nothing.
            int layoutPosition = getLayoutPosition();
            MainActivityCallback callback = (MainActivityCallback) listener;
            MainActivity activity = callback.mainActivity;
            if (layoutPosition != activity.selectedTabPos) {
                activity.drawerLayout.closeDrawers();
                try {
                    try {
                        // The outgoing browser is paused unless its page title is exactly "Home
                        // Page". A failure here is printed and the switch still goes on.
                        if (!activity.tabList.get(activity.selectedTabPos).selectedTab.title.equals("Home Page")) {
                            activity.browserManagers.get(activity.selectedTabPos).pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The database records the new selection before the in-memory flags are
                    // cleared and set.
                    activity.tabDatabase.selectTab(activity.tabAdapter.tabs.get(layoutPosition).id);
                    activity.clearTabSelection();
                    // selectedTabPos still holds the old index here, so this must run before
                    // selectedTabPos is reassigned.
                    activity.browserManagers.get(activity.selectedTabPos).clearPage();
                    activity.tabList.get(layoutPosition).isTabSelected = true;
                    activity.selectedTabPos = layoutPosition;
                    activity.tabAdapter.notifyDataSetChanged();
                    // Triggered after selectedTabPos already points to the new tab.
                    activity.bottomHomeButton.callOnClick();
                    FragmentTransaction hideTransaction = activity.fragmentManager.beginTransaction();
                    // selectedFragmentTag still names the outgoing fragment. It is updated only
                    // after the new one is shown.
                    hideTransaction.hide(activity.fragmentManager.findFragmentByTag(activity.selectedFragmentTag)).commit();
                    FragmentTransaction showTransaction = activity.fragmentManager.beginTransaction();
                    showTransaction.show(activity.fragmentManager.findFragmentByTag("Browser_" + activity.tabList.get(activity.selectedTabPos).id)).commit();
                    // Runs both commits now, so the new fragment is shown before
                    // selectedFragmentTag, the url bar, the nav buttons and the tab count are
                    // updated.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    activity.selectedFragmentTag = "Browser_" + activity.tabList.get(activity.selectedTabPos).id;
                    activity.syncUrlBar();
                    activity.updateNavButtons();
                    activity.updateTabCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public TabAdapter(List<BrowserTabs> tabs, Context context, TabListener listener) {
        this.tabs = tabs;
        this.context = context;
        this.listener = listener;
    }

    public int getItemCount() {
        return this.tabs.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TabViewHolder tabHolder = (TabViewHolder) holder;
        try {
            // Title and icon come from the tab's selected page, not from the tab record itself.
            tabHolder.titleView.setText(this.tabs.get(position).selectedTab.title);
            tabHolder.iconView.setImageResource(AppUtils.getSiteIconResource(this.tabs.get(position).selectedTab.link));
            // Both branches set a color, so a recycled row never keeps the shade of the tab it
            // showed before.
            if (!this.tabs.get(position).isTabSelected) {
                tabHolder.background.setBackgroundColor(this.context.getColor(R.color.background_color));
            } else {
                tabHolder.background.setBackgroundColor(this.context.getColor(R.color.grey_colorBt));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.sidemenu_item, parent, false);
        return new TabViewHolder(itemView);
    }

    public interface TabListener {
    }
}
