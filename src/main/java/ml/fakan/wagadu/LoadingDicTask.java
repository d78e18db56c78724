/*
 * Loads the dictionary in the background. For each of the 28 letters in the alphabet string, it
 * opens the asset "<letter>.bna" and decodes every line with decrypt. It collects headwords into
 * MainActivity.mEntries and stores the decoded text of the file in MainActivity.mDefinitions under
 * that letter. MainActivity must create both collections before execute, since the task writes
 * into them directly. When the files are read, onPostExecute passes the outcome to
 * MainActivity.dicLoaded on the UI thread.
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

public class LoadingDicTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Held weakly so a queued task does not keep the activity alive; it is read only in
     * doInBackground to reach the assets.
     */
    private WeakReference<Context> context;

    LoadingDicTask(Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The bound 28 matches the length of the letter string below, so charAt(i) takes each
        // letter in turn, from "a" at 0 to "z" at 27.
        for (int i = 0; i< 28; i++)
        {
            InputStream is = null;
            BufferedReader reader = null;
            try {
                is = context.get().getAssets().open("abcdeɛfghijklmnɲŋoɔprsʃtuwyz".charAt(i) + ".bna");
                reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

                StringBuilder builder = new StringBuilder();
                // Declared inside the loop, so it resets for each file and a headword is skipped
                // only when it repeats the one just before it in the same file.
                String previous = "";
                String line;
                String newLine;
                int lines = 0;
                while ((line = reader.readLine()) != null) {
                    // Counted from 1 before decoding, because decrypt uses the line number to
                    // choose where in the key each line starts.
                    ++lines;
                    newLine = decrypt(line, lines);
                    // Only lines containing "[" define a headword, and the trimmed text before the
                    // first "[" becomes the entry, so "ba [n.] ..." gives "ba". Lines without "["
                    // go into the definition text unchanged.
                    int index = newLine.indexOf("[");
                    if (index != -1) {
                        // Only headword lines are lowercased and have "л" replaced by "ɲ", and
                        // this altered line is the one appended to the builder below.
                        newLine = newLine.toLowerCase().replace("л", "ɲ");
                        String entry = newLine.substring(0, index).trim();
                        if (!previous.equals(entry)) {
                            MainActivity.mEntries.add(entry);
                            previous = entry;
                        }
                    }
                    builder.append(newLine).append("\n");
                }
                // Each letter's decoded file, joined with newlines, becomes one map value, keyed
                // by the letter as a one-character string.
                MainActivity.mDefinitions.put(
                        String.valueOf("abcdeɛfghijklmnɲŋoɔprsʃtuwyz".charAt(i)),
                        builder.toString());
            } catch (IOException e) {
                e.printStackTrace();
                // The first failing file ends the task with false, so later letters are never read
                // and dicLoaded updates nothing.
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
        return true;
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        super.onPostExecute(loaded);
        // Runs on the UI thread after doInBackground, so dicLoaded may touch the entries
        // fragment's views.
        MainActivity.dicLoaded(loaded);
    }

    // Function to decrypt the string
    private String decrypt(String encryptedString, int line) {
        // Variable to hold new string
        StringBuilder decrypted = new StringBuilder();
        // Storing key value
        String key = "31245";
        for (int i = 0; i < encryptedString.length(); i++) {
            int keyDigit = Integer.parseInt(String.valueOf(key.charAt((line + i) % 5)));

            // Shift each character back by its key digit, bullets are kept as is
            if (String.valueOf(encryptedString.charAt(i)).equals("•")) {
                decrypted.append("•");
            } else {
                // Each character code is lowered by its key digit and raised by 5, so a key digit
                // of 5 would leave the character unchanged.
                decrypted.append(Character.toChars((encryptedString.charAt(i) - keyDigit) + 5));
            }
        }
        return decrypted.toString();
    }
}
