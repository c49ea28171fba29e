/*
 * Receives the admin answer list from the server and appends each answer to the fragment's
 * answersList. It then clears the loading views and mirrors answersList into the adapter's
 * allAnswers. The spinners, loading dialog and swipe refresh are reset whether the status is true
 * or false. On failure they are reset too, but both lists are left as they were.
 */
package app.admin.answers;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllAnswersAdminResponse;
import com.zenlator.salahmashwara.API.Response.ModAnswer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import app.util.ApiUtils;

/**
 * Callback for fetching all answers for admin.
 */
public class GetAllAnswersCallback implements Callback<GetAllAnswersAdminResponse> {

    public final AdminAnswersFragment fragment;

    public GetAllAnswersCallback(final AdminAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(
            final Call<GetAllAnswersAdminResponse> call,
            final Response<GetAllAnswersAdminResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        final GetAllAnswersAdminResponse body = response.body();

        if (body.getStatus()) {
            // Appends rather than replaces, so answersList keeps any entries it already held.
            for (final ModAnswer ans : body.getAnswers()) {
                Log.v("getAllQuestionAPI1", ans.getAnswerText());
                fragment.answersList.add(ans);
            }
        } else {
            // A false status is only logged; the current answersList is still copied to the
            // adapter below.
            Log.v("AdminAnswersFragment",
                    new StringBuilder().append("").append(body.getMessage()).toString());
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);

        final List<ModAnswer> answers = fragment.answersList;
        final java.util.List<ModAnswer> allAnswers = fragment.answersAdapter.allAnswers;
        // Cleared and then refilled from answersList so the adapter's list matches it exactly.
        // notifyDataSetChanged is used because the whole content may differ.
        allAnswers.clear();
        allAnswers.addAll(answers);
        fragment.answersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(final Call<GetAllAnswersAdminResponse> call, final Throwable t) {
        // Reports the error through ApiUtils.showError, then clears the same loading views as
        // onResponse.
        ApiUtils.showError(t, fragment.context, Toast.LENGTH_SHORT);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.loadingDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

}
