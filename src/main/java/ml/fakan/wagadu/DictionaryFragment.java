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

    private String findWord(String text) {
        if(text.trim().isEmpty())
            return "";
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
        StringBuilder pos = new StringBuilder();
        // found: whether the first result has been found
        boolean found = false;
        for (String l : lines) {
            // l: line
            l = l.trim();
            String w = ""; // w: word
            int ind = l.indexOf("[");
            if(ind != -1) {
                l = l.toLowerCase().replace("л", "ɲ");
                w = l.substring(0, ind).trim();
            }
            if (!found && w.equals(text)) { // if the word is on this line
                ind = l.indexOf("=>"); // ind: position of the pointed word
                if(ind != -1) {
                    pos.append(l.substring(0, ind).trim());
                    pos.append("\n");
                    pos.append("<br>");
                    pos.append("↓");
                    pos.append("\n");
                    pos.append("<br>");
                    pos.append(findWord(l.substring(ind+2).trim()));
                } else {
                    pos.append(l);
                    pos.append("\n");
                    pos.append("<br>");
                    found = true;
                }
            } else if (found){
                // The following lines are definitions too
                if( ind== -1 || w.equals(text)) {
                    pos.append(l);
                    pos.append("\n");
                    pos.append("<br>");
                } else
                    break;
            }
        }
        if(pos.length() == 0)
            return "<strong>" + text + "</strong> ma ye.";
        else
            return pos.toString();
    }

    private String highlight(String content) {
        content = content.replace("•", "<font color=\"blue\">•</font>");
        content = content.replaceAll("(?<=[òó][\\])]\\s)\\b(tg|w|m|n|tu|d|kb|kr)\\b",
                "<font color=\"magenta\">$0</font>");
        content = content.replaceAll("♦[^.!?]+[.!?]?",
                "<font color=\"#008b8b\">$0</font>");
        content = content.replaceAll("↑[\\w]+", "<font color=\"#006400\">$0</font>");
        content = content.replaceAll("↓[\\w]+", "<font color=\"#8b0000\">$0</font>");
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
