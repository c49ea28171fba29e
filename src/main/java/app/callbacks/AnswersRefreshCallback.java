/*
 * Handles the reply to an answers request on the question details screen. A successful body
 * appends its answers to the activity's shared list, and in every outcome the adapter is notified
 * and the spinner, progress layout and swipe-refresh indicator are turned off. A null body is
 * passed to onFailure as an HttpException. On failure the page counter is stepped back and loading
 * is cleared, so the scroll listener added by the page callback can ask for the same page again.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.Answer;
import com.zenlator.salahmashwara.API.Response.GetAllAnswersResponse;
import com.zenlator.salahmashwara.Activities.QuestionDetailsActivity;
import com.zenlator.salahmashwara.R;

import app.util.ApiUtils;
import retrofit2.HttpException;

public class AnswersRefreshCallback implements retrofit2.Callback<GetAllAnswersResponse> {

    final public QuestionDetailsActivity activity;

    public AnswersRefreshCallback(QuestionDetailsActivity activity) {
        this.activity =  activity;
    }

    @Override
    public void onResponse(retrofit2.Call<GetAllAnswersResponse> call, retrofit2.Response<GetAllAnswersResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }

        // answers response below
        GetAllAnswersResponse resp = response.body();
        if (resp.getStatus()) {

            // Answers are appended after the entries the list already holds; nothing is cleared
            // first.
            for (Answer ans : resp.getAnswers()) {
                activity.answers.add(ans);
            }

            Log.v("answersPagination", "2");
            activity.progressBar.setVisibility(View.GONE);
            activity.swipeRefreshLayout.setRefreshing(false);
            activity.adapter.notifyDataSetChanged();

        } else {

            // A body with a false status only shows a toast, and page and loading keep their
            // values, unlike in onFailure.
            Toast.makeText(activity.context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
            Log.v("answersPagination", "3");
        }

        // These run after both branches, so the indicators are cleared even when the status is
        // false; on success they repeat the calls made above.
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);
        activity.swipeRefreshLayout.setRefreshing(false);

        Log.v("answersPagination", "4");

    }

    @Override
    public void onFailure(retrofit2.Call<GetAllAnswersResponse> call, Throwable t) {
        ApiUtils.showErrorToast(t, activity.context, Toast.LENGTH_SHORT);
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.GONE);
        // The failed page is asked for again on the next scroll down.
        activity.page--;
        activity.loading = false;
        Log.v("answersPagination", "5");
    }
}
