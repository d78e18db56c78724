/*
 * Hosts a single DictionaryFragment showing the word passed in the ENTRY_SELECTED extra, for
 * layouts where the entries screen has no definition pane of its own.
 */
package ml.fakan.wagadu;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DefinitionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition);
        Intent intent = getIntent();
        String word = intent.getStringExtra(EntriesFragment.ENTRY_SELECTED);
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the fragment manager restores the existing fragment, so adding another
            // would stack a duplicate.
            if (savedInstanceState != null) {
                return;
            }
            DictionaryFragment dictionaryFragment = DictionaryFragment.newInstance(word);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    dictionaryFragment).commit();
        }
    }
}
