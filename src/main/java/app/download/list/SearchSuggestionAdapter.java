/*
 * Supplies up to five search suggestions for a text field by querying a remote suggestion endpoint
 * as the user types. The Filter from getFilter fetches and parses suggestions in performFiltering,
 * away from the UI thread. publishResults then swaps the result into suggestions and refreshes the
 * views. getView shows each suggestion as a search label and as a title, and its touch handler
 * copies the chosen text into the activity's two search bars and may start a search, casting the
 * listener to ActivityCallback.
 */
package app.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import app.ui.listeners.ActivityCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

    public final Context context;

    /**
     * Replaced as a whole by publishResults, never edited in place. getCount, getItem and getView
     * all index into whichever list is current.
     */
    public List<String> suggestions = new ArrayList<>();

    public final SearchSelectListener listener;

    public interface SearchSelectListener {
    }

    public SearchSuggestionAdapter(Context context, SearchSelectListener listener) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    List<String> suggestionList = getSuggestionsList(constraint.toString());
                    // Assign the data to the FilterResults
                    filterResults.values = suggestionList;
                    filterResults.count = suggestionList.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // On zero results the old suggestions stay in the field, but
                // notifyDataSetInvalidated tells the attached view the data is no longer valid.
                if (results != null && results.count > 0) {
                    suggestions = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    // Generate a list of parsed suggestions.
    private List<String> getSuggestionsList(final String candidateUrl) {
        // Caps both the buffer and the response size. A body that fills all 16384 bytes is treated
        // as too large and yields no suggestions.
        final int maxReadSize = 16384;
        final int maxSuggestions = 5;
        final byte[] buffer = new byte[maxReadSize];
        // A system property named search.suggest.url overrides the string resource. Either
        // template needs a %s placeholder, which composeSearchUrl fills with the typed text.
        final String queryUrl = System.getProperty("search.suggest.url", context.getString(R.string.search_suggest_url));

        try {
            URL url = new URL(URLUtil.composeSearchUrl(candidateUrl, queryUrl, "%s"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(con.getInputStream());

                int totalReadSize = 0;
                // Reads until end of stream or until the buffer is full, advancing the offset by
                // each read's count because a read may return fewer bytes than asked. For example,
                // reads of 10000 and then 6384 bytes fill the buffer, and the loop ends through
                // the else branch.
                while (true) {
                    int remainingBufferSize = maxReadSize - totalReadSize;
                    if (remainingBufferSize > 0) {
                        int numberBytesRead = bufferedInputStream.read(buffer, totalReadSize, remainingBufferSize);
                        if (numberBytesRead == -1) {
                            break;
                        }
                        totalReadSize += numberBytesRead;
                    } else {
                        break;
                    }
                }
                if (totalReadSize == maxReadSize) {
                    // too large.
                    return new ArrayList<>();
                }

                // Get match
                JSONArray bigJsonArray;
                try {
                    bigJsonArray = new JSONArray(new String(buffer, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    return new ArrayList<>();
                }

                // The response must be a JSON array whose element at index 1 is itself an array of
                // suggestion strings. Any other shape gives an empty list.
                JSONArray matchJSONArray = bigJsonArray.optJSONArray(1);
                if (matchJSONArray == null) {
                    return new ArrayList<>();
                }

                List<String> arrayList = new ArrayList<>(Math.min(matchJSONArray.length(), maxSuggestions));
                // Empty strings are skipped and do not count toward the cap of five. For example,
                // ["", "a", "b"] yields ["a", "b"].
                for (int i = 0; i < matchJSONArray.length() && arrayList.size() < maxSuggestions; i++) {
                    String match = matchJSONArray.optString(i);
                    if (match != null && !match.isEmpty()) {
                        arrayList.add(match);
                    }
                }
                return arrayList;
            } finally {
                // Runs on every exit from the inner try, including the early returns for oversized
                // or malformed responses.
                con.disconnect();
            }
        } catch (IOException e) {
            // A network failure or a malformed URL gives an empty list, so the filter reports no
            // results.
            return new ArrayList<>();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow a suggestion when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is passed in, and both text views
        // are rewritten on every call.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.tvLink);
        textView.setText("Search for\"" + this.suggestions.get(position) + "\"");

        textView = convertView.findViewById(R.id.tvTitle);
        textView.setText(this.suggestions.get(position));

        LinearLayout linearLayout = convertView.findViewById(R.id.layoutContent);
        // A new listener is attached on every call so that it captures this row's current
        // position.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any event that is not handled returns false, leaving it to the view's normal
                // handling.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) return false;
                if (motionEvent.getX() > view.getWidth()) {
                    String item = getItem(position).toString();
                    ActivityCallback callback = (ActivityCallback) listener;
                    try {
                        // Both bars get the same text, and the check below reads the header bar's
                        // trimmed text.
                        callback.activity.searchBar.setText(item);
                        callback.activity.headerSearchBar.setText(item);
                        MainActivity activity = callback.activity;
                        // Only reload when the entered text differs from the current tab's url
                        if (!activity.tabList.get(activity.selectedTabPos).selectedTab.link.equals(callback.activity.headerSearchBar.getText().toString().trim())
                                && callback.activity.headerSearchBar.getText().toString().trim().length() > 0) {
                            // Runs only for non-empty text that differs from the current tab's
                            // link. The keyboard is hidden and the current page saved to history
                            // before searchFromHeader runs.
                            MainActivity.hideKeyboard(callback.activity);
                            callback.activity.saveCurrentPageToHistory();
                            callback.activity.searchFromHeader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        return convertView;
    }
}
