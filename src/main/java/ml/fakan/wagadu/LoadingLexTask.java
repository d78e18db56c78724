/*
 * Loads the lexical list in the background. It reads the asset "lexic.bna" line by line and
 * decodes each line with the same line-keyed shift as the dictionary task. It puts each
 * "key|value" pair into MainActivity.mLexicalEntries, which must exist before execute.
 * onPostExecute then passes the result to MainActivity.lexLoaded on the UI thread.
 */
package ml.fakan.wagadu;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class LoadingLexTask extends AsyncTask<Void, Void, Boolean> {
    private WeakReference<Context> context;

    LoadingLexTask(Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        InputStream is = null;
        BufferedReader reader = null;
        int i = 0;
        try {
            is = context.get().getAssets().open("lexic.bna");
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                line = decrypt(line, ++i);
                // The whole line is lowercased here, value included, whereas the dictionary task
                // lowercases only headword lines.
                line = line.toLowerCase().replace("л", "ɲ");
                // Text before the first "|" is the key, and text up to the next "|" is the value;
                // any further fields are ignored.
                String[] array = line.split("\\|");
                // A line without "|", or one ending in it, splits into one part because split
                // drops trailing empty strings. "ba|" therefore gives the key "ba" with the value
                // "".
                if (array.length == 1)
                    array = new String[]{array[0], ""};
                // Only the key is trimmed. A repeated key replaces the earlier value but keeps its
                // first position in the LinkedHashMap order.
                MainActivity.mLexicalEntries.put(array[0].trim(), array[1]);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Pairs already put stay in the map, but the false result makes lexLoaded skip the
            // adapter update.
            return false;
        } finally {
            if (reader != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        super.onPostExecute(loaded);
        MainActivity.lexLoaded(loaded);
    }

    // Function to decrypt the string
    private String decrypt(String encryptedString, int line) {
        // Variable to hold new string
        StringBuilder decrypted = new StringBuilder();
        // Storing key value
        String key = "31245";
        for (int i = 0; i < encryptedString.length(); i++) {
            // As in the dictionary task, the key position is (line + i) % 5, so the same encoded
            // text decodes differently on different lines.
            int keyDigit = Integer.parseInt(String.valueOf(key.charAt((line + i) % 5)));

            // Shift each character back by its key digit, bullets are kept as is
            if (String.valueOf(encryptedString.charAt(i)).equals("•")) {
                decrypted.append("•");
            } else {
                decrypted.append(Character.toChars((encryptedString.charAt(i) - keyDigit) + 5));
            }
        }
        return decrypted.toString();
    }
}
