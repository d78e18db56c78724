/*
 * Builds a vertical list with divider lines between rows, whose rows all come from
 * MyLexicalRecyclerViewAdapter. The layout's root view is the RecyclerView itself, so it is cast
 * directly, set up and returned as the fragment's whole view.
 */
package ml.fakan.wagadu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LexicalFragment extends Fragment {

    /**
     * Package-visible so other code can reach the list's adapter; it stays null until onCreateView
     * has run.
     */
    RecyclerView recyclerView;

    public LexicalFragment() {}

    static LexicalFragment newInstance() {
        return new LexicalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_lexical_list, container,
                false);

        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new MyLexicalRecyclerViewAdapter());
        return recyclerView;
    }
}
