/*
 * Handles the reply to a next-page request from performPagination. A successful reply appends its
 * rows to the fragment's flaggedAnswers, copies that list into the adapter's allAnswers and
 * redraws. Every reply, success or failure, hides the central and footer spinners, the loading
 * dialog and the swipe spinner. The callback works directly on the fragment's public fields, so
 * those views must still exist when the reply arrives.
 */
package app.admin.flagged;

import android.util.Log;
import android.view.View;

import com.zenlator.salahmashwara.API.Response.FlagAnswer;
import com.zenlator.salahmashwara.API.Response.GetAllFlaggedAnswersResponse;

import app.util.ApiUtils;
import app.questions.adapter.FlaggedAnswerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

public class FlaggedAnswersCallback implements Callback<GetAllFlaggedAnswersResponse> {
    public final AdminFlaggedAnswersFragment fragment;

    public FlaggedAnswersCallback(AdminFlaggedAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllFlaggedAnswersResponse> call, Response<GetAllFlaggedAnswersResponse> response) {
        // A reply without a body becomes an HttpException in onFailure and shares the error path.
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllFlaggedAnswersResponse answersResponse = response.body();

        // Rows are appended without clearing, so pages accumulate: five rows from page 1 plus five
        // from page 2 give ten.
        if (answersResponse.getStatus()) {
            List<FlagAnswer> answerList = answersResponse.getFlagAnswers();
            for (FlagAnswer answer : answerList) {
                Log.v( "getAllQuestionAPI1", answer.getAnswerText());
                fragment.flaggedAnswers.add(answer);
            }

        } else {
            // A false status only logs the server message and leaves the list as it was.
            Log.v("AdminFlaggedQuesFragm", ApiUtils.newBuilder("").append(answersResponse.getMessage()).toString());
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
        FlaggedAnswerAdapter adapter = fragment.answersAdapter;
        List<FlagAnswer> modifiedList = fragment.flaggedAnswers;

        adapter.allAnswers.clear();
        adapter.allAnswers.addAll(modifiedList);
        fragment.answersAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Call<GetAllFlaggedAnswersResponse> call, Throwable t) {
        // currentPage keeps the value the scroll listener gave it before this request.
        ApiUtils.showError(t, fragment.context, 0);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);
    }
}
