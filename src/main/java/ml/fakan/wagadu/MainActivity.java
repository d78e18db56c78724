/*
 * Hosts a two-tab pager, with dictionary headwords at position 0 and lexical entries at position
 * 1, and owns the static collections that the two loading tasks fill. onCreate builds the pager,
 * creates empty collections, then starts both tasks after the pager's first layout. Each task's
 * onPostExecute calls dicLoaded or lexLoaded. These hand the filled collection to the adapter of
 * the fragment that SectionsPagerAdapter recorded in the static fields. onDestroy sets all these
 * statics back to null.
 */
package ml.fakan.wagadu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * These static fields are shared with the loading tasks and the pager adapter, and they keep
     * their values until onDestroy clears them.
     */
    static LexicalFragment lexicalFragment;
    static EntriesFragment entriesFragment;
    /**
     * Headwords in file order, filled by LoadingDicTask.
     */
    static List<String> mEntries;
    /**
     * Decoded dictionary text per letter, keyed by the one-letter string.
     */
    static LinkedHashMap<String, String> mDefinitions;
    /**
     * Lexical keys mapped to values in file order, filled by LoadingLexTask.
     */
    static LinkedHashMap<String, String> mLexicalEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(sectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Created before the tasks start, because both tasks write straight into these
        // collections.
        mEntries = new ArrayList<>();
        mDefinitions = new LinkedHashMap<>();
        mLexicalEntries = new LinkedHashMap<>();

        // The tasks start after the pager's first layout, which makes the page fragments that
        // dicLoaded and lexLoaded fill.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                new LoadingDicTask(MainActivity.this).execute();
                new LoadingLexTask(MainActivity.this).execute();
            }
        });
    }

    static void dicLoaded(Boolean loaded) {
        // On false nothing is updated. A missing fragment, or a recyclerView without an adapter
        // yet, also skips the update.
        if (loaded){
            if (entriesFragment != null){
                MyEntriesRecyclerViewAdapter adapter = (MyEntriesRecyclerViewAdapter) entriesFragment.recyclerView.getAdapter();
                if (adapter != null)
                    adapter.setEntries(mEntries);
            }
        }
    }

    static void lexLoaded(Boolean loaded) {
        if (loaded){
            if (lexicalFragment != null){
                MyLexicalRecyclerViewAdapter adapter = (MyLexicalRecyclerViewAdapter) lexicalFragment.recyclerView.getAdapter();
                if (adapter != null)
                    adapter.setEntries(mLexicalEntries);
            }
        }
    }

    public void specialCharacterClick(View view){
        Button button = (Button) view;
        if (getCurrentFocus() instanceof EditText) {
            EditText editText = (EditText) getCurrentFocus();

            // The selection getters return -1 when there is no selection, so both values are
            // clamped to 0 and the text is inserted at the start.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            Editable editable = editText.getText();
            // Replace the selection with the button's text;
            // "ɔ̀" is two characters long.
            editable.replace(Math.min(start, end), Math.max(start, end),
                    button.getText(),
                    0,
                    button.getText().equals("ɔ̀") ? 2 : 1);
        }
    }

    public void about(MenuItem item) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics lets the old fragments and collections be collected; the next
        // onCreate creates new collections and starts the tasks again.
        mEntries = null;
        mDefinitions = null;
        mLexicalEntries = null;
        entriesFragment = null;
        lexicalFragment = null;
    }


    /**
     * Writes each page fragment into the static fields so the load callbacks can reach it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position == 1) {
                // Position 1 is the lexical page, and every other position falls through to the
                // entries page.
                lexicalFragment = LexicalFragment.newInstance();
                return lexicalFragment;
            }
            entriesFragment = EntriesFragment.newInstance();
            return entriesFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored from saved state is reused without a call to getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Setting the fields here as well as in getItem keeps them pointing at whichever
            // fragment the pager actually shows.
            if (position == 1)
                lexicalFragment = (LexicalFragment) fragment;
            else
                entriesFragment = (EntriesFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two cases handled in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.dictionary);
                case 1:
                    return getString(R.string.lexical);
            }
            // Reached only for positions other than 0 and 1.
            return null;
        }
    }
}
