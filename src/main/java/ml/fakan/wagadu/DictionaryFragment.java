/*
 * Displays the dictionary text for one word as styled HTML. findWord looks the word up in
 * MainActivity.mDefinitions, a map keyed by first letter whose values are newline-separated entry
 * lines. highlight then wraps markers in font tags, and Html.fromHtml renders the result into a
 * scrolling TextView. The word arrives either as the newInstance argument or later through
 * setSelected, which needs onCreateView to have run so that contentView exists.
 */
package ml.fakan.wagadu;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DictionaryFragment extends Fragment {

    private static final String ARG_SELECTED = "selected";

    private String mSelected;
    private TextView contentView;

    public DictionaryFragment() { }

    static DictionaryFragment newInstance(String word) {
        DictionaryFragment fragment = new DictionaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SELECTED, word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mSelected = getArguments().getString(ARG_SELECTED);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dictionaryView = inflater.inflate(R.layout.fragment_dictionary, container, false);
        contentView = dictionaryView.findViewById(R.id.dictionary_content);
        contentView.setMovementMethod(new ScrollingMovementMethod());
        // An empty selection, as passed by the two-pane entries screen, shows the about text
        // instead of a lookup.
        if(mSelected.isEmpty()){
            contentView.setText(R.string.about_msg);
        } else {
            String content = findWord(mSelected);
            content = highlight(content);
            contentView.setText(Html.fromHtml(content));
        }
        return dictionaryView;
    }

    void setSelected(String selected) {
        String content = findWord(selected);
        content = highlight(content);
        contentView.setText(Html.fromHtml(content));
    }

    /**
     * Collects the block of lines for the first entry whose headword equals the query. Example:
     * for "ɲa", bucket "ɲ" is scanned. The line "ɲa [ò] ..." has "[" at index 3, so its headword
     * "ɲa" matches and the line is appended. Following lines without "[" are appended too, until a
     * line with a different headword ends the block.
     */
    private String findWord(String text) {
        if(text.trim().isEmpty())
            return "";
        // The same lower-casing and л-to-ɲ mapping is applied to the query and to each headword so
        // either spelling matches; the first character picks the bucket.
        text = text.toLowerCase().replace("л", "ɲ").trim();
        String key = text.substring(0, 1);
        if(!MainActivity.mDefinitions.containsKey(key))
            return "";
        String def = MainActivity.mDefinitions.get(key);
        String[] lines;
        if (def != null)
            lines = def.split("\n");
        else
            lines = new String[0];
        StringBuilder definition = new StringBuilder();
        // whether the first result has been found
        boolean found = false;
        for (String line : lines) {
            line = line.trim();
            String word = "";
            // Only lines containing "[" carry a headword; other lines keep word empty and act as
            // continuation lines.
            int index = line.indexOf("[");
            if(index != -1) {
                line = line.toLowerCase().replace("л", "ɲ");
                word = line.substring(0, index).trim();
            }
            if (!found && word.equals(text)) { // if the word is on this line
                // A "=>" entry redirects: the part before it is appended, then an arrow, then the
                // definition of the target word from a recursive lookup. found stays false, so
                // scanning goes on.
                index = line.indexOf("=>"); // position of the pointed word
                if(index != -1) {
                    definition.append(line.substring(0, index).trim());
                    definition.append("\n");
                    definition.append("<br>");
                    definition.append("↓");
                    definition.append("\n");
                    definition.append("<br>");
                    definition.append(findWord(line.substring(index+2).trim()));
                } else {
                    definition.append(line);
                    definition.append("\n");
                    definition.append("<br>");
                    found = true;
                }
            } else if (found){
                // The following lines are definitions too
                if( index== -1 || word.equals(text)) {
                    definition.append(line);
                    definition.append("\n");
                    definition.append("<br>");
                } else
                    break;
            }
        }
        // Nothing matched, so a short message with the query in bold is returned.
        if(definition.length() == 0)
            return "<strong>" + text + "</strong> ma ye.";
        else
            return definition.toString();
    }

    /**
     * The replacements run in sequence on the whole text, each wrapping its matches in font tags
     * that Html.fromHtml later renders as colors.
     */
    private String highlight(String content) {
        content = content.replace("•", "<font color=\"blue\">•</font>");
        // Colors one of the listed abbreviations only when it follows ò or ó closed by "]" or ")"
        // and one whitespace; for example, in "[ò] n" the n turns magenta.
        content = content.replaceAll("(?<=[òó][\\])]\\s)\\b(tg|w|m|n|tu|d|kb|kr)\\b",
                "<font color=\"magenta\">$0</font>");
        content = content.replaceAll("♦[^.!?]+[.!?]?",
                "<font color=\"#008b8b\">$0</font>");
        content = content.replaceAll("↑[\\w]+", "<font color=\"#006400\">$0</font>");
        content = content.replaceAll("↓[\\w]+", "<font color=\"#8b0000\">$0</font>");
        // A run of word characters, hyphens and spaces just before a "[" tone group is bolded as
        // the headword; the next rule colors a run before a "(" group without bold.
        content = content.replaceAll("\\b[\\w\\-\\s]+(?=\\s*\\[[\\sòó]+)",
                "<font color=\"#00008b\"><b>$0</b></font>");
        content = content.replaceAll("\\b[\\w\\-\\s]+(?=\\s*\\([\\sòó]+)",
                "<font color=\"blue\">$0</font>");
        content = content.replaceAll("[\\[(][òó\\s]+[])]",
                "<font color=\"#8b008b\">$0</font>");
        content = content.replaceAll("\\{[\\-\\w,\\s]+\\}",
                "<font color=\"#b8860b\">$0</font>");
        content = content.replaceAll("/[\\-\\w,\\s]+/",
                "<font color=\"#8b008b\">$0</font>");
        return content;
    }
}
