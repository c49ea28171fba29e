/*
 * Handles the reply to the admin question list request. Questions from a successful reply are
 * appended to the fragment's shared list, and the adapter's own copy is then rebuilt from that
 * list. Every loading indicator and the refresh spinner are turned off. A failure shows an error
 * and only clears the indicators.
 */
package app.admin.answers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllQuestionsAdminResponse;
import com.zenlator.salahmashwara.API.Response.ModQuestion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

class FetchQuestionsCallback implements Callback<GetAllQuestionsAdminResponse> {
    private final AdminQuestionFragment fragment;

    FetchQuestionsCallback(AdminQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllQuestionsAdminResponse> call, Response<GetAllQuestionsAdminResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllQuestionsAdminResponse allReviewerQuestionsResponse = response.body();
        if (allReviewerQuestionsResponse.getStatus()) {
            // Items are appended, not replaced, and this method never clears fragment.questions,
            // so earlier entries stay unless they are cleared before the request.
            for (ModQuestion ques : allReviewerQuestionsResponse.getQuestions()) {
                Log.v("getAllQuestionAPI1", ques.getQuestionTitle());
                this.fragment.questions.add(ques);
            }
        } else {
            Log.v("AdminQuestionFragment", "" + allReviewerQuestionsResponse.getMessage());
        }
        // This runs even when the status is false, so the adapter is resynced to whatever the
        // fragment list already holds.
        this.fragment.adapter.allQuestions.clear();
        this.fragment.adapter.allQuestions.addAll(this.fragment.questions);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        this.fragment.progressBarLayout.setVisibility(View.GONE);
        this.fragment.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<GetAllQuestionsAdminResponse> call, Throwable t) {
        // The adapter data is left as it was; only the error is shown and the indicators are
        // hidden.
        ApiUtils.showError(t, this.fragment.context, Toast.LENGTH_SHORT);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.progressBarLayout.setVisibility(View.GONE);
        this.fragment.loadingDialog.dismiss();
        this.fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
