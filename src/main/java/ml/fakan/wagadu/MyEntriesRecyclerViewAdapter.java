/*
 * Shows the dictionary headwords as a clickable list. MainActivity.dicLoaded passes the loaded
 * list to setEntries, and each row is bound to one headword. A tap reports that row's text to the
 * OnEntryClickListener given at construction.
 */
package ml.fakan.wagadu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link String} and makes a call to the
 * specified {@link OnEntryClickListener}.
 */
public class MyEntriesRecyclerViewAdapter extends RecyclerView.Adapter<MyEntriesRecyclerViewAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setEntries runs.
     */
    private List<String> mEntries = new ArrayList<>();
    private final OnEntryClickListener mListener;

    MyEntriesRecyclerViewAdapter(OnEntryClickListener listener) {
        mListener = listener;
    }

    void setEntries(List<String> entries){
        // The list is kept by reference, so rows reflect MainActivity's own list and not a copy of
        // it.
        mEntries = entries;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_entries, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mTitle.setText(mEntries.get(position));

        // A new listener is set on every bind and reads the title only at click time, so a
        // recycled row reports the headword it currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the listener is null, taps are ignored.
                if (null != mListener) {
                    // Notify the listener that an entry has been selected.
                    mListener.onEntryClick(holder.mTitle.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mTitle;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.title);
        }
    }

    public interface OnEntryClickListener {
        public void onEntryClick(String entryTitle);
    }
}
