/*
 * Handles the server's reply to an edit of a flagged question. On success it writes the new title
 * and description into the fragment's list entry at the stored position, redraws that row and
 * toasts a confirmation; otherwise it toasts the server's message.
 */
package app.admin.flagged;

import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.StatusMessageResponse;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;

import retrofit2.HttpException;

public class QuestionEditCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final AdminFlaggedQuestionsFragment fragment;
    public final int position;
    public final String questionTitle;
    public final String questionDescription;

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        // Retrofit leaves the body null for non-2xx replies, so that case is sent through
        // onFailure instead of being dereferenced.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        Toast toast;
        StatusMessageResponse statusMessageResponse = response.body();
        if (statusMessageResponse.getStatus()) {
            // The position must still point at the edited question when the reply arrives, or the
            // wrong entry is changed.
            this.fragment.flagQuestions.get(this.position).setQuestionTitle(this.questionTitle);
            this.fragment.flagQuestions.get(this.position).setQuestionDescription(this.questionDescription);
            this.fragment.questionsAdapter.notifyItemChanged(this.position);
            toast = Toast.makeText(this.fragment.context, R.string.questionUpdated, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(this.fragment.context, statusMessageResponse.getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable throwable) {
        ApiUtils.toastFailure(throwable, this.fragment.context, 0);
    }

    /**
     * The title and description are held until the reply arrives, because the local copy is only
     * updated once the server confirms.
     */
    public QuestionEditCallback(AdminFlaggedQuestionsFragment questionsFragment, int position, String questionTitle, String questionDescription) {
        this.fragment = questionsFragment;
        this.position = position;
        this.questionTitle = questionTitle;
        this.questionDescription = questionDescription;
    }
}
