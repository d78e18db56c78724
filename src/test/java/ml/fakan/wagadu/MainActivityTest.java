/*
 * Robolectric tests that drive MainActivity through its dictionary list, lexical list, search
 * field, letter bar and menu, using the sample assets. startMain builds the activity, and
 * awaitLists polls until both fragments have filled their adapters. The view helpers idle the main
 * looper after each action so that layout and scrolling settle before a check.
 */
package ml.fakan.wagadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The headwords of the sample assets, in file order. */
    private static final List<String> HEADWORDS = Arrays.asList("a", "an", "ba", "bamanankan",
            "bara", "dɔgɔ", "dumuni", "ɛɛ", "kalo", "karo", "kɔnɔ", "mɔgɔ", "muso", "na", "ni",
            "ɲɔ", "so", "sogo", "taa", "tulon", "yan");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView entries;

    /** Starts MainActivity as Android does and lets its loading tasks finish. */
    private void startMain() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitLists();
    }

    /** Lets the loading tasks of the controller's current MainActivity finish. */
    private void awaitLists() throws InterruptedException {
        activity = controller.get();
        // The null check must come first, as entriesFragment may not be assigned yet. After 1000
        // rounds of 10 ms the loop gives up without failing and leaves the test's own assertions
        // to fail.
        for (int i = 0; i < 1000 && (MainActivity.entriesFragment == null
                || MainActivity.entriesFragment.recyclerView.getAdapter().getItemCount() == 0
                || MainActivity.lexicalFragment.recyclerView.getAdapter().getItemCount() == 0);
             i++) {
            Thread.sleep(10);
            idle();
        }
        entries = activity.findViewById(R.id.list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views with this id, in screen order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getId() == id)
            texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return texts;
    }

    private String firstShownEntry() {
        idle();
        // A row only partly visible at the top is skipped, so a search that scrolls a word to the
        // very top reports that word.
        int first = ((LinearLayoutManager) entries.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        return HEADWORDS.get(first);
    }

    private void tapEntry(String headword) {
        // Only rows currently laid out are children of the RecyclerView, so a headword scrolled
        // off screen is never found and the tap does nothing.
        for (int i = 0; i < entries.getChildCount(); i++)
            if (texts(entries.getChildAt(i), R.id.title).contains(headword))
                entries.getChildAt(i).performClick();
        idle();
    }

    private SearchView expandSearch() {
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search);
        // The idle lets work queued by the expansion run before the caller types into the field.
        search.expandActionView();
        idle();
        return (SearchView) search.getActionView();
    }

    private void clickLetter(String letter) {
        // The letter must equal the whole button text, including any accent, as with ɔ̀.
        ViewGroup langBar = activity.findViewById(R.id.lang_bar);
        for (int i = 0; i < langBar.getChildCount(); i++)
            if (((TextView) langBar.getChildAt(i)).getText().toString().equals(letter))
                langBar.getChildAt(i).performClick();
        idle();
    }

    /** The text that DefinitionActivity shows, started as EntriesFragment starts it. */
    private CharSequence definition(String word) {
        Intent intent = new Intent(activity, DefinitionActivity.class)
                .putExtra(EntriesFragment.ENTRY_SELECTED, word);
        DefinitionActivity definition = Robolectric.buildActivity(DefinitionActivity.class, intent)
                .setup().get();
        return ((TextView) definition.findViewById(R.id.dictionary_content)).getText();
    }

    @Test
    public void listsShowTheAssets() throws InterruptedException {
        startMain();
        // The adapter covers every headword while only a screenful is laid out, so the shown words
        // are expected to be a prefix of more than three but fewer than all the headwords.
        assertEquals(HEADWORDS.size(), entries.getAdapter().getItemCount());
        List<String> shown = texts(entries, R.id.title);
        assertTrue(shown.size() > 3 && shown.size() < HEADWORDS.size());
        assertEquals(HEADWORDS.subList(0, shown.size()), shown);

        RecyclerView lexical = MainActivity.lexicalFragment.recyclerView;
        assertEquals(Arrays.asList("n", "v", "pron", "adv"), texts(lexical, R.id.lexical_entry));
        assertEquals(Arrays.asList("nom", "verbe", "pronom", "adverbe"),
                texts(lexical, R.id.lexical_value));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(activity.getString(R.string.dictionary), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.lexical), tabs.getTabAt(1).getText());
    }

    @Test
    public void searchScrollsTheList() throws InterruptedException {
        startMain();
        SearchView searchView = expandSearch();
        // Passing false changes the text without submitting it, so the list must scroll on text
        // changes alone.
        searchView.setQuery("mu", false);
        assertEquals("muso", firstShownEntry());
        searchView.setQuery("", false);
        assertEquals("a", firstShownEntry());
    }

    @Test
    public void langBarShowsWhileSearchHasFocus() throws InterruptedException {
        startMain();
        View langBar = activity.findViewById(R.id.lang_bar);
        // The bar starts hidden and follows the search field's focus; it hides again while search
        // is still expanded.
        assertEquals(View.GONE, langBar.getVisibility());
        expandSearch().findViewById(R.id.search_src_text).requestFocus();
        assertEquals(View.VISIBLE, langBar.getVisibility());
        entries.requestFocus();
        assertEquals(View.GONE, langBar.getVisibility());
    }

    @Test
    public void letterButtonsTypeIntoTheFocusedField() throws InterruptedException {
        startMain();
        SearchView searchView = expandSearch();
        EditText field = searchView.findViewById(R.id.search_src_text);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);

        searchView.setQuery("da", false);
        // With da selected, a letter replaces the selection, so da becomes ɛ, and that prefix
        // scrolls the list to ɛɛ.
        field.setSelection(0, 2);
        clickLetter("ɛ");
        assertEquals("ɛ", field.getText().toString());
        assertEquals("ɛɛ", firstShownEntry());

        // A collapsed cursor after ɛ makes the letter go in rather than replace, giving ɛɔ̀.
        field.setSelection(1);
        clickLetter("ɔ̀");
        assertEquals("ɛɔ̀", field.getText().toString());
    }

    @Test
    public void tappedEntryOpensItsDefinition() throws InterruptedException {
        startMain();
        tapEntry("bara");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DefinitionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bara", intent.getStringExtra(EntriesFragment.ENTRY_SELECTED));

        // The definition is expected as styled text whose first bullet is coloured blue, and it
        // must stop before the next headword, dɔgɔ.
        Spanned bara = (Spanned) definition("bara");
        assertTrue(bara.toString(), bara.toString().startsWith("bara [ó] n • travail ♦ bara ka gɛlɛn."));
        assertTrue(bara.toString(), bara.toString().contains("\n• danse ; fête de village"));
        assertTrue(bara.toString(), !bara.toString().contains("dɔgɔ"));
        int bullet = bara.toString().indexOf('•');
        ForegroundColorSpan[] colours = bara.getSpans(bullet, bullet + 1, ForegroundColorSpan.class);
        assertEquals(Color.BLUE, colours[0].getForegroundColor());
    }

    @Test
    public void pointerAndMissingWords() throws InterruptedException {
        startMain();
        String karo = definition("karo").toString();
        // karo is expected to point with ↓ to kalo and show kalo's definition after it, and (?s)
        // lets .* run across line breaks. An unknown word gives the word followed by ma ye., and a
        // blank word gives empty text.
        assertTrue(karo, karo.matches("(?s)karo \\[ó]\\s*↓\\s*kalo \\[ó] n • lune ; mois.*"));
        assertEquals("kuma ma ye.", definition("kuma").toString());
        assertEquals("", definition(" ").toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsDefinitionBesideTheList() throws InterruptedException {
        startMain();
        TextView content = activity.findViewById(R.id.dictionary_content);
        assertEquals(activity.getString(R.string.about_msg), content.getText().toString());
        tapEntry("bara");
        assertTrue(content.getText().toString().contains("travail"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rotated: the restored panes keep working together.
        controller.recreate();
        awaitLists();
        content = activity.findViewById(R.id.dictionary_content);
        tapEntry("bara");
        assertTrue(content.getText().toString().contains("travail"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutMenuItemOpensAbout() throws InterruptedException {
        startMain();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_about, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.about_msg),
                ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
