/*
 * Lists dictionary entries in a RecyclerView, scrolls to the first entry matching the search text
 * as it is typed, and routes entry clicks to a definition. When the host layout has a
 * definition_frame, a child DictionaryFragment is kept there and updated in place. Otherwise
 * dictionaryFragment stays null and each click opens DefinitionActivity. Focus on the toolbar
 * search view also shows or hides the activity's language bar.
 */
package ml.fakan.wagadu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EntriesFragment extends Fragment implements
        SearchView.OnQueryTextListener, MyEntriesRecyclerViewAdapter.OnEntryClickListener {

    private MyEntriesRecyclerViewAdapter.OnEntryClickListener mListener;
    static String ENTRY_SELECTED = "ml.fakan.wagadu.ENTRY_SELECTED";

    private DictionaryFragment dictionaryFragment = null;

    RecyclerView recyclerView;

    public EntriesFragment() {}

    static EntriesFragment newInstance() {
        return new EntriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter reports clicks back to this fragment through onEntryClick.
        mListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View entriesView = inflater.inflate(R.layout.fragment_entries_list, container,
                false);

        Context context = entriesView.getContext();
        // Set the adapter
        recyclerView = entriesView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new MyEntriesRecyclerViewAdapter(mListener));
        return entriesView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setFocusable(true);
        searchView.setQueryHint(getString(R.string.action_search));
        // The language bar is visible only while the search field has focus; the cast assumes the
        // host is MainActivity.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final MainActivity activity = (MainActivity) getActivity();
                if(null != activity) {
                    LinearLayout lang_bar = activity.findViewById(R.id.lang_bar);
                    if(null != lang_bar) {
                        lang_bar.setVisibility((hasFocus)?View.VISIBLE:View.GONE);
                    }
                }

            }
        });
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final MainActivity activity = (MainActivity) getActivity();

        // A fresh two-pane start adds a DictionaryFragment with an empty word, which shows the
        // about text.
        if (null != activity && null != activity.findViewById(R.id.definition_frame) &&
                savedInstanceState == null) {
            dictionaryFragment = DictionaryFragment.newInstance("");
            getChildFragmentManager().beginTransaction()
                    .add(R.id.definition_frame, dictionaryFragment).commit();
        } else if (savedInstanceState != null) {
            // After recreation the child fragment manager has already restored the pane, so only
            // the reference is looked up again; with no fragment in that frame it stays null.
            dictionaryFragment = (DictionaryFragment) getChildFragmentManager()
                    .findFragmentById(R.id.definition_frame);
        }

    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each change scans mEntries from the start and scrolls the first entry that begins with
        // the text to the top, case-sensitively; for entries a, ba, bo, the text b moves entry 1
        // to the top. If no entry matches, nothing scrolls, and empty text returns to the top.
        if(s.isEmpty())
            recyclerView.scrollToPosition(0);
        for(int i = 0; i < MainActivity.mEntries.size(); ++i)
            if(MainActivity.mEntries.get(i).startsWith(s)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling, since searching
        // already happens while typing.
        return false;
    }

    @Override
    public void onEntryClick(String entry) {
        // Without a definition pane, the word travels in the ENTRY_SELECTED extra to a new
        // activity.
        if (dictionaryFragment == null) {
            Intent intent = new Intent(getContext(), DefinitionActivity.class);
            intent.putExtra(ENTRY_SELECTED, entry);
            startActivity(intent);
        } else {
            dictionaryFragment.setSelected(entry);
        }
    }
}
