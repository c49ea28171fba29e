/*
 * Yes-button handler for a confirm dialog that asks the server to remove the flags on one answer.
 * It hands the reply to UnflagCallback along with the answer id and list position, so the callback
 * can act on that row.
 */
package app.mod.history;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;

import app.api.client.ApiClient;

public class AnswerFlagRemoveListener implements DialogInterface.OnClickListener {
    public final FlaggedAnswersFragment fragment;
    public final String answerId;
    public final int position;

    public AnswerFlagRemoveListener(FlaggedAnswersFragment fragment, String answerId, int position) {
        this.fragment = fragment;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences pref = fragment.getActivity().getSharedPreferences("userData", 0); // 0 - for private mode
        String userId = pref.getString("userEmail", null);
        if (userId != null) {
            userId = fragment.decodeBase64(userId);
        }
        // answerId must be a decimal integer string. Otherwise Integer.valueOf throws
        // NumberFormatException here, before any request is queued.
        retrofit2.Call<StatusMessageResponse> removeAnswerFlagResponseCall = ApiClient.getInstance().create().removeAnswerFlag("answerFlagsRemove", Integer.valueOf(answerId));
        removeAnswerFlagResponseCall.enqueue(new UnflagCallback(fragment, answerId, position));
    }
}
