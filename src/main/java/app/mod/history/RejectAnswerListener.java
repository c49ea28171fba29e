/*
 * Sends a rejection for one answer when a dialog button is clicked, using the moderator's stored
 * email decoded by the history fragment. RejectAnswerCallback receives the fragment and the
 * answer's list position.
 */
package app.mod.history;

import android.content.Context;
import android.content.DialogInterface;

import app.api.client.ApiClient;

public class RejectAnswerListener implements DialogInterface.OnClickListener {
    public final ModAnswerHistoryFragment fragment;
    public final String answerId;
    public final int position;

    public RejectAnswerListener(ModAnswerHistoryFragment fragment, String answerId, int position) {
        this.fragment = fragment;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String email = fragment.getActivity().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("userEmail", null);
        if (email != null) {
            // The stored value goes through the fragment's decodeEmail before it is sent.
            email = fragment.decodeEmail(email);
        } else {
            // "-1" is sent in place of an email when the preference is not set.
            email = "-1";
        }

        ApiClient.getInstance()
                .create()
                .moderateAnswerRejection("answerReject", Integer.valueOf(answerId), email, 1)
                .enqueue(new RejectAnswerCallback(fragment, position));
    }
}
