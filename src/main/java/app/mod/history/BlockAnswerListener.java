/*
 * Sends a request to block one answer when a dialog button is clicked, and hands the reply to
 * AnswerBlockCallback with the fragment that showed the list. Before sending, it reads the stored
 * "userEmail" value from the "userData" preferences and passes it through the fragment's
 * decodeBase64.
 */
package app.mod.history;

import android.content.Context;
import android.content.DialogInterface;

import app.api.client.ApiClient;

public class BlockAnswerListener implements DialogInterface.OnClickListener {
    public final FlaggedAnswersFragment fragment;
    public final String answerId;
    public final int position;

    public BlockAnswerListener(FlaggedAnswersFragment fragment, String answerId, int position) {
        this.fragment = fragment;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userToken = fragment.getActivity().getSharedPreferences("userData",
                Context.MODE_PRIVATE).getString("userEmail", null);
        if (userToken != null) {
            fragment.decodeBase64(userToken);


        }


        // Integer.valueOf throws NumberFormatException if answerId is not a decimal integer, and
        // that happens before any request is enqueued.
        ApiClient.getInstance().create().blockAnswer("answerBlockAdmin", Integer.valueOf(answerId), 1).enqueue(new AnswerBlockCallback(fragment));

    }
}
