/*
 * Receives the reply to a request for all flagged questions and copies it into the screen held by
 * an AdminFlaggedQuestionsFragment. On a successful status, each returned FlagQuestion is appended
 * to the fragment's flagQuestions list. The adapter's allQuestions list is then replaced with the
 * fragment's whole list before the adapter redraws. The reply path and the failure path both hide
 * every loading indicator the fragment shows.
 */
package app.admin.flagged;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.FlagQuestion;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedQuestionsResponse;

import app.questions.adapter.FlaggedQuestionAdapter;

import java.util.List;

import retrofit2.HttpException;
import app.util.ApiUtils;

public class FlaggedQuestionsCallback implements retrofit2.Callback<GetAllFlaggedQuestionsResponse> {
    public final AdminFlaggedQuestionsFragment fragment;

    public FlaggedQuestionsCallback(AdminFlaggedQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, retrofit2.Response<GetAllFlaggedQuestionsResponse> response) {
        // A reply with no body, such as an HTTP error status, goes to onFailure wrapped in an
        // HttpException, so errors are reported in one place.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllFlaggedQuestionsResponse questionResponse = response.body();
        if (questionResponse.getStatus()) {
            for (FlagQuestion flag : questionResponse.getFlagQuestions()) {
                Log.v("getAllQuestionAPI1", flag.getQuestionTitle());
                fragment.flagQuestions.add(flag);
            }
        } else {
            Log.v("AdminFlaggedQuesFragm", "" + questionResponse.getMessage());
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
        FlaggedQuestionAdapter adapter = fragment.questionsAdapter;
        List<FlagQuestion> questions = fragment.flagQuestions;
        // Clearing before addAll makes the adapter list an exact copy of the fragment list rather
        // than adding to what it showed before.
        adapter.allQuestions.clear();
        adapter.allQuestions.addAll(questions);
        fragment.questionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(retrofit2.Call<GetAllFlaggedQuestionsResponse> call, Throwable t) {
        ApiUtils.showError(t, fragment.context, Toast.LENGTH_SHORT);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
