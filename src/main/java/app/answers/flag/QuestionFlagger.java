/*
 * Sends a flag or unflag request for one question at a known list position, then updates that
 * question's flagged marker and redraws its row in the adapter. The constructor builds a
 * non-cancelable progress dialog; flagQuestion shows it before its request, and the response
 * callbacks dismiss it. The user id is read from the "userData" preferences as Base64 and decoded
 * before it is sent, with "-1" used when none is stored. removeFlag calls the server only when the
 * question's marker parses to 1, and its return value is decided before the asynchronous reply
 * arrives.
 */
package app.answers.flag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.zenlator.salahmashwara.API.Response.FlagResponse;
import com.zenlator.salahmashwara.API.Response.Question;
import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.api.client.ApiClient;
import app.questions.adapter.QuestionAdapter;
import app.util.ApiUtils;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionFlagger {

    public Context context;
    public Question question;
    /**
     * Set true by the constructor and by a successful unflag, and set false by removeFlag when the
     * question is not flagged; removeFlag returns it.
     */
    public boolean flagged;
    /**
     * Non-cancelable, so the back key can't close it while a request runs; the response callbacks
     * close it on both success and error.
     */
    public Dialog progressDialog;
    public QuestionAdapter adapter;
    /**
     * Index of the question in adapter.questions, used to replace and redraw that row after a
     * successful change.
     */
    public int position;


    public QuestionFlagger(Context context, QuestionAdapter adapter, Question question, int position) {

        this.context = context;
        this.adapter = adapter;
        this.position = position;
        this.question = question;

        FirebaseFirestore.getInstance();
        flagged = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.progress, null));
        progressDialog = builder.create();
        progressDialog.setCancelable(false);
    }

    public void flagQuestion(String flagOption) {

        progressDialog.show();

        SharedPreferences prefs = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        prefs.getString("userEmail", null);

        String userId = prefs.getString("userId", null);
        // The stored id is Base64; when no id is stored, "-1" is sent instead.
        String decodedUserId = userId != null ? decodeBase64(userId) : "-1";



        // The token is the current epoch time in milliseconds, sent as a decimal string.
        String tokenString = String.valueOf(System.currentTimeMillis());
        String questionId = question.getQuestionId();
        String apiMethod = "addFlagQuestion";


        // The question id must parse as an int, or Integer.valueOf throws before the call is
        // enqueued.
        ApiClient.getInstance().create().addFlagQuestion(apiMethod, Integer.valueOf(questionId), flagOption, decodedUserId, tokenString).enqueue(new Callback<FlagResponse>() {
            @Override
            public void onResponse(Call<FlagResponse> call, Response<FlagResponse> response) {
                // A null body, as on a non-2xx HTTP reply, is wrapped in an HttpException and sent
                // to onFailure, so the same dismiss-and-toast path handles it.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                FlagResponse responseBody = response.body();
                if (!responseBody.getStatus()) {
                    progressDialog.dismiss();
                    int reasonCode = responseBody.getReasonCode();
                    // Status false with reason code 2 means the user already flagged this
                    // question, which is only logged; any other reason shows the server's message.
                    if (reasonCode == 2) {
                        Log.v("saveFlagFirestore2", "You have already flag this question before.");
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Status true with a non-zero reason code shows the server's message; only
                    // reason code 0 marks the question flagged.
                    if (responseBody.getReasonCode() != 0) {
                        progressDialog.dismiss();
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (responseBody.getReasonCode() == 0) {

                        try {

                            progressDialog.dismiss();
                            // "1" is the value removeFlag checks; the question is then put back at
                            // position and its row redrawn so the list shows the new state.
                            question.setUserFlagedQuestion("1");
                            adapter.questions.set(position, question);
                            adapter.notifyItemChanged(position);

                            Log.v("saveFlagFirestore2", "Question flagged successfully.");
                            Toast.makeText(context, R.string.questionFlagged, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                           // An exception while updating the adapter, for example a position no
                           // longer in the list, is logged here and does not escape the callback.
                           ApiUtils.logException(e, ApiUtils.builderOf(" "), "FlagException");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlagResponse> call, Throwable t) {
                // Handles network errors and null bodies: the dialog is dismissed and ApiUtils
                // shows an error toast.
                progressDialog.dismiss();
                ApiUtils.showErrorToast(t, context, 0);
            }
        });
    }


    /**
     * When the marker is 1, the delete request is enqueued and the current flagged value is
     * returned at once, before any reply; otherwise flagged becomes false and false is returned.
     */
    public boolean removeFlag() {

        String questionId = question.getQuestionId();


        SharedPreferences prefs = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        prefs.getString("userEmail", null);

        String userId = prefs.getString("userId", null);
        String decodedUserId = userId != null ? decodeBase64(userId) : "-1";

        // Integer.valueOf throws if the marker is null or not numeric; "1" sends the delete, and
        // "0" or any other number skips it.
        if (Integer.valueOf(question.getUserFlagedQuestion()) == 1) {

            ApiClient.getInstance().create().deleteFlagQuestion("deleteFlagQuestion", Integer.valueOf(questionId), decodedUserId).enqueue(new Callback<StatusMessageResponse>() {
                @Override
                public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    StatusMessageResponse responseBody = response.body();
                    // Status false or a non-zero reason code shows the server's message; only
                    // status true with reason 0 clears the marker.
                    if (!responseBody.getStatus() || responseBody.getReasonCode() != 0) {
                        progressDialog.dismiss();
                        Toast.makeText(context, responseBody.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    if (responseBody.getStatus()) {
                        if (responseBody.getReasonCode() == 0) {

                            progressDialog.dismiss();
                            flagged = true;
                            // Resetting the marker to "0" makes a later removeFlag call skip the
                            // request.
                            question.setUserFlagedQuestion("0");
                            adapter.questions.set(position, question);
                            adapter.notifyItemChanged(position);

                            Log.v("saveFlagFirestore2", "Question unflagged successfully.");
                            Toast.makeText(context, R.string.questionUnflagged, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    ApiUtils.showErrorToast(t, context, 0);
                }
            });

        } else {
            flagged = false;
        }
        return flagged;
    }

    /**
     * Decodes Base64 with DEFAULT flags into a UTF-8 string; Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public final String decodeBase64(String encodedInput) {

                   byte[] decodedBytes = Base64.decode(encodedInput, Base64.DEFAULT);
                    String decodedString = null;
                    try {
                        decodedString = new String(decodedBytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    return decodedString;
    }
}
