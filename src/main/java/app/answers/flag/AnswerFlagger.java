/*
 * Holds the state that one answer-flagging request needs, and builds a modal progress dialog for
 * it. FlagAnswerDialog gets it from its host activity, shows progressDialog, and reads context and
 * answer to build the request. It then hands this same object to FlagCallback, which later
 * dismisses the dialog and updates the adapter row at position. UnflagCallback works from it the
 * same way. Because the callbacks write through adapter and position, both must still point at the
 * shown row when the response arrives.
 */
package app.answers.flag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.R;

import app.questions.adapter.QuestionAnswerAdapter;

import java.io.UnsupportedEncodingException;

public class AnswerFlagger {

    public Context context;
    public Dialog progressDialog;
    public Answer answer;
    public QuestionAnswerAdapter adapter;
    public int position;
    public boolean flagged;

    public AnswerFlagger (Context c, QuestionAnswerAdapter adapter, Answer answer, int position) {
        this.context = c;
        this.adapter = adapter;
        this.position = position;
        this.answer = answer;
        FirebaseFirestore.getInstance();
        // flagged starts true, and nothing shown here reads it back.
        flagged = true;

        android.app.AlertDialog.Builder progressBuilder = new android.app.AlertDialog.Builder(context);
        View progressView = LayoutInflater.from(context).inflate(R.layout.progress, null);
        progressBuilder.setView(progressView);
        progressDialog = progressBuilder.create();
        // Non-cancelable, so back presses and outside taps can't close the spinner; only the
        // callbacks close it once the request ends.
        progressDialog.setCancelable(false);
    }

    /**
     *
     * @param base64EncodedString base64 encoded string
     * @return if error while decoding, null is returned. Otherwise decoded string is returned
     */
    public final String decodeBase64(String base64EncodedString) {
        // Base64.DEFAULT tolerates line breaks and padding; input that is not valid Base64 makes
        // decode throw IllegalArgumentException, which propagates from this method.
        byte[] data = Base64.decode(base64EncodedString, Base64.DEFAULT);
        String text = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch and its
            // null result are not reached in practice.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;
    }
}
