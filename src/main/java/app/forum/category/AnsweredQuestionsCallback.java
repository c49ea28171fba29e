/*
 * Handles the Retrofit reply for a user's answered questions on behalf of a MyAnswersFragment,
 * whose fields it reads and writes directly. Questions from a true-status reply are appended to
 * the fragment's answeredQuestions list. Either way, the adapter's allQuestions is then rebuilt
 * from that list and all three loading indicators are hidden. A missing body goes to onFailure,
 * which shows an error and hides the same indicators.
 */
package app.forum.category;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.AnsweredQuestion;
import com.zenlator.salahmashwara.API.Response.GetAllAnsweredQuestionsByUserResponse;

import app.util.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AnsweredQuestionsCallback implements Callback<GetAllAnsweredQuestionsByUserResponse> {
    public final MyAnswersFragment fragment;

    public AnsweredQuestionsCallback(MyAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllAnsweredQuestionsByUserResponse> call, Response<GetAllAnsweredQuestionsByUserResponse> response) {
        // Retrofit leaves the body null for non-2xx replies, so that case is wrapped in an
        // HttpException carrying the response and reported like a network failure.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllAnsweredQuestionsByUserResponse body = response.body();

        if (body.getStatus()) {
            for (AnsweredQuestion question : body.getQuestions()) {
                Log.v("getAnsweredQuestionsAPI", question.getQuestionTitle());
                fragment.answeredQuestions.add(question);
            }
        } else {
            Log.v("MyAnswersFragment", ApiUtils.newBuilder("").append(body.getMessage()).toString());
        }

        fragment.answersAdapter.allQuestions.clear();
        fragment.answersAdapter.allQuestions.addAll(fragment.answeredQuestions);
        fragment.answersAdapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<GetAllAnsweredQuestionsByUserResponse> call, Throwable t) {
        ApiUtils.showError(t, fragment.context, 0);

        fragment.progressBar.setVisibility(View.GONE);
        fragment.refreshLayout.setRefreshing(false);
        fragment.progressBarLayout.setVisibility(View.GONE);
    }
}
