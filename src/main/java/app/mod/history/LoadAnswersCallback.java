/*
 * Receives one further page of moderated answers for ModAnswerHistoryFragment, as requested by
 * fetchFilteredAnswers while scrolling. On a true status the page is appended to fragment.answers;
 * otherwise a no-data message is shown. In both cases, and on failure, the centre and footer
 * progress views, the progress dialog and the swipe indicator are cleared, so a finished page
 * always stops the loading UI.
 */
package app.mod.history;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlator.salahmashwara.API.Response.GetAllAnswersModResponse;
import com.zenlator.salahmashwara.API.Response.ModAnswer;
import com.zenlator.salahmashwara.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;
import app.util.ApiUtils;

public class LoadAnswersCallback implements Callback<GetAllAnswersModResponse> {
    public final ModAnswerHistoryFragment fragment;

    public LoadAnswersCallback(ModAnswerHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<GetAllAnswersModResponse> call, Response<GetAllAnswersModResponse> response) {
        if (response.body() == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        GetAllAnswersModResponse allTags = response.body();

        if (allTags.getStatus()) {
            // Appends rather than replaces, so earlier pages stay in the list.
            for (ModAnswer r : allTags.getAnswers()) {
                Log.v("getAllAnswerAPI1", r.getAnswerText());
                fragment.answers.add(r);
            }
        } else {
            Toast.makeText(fragment.context, R.string.noDataFound, Toast.LENGTH_SHORT).show();
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();
        fragment.progressBarLayout.setVisibility(View.GONE);

        fragment.swipeRefreshLayout.setRefreshing(false);
        // The adapter is given the whole accumulated list, not just this page.
        fragment.answerAdapter.updateAnswers(fragment.answers);
        fragment.answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<GetAllAnswersModResponse> call, Throwable t) {
        // The list is left as it was; only the loading views are cleared.
        ApiUtils.showError(t, fragment.context, Toast.LENGTH_SHORT);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.progressDialog.dismiss();

        fragment.progressBarLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
