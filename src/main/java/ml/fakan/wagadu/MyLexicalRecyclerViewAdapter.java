/*
 * Shows lexical entries as rows of key and value. setEntries copies the map's keys into an ordered
 * list, and getItemCount counts that list. onBindViewHolder uses the list to find the row's key,
 * then looks up its value in the stored map.
 */
package ml.fakan.wagadu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} that displays lexical entries and their values.
 */
public class MyLexicalRecyclerViewAdapter extends RecyclerView.Adapter<MyLexicalRecyclerViewAdapter.ViewHolder> {

    /**
     * Keys in the map's insertion order, which gives each row an index, since a LinkedHashMap
     * cannot be read by position.
     */
    private final List<String> mEntries = new ArrayList<>();
    private LinkedHashMap<String, String> mLexicalEntries = new LinkedHashMap<>();

    MyLexicalRecyclerViewAdapter() {
    }

    void setEntries(LinkedHashMap<String, String> lexes) {
        // Cleared first, so a second call replaces the keys instead of appending to them.
        mEntries.clear();
        // The map is kept by reference, so values are looked up afresh on each bind, while the key
        // list changes only here.
        mLexicalEntries = lexes;
        for (Map.Entry<String, String> entry : lexes.entrySet())
            mEntries.add(entry.getKey());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_lexical, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String entry = mEntries.get(position);
        holder.mEntry.setText(entry);
        holder.mValue.setText(mLexicalEntries.get(entry));
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mEntry, mValue;

        ViewHolder(View view) {
            super(view);
            mEntry = view.findViewById(R.id.lexical_entry);
            mValue = view.findViewById(R.id.lexical_value);
        }
    }
}
